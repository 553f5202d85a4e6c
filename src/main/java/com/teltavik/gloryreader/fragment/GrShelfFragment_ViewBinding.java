/*
 * Binds the views of a GrShelfFragment: the constructor looks up each required view by id in the
 * source view, casts it to the field's type and assigns it to the matching fragment field. unbind
 * nulls those fields and the target reference. It can run only once; a second call throws.
 */
package com.teltavik.gloryreader.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.widget.refresh.ScrollRefreshRecyclerView;

public class GrShelfFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; null afterwards marks the bindings as cleared.
   */
  private GrShelfFragment target;

  @UiThread
  public GrShelfFragment_ViewBinding(GrShelfFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType fails with an error naming the field if the id is missing or the view
    // has another type, so the layout must contain all nine ids.
    target.mContentRv = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mContentRv'", ScrollRefreshRecyclerView.class);
    target.mEmptyAddTv = Utils.findRequiredViewAsType(source, R.id.tv_add, "field 'mEmptyAddTv'", TextView.class);
    target.mEditIv = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'mEditIv'", ImageView.class);
    target.mDoneTv = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'mDoneTv'", TextView.class);
    target.mEditBarLl = Utils.findRequiredViewAsType(source, R.id.ll_edit_bar, "field 'mEditBarLl'", LinearLayout.class);
    target.mEditDeleteTv = Utils.findRequiredViewAsType(source, R.id.tv_shelf_edit_delete, "field 'mEditDeleteTv'", TextView.class);
    target.mEditSelectTv = Utils.findRequiredViewAsType(source, R.id.tv_shelf_edit_select, "field 'mEditSelectTv'", TextView.class);
    target.mEditSelectNumTv = Utils.findRequiredViewAsType(source, R.id.tv_shelf_edit_select_num, "field 'mEditSelectNumTv'", TextView.class);
    target.mSettingIv = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'mSettingIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrShelfFragment target = this.target;
    // Calling unbind a second time lands here and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so an unbind that throws midway still counts as done.
    this.target = null;

    target.mContentRv = null;
    target.mEmptyAddTv = null;
    target.mEditIv = null;
    target.mDoneTv = null;
    target.mEditBarLl = null;
    target.mEditDeleteTv = null;
    target.mEditSelectTv = null;
    target.mEditSelectNumTv = null;
    target.mSettingIv = null;
  }
}
