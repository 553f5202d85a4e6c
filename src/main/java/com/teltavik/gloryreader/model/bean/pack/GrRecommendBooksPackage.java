/*
 * Response listing the books placed on a new shelf, each with its introduction, update text and
 * chapter count.
 */
package com.teltavik.gloryreader.model.bean.pack;

import java.util.List;

/**
 * recommend_by_home.php: the books put on a new shelf.
 */
public class GrRecommendBooksPackage {
    private List<BookInfo> data;

    public List<BookInfo> getData() {
        return data;
    }

    public static class BookInfo extends GrBookBrief {
        private String intro;
        private String update;
        /**
         * A string, as in the detail package, so turning it into an int chapter count means
         * parsing it.
         */
        private String chapter_num;

        public String getIntro() {
            return intro;
        }

        public String getUpdate() {
            return update;
        }

        public String getChapter_num() {
            return chapter_num;
        }
    }
}
