/*
 * Holds the list of open demands; each entry carries the poster's profile, time, place, coin
 * reward and either text or a voice clip, with its pictures packed into one String.
 */
package com.mirora.wujiang.entity;

import java.util.List;

/**
 * 抢单大厅的需求
 */
public class Order {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int demandId;
        private String userHead;
        private String userName;
        private int sex;
        private int levelIcon;
        private String judge;
        private String createTime;
        private String address;
        /**
         * coin is an int amount with no range check.
         */
        private int coin;
        /**
         * 内容为空时是语音需求
         */
        private String content;
        /**
         * soundsUrl and soundsTime are both Strings, and the clip length is not parsed here.
         */
        private String soundsUrl;
        private String soundsTime;
        /**
         * 图片地址，逗号分隔
         */
        private String pics;

        public int getDemandId() {
            return demandId;
        }

        public String getUserHead() {
            return userHead;
        }

        public String getUserName() {
            return userName;
        }

        public int getSex() {
            return sex;
        }

        public int getLevelIcon() {
            return levelIcon;
        }

        public String getJudge() {
            return judge;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getAddress() {
            return address;
        }

        public int getCoin() {
            return coin;
        }

        public String getContent() {
            return content;
        }

        public String getSoundsUrl() {
            return soundsUrl;
        }

        public String getSoundsTime() {
            return soundsTime;
        }

        /**
         * Split on commas to get the URLs; "".split(",") yields one empty element and
         * "a,b,".split(",") yields two, so filter out empties before use.
         */
        public String getPics() {
            return pics;
        }
    }
}
