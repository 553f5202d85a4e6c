/*
 * Presenter contract for a book's detail, adding it to the shelf and downloading it, reporting
 * through BookInfoView.
 */
package novel.mvp;

import com.teltavik.gloryreader.model.bean.db.GrShelfBook;
import com.teltavik.gloryreader.widget.base.BasePresenter;

public interface ShelfBookPresenter extends BasePresenter<BookInfoView> {
    void downloadBook(GrShelfBook book, boolean inShelf);
    void addShelfBook(GrShelfBook book);
    void loadBookDetail(String bookId);
}
