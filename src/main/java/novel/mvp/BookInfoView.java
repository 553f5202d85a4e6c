/*
 * View contract for a book detail screen: it receives a ranked book list and one book's info, and
 * is told of progress, success or failure when adding.
 */
package novel.mvp;

import com.teltavik.gloryreader.model.bean.pack.GrBookInfoPackage;
import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;
import com.teltavik.gloryreader.widget.base.BaseView;

import java.util.List;

public interface BookInfoView extends BaseView {
    void showRankList(List<GrRankListPackage.BookInfo> books);
    void showAddError();
    void showAddSuccess();
    void showBookInfo(GrBookInfoPackage.BookInfo book);
    void showAddingProgress();
}
