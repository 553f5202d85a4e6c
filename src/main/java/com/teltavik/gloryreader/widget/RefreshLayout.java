/*
 * onFinishInflate takes the children already inflated from XML as the content, then appends a
 * spinner and two tips centred over them, so child indices past the content belong to state views.
 * Every public method goes through showState, which keeps at most one state view visible and hides
 * or restores the content as a group. The fields are set only in onFinishInflate, so calling a
 * public method before inflation finishes would reach null views.
 */
package com.teltavik.gloryreader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.teltavik.gloryreader.R;

/**
 * State container around its own child views (the content): refreshing (a spinner), content,
 * empty (a tip) and error (a tip; shown by showError, which the screens call from
 * showLoading, what the presenters call on a failed load). It starts in the content state.
 * Leaving the content hides the children and entering it gives them back their visibility.
 */
public class RefreshLayout extends FrameLayout {

    private ProgressBar progressView;
    private TextView emptyView;
    private TextView errorView;
    /**
     * The children present at inflation, in child order; contentVisibility uses the same indices.
     */
    private View[] contentViews;
    /** The content's visibilities while it is hidden; null while it shows. */
    private int[] contentVisibility;

    public RefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Taken before the addView calls below; otherwise the three state views would also be
        // hidden and restored as content.
        contentViews = new View[getChildCount()];
        for (int i = 0; i < contentViews.length; i++) {
            contentViews[i] = getChildAt(i);
        }
        progressView = new ProgressBar(getContext());
        emptyView = createTip(R.string.gr_refresh_empty);
        errorView = createTip(R.string.gr_refresh_error);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(emptyView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        addView(errorView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // contentVisibility is still null here, so this only hides the state views and leaves the
        // content as inflated.
        showState(null);
    }

    private TextView createTip(int resId) {
        TextView tip = new TextView(getContext());
        tip.setText(resId);
        return tip;
    }

    /**
     * Shows one state view, or the content for null.
     */
    private void showState(View state) {
        progressView.setVisibility(state == progressView ? VISIBLE : GONE);
        emptyView.setVisibility(state == emptyView ? VISIBLE : GONE);
        errorView.setVisibility(state == errorView ? VISIBLE : GONE);
        if (state == null && contentVisibility != null) {
            for (int i = 0; i < contentViews.length; i++) {
                contentViews[i].setVisibility(contentVisibility[i]);
            }
            contentVisibility = null;
        } else if (state != null && contentVisibility == null) {
            contentVisibility = new int[contentViews.length];
            for (int i = 0; i < contentViews.length; i++) {
                contentVisibility[i] = contentViews[i].getVisibility();
                contentViews[i].setVisibility(GONE);
            }
        }
    }

    public void startRefreshing() {
        showState(progressView);
    }

    /**
     * Ends refreshing with the content. A state set meanwhile (empty, error) stays.
     */
    public void stopRefreshing() {
        // A hidden spinner means empty or error replaced it, or no refresh ran, so the screen is
        // left as it is.
        if (progressView.getVisibility() == VISIBLE) {
            showState(null);
        }
    }

    public void showError() {
        showState(errorView);
    }

    public void showEmpty() {
        showState(emptyView);
    }

    public void showContent() {
        showState(null);
    }
}
