/*
 * Response for the discover screen: a status code and a Data holding banner entries and titled
 * book sections.
 */
package com.teltavik.gloryreader.model.bean.pack;

import java.util.List;

/**
 * explore.php: banners and recommendation sections of one gender. code 1 means success.
 */
public class GrDiscoverPackage {
    private int code;
    private Data data;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        /**
         * Each Books entry is one titled section with its own list of books.
         */
        private List<Books> books;
        /**
         * Banners carry only a book id and a cover image address, not the full brief fields.
         */
        private List<BannerInfo> banner;

        public List<Books> getBooks() {
            return books;
        }

        public List<BannerInfo> getBanner() {
            return banner;
        }

        public static class BannerInfo {
            private String bid;
            private String cover;

            public String getBid() {
                return bid;
            }

            public String getCover() {
                return cover;
            }
        }

        /**
         * One recommendation section: a heading title and the books it shows.
         */
        public static class Books {
            private String title;
            private List<BookInfo> data;

            public String getTitle() {
                return title;
            }

            public List<BookInfo> getData() {
                return data;
            }

            public static class BookInfo extends GrBookBrief {
            }
        }
    }
}
