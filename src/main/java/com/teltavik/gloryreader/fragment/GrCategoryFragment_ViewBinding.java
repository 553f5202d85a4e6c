/*
 * Binds the category fragment's refresh layout, category grid and its search and gender icons to
 * the fragment's fields by view id, and clears those fields again on unbind.
 */
package com.teltavik.gloryreader.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.widget.RefreshLayout;

public class GrCategoryFragment_ViewBinding implements Unbinder {
    private GrCategoryFragment target;

    @UiThread
    public GrCategoryFragment_ViewBinding(GrCategoryFragment target, View source) {
        this.target = target;

        // Each lookup requires a view of the given type under that id; the quoted field name is
        // used in the failure message if it is missing.
        target.mRefreshRl = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'mRefreshRl'", RefreshLayout.class);
        target.mCategoryRv = Utils.findRequiredViewAsType(source, R.id.rv_category, "field 'mCategoryRv'", RecyclerView.class);
        target.mGenderIv = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mGenderIv'", ImageView.class);
        target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mSearchIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GrCategoryFragment target = this.target;
        // Unbinding twice throws, because the first call left target null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is cleared before the fields so that a repeated unbind is detected, and then each
        // view field is set to null so the fragment stops holding its views.
        this.target = null;

        target.mRefreshRl = null;
        target.mCategoryRv = null;
        target.mGenderIv = null;
        target.mSearchIv = null;
    }
}
