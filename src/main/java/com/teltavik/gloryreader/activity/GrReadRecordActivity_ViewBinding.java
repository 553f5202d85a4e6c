/*
 * Connects GrReadRecordActivity's refresh layout and list fields to views found by id under the
 * given root view, and sets them back to null on unbind. Each lookup must find a view of the
 * expected type, and the field name string is used in the error when it does not. unbind may be
 * called only once.
 */
package com.teltavik.gloryreader.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.widget.RefreshLayout;

public class GrReadRecordActivity_ViewBinding implements Unbinder {
    private GrReadRecordActivity target;

    @UiThread
    public GrReadRecordActivity_ViewBinding(GrReadRecordActivity target, View source) {
        this.target = target;

        // The ids here must match the ones in the activity's BindView annotations, or the fields
        // end up bound to the wrong views.
        target.mMainRl = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'mMainRl'", RefreshLayout.class);
        target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GrReadRecordActivity target = this.target;
        // Clearing target first makes any second unbind call fail here, instead of silently
        // touching an activity that was already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mMainRl = null;
        target.mContentRv = null;
    }
}
