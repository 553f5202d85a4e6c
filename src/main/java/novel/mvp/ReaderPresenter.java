package novel.mvp;

import com.teltavik.gloryreader.reader.page.ChapterItem;
import com.teltavik.gloryreader.widget.base.BasePresenter;

import java.util.List;

/**
 * Presenter for ReaderView; the chapters of a book are fetched and stored.
 */
public interface ReaderPresenter extends BasePresenter<ReaderView> {
    void loadChapterList(String bookId);
    void cacheChapters(String bookId, List<ChapterItem> chapters);
}
