/*
 * Binds the main activity's drawer, drawer rows and labels to their views through Butter Knife, on
 * top of the base tab activity's binding. The constructor first lets the superclass bind its own
 * fields, then looks up each of the eleven views by id; a missing view or a view of the wrong type
 * makes findRequiredViewAsType throw. unbind clears these fields and then calls the superclass
 * unbind, so the fields are released in the reverse of their binding order. A second unbind throws
 * because target is already null.
 */
package com.teltavik.gloryreader.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.widget.base.BaseMainTabActivity_ViewBinding;

public class GrMainActivity_ViewBinding extends BaseMainTabActivity_ViewBinding {
  private GrMainActivity target;

  @UiThread
  public GrMainActivity_ViewBinding(GrMainActivity target, View source) {
    // The base binding runs first, so inherited views are bound before this class's views.
    super(target, source);
    this.target = target;

    target.mMainDl = Utils.findRequiredViewAsType(source, R.id.dl_main, "field 'mMainDl'", DrawerLayout.class);
    // Each lookup passes a field description that is used in the error if the view is missing or
    // of a different type.
    target.mRlLanguage = Utils.findRequiredViewAsType(source, R.id.rlLanguage, "field 'mRlLanguage'", RelativeLayout.class);
    target.mTvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'mTvLanguage'", TextView.class);
    target.mRlFeedback = Utils.findRequiredViewAsType(source, R.id.feedBack, "field 'mRlFeedback'", RelativeLayout.class);
    target.mVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_soft_version, "field 'mVersionTv'", TextView.class);
    target.mRlReadRecord = Utils.findRequiredViewAsType(source, R.id.rl_read_record, "field 'mRlReadRecord'", RelativeLayout.class);
    target.mClearCacheRl = Utils.findRequiredViewAsType(source, R.id.rl_clear_cache, "field 'mClearCacheRl'", RelativeLayout.class);
    target.mCacheTv = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mCacheTv'", TextView.class);
    target.mShowTv = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'mShowTv'", TextView.class);
    target.mShareAppRl = Utils.findRequiredViewAsType(source, R.id.rl_share_app, "field 'mShareAppRl'", RelativeLayout.class);
    target.mDownloadRl = Utils.findRequiredViewAsType(source, R.id.rl_download, "field 'mDownloadRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GrMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mMainDl = null;
    target.mRlLanguage = null;
    target.mTvLanguage = null;
    target.mRlFeedback = null;
    target.mVersionTv = null;
    target.mRlReadRecord = null;
    target.mClearCacheRl = null;
    target.mCacheTv = null;
    target.mShowTv = null;
    target.mShareAppRl = null;
    target.mDownloadRl = null;

    // Runs after this class's fields are cleared, the reverse of the constructor's order.
    super.unbind();
  }
}
