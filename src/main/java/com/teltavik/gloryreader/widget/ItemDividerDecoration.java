/*
 * Only fixes the orientation, so callers pass just a context; drawing and item offsets are
 * DividerItemDecoration's own.
 */
package com.teltavik.gloryreader.widget;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;

/**
 * The theme's list divider under each row of a vertical list.
 */
public class ItemDividerDecoration extends DividerItemDecoration {

    public ItemDividerDecoration(Context context) {
        super(context, VERTICAL);
    }
}
