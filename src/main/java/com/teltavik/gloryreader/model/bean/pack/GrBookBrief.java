/*
 * Base class holding the four book fields the package responses share; it has no setters or value
 * constructor, so its fields can only be read through the getters.
 */
package com.teltavik.gloryreader.model.bean.pack;

/**
 * The fields every book of a package carries: its id, title, author and cover address. The
 * packages' own BookInfo classes add what their endpoint sends besides.
 */
public class GrBookBrief {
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
