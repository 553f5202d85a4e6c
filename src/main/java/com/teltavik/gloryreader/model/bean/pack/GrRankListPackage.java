package com.teltavik.gloryreader.model.bean.pack;

import java.util.List;

/**
 * billboard.php with a rank id, and recommend_by_book.php: a list of books.
 */
public class GrRankListPackage {
    private List<BookInfo> data;

    public List<BookInfo> getData() {
        return data;
    }

    public static class BookInfo {
        private String bid;
        private String title;
        private String author;
        private String cover;

        public String getBid() {
            return bid;
        }

        public String getTitle() {
            return title;
        }

        public String getAuthor() {
            return author;
        }

        public String getCover() {
            return cover;
        }
    }
}
