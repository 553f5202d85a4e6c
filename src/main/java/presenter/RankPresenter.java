/*
 * Loads the rank categories and, for each rank id, the books in that rank. Book lists are kept in
 * a map owned by this presenter, so a rank id goes to the network until a non-empty list for it
 * has been stored.
 */
package presenter;

import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;
import com.teltavik.gloryreader.model.bean.pack.GrRankPackage;
import com.teltavik.gloryreader.widget.base.BasePresenterImpl;

import app.net.api.BookRepository;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import novel.mvp.RankView;

public class RankPresenter extends BasePresenterImpl<RankView>
        implements novel.mvp.RankPresenter {
    /**
     * Keyed by rank id; it lives as long as the presenter and nothing here removes entries.
     */
    private HashMap<String, List<GrRankListPackage.BookInfo>> rankListCache;

    public RankPresenter() {
        rankListCache = new HashMap<>();
    }

    @Override
    public void loadRanks() {
        addSubscription(
                BookRepository.getInstance().getRankingCategories()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((rankPackage) -> onRankLoaded(rankPackage),
                                (Throwable throwable) -> onRankError(throwable))

        );
    }

    @Override
    public void loadRankBooks(String rankId) {
        // The cache is used only when the entry exists and holds at least one book; an empty
        // stored list leads to a fresh request whose result replaces it.
        if (rankListCache.containsKey(rankId)
                && rankListCache.get(rankId) != null
                && Objects.requireNonNull(rankListCache.get(rankId)).size() > 0) {
            view.showRankBooks(rankListCache.get(rankId));
            view.complete();
        } else {
            addSubscription(
                    BookRepository.getInstance().getRankListById(rankId)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((rankList) -> cacheRankList(rankId, rankList),
                                    (Throwable throwable) -> onRankListError(throwable))
            );
        }

    }

    private void cacheRankList(String rankId, List<GrRankListPackage.BookInfo> rankList) {
        rankListCache.put(rankId, rankList);
        view.showRankBooks(rankList);
        view.complete();
    }

    private void onRankListError(Throwable error) {
        view.showLoading();
    }

    /**
     * Loading the categories does not call complete, unlike loading the books.
     */
    private void onRankLoaded(GrRankPackage rankPackage) {
        // 填充数据
        view.showRankInfo(rankPackage);
    }

    /**
     * Both failure paths only call showLoading.
     */
    private void onRankError(Throwable error) {
        view.showLoading();
    }
}
