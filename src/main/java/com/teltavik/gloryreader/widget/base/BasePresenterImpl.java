package com.teltavik.gloryreader.widget.base;

import l3.a_2;
import l3.b_2;

public class BasePresenterImpl<T extends BaseView> implements BasePresenter<T> {

	protected T view;
	protected a_2 disposables;

	/**
	 * The container is created on the first subscription.
	 */
	protected void addSubscription(b_2 disposable) {
		if (disposables == null) {
			disposables = new a_2();
		}
		disposables.c(disposable);
	}

	@Override
	public void attachView(T view) {
		this.view = view;
	}

	@Override
	public void detachView() {
		// The view reference is dropped before the subscriptions are ended.
		this.view = null;
		unsubscribe();
	}

	protected void unsubscribe() {
		if (disposables != null) {
			disposables.dispose();
		}
	}
}
