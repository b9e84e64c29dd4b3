/*
 * Holds a list of friend-detail entries; each one carries both a record id and a user id, plus
 * names, avatar, level, rating text and a friend flag.
 */
package com.mirora.wujiang.entity;

import java.util.List;

/**
 * 好友详情，id为好友关系的记录id
 */
public class Friendxiang {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * This does not identify the person; use userId or hxUserId for that.
         */
        private int id;
        private int userId;
        private String hxUserId;
        private String userName;
        private String realName;
        /**
         * extraName sits beside realName and userName, and nothing here decides which of them is
         * shown.
         */
        private String extraName;
        private String userHead;
        private String level;
        /**
         * judge and count are Strings, so parse them before doing any arithmetic.
         */
        private String judge;
        private String count;
        private int sex;
        private int levelIcon;
        /**
         * isFriend is an int flag; this class gives its values no meaning.
         */
        private int isFriend;

        public int getId() {
            return id;
        }

        public int getUserId() {
            return userId;
        }

        public String getHxUserId() {
            return hxUserId;
        }

        public String getUserName() {
            return userName;
        }

        public String getRealName() {
            return realName;
        }

        public String getExtraName() {
            return extraName;
        }

        public String getUserHead() {
            return userHead;
        }

        public String getLevel() {
            return level;
        }

        public String getJudge() {
            return judge;
        }

        public String getCount() {
            return count;
        }

        public int getSex() {
            return sex;
        }

        public int getLevelIcon() {
            return levelIcon;
        }

        public int getIsFriend() {
            return isFriend;
        }
    }
}
