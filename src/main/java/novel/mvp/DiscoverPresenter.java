/*
 * Presenter contract that loads discover content for a given gender.
 */
package novel.mvp;

import com.teltavik.gloryreader.widget.base.BasePresenter;

public interface DiscoverPresenter extends BasePresenter<DiscoverView> {
    void loadDiscover(String gender);
}
