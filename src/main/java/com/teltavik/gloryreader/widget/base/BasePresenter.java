/*
 * A presenter receives its view on attach and must drop it on detach.
 */
package com.teltavik.gloryreader.widget.base;

public interface BasePresenter<T> {
	void attachView(T view);

	void detachView();
}
