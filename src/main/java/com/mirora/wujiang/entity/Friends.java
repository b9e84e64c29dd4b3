/*
 * Holds a list of friends, each with a chat id, display names, avatar, sex and level fields.
 */
package com.mirora.wujiang.entity;

import java.util.List;

/**
 * 好友列表
 */
public class Friends {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String hxUserId;
        private String realName;
        private String userHead;
        private String userName;
        private String level;
        /**
         * sex is a raw int; this class gives its values no meaning.
         */
        private int sex;
        /**
         * levelIcon is an int while level is a String; they are separate fields and neither is
         * derived from the other.
         */
        private int levelIcon;

        public String getHxUserId() {
            return hxUserId;
        }

        public String getRealName() {
            return realName;
        }

        public String getUserHead() {
            return userHead;
        }

        public String getUserName() {
            return userName;
        }

        public String getLevel() {
            return level;
        }

        public int getSex() {
            return sex;
        }

        public int getLevelIcon() {
            return levelIcon;
        }
    }
}
