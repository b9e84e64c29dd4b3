/*
 * Holds a list of friend-request entries whose user fields are read-only; showStatus is the only
 * field that can be changed after creation.
 */
package com.mirora.wujiang.entity;

import java.util.List;

/**
 * 好友申请
 */
public class FindFriendBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String userName;
        private String userHead;
        private String level;
        private int sex;
        /**
         * 0 待处理 1 已同意 2 已拒绝 3 对方已同意 其他 对方已拒绝
         */
        private int showStatus;

        public int getId() {
            return id;
        }

        public String getUserName() {
            return userName;
        }

        public String getUserHead() {
            return userHead;
        }

        public String getLevel() {
            return level;
        }

        public int getSex() {
            return sex;
        }

        public int getShowStatus() {
            return showStatus;
        }

        /**
         * Any int is accepted without a check; values outside 0 to 3 fall into the field's last,
         * catch-all case.
         */
        public void setShowStatus(int showStatus) {
            this.showStatus = showStatus;
        }
    }
}
