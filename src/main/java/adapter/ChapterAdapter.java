/*
 * Chapter rows are drawn by ChapterHolder; setItems only forwards to HolderAdapter.setData.
 */
package adapter;

import com.teltavik.gloryreader.model.bean.db.GrBookChapter;

import java.util.List;

import app.ui.holder.ChapterHolder;
import base.BaseHolder;

/**
 * The chapter list of a book. setItems copies, so a list taken from getItems must be copied
 * before it is changed and given back.
 */
public class ChapterAdapter extends HolderAdapter<GrBookChapter> {

    /**
     * The adapter's live list: editing it in place changes the rows without any notify call.
     */
    public List<GrBookChapter> getItems() {
        return items;
    }

    public void setItems(List<GrBookChapter> chapters) {
        setData(chapters);
    }

    @Override
    protected BaseHolder<GrBookChapter> createHolder(int viewType) {
        return new ChapterHolder();
    }
}
