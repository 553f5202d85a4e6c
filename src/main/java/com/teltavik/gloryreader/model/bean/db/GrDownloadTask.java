/*
 * A mutable download task record. The reader fills in the name, the book id, the chapter list and
 * lastChapter, then hands the task to the download manager. currentChapter, status and size are
 * not set there, so they start at 0.
 */
package com.teltavik.gloryreader.model.bean.db;

import java.util.List;

/**
 * A book queued for download. status: 1 downloading, 2 waiting, 3 paused, 4 error, 5 finished.
 * currentChapter counts the chapters done, lastChapter is the number of chapters to fetch and
 * size the bytes stored so far.
 */
public class GrDownloadTask {
    private String taskName;
    private String bookId;
    /**
     * The reader passes its own chapter list here and the setter stores that reference, so later
     * changes to the list show here too.
     */
    private List<GrBookChapter> bookChapters;
    private int currentChapter;
    /**
     * The reader sets this to the chapter list size, so a 30-chapter book gets 30.
     */
    private int lastChapter;
    /**
     * This is 0 until it is set, which is none of the codes 1 to 5.
     */
    private int status;
    private long size;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public List<GrBookChapter> getBookChapters() {
        return bookChapters;
    }

    public void setBookChapters(List<GrBookChapter> bookChapters) {
        this.bookChapters = bookChapters;
    }

    public int getCurrentChapter() {
        return currentChapter;
    }

    public void setCurrentChapter(int currentChapter) {
        this.currentChapter = currentChapter;
    }

    public int getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(int lastChapter) {
        this.lastChapter = lastChapter;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
}
