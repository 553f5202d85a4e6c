/*
 * Runs keyword searches and loads hot words through BookRepository, applying
 * RxSchedulers.applySchedulers to each request and passing each result list to the SearchView.
 */
package presenter;

import com.teltavik.gloryreader.widget.base.BasePresenterImpl;

import app.net.api.BookRepository;
import app.util.RxSchedulers;

import java.util.List;

import novel.mvp.SearchView;

public class SearchPresenter extends BasePresenterImpl<SearchView>
        implements novel.mvp.SearchPresenter {
    @Override
    public void search(String keyword) {
        // Each search starts its own request, and earlier searches are not cancelled here.
        addSubscription(
                BookRepository.getInstance().searchBooks(keyword)
                        .compose(RxSchedulers.INSTANCE::applySchedulers)
                        .subscribe((books) -> onSearchResults(books),
                                (Throwable error) -> onSearchError(error))

        );
    }

    @Override
    public void loadHotWords() {
        addSubscription(
                BookRepository.getInstance().getHotWords()
                        .compose(RxSchedulers.INSTANCE::applySchedulers)
                        .subscribe((hotWords) -> onHotWordsLoaded(hotWords),
                                (Throwable error) -> view.showLoading())
        );
    }

    @Override
    public void saveHistory(String keyword) {

    }

    /**
     * 搜索失败
     */
    private void onSearchError(Throwable error) {
        // A failed search is shown as no result rather than as loading, unlike a failed hot-word
        // load.
        view.showNoResult();
    }

    /**
     * 加载热词
     */
    private void onHotWordsLoaded(List hotWords) {
        view.showHotWords(hotWords);
    }

    /**
     * 搜索结果
     */
    private void onSearchResults(List searchResults) {
        // The list goes to the view as returned, with no filtering.
        view.showResults(searchResults);
    }

}
