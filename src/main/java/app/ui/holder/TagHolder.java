/*
 * Shows one tag string in a horizontal tag strip, and highlight recolors the chosen tag with the
 * accent color.
 */
package app.ui.holder;

import android.widget.TextView;

import com.teltavik.gloryreader.R;

import base.BaseHolder;

public class TagHolder extends BaseHolder<String> {

    private TextView name;

    @Override
    public void initView() {
        name = (TextView) findView(R.id.tv_name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gr_horizon_tag;
    }

    @Override
    public void bind(String s, int position) {
        // bind resets the default color so a reused, highlighted cell goes back to normal; call
        // highlight after bind.
        name.setText(s);
        name.setTextColor(getContext().getResources().getColor(R.color.gr_text_default));
    }

    public void highlight() {
        name.setTextColor(getContext().getResources().getColor(R.color.colorAccent));
    }
}
