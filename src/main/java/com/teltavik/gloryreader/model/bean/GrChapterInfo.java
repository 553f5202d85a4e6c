/*
 * Holds a chapter's title and body. The title can only be set, while the body can be both set and
 * read.
 */
package com.teltavik.gloryreader.model.bean;

/**
 * One chapter's text as the reader stores it: the title and the body with the markup stripped.
 */
public class GrChapterInfo {
    private String title;
    private String body;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
