/*
 * Builds the pages once per initView: the subclass lists are read into fields, then wrapped in a
 * FragmentPagerAdapter, and the TabLayout takes its tabs from that adapter. The two lists are
 * matched by index, so createTitles must return at least as many titles as createFragments returns
 * fragments, or getPageTitle throws.
 */
package com.teltavik.gloryreader.widget.base;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.teltavik.gloryreader.R;

import java.util.List;

/**
 * Hosts a TabLayout over a swipeable pager. Pages and their tab titles come from createFragments
 * and createTitles, which run in initView, after onPreInit.
 */
public abstract class BaseTabActivity extends BaseActivity {

	@BindView(R.id.tab_tl_indicator) protected TabLayout mTlIndicator;

	@BindView(R.id.tab_vp) protected ViewPager mVp;

	private List<Fragment> fragments;

	private List<String> titles;

	@Override protected void initView() {
		super.initView();
		// Both lists are filled before the adapter exists, because the adapter reads these fields
		// on every getItem, getCount and getPageTitle call.
		fragments = createFragments();
		titles = createTitles();
		mVp.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
		// Runs after setAdapter so the tabs are built from the adapter's count and titles.
		mTlIndicator.setupWithViewPager(mVp);
	}

	class TabPagerAdapter extends FragmentPagerAdapter {

		public TabPagerAdapter(FragmentManager fm) {
			super(fm);
		}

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

	protected abstract List<Fragment> createFragments();

	protected abstract List<String> createTitles();
}
