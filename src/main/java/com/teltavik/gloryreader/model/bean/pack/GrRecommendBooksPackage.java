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

    public static class BookInfo {
        private String bid;
        private String title;
        private String author;
        private String cover;
        private String intro;
        private String update;
        private String chapter_num;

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

        public String getUpdate() {
            return update;
        }

        public String getChapter_num() {
            return chapter_num;
        }
    }
}
