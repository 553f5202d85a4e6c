/*
 * Binds one chapter of the reader's drawer list to a gr_chapter row, showing only its title; the
 * position is not used.
 */
package app.ui.holder;

import android.widget.TextView;

import com.teltavik.gloryreader.R;
import com.teltavik.gloryreader.model.bean.db.GrBookChapter;

import base.BaseHolder;

/**
 * A chapter row showing the chapter's title.
 */
public class ChapterHolder extends BaseHolder<GrBookChapter> {

    private TextView title;

    @Override
    public void initView() {
        title = (TextView) findView(R.id.tv_chapter_title);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.gr_chapter;
    }

    @Override
    public void bind(GrBookChapter chapter, int pos) {
        // A null title shows as an empty row.
        title.setText(chapter.getTitle());
    }
}
