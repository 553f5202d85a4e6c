package com.teltavik.gloryreader.widget.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * BaseFragment inflates getLayoutId in onCreateView, then in onViewCreated calls onPreInit, binds
 * views to that root, and calls initView, initData and initPresenter. onDetach unbinds the views
 * and clears any subscriptions gathered through addSubscription.
 */
public abstract class BaseFragment extends Fragment {
	protected CompositeDisposable disposables;
	/**
	 * Kept from onCreateView so onViewCreated can bind against it.
	 */
	private View rootView = null;
	private Unbinder unbinder;

	/**
	 * 初始化布局id
	 */
	@LayoutRes
	protected abstract int getLayoutId();

	/**
	 * 绑定视图前调用
	 *
	 * @param savedInstanceState bundle
	 */
	protected void onPreInit(Bundle savedInstanceState) {
	}

	/**
	 * 初始化view通常为加载view数据、设置adapter,以及初始view的listener
	 *
	 * @param savedInstanceState bundle
	 */
	protected void initView(Bundle savedInstanceState) {
	}

	/**
	 * 初始化数据
	 */
	protected void initData() {
	}

	/**
	 * 初始化Presenter
	 */
	protected void initPresenter() {
	}

	protected void addSubscription(Disposable disposable) {
		if (disposables == null) {
			disposables = new CompositeDisposable();
		}
		disposables.add(disposable);
	}

	@Nullable @Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(getLayoutId(), container, false);
		return rootView;
	}

	@Override
	public void onDetach() {
		super.onDetach();

		unbinder.unbind();
		if (null != disposables) {
			// clear disposes the current subscriptions but leaves the composite usable for new
			// ones.
			disposables.clear();
		}
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		onPreInit(savedInstanceState);
		unbinder = ButterKnife.bind(this, rootView);
		initView(savedInstanceState);
		initData();
		initPresenter();
	}
}
