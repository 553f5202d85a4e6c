/*
 * Creates the presenter through createPresenter as the last step of onCreate and passes the
 * activity itself to attachView.
 */
package com.teltavik.gloryreader.widget.base;

/**
 * MVP activity, presenter 由子类创建
 *
 * @param <T> presenter
 */
public abstract class BasePresenterActivity<T extends BasePresenter> extends BaseActivity {

	protected T presenter;

	protected abstract T createPresenter();

	private void attachPresenter(T presenter) {
		this.presenter = presenter;
		this.presenter.attachView(this);
	}

	@Override
	protected void initPresenter() {
		attachPresenter(createPresenter());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Assumes initPresenter has run; if onCreate stopped earlier, presenter is still null
		// here.
		presenter.detachView();
	}

}
