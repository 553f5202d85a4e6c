/*
 * Binds a search keyword string to the single text view of the gr_keyword row, with no click
 * handling and no other state.
 */
package app.ui.holder;

import android.widget.TextView;

import com.teltavik.gloryreader.R;

import base.BaseHolder;

public class KeywordHolder extends BaseHolder<String> {

    private TextView name;

    @Override
    public void initView() {
        name = (TextView) findView(R.id.keyword_tv_name);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gr_keyword;
    }

    @Override
    public void bind(String s, int position) {
        name.setText(s);
    }
}
