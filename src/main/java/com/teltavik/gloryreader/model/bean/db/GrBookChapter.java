/*
 * A parcelable chapter entry with four string fields, so chapter lists can travel in intents and
 * bundles. The parcel constructor reads the fields in exactly the order that writeToParcel writes
 * them.
 */
package com.teltavik.gloryreader.model.bean.db;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of a book's chapter list. link holds the chapter's vid and id its cid.
 */
public class GrBookChapter implements Parcelable {
    private String id;
    private String bookId;
    private String title;
    private String link;

    public GrBookChapter() {
    }

    protected GrBookChapter(Parcel in) {
        // Reads id, bookId, title and link in writeToParcel's order; changing one order without
        // the other makes the fields shift.
        id = in.readString();
        bookId = in.readString();
        title = in.readString();
        link = in.readString();
    }

    /**
     * Android finds this field by name when unparceling, so it must stay public, static, final and
     * named CREATOR.
     */
    public static final Creator<GrBookChapter> CREATOR = new Creator<GrBookChapter>() {
        @Override
        public GrBookChapter createFromParcel(Parcel in) {
            return new GrBookChapter(in);
        }

        @Override
        public GrBookChapter[] newArray(int size) {
            return new GrBookChapter[size];
        }
    };

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(bookId);
        dest.writeString(title);
        dest.writeString(link);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
