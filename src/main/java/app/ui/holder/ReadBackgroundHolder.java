/*
 * Shows one reading background choice as a swatch, with a check mark for the chosen one.
 */
package app.ui.holder;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.teltavik.gloryreader.R;

import base.BaseHolder;

public class ReadBackgroundHolder extends BaseHolder<Drawable> {
    private View background;
    private ImageView checkIcon;

    @Override
    public void initView() {
        background = findView(R.id.read_bg_view);
        checkIcon = (ImageView) findView(R.id.read_bg_iv_checked);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gr_read_bg;
    }

    @Override
    public void bind(Drawable drawable, int pos) {
        background.setBackground(drawable);
        checkIcon.setVisibility(View.GONE);
    }

    public void showChecked() {
        checkIcon.setVisibility(View.VISIBLE);
    }
}
