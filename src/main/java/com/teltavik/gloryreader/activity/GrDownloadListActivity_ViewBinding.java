/*
 * Binds the download list activity's refresh layout and RecyclerView fields to views through
 * Butter Knife, and clears them again on unbind. The constructor looks each view up by id, and a
 * missing view or a view of the wrong type makes findRequiredViewAsType throw.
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

public class GrDownloadListActivity_ViewBinding implements Unbinder {
  private GrDownloadListActivity target;

  @UiThread
  public GrDownloadListActivity_ViewBinding(GrDownloadListActivity target, View source) {
    this.target = target;

    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.rl_refresh, "field 'mRefreshLayout'", RefreshLayout.class);
    target.mRvContent = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'mRvContent'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GrDownloadListActivity target = this.target;
    // unbind works only once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRefreshLayout = null;
    target.mRvContent = null;
  }
}
