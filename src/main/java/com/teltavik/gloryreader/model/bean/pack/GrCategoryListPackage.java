/*
 * Response holding one page of a category's books, each with only the shared brief fields.
 */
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

    public static class BookInfo extends GrBookBrief {
    }
}
