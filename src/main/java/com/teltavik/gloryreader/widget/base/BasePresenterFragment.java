/*
 * Creates the presenter in onViewCreated, attaches the fragment as its BaseView, and detaches it
 * in onDestroy.
 */
package com.teltavik.gloryreader.widget.base;

public abstract class BasePresenterFragment<T extends BasePresenter> extends BaseFragment
		implements BaseView {
	protected T presenter;

	protected abstract T createPresenter();

	@Override
	protected void initPresenter() {
		presenter = createPresenter();
		presenter.attachView(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		presenter.detachView();
	}
}
