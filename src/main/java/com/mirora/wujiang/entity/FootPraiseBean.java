/*
 * Models the liked-footprint list: a total count plus month groups, each holding entries with a
 * String id, an image and a lock flag.
 */
package com.mirora.wujiang.entity;

import java.util.List;

/**
 * 赞过的足迹，按月分组
 */
public class FootPraiseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * count is stored apart from the groups and is never recomputed from them.
         */
        private int count;
        private List<FootmarkInfoBean> footmarkInfo;

        public int getCount() {
            return count;
        }

        public List<FootmarkInfoBean> getFootmarkInfo() {
            return footmarkInfo;
        }

        public static class FootmarkInfoBean {
            private String monthName;
            private int monthCount;
            /**
             * Both the field and its getter use the spelling footmak_info, so callers can reach
             * the entries only by that name.
             */
            private List<FootmakInfoBean> footmak_info;

            public String getMonthName() {
                return monthName;
            }

            public int getMonthCount() {
                return monthCount;
            }

            public List<FootmakInfoBean> getFootmak_info() {
                return footmak_info;
            }

            public static class FootmakInfoBean {
                /**
                 * This is a String, unlike FootHomeBean's int footmarkId, so callers that need a
                 * number must parse it.
                 */
                private String footmark_id;
                private String upImg;
                private String onlyread;

                public String getFootmark_id() {
                    return footmark_id;
                }

                public String getUpImg() {
                    return upImg;
                }

                public String getOnlyread() {
                    return onlyread;
                }
            }
        }
    }
}
