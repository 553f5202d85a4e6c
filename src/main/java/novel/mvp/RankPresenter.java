/*
 * Presenter contract that loads the rank list and one rank's books by id.
 */
package novel.mvp;

import com.teltavik.gloryreader.widget.base.BasePresenter;

public interface RankPresenter extends BasePresenter<RankView> {
    void loadRanks();
    void loadRankBooks(String rankId);
}
