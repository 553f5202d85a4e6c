/*
 * Response listing a book's chapters; the list order is the reading order.
 */
package com.teltavik.gloryreader.model.bean.pack;

import java.util.List;

/**
 * chapter_list.php: a book's chapters in reading order.
 */
public class GrChapterListPackage {
    private List<ChapterInfo> data;

    public List<ChapterInfo> getData() {
        return data;
    }

    /**
     * vid and cid are the two chapter values that ChapterItem, together with the book id, hands on
     * for fetching a chapter.
     */
    public static class ChapterInfo {
        private String title;
        private String vid;
        private String cid;

        public String getTitle() {
            return title;
        }

        public String getVid() {
            return vid;
        }

        public String getCid() {
            return cid;
        }
    }
}
