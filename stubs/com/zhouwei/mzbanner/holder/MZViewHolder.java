/*
 * Stand-in for a banner library's page holder (the library is not available to this build).
 * createView() makes a page's view; onBind() then fills that same view with the page's data.
 */
package com.zhouwei.mzbanner.holder;

import android.content.Context;
import android.view.View;

public interface MZViewHolder<T> {

    View createView(Context context);

    void onBind(Context context, int position, T data);
}
