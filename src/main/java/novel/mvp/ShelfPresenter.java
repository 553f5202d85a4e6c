package novel.mvp;

import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.widget.base.BasePresenter;

import java.util.List;

/**
 * Presenter for ShelfView; checkUpdates receives the whole shelf list.
 */
public interface ShelfPresenter extends BasePresenter<ShelfView> {
    void loadShelfBooks();
    void loadRecommendedBooks(String key);
    void checkUpdates(List<GrShelfBook> shelfBookList);
}
