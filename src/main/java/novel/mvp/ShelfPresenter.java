package novel.mvp;

import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.widget.base.BasePresenter;

import java.util.List;

/**
 * Presenter for ShelfView; saveShelfBooks receives the whole shelf list.
 */
public interface ShelfPresenter extends BasePresenter<ShelfView> {
    void refreshShelf();
    void openBook(String bookId);
    void saveShelfBooks(List<GrShelfBook> shelfBookList);
}
