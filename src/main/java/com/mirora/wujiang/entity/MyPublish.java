/*
 * Holds the user's posted demands; each entry pairs a demand id and status with the taker's
 * profile and chat id, plus a selection flag held in the object itself.
 */
package com.mirora.wujiang.entity;

import java.util.List;

/**
 * 我发布的需求，用户信息是接单人的，无人接单时为空
 */
public class MyPublish {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * 是否选中状态
         */
        private boolean isSelect;
        private int demandId;
        private String userHead;
        private String userName;
        private String level;
        private String judge;
        private int levelIcon;
        /**
         * 接单人的聊天UserID
         */
        private String hxuserId;
        /**
         * createTime is a String and is not parsed here.
         */
        private String createTime;
        /**
         * 0等待接单 1进行中 2已完成 3已失败 4已取消 5已关闭 6已拒绝接单
         */
        private int showStatus;
        /**
         * newMsg is a raw int; this class gives its values no meaning.
         */
        private int newMsg;

        public int getDemandId() {
            return demandId;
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

        public String getJudge() {
            return judge;
        }

        public int getLevelIcon() {
            return levelIcon;
        }

        public String getHxuserId() {
            return hxuserId;
        }

        public String getCreateTime() {
            return createTime;
        }

        /**
         * This is a raw int, and values above 6 are not rejected here.
         */
        public int getShowStatus() {
            return showStatus;
        }

        public int getNewMsg() {
            return newMsg;
        }

        /**
         * isSelect is the only field with a setter, and it starts false on a new object.
         */
        public boolean getIsSelect() {
            return isSelect;
        }

        /**
         * This changes only this object and clears no other entry, so single selection requires
         * the caller to unset the rest.
         */
        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }
}
