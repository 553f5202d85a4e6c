package com.teltavik.gloryreader.widget.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.teltavik.gloryreader.R;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

import util.StatusBarUtils;

/**
 * BaseActivity runs a fixed sequence in onCreate: it inflates getLayoutId, calls onPreInit, binds
 * views with ButterKnife, and sets up the toolbar if the layout has one. It then calls initView,
 * initData and initPresenter in that order. Subclasses register Rx subscriptions through
 * addSubscription, and onDestroy unbinds the views and disposes those subscriptions.
 */
public abstract class BaseActivity extends AppCompatActivity {

	/**
	 * Null until the first addSubscription call, which is why onDestroy checks it before
	 * disposing.
	 */
	protected CompositeDisposable disposables;
	private Toolbar toolbar;
	private Unbinder unbinder;

	/**
	 * Takes a color resource id and resolves it here, not a color int.
	 */
	protected void setStatusBarColor(int color) {
		StatusBarUtils.setStatusBarColor(this, ContextCompat.getColor(this, color));
	}

	/**
	 * In layouts without R.id.toolbar, all toolbar and status-bar styling below is skipped.
	 */
	private void initToolbar() {
		toolbar = findViewById(R.id.toolbar);
		if (null != toolbar) {
			setupToolbar(toolbar);
			onToolbarReady(toolbar);

			setStatusBarColor(R.color.white);
			toolbar.setTitleTextColor(getResources().getColor(R.color.colorPrimary));
			// The light-status-bar flag gives dark status icons on the white bar;
			// setSystemUiVisibility replaces the whole flag set, so any other flags set earlier
			// are cleared.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				getWindow().getDecorView()
						.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			}
		}
	}

	/**
	 * Toolbar 设置完成后调用, 方便子类进行操作
	 */
	protected void onToolbarReady(Toolbar toolbar) {

	}

	/**
	 * 获取 layout 的 R id
	 *
	 * @return int
	 */
	@LayoutRes
	protected abstract int getLayoutId();

	protected void onPreInit(Bundle savedInstanceState) {

	}

	/**
	 * 初始化view通常为加载view数据、设置adapter,以及初始view的listener
	 */
	protected void initView() {
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
	}

	/**
	 * 初始化presenter
	 */
	protected void initPresenter() {
	}

	protected ActionBar setupToolbar(Toolbar toolbar) {
		setSupportActionBar(toolbar);
		ActionBar actionBar = getSupportActionBar();
		if (null != actionBar) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setDisplayShowHomeEnabled(true);
		}
		// The listener goes on the toolbar field, so the field must already be assigned, as
		// initToolbar does, before this runs.
		this.toolbar.setNavigationOnClickListener(this::onNavigationClick);
		return actionBar;
	}

	private void onNavigationClick(View view) {
		finish();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before ButterKnife.bind and findViewById, or neither finds its
		// views.
		setContentView(getLayoutId());
		onPreInit(savedInstanceState);
		unbinder = ButterKnife.bind(this);
		initToolbar();
		initView();
		initData();
		// Runs last, so the presenter attaches after views are bound and initData has run.
		initPresenter();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Assumes onCreate completed the bind; unbinder is null otherwise.
		unbinder.unbind();
		if (null != disposables) {
			// A disposed CompositeDisposable disposes anything added afterwards at once, so it is
			// not reused.
			disposables.dispose();
		}
	}

	protected void addSubscription(Disposable disposable) {
		if (disposables == null) {
			disposables = new CompositeDisposable();
		}
		disposables.add(disposable);
	}
}
