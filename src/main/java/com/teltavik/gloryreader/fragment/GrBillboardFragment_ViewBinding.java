/*
 * Binds the billboard fragment's refresh layout and its two recycler views to the fragment's
 * fields by view id, and clears those fields again on unbind.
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

public class GrBillboardFragment_ViewBinding implements Unbinder {
    private GrBillboardFragment target;

    @UiThread
    public GrBillboardFragment_ViewBinding(GrBillboardFragment target, View source) {
        this.target = target;

        // Each lookup requires a view of the given type under that id; the quoted field name is
        // used in the failure message.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        target.mMaleTagRv = Utils.findRequiredViewAsType(source, R.id.rv_male_tag, "field 'mMaleTagRv'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GrBillboardFragment target = this.target;
        // A second unbind throws, because the first one set target to null.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is cleared first to mark the binding as used, and then the fragment's view fields
        // are dropped so they stop holding the views.
        this.target = null;

        target.mRefreshLayout = null;
        target.mRvContent = null;
        target.mMaleTagRv = null;
    }
}
