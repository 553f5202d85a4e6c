/*
 * Gives list holders one inflated row. createView inflates the subclass's layout for the parent
 * without attaching it, and findView and getContext read that row afterwards.
 */
package base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.IdRes;
import androidx.annotation.LayoutRes;

import adapter.ItemViewHolder;

/**
 * Base of the holders in app.ui.holder. The row is inflated from getLayoutId() with the parent's
 * context, which is the hosting Activity, so getContext() can be passed where an Activity is
 * expected.
 */
public abstract class BaseHolder<T> implements ItemViewHolder<T> {

    private View itemView;

    @Override
    public View createView(ViewGroup parent) {
        // attachToRoot is false because the adapter attaches the returned view itself; the parent
        // is still passed so its layout params apply.
        itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutId(), parent, false);
        return itemView;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected View findView(@IdRes int id) {
        return itemView.findViewById(id);
    }

    protected Context getContext() {
        return itemView.getContext();
    }
}
