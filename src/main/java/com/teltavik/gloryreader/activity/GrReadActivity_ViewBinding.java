/*
 * Binds the reading screen's views into GrReadActivity's fields through Butter Knife, covering the
 * slide drawer, the menus, the page view and the reading controls. The constructor looks up each
 * of the sixteen views by id and casts it to its field's type; a missing view or a mismatched type
 * makes findRequiredViewAsType throw. unbind sets all sixteen fields back to null so the activity
 * no longer holds the views. Unlike the main screen's binding, it extends no base binding and
 * implements Unbinder directly.
 */
package com.teltavik.gloryreader.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.reader.page.GrPageView;

public class GrReadActivity_ViewBinding implements Unbinder {
  /**
   * Set only between construction and unbind; a null value means the bindings were cleared.
   */
  private GrReadActivity target;

  @UiThread
  public GrReadActivity_ViewBinding(GrReadActivity target, View source) {
    this.target = target;

    target.mDlSlide = Utils.findRequiredViewAsType(source, R.id.dl_slide, "field 'mDlSlide'", DrawerLayout.class);
    target.mAblTopMenu = Utils.findRequiredViewAsType(source, R.id.read_abl_top_menu, "field 'mAblTopMenu'", AppBarLayout.class);
    // R.id.tv_info is bound as an ImageView into mIvBrief.
    target.mIvBrief = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'mIvBrief'", ImageView.class);
    // pv_page is looked up as GrPageView, so the layout must use that class or a subclass for this
    // id, or the lookup throws.
    target.mPvPage = Utils.findRequiredViewAsType(source, R.id.pv_page, "field 'mPvPage'", GrPageView.class);
    target.mTvPageTip = Utils.findRequiredViewAsType(source, R.id.tv_page_tips, "field 'mTvPageTip'", TextView.class);
    target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu, "field 'mLlBottomMenu'", LinearLayout.class);
    target.mTvPreChapter = Utils.findRequiredViewAsType(source, R.id.tv_pre_chapter, "field 'mTvPreChapter'", TextView.class);
    target.mSbChapterProgress = Utils.findRequiredViewAsType(source, R.id.sb_progress, "field 'mSbChapterProgress'", SeekBar.class);
    target.mTvNextChapter = Utils.findRequiredViewAsType(source, R.id.tv_next_chapter, "field 'mTvNextChapter'", TextView.class);
    target.mTvCategory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'mTvCategory'", TextView.class);
    target.mTvNightMode = Utils.findRequiredViewAsType(source, R.id.tv_night_mode, "field 'mTvNightMode'", TextView.class);
    target.mTvDownload = Utils.findRequiredViewAsType(source, R.id.tv_download, "field 'mTvDownload'", TextView.class);
    target.mTvSetting = Utils.findRequiredViewAsType(source, R.id.tv_setting, "field 'mTvSetting'", TextView.class);
    // rl_ads_container is looked up as a RelativeLayout, so any layout change to that id must keep
    // a RelativeLayout or a subclass.
    target.mAdsContainer = Utils.findRequiredViewAsType(source, R.id.rl_ads_container, "field 'mAdsContainer'", RelativeLayout.class);
    target.mLvCategory = Utils.findRequiredViewAsType(source, R.id.lv_category, "field 'mLvCategory'", ListView.class);
    target.mReadTipsLl = Utils.findRequiredViewAsType(source, R.id.ll_read_tips, "field 'mReadTipsLl'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrReadActivity target = this.target;
    // A second unbind fails fast with IllegalStateException rather than silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so the check above catches any later call.
    this.target = null;

    target.mDlSlide = null;
    target.mAblTopMenu = null;
    target.mIvBrief = null;
    target.mPvPage = null;
    target.mTvPageTip = null;
    target.mLlBottomMenu = null;
    target.mTvPreChapter = null;
    target.mSbChapterProgress = null;
    target.mTvNextChapter = null;
    target.mTvCategory = null;
    target.mTvNightMode = null;
    target.mTvDownload = null;
    target.mTvSetting = null;
    target.mAdsContainer = null;
    target.mLvCategory = null;
    target.mReadTipsLl = null;
  }
}
