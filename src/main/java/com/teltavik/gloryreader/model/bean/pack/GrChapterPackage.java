/*
 * Response for one chapter: its title and its content string, which still carries markup.
 */
package com.teltavik.gloryreader.model.bean.pack;

/**
 * chapter.php: one chapter's title and its marked-up text.
 */
public class GrChapterPackage {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
