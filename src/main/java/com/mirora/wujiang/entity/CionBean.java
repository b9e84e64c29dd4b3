/*
 * Holds one result: a status string, a coin string, int flags and balances, an error code, and a
 * list of DataBean records. Each record is a flat row of ids, String amounts, a coinType int and a
 * creation time string. Nothing computes or checks any value; every getter returns its field as
 * stored and every setter replaces it.
 */
package com.mirora.wujiang.entity;

import java.util.List;

public class CionBean {

    private String status;
    /**
     * coin is a String while bindCoin, flowCoin and zuanShi are ints, so a caller adding them must
     * parse it first; nothing here checks that the numbers agree.
     */
    private String coin;
    /**
     * An unset int reads as 0, so hasPhone and error_code cannot tell never-set apart from a real
     * zero.
     */
    private int hasPhone;
    /**
     * Null until setData runs; getData hands back the same list object, so a caller's edits to it
     * change this bean.
     */
    private List<DataBean> data;
    private int zuanShi;
    private int error_code;
    private int bindCoin;

    public int getBindCoin() {
        return bindCoin;
    }

    public void setBindCoin(int bindCoin) {
        this.bindCoin = bindCoin;
    }

    private int flowCoin;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getCoin() {
        return coin;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public int getHasPhone() {
        return hasPhone;
    }

    public void setHasPhone(int hasPhone) {
        this.hasPhone = hasPhone;
    }

    public int getZuanShi() {
        return zuanShi;
    }

    public void setZuanShi(int zuanShi) {
        this.zuanShi = zuanShi;
    }

    /**
     * Under JavaBeans naming, getError_code and setError_code expose a property called error_code
     * with the underscore kept; renaming these accessors changes that property name.
     */
    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public int getFlowCoin() {
        return flowCoin;
    }

    public void setFlowCoin(int flowCoin) {
        this.flowCoin = flowCoin;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, so a row can be created as new CionBean.DataBean() with no CionBean instance.
     * Its In, Out, order and free amounts are all Strings.
     */
    public static class DataBean {

        private int id;
        private String demandCode;
        private String userCode;
        private String bindCoinIn;
        private String flowCoinIn;
        private String bindCoinOut;
        private String flowCoinOut;
        private String orderCoin;
        private String freeCoin;
        private String orderType;
        private int coinType;
        /**
         * Kept as raw text; no date parsing or format check happens here.
         */
        private String createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getDemandCode() {
            return demandCode;
        }

        public void setDemandCode(String demandCode) {
            this.demandCode = demandCode;
        }

        public String getUserCode() {
            return userCode;
        }

        public void setUserCode(String userCode) {
            this.userCode = userCode;
        }

        public String getBindCoinIn() {
            return bindCoinIn;
        }

        public void setBindCoinIn(String bindCoinIn) {
            this.bindCoinIn = bindCoinIn;
        }

        public String getFlowCoinIn() {
            return flowCoinIn;
        }

        public void setFlowCoinIn(String flowCoinIn) {
            this.flowCoinIn = flowCoinIn;
        }

        public String getBindCoinOut() {
            return bindCoinOut;
        }

        public void setBindCoinOut(String bindCoinOut) {
            this.bindCoinOut = bindCoinOut;
        }

        public String getFlowCoinOut() {
            return flowCoinOut;
        }

        public void setFlowCoinOut(String flowCoinOut) {
            this.flowCoinOut = flowCoinOut;
        }

        public String getOrderCoin() {
            return orderCoin;
        }

        public void setOrderCoin(String orderCoin) {
            this.orderCoin = orderCoin;
        }

        public String getFreeCoin() {
            return freeCoin;
        }

        public void setFreeCoin(String freeCoin) {
            this.freeCoin = freeCoin;
        }

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public int getCoinType() {
            return coinType;
        }

        public void setCoinType(int coinType) {
            this.coinType = coinType;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
