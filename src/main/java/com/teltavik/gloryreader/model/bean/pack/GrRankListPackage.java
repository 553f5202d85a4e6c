/*
 * Response listing the books of one rank, or the books recommended for a book.
 */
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

    public static class BookInfo extends GrBookBrief {
    }
}
