package novel.mvp;

import com.teltavik.gloryreader.widget.base.BasePresenter;

/**
 * Presenter for SearchView; a keyword's history is saved and the hot words load apart from searching.
 */
public interface SearchPresenter extends BasePresenter<SearchView> {
    void search(String keyword);
    void saveHistory(String keyword);
    void loadHotWords();
}
