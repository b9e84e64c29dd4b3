/*
 * Holds chat-partner info for temporary conversations; TempTalkFragment matches each entry to a
 * chat conversation by hxUserId and passes the entry on to ChatActivity.
 */
package com.mirora.wujiang.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 临时会话的用户信息
 */
public class Temp {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * Serializable because TempTalkFragment puts it into an Intent extra; every field is a String
     * or an int, so it needs no extra serialization code.
     */
    public static class DataBean implements Serializable {
        /**
         * This must equal the conversation id exactly, or TempTalkFragment drops the entry.
         */
        private String hxUserId;
        private String userHead;
        private String userName;
        private String level;
        private int isFriend;
        private int sex;
        private int newMsg;
        private int levelIcon;

        public String getHxUserId() {
            return hxUserId;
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

        public int getIsFriend() {
            return isFriend;
        }

        public int getSex() {
            return sex;
        }

        public int getNewMsg() {
            return newMsg;
        }

        public int getLevelIcon() {
            return levelIcon;
        }
    }
}
