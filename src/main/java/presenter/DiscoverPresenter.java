/*
 * Shows discovery books and banners for one of two gender channels. The last successful response
 * for each channel is kept in memory, so a repeat call for the same channel skips the network. The
 * channel label picks both the request parameter and the cache field, and onDiscoverLoaded stores
 * the package under the same label before showing it.
 */
package presenter;

import android.text.TextUtils;

import com.teltavik.gloryreader.model.bean.pack.GrDiscoverPackage;
import com.teltavik.gloryreader.widget.base.BasePresenterImpl;

import app.net.api.BookRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import novel.mvp.DiscoverView;

public class DiscoverPresenter extends BasePresenterImpl<DiscoverView>
        implements novel.mvp.DiscoverPresenter {
    private GrDiscoverPackage malePackage = null;
    private GrDiscoverPackage femalePackage = null;

    @Override
    public void loadDiscover(String bookGender) {
        if (TextUtils.isEmpty(bookGender)) {
            view.showLoading();
            return;
        }
        // Any label other than the two known ones falls through with genderParam "male" and no
        // cache hit, so it always requests the male channel, and its result is never stored.
        String genderParam = "male";
        GrDiscoverPackage cached = null;
        switch (bookGender) {
            case "男频":
                genderParam = "male";
                if (malePackage != null) {
                    cached = malePackage;
                }
                break;
            case "女频":
                genderParam = "female";
                if (femalePackage != null) {
                    cached = femalePackage;
                }
                break;
        }

        // A cached package is shown without a request, and complete is called just as after a
        // fresh load.
        if (cached != null) {
            // 已经缓存，则直接显示到页面上
            view.showRecommendBooks(cached.getData().getBooks());
            view.showBanners(cached.getData().getBanner());
            view.complete();
        } else {
            addSubscription(
                    BookRepository.getInstance().getDiscover(genderParam)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe((pack) -> onDiscoverLoaded(bookGender, pack),
                                    (Throwable error) -> onDiscoverError(error))
            );
        }
    }

    /**
     * 当获取到书本推荐结果时
     */
    private void onDiscoverLoaded(String bookGender, GrDiscoverPackage discover) {
        // A response counts only when code equals 1; a null package or any other code shows
        // loading and leaves both cached packages as they were.
        if (discover != null && discover.getCode() == 1) {
            switch (bookGender) {
                case "男频":
                    malePackage = discover;
                    break;
                case "女频":
                    femalePackage = discover;
                    break;
            }

            view.showRecommendBooks(discover.getData().getBooks());
            view.showBanners(discover.getData().getBanner());
            view.complete();
        } else {
            view.showLoading();
        }
    }

    /**
     * 获取推荐书籍失败
     */
    private void onDiscoverError(Throwable error) {
        view.showLoading();
    }
}
