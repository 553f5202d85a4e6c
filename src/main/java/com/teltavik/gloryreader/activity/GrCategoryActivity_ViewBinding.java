package com.teltavik.gloryreader.activity;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.widget.base.BaseTabActivity_ViewBinding;

/**
 * Adds the mTlTag binding on top of the base tab activity's bindings.
 */
public class GrCategoryActivity_ViewBinding extends BaseTabActivity_ViewBinding {
  private GrCategoryActivity target;

  @UiThread
  public GrCategoryActivity_ViewBinding(GrCategoryActivity target, View source) {
    // Base fields are bound first.
    super(target, source);

    this.target = target;

    target.mTlTag = Utils.findRequiredViewAsType(source, R.id.tab_tl_indicator, "field 'mTlTag'", TabLayout.class);
  }

  @Override
  public void unbind() {
    GrCategoryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlTag = null;

    // Own field is cleared before the base, the reverse of the constructor order.
    super.unbind();
  }
}
