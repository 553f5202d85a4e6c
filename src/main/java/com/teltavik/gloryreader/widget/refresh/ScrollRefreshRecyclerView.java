/*
 * Builds its own RecyclerView, which callers reach only through setLayoutManager and setAdapter. A
 * tip TextView sits over the top of the list in the same frame, and a delayed runnable hides it
 * again. startRefresh and stopRefresh only drive the SwipeRefreshLayout spinner, while
 * canChildScrollUp decides when a pull may begin. setTip changes only the text, and showTip makes
 * it appear.
 */
package com.teltavik.gloryreader.widget.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.teltavik.gloryreader.R;

/**
 * A RecyclerView under pull-to-refresh, with a tip line over its top that shows for a moment.
 * setEnabled(false) turns the pull off.
 */
public class ScrollRefreshRecyclerView extends SwipeRefreshLayout {

    /**
     * Milliseconds, the unit postDelayed takes.
     */
    private static final long TIP_DURATION = 2000;

    private final RecyclerView recyclerView;
    private final TextView tipView;
    /**
     * Kept as a single instance so removeCallbacks can find and cancel the pending hide.
     */
    private final Runnable hideTip;

    public ScrollRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // SwipeRefreshLayout lays out one child, so the list and the tip share a frame.
        FrameLayout frame = new FrameLayout(context);
        recyclerView = new RecyclerView(context);
        frame.addView(recyclerView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        tipView = new TextView(context);
        tipView.setGravity(Gravity.CENTER);
        tipView.setBackgroundResource(R.color.gr_tip_background);
        tipView.setTextColor(ContextCompat.getColor(context, R.color.gr_tip_text));
        tipView.setVisibility(GONE);
        hideTip = () -> tipView.setVisibility(GONE);
        // Added after the list, so it draws on top of it.
        frame.addView(tipView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        addView(frame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The pull starts only when the list is at its top.
     */
    @Override
    public boolean canChildScrollUp() {
        // Direction -1 asks whether the list can still scroll toward its start; while it can, a
        // downward drag scrolls the list instead of starting a refresh.
        return recyclerView.canScrollVertically(-1);
    }

    public void startRefresh() {
        setRefreshing(true);
    }

    public void stopRefresh() {
        setRefreshing(false);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void showTip() {
        tipView.setVisibility(VISIBLE);
        // Cancelling first restarts the timer: a tip shown at 0 ms and again at 1500 ms hides at
        // 3500 ms, not at 2000 ms.
        removeCallbacks(hideTip);
        postDelayed(hideTip, TIP_DURATION);
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        recyclerView.setAdapter(adapter);
    }
}
