/*
 * View contract for ranks: the rank package and one rank's book list are delivered through
 * separate callbacks.
 */
package novel.mvp;

import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;
import com.teltavik.gloryreader.model.bean.pack.GrRankPackage;
import com.teltavik.gloryreader.widget.base.BaseView;

import java.util.List;

public interface RankView extends BaseView {
    void showRankInfo(GrRankPackage rankPackage);
    void showRankBooks(List<GrRankListPackage.BookInfo> books);
}
