/*
 * Models the footprint home page as one data object: the user's info plus a list of month groups,
 * each with its own list of footprint entries. Several flags are Strings, not ints, so callers
 * compare them as text.
 */
package com.mirora.wujiang.entity;

import java.util.List;

/**
 * 足迹首页：用户信息和按月分组的足迹
 */
public class FootHomeBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * There are no defaults, so either member stays null if it is never filled.
         */
        private UserinfoBean userinfo;
        private List<FootmarkInfosBean> footmarkInfos;

        public UserinfoBean getUserinfo() {
            return userinfo;
        }

        public List<FootmarkInfosBean> getFootmarkInfos() {
            return footmarkInfos;
        }

        public static class UserinfoBean {
            private int userId;
            private String userName;
            private String userHead;
            /**
             * These counts are kept as given and are not checked against the size of any list.
             */
            private int footmarkCount;
            private int friendCount;
            /**
             * 0===是自己
             */
            private String ismine;
            /**
             * 0===不是好友
             */
            private String isgoodfriend;
            private String has_new_message;
            private String hx_id;

            public int getUserId() {
                return userId;
            }

            public String getUserName() {
                return userName;
            }

            public String getUserHead() {
                return userHead;
            }

            public int getFootmarkCount() {
                return footmarkCount;
            }

            public int getFriendCount() {
                return friendCount;
            }

            /**
             * This is a String, so test it with "0".equals(getIsmine()); == only compares
             * references, and an absent value is null.
             */
            public String getIsmine() {
                return ismine;
            }

            /**
             * Same rule as getIsmine: compare with "0".equals(...) so a null value does not throw.
             */
            public String getIsgoodfriend() {
                return isgoodfriend;
            }

            public String getHas_new_message() {
                return has_new_message;
            }

            public String getHx_id() {
                return hx_id;
            }
        }

        /**
         * One month group; monthCount is stored separately, and nothing ties it to the size of
         * footmarkInfo.
         */
        public static class FootmarkInfosBean {
            private String monthName;
            private int monthCount;
            private List<FootmarkInfoBean> footmarkInfo;

            public String getMonthName() {
                return monthName;
            }

            public int getMonthCount() {
                return monthCount;
            }

            public List<FootmarkInfoBean> getFootmarkInfo() {
                return footmarkInfo;
            }

            /**
             * Here footmarkId is an int, while FootPraiseBean carries the same kind of id as a
             * String.
             */
            public static class FootmarkInfoBean {
                private int footmarkId;
                private String upImg;
                /**
                 * 1===加锁
                 */
                private String onlyread;

                public int getFootmarkId() {
                    return footmarkId;
                }

                public String getUpImg() {
                    return upImg;
                }

                /**
                 * Compare as text, e.g. "1".equals(getOnlyread()), since the flag is a String.
                 */
                public String getOnlyread() {
                    return onlyread;
                }
            }
        }
    }
}
