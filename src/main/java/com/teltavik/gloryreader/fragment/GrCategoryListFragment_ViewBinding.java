/*
 * Binds the category list fragment's refresh layout and recycler view to the fragment's fields by
 * view id, and clears those fields again on unbind.
 */
package com.teltavik.gloryreader.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.widget.RefreshLayout;

public class GrCategoryListFragment_ViewBinding implements Unbinder {
    private GrCategoryListFragment target;

    @UiThread
    public GrCategoryListFragment_ViewBinding(GrCategoryListFragment target, View source) {
        this.target = target;

        // Each lookup requires a view of the given type under that id, and the quoted field name
        // appears in the failure message.
        target.mRefreshRl = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'mRefreshRl'", RefreshLayout.class);
        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GrCategoryListFragment target = this.target;
        if (target == null) {
            // A second unbind throws, because the first one set target to null.
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        target.mRefreshRl = null;
        target.mContentRv = null;
    }
}
