package novel.mvp;

import com.teltavik.gloryreader.model.bean.pack.GrSearchResultPackage;
import com.teltavik.gloryreader.widget.base.BaseView;

import java.util.List;

/**
 * Search view with history, results and a no-result state.
 */
public interface SearchView extends BaseView {
    void showHistory(List<String> keywordList);
    void showResults(List<GrSearchResultPackage.BookInfo> searchResults);
    void showNoResult();
}
