/*
 * Holds one order-list response: a status string, a numeric error code and a list of DataBean
 * entries. Each entry describes one demand order with its reward, order stage, location, user
 * display data and voice-note details. Values go in through the setters and come back unchanged
 * through the getters, with no checks or conversion, so unset numeric fields read as 0 and unset
 * strings as null.
 */
package com.mirora.wujiang.entity;

import java.util.List;

/**
 * 需求订单Bean
 */

public class MyOrder {

    /**
     * Response status kept as text, so checks against it must compare strings.
     */
    private String status;
    /**
     * Numeric error code; it reads 0 when never set, so 0 alone cannot tell a real value from a
     * missing one.
     */
    private int error_code;
    /**
     * Order entries; null until setData is called, so callers must check before iterating. setData
     * stores the caller's list reference, so later changes to that list show through getData.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getError_code() {
        return error_code;
    }

    public void setError_code(int error_code) {
        this.error_code = error_code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One demand order row. Besides the documented order fields, it carries isSelect, a selection
     * flag that starts false and changes only through setIsSelect, and hxuserId, the chat user id.
     */
    public static class DataBean {
        /**
         * 是否选中状态
         */
        private boolean isSelect;
        /**
         * 聊天UserID
         */
        private String hxuserId;
        /**
         * demandId : 新增返回需求id这个字段
         * newMsg : 有关这个订单的新消息数
         * coin : 酬金金额
         * orderStatus : 1等待接单，2是马上要接单或者进入聊天，3是完成了但是没有评论，4是已经评论了
         * content : 内容
         * reciveTime : 接单时间
         * mapY : 纬度
         * mapX : 经度
         * level : 用户当前军衔
         * isJudge : 0未评论，1评论
         * judge : 评分
         * address : 地址信息
         * levelIcon : 军衔图标链接
         * soundsUrl : 声音链接
         * userName : 用户账号
         * demandType : 0外卖，1声音，2照片
         * showStatus : “刚刚”, ”一分钟前“, ”一小时前“, ”一天前“, ”一周前“
         * completeTime : 订单完成时间
         * soundsTime : 声音时长
         * userHead : 用户头像
         * demandCode : 需求订单号
         */

        private int demandId;
        /**
         * Count of new messages about this order; it reads 0 both when none arrived and when it
         * was never set.
         */
        private int newMsg;
        /**
         * Reward amount as a whole number; no unit conversion happens here.
         */
        private int coin;
        /**
         * Order stage from 1 to 4: 1 waiting for a taker, 2 about to be taken or in chat, 3
         * finished without review, 4 reviewed; 0 means unset.
         */
        private int orderStatus;
        private String content;
        /**
         * Time the order was taken, kept as the raw string; parsing and formatting are left to the
         * reader.
         */
        private String reciveTime;
        /**
         * Latitude as text; parse it before numeric use, for example Double.parseDouble("31.2")
         * gives 31.2, and expect null when it is absent.
         */
        private String mapY;
        /**
         * Longitude as text, paired with mapY.
         */
        private String mapX;
        private String level;
        /**
         * Review flag: 0 not reviewed, 1 reviewed.
         */
        private int isJudge;
        /**
         * Rating as a double here, while NeeddetailsBean.DataBean holds judge as a String, so code
         * moving a rating between the two must convert it.
         */
        private double judge;
        private String address;
        private String levelIcon;
        private String soundsUrl;
        private String userName;
        /**
         * Order type codes 0 takeaway, 1 voice, 2 photo, held as a String, so compare with
         * "1".equals(demandType) rather than numerically.
         */
        private String demandType;
        /**
         * Relative-time indicator kept as an int; its documented labels run from just now to one
         * week ago.
         */
        private int showStatus;
        private String completeTime;
        /**
         * Voice clip duration as text, documented next to soundsUrl for voice orders, demandType
         * "1".
         */
        private String soundsTime;
        private String userHead;
        private String demandCode;

        public String getHxuserId() {
            return hxuserId;
        }

        public void setHxuserId(String hxuserId) {
            this.hxuserId = hxuserId;
        }

        public int getDemandId() {
            return demandId;
        }

        public void setDemandId(int demandId) {
            this.demandId = demandId;
        }

        public int getnewMsg() {
            return newMsg;
        }

        public void setnewMsg(int newMsg) {
            this.newMsg = newMsg;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReciveTime() {
            return reciveTime;
        }

        public void setReciveTime(String reciveTime) {
            this.reciveTime = reciveTime;
        }

        public String getMapY() {
            return mapY;
        }

        public void setMapY(String mapY) {
            this.mapY = mapY;
        }

        public String getMapX() {
            return mapX;
        }

        public void setMapX(String mapX) {
            this.mapX = mapX;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public int getIsJudge() {
            return isJudge;
        }

        public void setIsJudge(int isJudge) {
            this.isJudge = isJudge;
        }

        public double getJudge() {
            return judge;
        }

        public void setJudge(double judge) {
            this.judge = judge;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getLevelIcon() {
            return levelIcon;
        }

        public void setLevelIcon(String levelIcon) {
            this.levelIcon = levelIcon;
        }

        public String getSoundsUrl() {
            return soundsUrl;
        }

        public void setSoundsUrl(String soundsUrl) {
            this.soundsUrl = soundsUrl;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getDemandType() {
            return demandType;
        }

        public void setDemandType(String demandType) {
            this.demandType = demandType;
        }

        public int getShowStatus() {
            return showStatus;
        }

        public void setShowStatus(int showStatus) {
            this.showStatus = showStatus;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public String getSoundsTime() {
            return soundsTime;
        }

        public void setSoundsTime(String soundsTime) {
            this.soundsTime = soundsTime;
        }

        public String getUserHead() {
            return userHead;
        }

        public void setUserHead(String userHead) {
            this.userHead = userHead;
        }

        public String getDemandCode() {
            return demandCode;
        }

        public void setDemandCode(String demandCode) {
            this.demandCode = demandCode;
        }

        /**
         * Reads the local selection flag; false until setIsSelect(true) is called.
         */
        public boolean getIsSelect() {
            return isSelect;
        }

        public void setIsSelect(boolean isSelect) {
            this.isSelect = isSelect;
        }
    }
}
