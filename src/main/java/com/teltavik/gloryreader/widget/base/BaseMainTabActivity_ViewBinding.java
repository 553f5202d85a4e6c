/*
 * Binds the bottom navigation view and the non-swiping pager from a source view into the
 * activity's fields. Each lookup requires the view to exist and to have the expected type. unbind
 * nulls those fields and its own target reference.
 */
package com.teltavik.gloryreader.widget.base;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.widget.NoPagingViewPager;

public class BaseMainTabActivity_ViewBinding implements Unbinder {
  private BaseMainTabActivity target;

  @UiThread
  public BaseMainTabActivity_ViewBinding(BaseMainTabActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the exception raised when the view is missing or has
    // another type.
    target.mTlIndicator = Utils.findRequiredViewAsType(source, R.id.tab_tl_indicator, "field 'mTlIndicator'", BottomNavigationView.class);
    target.mVp = Utils.findRequiredViewAsType(source, R.id.tab_vp, "field 'mVp'", NoPagingViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseMainTabActivity target = this.target;
    // A second unbind call throws, because the target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTlIndicator = null;
    target.mVp = null;
  }
}
