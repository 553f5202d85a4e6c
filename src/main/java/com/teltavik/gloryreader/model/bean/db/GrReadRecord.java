/*
 * Plain data holder for one entry of the reading records: a book's id, title, author, cover and
 * introduction plus the time it was read, each set and read through its own setter and getter.
 */
package com.teltavik.gloryreader.model.bean.db;

/**
 * One read book in the records list. readTime (milliseconds) orders the list, newest first.
 */
public class GrReadRecord {
    /**
     * A new record has every string null and readTime 0 until the setters fill them.
     */
    private String bookId;
    private String title;
    private String author;
    private String cover;
    private String introduction;
    private long readTime;

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public long getReadTime() {
        return readTime;
    }

    public void setReadTime(long readTime) {
        this.readTime = readTime;
    }
}
