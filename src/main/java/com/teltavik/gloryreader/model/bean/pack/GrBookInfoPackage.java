/*
 * Response of the detail endpoint: a status code and one BookInfo, which convert turns into a
 * GrShelfBook ready for the shelf.
 */
package com.teltavik.gloryreader.model.bean.pack;

import com.teltavik.gloryreader.model.bean.db.GrShelfBook;

/**
 * detail.php: one book's details. code 1 means found.
 */
public class GrBookInfoPackage {
    /**
     * Compare with 1 before using data.
     */
    private int code;
    private BookInfo data;

    public int getCode() {
        return code;
    }

    public BookInfo getData() {
        return data;
    }

    public static class BookInfo extends GrBookBrief {
        private String category;
        private String site;
        private String update;
        private String intro;
        private String chapter_num;

        public String getCategory() {
            return category;
        }

        public String getSite() {
            return site;
        }

        public String getUpdate() {
            return update;
        }

        public String getIntro() {
            return intro;
        }

        public String getChapter_num() {
            return chapter_num;
        }

        /**
         * The shelf book for this book, as the detail page adds it; it carries no chapters yet.
         */
        public GrShelfBook convert() {
            GrShelfBook book = new GrShelfBook();
            book.set_id(getBid());
            book.setTitle(getTitle());
            book.setAuthor(getAuthor());
            book.setShortIntro(intro);
            book.setCover(getCover());
            // chapter_num arrives as a string; "120" becomes 120, while null or non-numeric text
            // makes parseInt throw NumberFormatException out of convert.
            book.setChaptersCount(Integer.parseInt(chapter_num));
            book.setUpdated(update);
            // An empty string rather than null; lastRead, update, local and bookChapters keep
            // their defaults (null, false, false, null).
            book.setLastChapter("");
            return book;
        }
    }
}
