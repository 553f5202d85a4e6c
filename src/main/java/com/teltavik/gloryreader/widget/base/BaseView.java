package com.teltavik.gloryreader.widget.base;

/**
 * A presenter calls these to show loading and to signal that work is complete.
 */
public interface BaseView {
	void showLoading();

	void complete();
}
