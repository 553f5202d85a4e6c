package app.net.api;

import com.teltavik.gloryreader.model.bean.pack.GrBookInfoPackage;
import com.teltavik.gloryreader.model.bean.pack.GrCategoryListPackage;
import com.teltavik.gloryreader.model.bean.pack.GrCategoryPackage;
import com.teltavik.gloryreader.model.bean.pack.GrChapterListPackage;
import com.teltavik.gloryreader.model.bean.pack.GrChapterPackage;
import com.teltavik.gloryreader.model.bean.pack.GrDiscoverPackage;
import com.teltavik.gloryreader.model.bean.pack.GrHotWordsPackage;
import com.teltavik.gloryreader.model.bean.pack.GrRankListPackage;
import com.teltavik.gloryreader.model.bean.pack.GrRankPackage;
import com.teltavik.gloryreader.model.bean.pack.GrRecommendBooksPackage;
import com.teltavik.gloryreader.model.bean.pack.GrSearchResultPackage;
import com.teltavik.gloryreader.model.bean.pack.GrUpdateInfoPackage;

import i3.j_2;

import x4.f_2;
import x4.t_2;

public interface BookApi {

    /**
     * search related
     *
     * @param q the keyword
     */
    @f_2("/api/ext/search.php")
    j_2<GrSearchResultPackage> searchBooks(@t_2("query") String q);

    /**
     * get the hot words
     */
    @f_2("/api/ext/hotwords.php")
    j_2<GrHotWordsPackage> getHotWords();

    /**
     * rank related
     */
    @f_2("/api/ext/billboard.php")
    j_2<GrRankPackage> getRankings();

    @f_2("/api/ext/billboard.php")
    j_2<GrRankListPackage> getRankList(@t_2("rid") String rid); // Book rankings

    @f_2("/api/ext/recommend_by_book.php")
    j_2<GrRankListPackage> getRecommendByBook(@t_2("cate") String cate, @t_2("site") String site); // recommend related rankings

    /**
     * read related
     */
    @f_2("/api/ext/chapter.php")
    j_2<GrChapterPackage> getChapter(
            @t_2("site") String site,
            @t_2("bid") String stringId,
            @t_2("vid") String vid,
            @t_2("cid") String id);

    /**
     * Discover related
     */
    @f_2("/api/ext/explore.php")
    j_2<GrDiscoverPackage> getDiscover(@t_2("gender") String gender);

    /**
     * update related
     */
    @f_2("/api/ext/check_update.php")
    j_2<GrUpdateInfoPackage> checkUpdate(@t_2("bids") String ids);

    /**
     * book details
     */
    @f_2("/api/ext/detail.php")
    j_2<GrBookInfoPackage> getBookDetail(@t_2("bid") String bid);

    /**
     * Get book chapter list
     */
    @f_2("/api/ext/chapter_list.php")
    j_2<GrChapterListPackage> getChapterList(@t_2("bid") String bid);

    /**
     * category related
     */
    @f_2("/api/ext/category.php")
    j_2<GrCategoryPackage> getCategories();

    /**
     * Home recommendations
     */
    @f_2("/api/ext/recommend_by_home.php")
    j_2<GrRecommendBooksPackage> getHomeRecommend();

    /**
     * books of a category
     */
    @f_2("/api/ext/category_books.php")
    j_2<GrCategoryListPackage> getCategoryBooks(
            @t_2("gender") String gender,
            @t_2("site") String site,
            @t_2("cate") String cate,
            @t_2("start") int start);

}
