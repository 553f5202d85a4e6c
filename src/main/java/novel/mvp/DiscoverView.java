/*
 * View contract for a discover screen: banners and recommended book groups arrive through separate
 * callbacks.
 */
package novel.mvp;

import com.teltavik.gloryreader.model.bean.pack.GrDiscoverPackage;
import com.teltavik.gloryreader.widget.base.BaseView;

import java.util.List;

public interface DiscoverView extends BaseView {
    void showBanners(List<GrDiscoverPackage.Data.BannerInfo> bannerInfoList);
    void showRecommendBooks(List<GrDiscoverPackage.Data.Books> bookList);
}
