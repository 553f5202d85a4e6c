package novel.mvp;

import com.teltavik.gloryreader.reader.page.ReaderPage;
import com.teltavik.gloryreader.widget.base.BasePresenter;

import java.util.List;

/**
 * Presenter for ReaderView; pages are cached per chapter id.
 */
public interface ReaderPresenter extends BasePresenter<ReaderView> {
    void loadChapterList(String bookId);
    void cachePages(String chapterId, List<ReaderPage> pageList);
}
