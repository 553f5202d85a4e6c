package novel.mvp;

import com.teltavik.gloryreader.model.bean.pack.GrSearchResultPackage;
import com.teltavik.gloryreader.widget.base.BaseView;

import java.util.List;

/**
 * Search view with hot words, results and a no-result state.
 */
public interface SearchView extends BaseView {
    void showHotWords(List<String> hotWords);
    void showResults(List<GrSearchResultPackage.BookInfo> searchResults);
    void showNoResult();
}
