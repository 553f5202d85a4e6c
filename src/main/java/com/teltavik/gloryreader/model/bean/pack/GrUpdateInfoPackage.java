/*
 * Response pairing each asked book id with that book's current chapter count.
 */
package com.teltavik.gloryreader.model.bean.pack;

import java.util.List;

/**
 * check_update.php: the current chapter count of each asked book.
 */
public class GrUpdateInfoPackage {
    private List<UpdateInfo> data;

    public List<UpdateInfo> getData() {
        return data;
    }

    public static class UpdateInfo {
        private String bid;
        /**
         * A string, so comparing it with a shelf book's int chaptersCount needs a parse first.
         */
        private String chapter_num;

        public String getBid() {
            return bid;
        }

        public String getChapter_num() {
            return chapter_num;
        }
    }
}
