/*
 * Response listing the available ranks, grouped by gender, with a status code.
 */
package com.teltavik.gloryreader.model.bean.pack;

import java.util.List;

/**
 * billboard.php without a rank id: the ranks of each gender ("cread_male"/"cread_female").
 */
public class GrRankPackage {
    private int code;
    private List<Ranks> data;

    public int getCode() {
        return code;
    }

    public List<Ranks> getData() {
        return data;
    }

    public static class Ranks {
        /**
         * One of "cread_male" or "cread_female".
         */
        private String gender;
        private List<RankInfo> list;

        public String getGender() {
            return gender;
        }

        public List<RankInfo> getList() {
            return list;
        }

        public static class RankInfo {
            /**
             * The rank id that billboard.php is asked with to return that rank's
             * GrRankListPackage.
             */
            private String id;
            private String title;

            public String getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }
        }
    }
}
