package com.teltavik.gloryreader.activity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.internal.Utils;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.widget.base.BaseMainTabActivity_ViewBinding;

/**
 * Adds GrMainActivity's drawer views on top of the bindings made by
 * BaseMainTabActivity_ViewBinding.
 */
public class GrMainActivity_ViewBinding extends BaseMainTabActivity_ViewBinding {
  private GrMainActivity target3;

  @UiThread
  public GrMainActivity_ViewBinding(GrMainActivity target3, View source) {
    // The base-class views are bound before this class's fields.
    super(target3, source);
    this.target3 = target3;

    target3.mMainDl = Utils.findRequiredViewAsType(source, R.id.dl_main, "field 'mMainDl'", DrawerLayout.class);
    target3.mRlLanguage = Utils.findRequiredViewAsType(source, R.id.rlLanguage, "field 'mRlLanguage'", RelativeLayout.class);
    target3.mTvLanguage = Utils.findRequiredViewAsType(source, R.id.tvLanguage, "field 'mTvLanguage'", TextView.class);
    target3.mRlFeedback = Utils.findRequiredViewAsType(source, R.id.feedBack, "field 'mRlFeedback'", RelativeLayout.class);
    target3.mVersionTv = Utils.findRequiredViewAsType(source, R.id.tv_soft_version, "field 'mVersionTv'", TextView.class);
    target3.mRlReadRecord = Utils.findRequiredViewAsType(source, R.id.rl_read_record, "field 'mRlReadRecord'", RelativeLayout.class);
    target3.mClearCacheRl = Utils.findRequiredViewAsType(source, R.id.rl_clear_cache, "field 'mClearCacheRl'", RelativeLayout.class);
    target3.mCacheTv = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'mCacheTv'", TextView.class);
    target3.mShowTv = Utils.findRequiredViewAsType(source, R.id.tv_show, "field 'mShowTv'", TextView.class);
    target3.mShareAppRl = Utils.findRequiredViewAsType(source, R.id.rl_share_app, "field 'mShareAppRl'", RelativeLayout.class);
    target3.mDownloadRl = Utils.findRequiredViewAsType(source, R.id.rl_download, "field 'mDownloadRl'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    GrMainActivity target3 = this.target3;
    // A second unbind fails here, because target3 is cleared on the first call.
    if (target3 == null) throw new IllegalStateException("Bindings already cleared.");
    this.target3 = null;

    target3.mMainDl = null;
    target3.mRlLanguage = null;
    target3.mTvLanguage = null;
    target3.mRlFeedback = null;
    target3.mVersionTv = null;
    target3.mRlReadRecord = null;
    target3.mClearCacheRl = null;
    target3.mCacheTv = null;
    target3.mShowTv = null;
    target3.mShareAppRl = null;
    target3.mDownloadRl = null;

    // Base-class fields are cleared last, after this class's own fields.
    super.unbind();
  }
}
