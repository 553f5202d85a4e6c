/*
 * Presenter contract that loads a book's chapters by book id.
 */
package novel.mvp;

import com.teltavik.gloryreader.widget.base.BasePresenter;

public interface ChapterPresenter extends BasePresenter<ChapterView> {
    void loadChapters(String bookId);
}
