/*
 * View contract for the reader: chapter list, network error, chapters-cached notice and a loading
 * state.
 */
package novel.mvp;

import com.teltavik.gloryreader.model.bean.db.GrBookChapter;
import com.teltavik.gloryreader.widget.base.BaseView;

import java.util.List;

public interface ReaderView extends BaseView {
    void showChapterList(List<GrBookChapter> bookChapterList);
    void showNetworkError();
    void showChapterCached();
    void showReaderLoading();
}
