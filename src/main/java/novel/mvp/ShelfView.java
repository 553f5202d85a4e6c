package novel.mvp;

import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.widget.base.BaseView;

import java.util.List;

/**
 * Shelf view with separate states for loaded books, the stored shelf and errors.
 */
public interface ShelfView extends BaseView {
    void showShelfBooks(List<GrShelfBook> bookList);
    void showStoredBooks();
    void showShelfError(String error);
}
