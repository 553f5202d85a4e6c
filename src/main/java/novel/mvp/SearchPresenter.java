package novel.mvp;

import com.teltavik.gloryreader.widget.base.BasePresenter;

/**
 * Presenter for SearchView; history is saved and cleared apart from searching.
 */
public interface SearchPresenter extends BasePresenter<SearchView> {
    void search(String keyword);
    void saveHistory(String keyword);
    void clearHistory();
}
