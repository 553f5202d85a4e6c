/*
 * Response grouping categories by gender; each Data carries a gender string and that gender's
 * category list.
 */
package com.teltavik.gloryreader.model.bean.pack;

import java.util.List;

/**
 * category.php: the categories of each gender ("male"/"female").
 */
public class GrCategoryPackage {
    private List<Data> data;

    public List<Data> getData() {
        return data;
    }

    public static class Data {
        /**
         * One of the two values named in the class comment, "male" or "female".
         */
        private String gender;
        private List<CategoryInfo> list;

        public String getGender() {
            return gender;
        }

        public List<CategoryInfo> getList() {
            return list;
        }

        /**
         * One category: its site string and its display title.
         */
        public static class CategoryInfo {
            private String site;
            private String title;

            public String getSite() {
                return site;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
