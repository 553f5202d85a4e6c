/*
 * Response listing the search matches, each book with its category and introduction besides the
 * brief fields.
 */
package com.teltavik.gloryreader.model.bean.pack;

import java.util.List;

/**
 * search.php: the books whose title or author matches.
 */
public class GrSearchResultPackage {
    private List<BookInfo> data;

    public List<BookInfo> getData() {
        return data;
    }

    public static class BookInfo extends GrBookBrief {
        private String category;
        private String intro;

        public String getCategory() {
            return category;
        }

        public String getIntro() {
            return intro;
        }
    }
}
