/*
 * Holds the avatars and coin amounts of recent demands for a scrolling banner.
 */
package com.mirora.wujiang.entity;

import java.util.List;

/**
 * 最新需求滚动条
 */
public class RollingBean {

    /**
     * Here the top-level list is named demands rather than data, unlike the other beans.
     */
    private List<DemandsBean> demands;

    public List<DemandsBean> getDemands() {
        return demands;
    }

    public static class DemandsBean {
        private String userHead;
        private int coin;

        public String getUserHead() {
            return userHead;
        }

        public int getCoin() {
            return coin;
        }
    }
}
