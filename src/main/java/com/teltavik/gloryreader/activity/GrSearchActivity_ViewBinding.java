/*
 * Connects GrSearchActivity's eight view fields to views found by id under the given root view.
 * These are the back, delete and search icons, the input box, the hot-words refresh text and tag
 * group, the refresh layout and the result list. unbind sets every one of them back to null. The
 * constructor must run before the activity touches these fields. unbind drops the activity
 * reference, so it works only once, and a repeated call throws an IllegalStateException.
 */
package com.teltavik.gloryreader.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.widget.RefreshLayout;

import me.gujun.android.taggroup.TagGroup;

public class GrSearchActivity_ViewBinding implements Unbinder {
    private GrSearchActivity target;

    @UiThread
    public GrSearchActivity_ViewBinding(GrSearchActivity target, View source) {
        // The target is kept so that unbind can later null out the same activity's fields.
        this.target = target;

        target.mIvBack = Utils.findRequiredViewAsType(source, R.id.search_iv_back, "field 'mIvBack'", ImageView.class);
        target.mEtInput = Utils.findRequiredViewAsType(source, R.id.search_et_input, "field 'mEtInput'", EditText.class);
        target.mIvDelete = Utils.findRequiredViewAsType(source, R.id.search_iv_delete, "field 'mIvDelete'", ImageView.class);
        target.mIvSearch = Utils.findRequiredViewAsType(source, R.id.search_iv_search, "field 'mIvSearch'", ImageView.class);
        target.mTvRefreshHot = Utils.findRequiredViewAsType(source, R.id.search_book_tv_refresh_hot, "field 'mTvRefreshHot'", TextView.class);
        target.mTgHot = Utils.findRequiredViewAsType(source, R.id.search_tg_hot, "field 'mTgHot'", TagGroup.class);
        // The activity's refresh layout and result list use the same rl_refresh and rv_content ids
        // as the read-record screen, but the search screen gives them different field names.
        target.mRlRefresh = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'mRlRefresh'", RefreshLayout.class);
        target.mRvSearch = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvSearch'", RecyclerView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        GrSearchActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Setting target to null before clearing the fields is what makes a second unbind call
        // fail on the check above.
        this.target = null;

        // Nulling every field lets the activity's view references be released once unbinding
        // happens.
        target.mIvBack = null;
        target.mEtInput = null;
        target.mIvDelete = null;
        target.mIvSearch = null;
        target.mTvRefreshHot = null;
        target.mTgHot = null;
        target.mRlRefresh = null;
        target.mRvSearch = null;
    }
}
