/*
 * Declares the remote book service as a Retrofit interface. Each method maps to one GET endpoint,
 * and its parameters become query-string values. The reply body is decoded into a response package
 * type by the converters registered on the Retrofit instance. BookRepository builds the
 * implementation with Retrofit.create and is the only caller shown. Calling a method sends
 * nothing: the request runs when the returned Single is subscribed, and each subscription issues a
 * fresh request. Every path starts with a slash, so it resolves against the host root of the base
 * URL and drops any path the base URL carries.
 */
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

import io.reactivex.Single;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BookApi {

    /**
     * search related
     *
     * @param q the keyword
     */
    @GET("/api/ext/search.php")
    Single<GrSearchResultPackage> searchBooks(@Query("query") String q);

    /**
     * get the hot words
     */
    @GET("/api/ext/hotwords.php")
    Single<GrHotWordsPackage> getHotWords();

    /**
     * rank related
     */
    @GET("/api/ext/billboard.php")
    Single<GrRankPackage> getRankings();

    /**
     * Uses the same endpoint as getRankings, but adds the rid parameter and decodes the reply as
     * GrRankListPackage rather than GrRankPackage.
     */
    @GET("/api/ext/billboard.php")
    Single<GrRankListPackage> getRankList(@Query("rid") String rid); // Book rankings

    /**
     * The reply decodes into the same GrRankListPackage type as getRankList, so BookRepository
     * unwraps both in the same way.
     */
    @GET("/api/ext/recommend_by_book.php")
    Single<GrRankListPackage> getRecommendByBook(@Query("cate") String cate, @Query("site") String site); // recommend related rankings

    /**
     * read related
     */
    @GET("/api/ext/chapter.php")
    Single<GrChapterPackage> getChapter(
            @Query("site") String site,
            @Query("bid") String bookId,
            @Query("vid") String vid,
            @Query("cid") String chapterId);

    /**
     * Discover related
     */
    @GET("/api/ext/explore.php")
    Single<GrDiscoverPackage> getDiscover(@Query("gender") String gender);

    /**
     * update related
     */
    @GET("/api/ext/check_update.php")
    Single<GrUpdateInfoPackage> checkUpdate(@Query("bids") String ids);

    /**
     * book details
     */
    @GET("/api/ext/detail.php")
    Single<GrBookInfoPackage> getBookDetail(@Query("bid") String bid);

    /**
     * Get book chapter list
     */
    @GET("/api/ext/chapter_list.php")
    Single<GrChapterListPackage> getChapterList(@Query("bid") String bid);

    /**
     * category related
     */
    @GET("/api/ext/category.php")
    Single<GrCategoryPackage> getCategories();

    /**
     * Home recommendations
     */
    @GET("/api/ext/recommend_by_home.php")
    Single<GrRecommendBooksPackage> getHomeRecommend();

    /**
     * books of a category
     */
    @GET("/api/ext/category_books.php")
    Single<GrCategoryListPackage> getCategoryBooks(
            @Query("gender") String gender,
            @Query("site") String site,
            @Query("cate") String cate,
            @Query("start") int start);

}
