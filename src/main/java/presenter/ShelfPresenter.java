/*
 * Keeps the bookshelf in step with the server. checkUpdates sends the ids of the given shelf books
 * in one request and marks the books whose chapter count changed. loadRecommendedBooks fetches
 * books and stores them, and loadShelfBooks reads the shelf straight from BookDatabase. After a
 * successful update check, whether or not anything changed, the view gets showStoredBooks and then
 * complete.
 */
package presenter;

import android.text.TextUtils;

import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.model.bean.pack.GrUpdateInfoPackage;
import com.teltavik.gloryreader.widget.base.BasePresenterImpl;

import app.net.api.BookRepository;
import app.util.RxSchedulers;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import novel.mvp.ShelfView;

import database.BookDatabase;

public class ShelfPresenter extends BasePresenterImpl<ShelfView>
        implements novel.mvp.ShelfPresenter {
    @Override
    public void checkUpdates(List<GrShelfBook> shelfBooks) {
        // A null or empty shelf shows the stored books and skips the update request.
        if (shelfBooks == null || shelfBooks.isEmpty()) {
            view.showStoredBooks();
            view.complete();
            return;
        }
        //获取更新信息
        List<String> bids = new ArrayList<>();
        for (GrShelfBook shelfBook : shelfBooks) {
            bids.add(shelfBook.get_id());
        }
        // Ids are joined with commas, so ids a1 and b2 become "a1,b2".
        String bidList = TextUtils.join(",", bids);
        addSubscription(
                BookRepository.getInstance().getUpdateInfo(bidList)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe((updateInfo) -> applyUpdateInfo(shelfBooks, updateInfo),
                                (Throwable error) -> onUpdateCheckError(error))
        );
    }

    @Override
    public void loadRecommendedBooks(String key) {
        addSubscription(
                BookRepository.getInstance().getRecommendedBooks()
                        .doOnSuccess((books) -> saveShelf(books))
                        .compose(RxSchedulers.INSTANCE::applySchedulers)
                        .subscribe((books) -> onShelfUpdated(books),
                                (Throwable error) -> onShelfUpdateError(error))
        );
    }

    @Override
    public void loadShelfBooks() {
        view.showShelfBooks(BookDatabase.getInstance().getShelfBooks());
    }

    private void onUpdateCheckError(Throwable error) {
        view.showShelfError(error.toString());
        view.complete();
    }

    /**
     * 更新信息
     */
    private void applyUpdateInfo(List<GrShelfBook> shelfBooks, GrUpdateInfoPackage infoPackage) {
        List<GrUpdateInfoPackage.UpdateInfo> updateInfo = infoPackage.getData();
        if (updateInfo == null || updateInfo.size() == 0) {
            view.showStoredBooks();
            view.complete();
            return;
        }

        // The copy is a new list over the same book objects, so the changes below also affect the
        // objects in shelfBooks.
        List<GrShelfBook> newShelfBooks = new ArrayList<>(shelfBooks);
        for (GrUpdateInfoPackage.UpdateInfo change : updateInfo) {
            String bid = change.getBid();
            // Integer.parseInt throws NumberFormatException for a chapter_num that is not a plain
            // integer.
            int chapterNum = Integer.parseInt(change.getChapter_num());
            for (GrShelfBook book : newShelfBooks) {
                if (bid.equals(book.get_id())) {
                    // 判断全本是否有更新
                    book.setUpdate(book.isUpdate() || book.getChaptersCount() != chapterNum);
                    book.setChaptersCount(chapterNum);
                    // Only the first book with a matching id is changed, and an entry whose id is
                    // not on the shelf is ignored.
                    break;
                }
            }
        }

        BookDatabase.getInstance().updateShelfBooks(newShelfBooks);

        view.showStoredBooks();
        view.complete();
    }

    /**
     * 成功获取到网络数据时
     */
    private void onShelfUpdated(List<GrShelfBook> shelfBooks) {
        view.showShelfBooks(shelfBooks);
        view.complete();
    }

    /**
     * 当发生错误时
     */
    private void onShelfUpdateError(Throwable error) {
        view.showShelfError(error.toString());
        view.complete();
    }

    private static void saveShelf(List<GrShelfBook> shelfBooks) {
        BookDatabase.getInstance().saveShelfBooks(shelfBooks);
    }

}
