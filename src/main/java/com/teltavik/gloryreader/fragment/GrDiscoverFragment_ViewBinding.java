/*
 * Binds the discover fragment's refresh layout, book list, banner view and its gender and search
 * icons to the fragment's fields by view id, and clears those fields again on unbind.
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
import com.zhouwei.mzbanner.MZBannerView;

public class GrDiscoverFragment_ViewBinding implements Unbinder {
    private GrDiscoverFragment target;

    @UiThread
    public GrDiscoverFragment_ViewBinding(GrDiscoverFragment target, View source) {
        this.target = target;

        // Each lookup requires a view of the given type under that id; the quoted field name is
        // used in the failure message if the id is missing from the layout.
        target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
        target.mRlRefresh = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'mRlRefresh'", RefreshLayout.class);
        target.mBannerBv = Utils.findRequiredViewAsType(source, R.id.bv_discover_poster, "field 'mBannerBv'", MZBannerView.class);
        target.mGenderIv = Utils.findRequiredViewAsType(source, R.id.iv_gender, "field 'mGenderIv'", ImageView.class);
        target.mSearchIv = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'mSearchIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        GrDiscoverFragment target = this.target;
        if (target == null) {
            // Unbinding twice throws, because the first call left target null.
            throw new IllegalStateException("Bindings already cleared.");
        }

        // target is cleared before the fields so that a repeated unbind is caught, and then each
        // of the fragment's view fields is set to null so the fragment no longer holds its views.
        this.target = null;

        target.mRvContent = null;
        target.mRlRefresh = null;
        target.mBannerBv = null;
        target.mGenderIv = null;
        target.mSearchIv = null;
    }
}
