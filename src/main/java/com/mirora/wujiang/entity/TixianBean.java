/*
 * Holds one withdrawal summary: coin and bean balances as ints, cash as a String, and the bound
 * account.
 */
package com.mirora.wujiang.entity;

/**
 * 陌米提现信息
 */
public class TixianBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int flowCoin;
        /**
         * cash is a String, so parse it before comparing amounts.
         */
        private String cash;
        private int moDou;
        // 绑定的支付宝账号，未绑定时为空
        private String aliAccount;

        public int getFlowCoin() {
            return flowCoin;
        }

        public String getCash() {
            return cash;
        }

        public int getMoDou() {
            return moDou;
        }

        public String getAliAccount() {
            return aliAccount;
        }
    }
}
