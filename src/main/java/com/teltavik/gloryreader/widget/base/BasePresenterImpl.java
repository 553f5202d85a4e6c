package com.teltavik.gloryreader.widget.base;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Holds the attached view until detachView, gathers Rx subscriptions lazily, and disposes them on
 * detach after dropping the view.
 */
public class BasePresenterImpl<T extends BaseView> implements BasePresenter<T> {

	protected T view;
	protected CompositeDisposable disposables;

	protected void addSubscription(Disposable disposable) {
		if (disposables == null) {
			disposables = new CompositeDisposable();
		}
		disposables.add(disposable);
	}

	@Override
	public void attachView(T view) {
		this.view = view;
	}

	@Override
	public void detachView() {
		// The view is nulled before disposing, so callbacks that fire afterwards find no view.
		this.view = null;
		unsubscribe();
	}

	protected void unsubscribe() {
		if (disposables != null) {
			// After dispose, anything added to this composite is disposed at once.
			disposables.dispose();
		}
	}
}
