/*
 * Parcelable shelf book that travels between Android components. The Parcel constructor and
 * writeToParcel mirror each other field by field, and CREATOR rebuilds an instance from a Parcel.
 * Equality and hash depend on _id alone, so a shelf copy and a freshly converted detail book with
 * the same id count as one book. The remaining fields are read and written through plain getters
 * and setters.
 */
package com.teltavik.gloryreader.model.bean.db;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * A book on the shelf, with its chapter list. Two books are equal when their ids are, since the
 * shelf keeps them in sets and removes them by value.
 */
public class GrShelfBook implements Parcelable {
    /**
     * The identity of the book: equals and hashCode read only this field.
     */
    private String _id;
    private String title;
    private String author;
    private String shortIntro;
    private String cover;
    private int chaptersCount;
    private String updated;
    private String lastRead;
    private String lastChapter;
    /** true once a check found a changed chapter count */
    private boolean update;
    /** a book read from a local file; cover then holds the file path */
    private boolean local;
    /**
     * Stays null for a book built by GrBookInfoPackage.BookInfo.convert until chapters are set.
     */
    private List<GrBookChapter> bookChapters;

    public GrShelfBook() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or reordering a field in
     * one method without the other shifts every later value.
     */
    protected GrShelfBook(Parcel in) {
        _id = in.readString();
        title = in.readString();
        author = in.readString();
        shortIntro = in.readString();
        cover = in.readString();
        chaptersCount = in.readInt();
        updated = in.readString();
        lastRead = in.readString();
        lastChapter = in.readString();
        // Booleans travel as one byte each, 1 for true and 0 for false, because the two methods
        // use writeByte and readByte for them.
        update = in.readByte() != 0;
        local = in.readByte() != 0;
        // Pairs with writeTypedList; a null chapter list written there comes back as null.
        bookChapters = in.createTypedArrayList(GrBookChapter.CREATOR);
    }

    public static final Creator<GrShelfBook> CREATOR = new Creator<GrShelfBook>() {
        @Override
        public GrShelfBook createFromParcel(Parcel in) {
            return new GrShelfBook(in);
        }

        @Override
        public GrShelfBook[] newArray(int size) {
            return new GrShelfBook[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so the flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(title);
        dest.writeString(author);
        dest.writeString(shortIntro);
        dest.writeString(cover);
        dest.writeInt(chaptersCount);
        dest.writeString(updated);
        dest.writeString(lastRead);
        dest.writeString(lastChapter);
        dest.writeByte((byte) (update ? 1 : 0));
        dest.writeByte((byte) (local ? 1 : 0));
        dest.writeTypedList(bookChapters);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof GrShelfBook)) return false;
        GrShelfBook other = (GrShelfBook) o;
        // Compares ids only, treating two books with null ids as equal; title, chapters and flags
        // play no part, so a stale copy still matches its shelf entry.
        return _id == null ? other._id == null : _id.equals(other._id);
    }

    @Override
    public int hashCode() {
        // Hashes the same field equals compares, so equal books land in the same hash bucket; a
        // null id hashes to 0.
        return _id == null ? 0 : _id.hashCode();
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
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

    public String getShortIntro() {
        return shortIntro;
    }

    public void setShortIntro(String shortIntro) {
        this.shortIntro = shortIntro;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public int getChaptersCount() {
        return chaptersCount;
    }

    public void setChaptersCount(int chaptersCount) {
        this.chaptersCount = chaptersCount;
    }

    public String getUpdated() {
        return updated;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getLastRead() {
        return lastRead;
    }

    public void setLastRead(String lastRead) {
        this.lastRead = lastRead;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public boolean isUpdate() {
        return update;
    }

    public void setUpdate(boolean update) {
        this.update = update;
    }

    public boolean isLocal() {
        return local;
    }

    public void setLocal(boolean local) {
        this.local = local;
    }

    public List<GrBookChapter> getBookChapters() {
        return bookChapters;
    }

    public void setBookChapters(List<GrBookChapter> bookChapters) {
        this.bookChapters = bookChapters;
    }
}
