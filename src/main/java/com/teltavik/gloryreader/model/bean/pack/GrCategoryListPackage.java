package com.teltavik.gloryreader.model.bean.pack;

import java.util.List;

/**
 * category_books.php: one page of a category's books.
 */
public class GrCategoryListPackage {
    private List<BookInfo> data;

    public List<BookInfo> getData() {
        return data;
    }

    public static class BookInfo {
        private String bid;
        private String title;
        private String author;
        private String cover;
        private String intro;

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

        public String getIntro() {
            return intro;
        }
    }
}
