/*
 * Holds a list of withdrawal records, with amounts kept as Strings and an int status.
 */
package com.mirora.wujiang.entity;

import java.util.List;

/**
 * 提现明细
 */
public class WithDrawDetailBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * Both amounts and createTime are Strings and must be parsed before any arithmetic or
         * sorting.
         */
        private String diamandNum;
        private String createTime;
        private String drawCashNum;
        /**
         * status is a raw int; this class gives its values no meaning.
         */
        private int status;

        public String getDiamandNum() {
            return diamandNum;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getDrawCashNum() {
            return drawCashNum;
        }

        public int getStatus() {
            return status;
        }
    }
}
