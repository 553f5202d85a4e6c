/*
 * Adds no behaviour of its own: the two-argument constructor hands the context and span count to
 * GridLayoutManager, whose defaults set orientation and spans.
 */
package com.teltavik.gloryreader.widget;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * A vertical grid of spanCount columns; one column makes a plain list.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }
}
