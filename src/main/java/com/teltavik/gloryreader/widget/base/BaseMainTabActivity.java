package com.teltavik.gloryreader.widget.base;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.widget.NoPagingViewPager;

import app.model.ShelfChangedEvent;
import app.util.EventBus;

/**
 * The main screen pairs a bottom navigation bar with a pager that cannot be swiped. Subclasses
 * supply the fragments and titles. Selecting a menu item moves the pager to a fixed page, and a
 * page change checks the menu item at the same index, so menu order must match fragment order.
 * Both paths post a ShelfChangedEvent.
 */
public abstract class BaseMainTabActivity extends BaseActivity {

	@BindView(R.id.tab_tl_indicator) protected BottomNavigationView mTlIndicator;

	@BindView(R.id.tab_vp) protected NoPagingViewPager mVp;

	/**
	 * A page's position is also its bottom-menu index and its index into titles.
	 */
	private java.util.List<Fragment> fragments;

	private java.util.List<String> titles;

	@Override protected void initView() {
		super.initView();
		initTabs();
	}

	private void initTabs() {
		fragments = createFragments();
		titles = createTitles();

		// With swiping off, pages change only through the navigation listener or from code.
		mVp.setPagingEnabled(false);
		TabPagerAdapter mAdapter = new TabPagerAdapter(getSupportFragmentManager());
		mVp.setAdapter(mAdapter);
		// Up to four pages on each side stay alive, so with four tabs every fragment is kept once
		// it has been created.
		mVp.setOffscreenPageLimit(4);

		mTlIndicator.setOnNavigationItemSelectedListener(this::onTabSelected);

		mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Throws IndexOutOfBoundsException if the menu has fewer items than there are
				// pages.
				mTlIndicator.getMenu().getItem(position).setChecked(true);
				EventBus.Companion.getInstance().post(new ShelfChangedEvent());
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Reads the outer fragments and titles lists, which initTabs fills before constructing this
	 * adapter.
	 */
	class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * Returns the same instances every time; FragmentPagerAdapter asks for an item only when
		 * the manager does not already hold its fragment.
		 */
		@Override public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override public int getCount() {
			return fragments.size();
		}

		@Override public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}
	}

	protected abstract java.util.List<Fragment> createFragments();

	protected abstract java.util.List<String> createTitles();

	/**
	 * Returning true marks the item as selected; false, for an id not listed here, leaves the
	 * selection as it was.
	 */
	private boolean onTabSelected(MenuItem item) {
		// 发送事件
		EventBus.Companion.getInstance().post(new ShelfChangedEvent());
		switch (item.getItemId()) {
			case R.id.n_home:
				mVp.setCurrentItem(0);
				return true;
			case R.id.n_bookstore:
				mVp.setCurrentItem(1);
				return true;
			case R.id.n_find:
				mVp.setCurrentItem(2);
				return true;
			case R.id.n_rank:
				mVp.setCurrentItem(3);
				return true;
		}
		return false;
	}
}
