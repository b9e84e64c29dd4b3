/*
 * Holds the detail response for a single demand: a status string plus one DataBean with the
 * demand's attributes. These include reward and gift amounts, review data, photo links, timing,
 * and the chat id of the other party. DataBean implements Serializable, so an instance can be put
 * into a Bundle or Intent extra and read back elsewhere; NeeddetailsBean itself does not, so only
 * the inner object can travel that way. No field is checked or converted, and coded values use
 * differing types, int for some and String for others, so each comparison must match its field's
 * type.
 */
package com.mirora.wujiang.entity;

import java.io.Serializable;

public class NeeddetailsBean {

    /**
     * Response status text, kept exactly as set.
     */
    private String status;
    /**
     * The single detail object; null until setData runs.
     */
    private DataBean data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Implements Serializable without an explicit serialVersionUID, so the JVM derives one from
     * the class shape; adding or removing a field changes it, and a copy serialized before such a
     * change will not deserialize after it.
     */
    public static class DataBean implements Serializable{
        /**
         * demandId : 新建需求返回需求id这个字段
         * reciveUserId : 发送需求用户id
         * orderStatus : 1等待接单，2是马上要接单或者进入聊天，3是完成了但是没有评论，4是已经评论了
         * content : 内容
         * reciveTime : 接单时间
         * mapY : 纬度
         * mapX : 经度
         * level : 用户当前军衔
         * isJudge : 0未评论，1评论
         * judge : 评分
         * isGift : 是否是礼物，0非礼物，1是礼物
         * isSelf : “1”是“”0“否“
         * coin : 酬金
         * freeCoin : 体验金
         * giftCoin : 礼物需求的金币金额
         * address : 地址信息
         * levelIcon : 军衔图标链接
         * soundsUrl : 声音链接
         * userName : 用户账号
         * demandType : 0外卖，1声音，2照片
         * showStatus : “刚刚”, ”一分钟前“, ”一小时前“, ”一天前“, ”一周前“
         * completeTime : 订单完成时间
         * soundsTime : 声音时长
         * pics : 照片链接
         * userHead : 用户头像链接
         * demandCode : demand订单编码
         * score : 打赏积分
         * comment : 评论内容
         * stopDate : 赛期时间
         * sex : 0 男 1女
         * reason : 拒绝原因
         * newMsg : 有关这个需求的新消息
         */
        /**
         * 创建时间
         */
        private String createTime;

        /**
         * Id of the demand; 0 if it was never set.
         */
        private int demandId;
        /**
         * Id of the user who sent the demand, held as a String, unlike the int demandId.
         */
        private String reciveUserId;
        /**
         * Stage 1 waiting, 2 being taken or in chat, 3 done without review, 4 reviewed.
         */
        private int orderStatus;
        private String content;
        private String reciveTime;
        private String mapY;
        private String mapX;
        private String level;
        private int isJudge;
        /**
         * Rating held as a String here but as a double in MyOrder.DataBean; convert it when moving
         * between them, for example Double.parseDouble("4.5") gives 4.5.
         */
        private String judge;
        /**
         * Gift flag: 0 ordinary demand, 1 gift; for a gift, giftCoin carries the coin amount.
         */
        private int isGift;
        /**
         * Own-demand flag as the text "1" for yes and "0" for no, so compare with
         * "1".equals(isSelf); a null value matches neither.
         */
        private String isSelf;
        /**
         * Reward in coins.
         */
        private int coin;
        /**
         * Trial-credit amount, kept separate from coin.
         */
        private int freeCoin;
        /**
         * Coin amount of a gift demand, meaningful when isGift is 1.
         */
        private int giftCoin;
        private String address;
        private String levelIcon;
        private String soundsUrl;
        private String userName;
        private String demandType;
        /**
         * Relative-time indicator as an int, documented as labels from just now to a week ago.
         */
        private int showStatus;
        private String completeTime;
        private String soundsTime;
        /**
         * Photo links held in one String, separate from the single pic field below; this class
         * does not split or join them.
         */
        private String pics;
        private String userHead;
        private String demandCode;
        /**
         * Tip points given with the review.
         */
        private int score;
        private String comment;
        /**
         * Contest-period time as raw text.
         */
        private String stopDate;
        /**
         * 0 male, 1 female; an unset value also reads as 0, so it cannot be told apart from male.
         */
        private int sex;
        /**
         * Refusal reason text; null when none was set.
         */
        private String reason;
        /**
         * New-message count for this demand, with the same meaning as newMsg in MyOrder.DataBean.
         */
        private int newMsg;
        /**
         * 环信得ID
         */
        private String hxuserId;
        /**
         * 照片链接
         */
        private String pic;

        /**
         * Returns the single photo link, which is stored apart from the pics field.
         */
        public String getPic() {
            return pic;
        }

        public void setPic(String pic) {
            this.pic = pic;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getHxuserId() {
            return hxuserId;
        }

        public void setHxuserId(String hxuserId) {
            this.hxuserId = hxuserId;
        }

        public String getStopDate() {
            return stopDate;
        }

        public void setStopDate(String stopDate) {
            this.stopDate = stopDate;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getReason() {
            return reason;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public int getDemandId() {
            return demandId;
        }

        public void setDemandId(int demandId) {
            this.demandId = demandId;
        }

        public int getScore() {
            return score;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public String getMapY() {
            return mapY;
        }

        public void setMapY(String mapY) {
            this.mapY = mapY;
        }

        public String getReciveTime() {
            return reciveTime;
        }

        public void setReciveTime(String reciveTime) {
            this.reciveTime = reciveTime;
        }

        public String getMapX() {
            return mapX;
        }

        public void setMapX(String mapX) {
            this.mapX = mapX;
        }

        public String getPics() {
            return pics;
        }

        public void setPics(String pics) {
            this.pics = pics;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getJudge() {
            return judge;
        }

        public void setJudge(String judge) {
            this.judge = judge;
        }

        public int getIsJudge() {
            return isJudge;
        }

        public void setIsJudge(int isJudge) {
            this.isJudge = isJudge;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        /**
         * Returns the text flag as stored; callers decide how to treat null.
         */
        public String getIsSelf() {
            return isSelf;
        }

        public void setIsSelf(String isSelf) {
            this.isSelf = isSelf;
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

        public int getFreeCoin() {
            return freeCoin;
        }

        public void setFreeCoin(int freeCoin) {
            this.freeCoin = freeCoin;
        }

        public int getCoin() {
            return coin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public int getGiftCoin() {
            return giftCoin;
        }

        public void setGiftCoin(int giftCoin) {
            this.giftCoin = giftCoin;
        }

        public int getOrderStatus() {
            return orderStatus;
        }

        public void setOrderStatus(int orderStatus) {
            this.orderStatus = orderStatus;
        }

        public int getIsGift() {
            return isGift;
        }

        public void setIsGift(int isGift) {
            this.isGift = isGift;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getReciveUserId() {
            return reciveUserId;
        }

        public void setReciveUserId(String reciveUserId) {
            this.reciveUserId = reciveUserId;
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

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getSoundsTime() {
            return soundsTime;
        }

        public void setSoundsTime(String soundsTime) {
            this.soundsTime = soundsTime;
        }

        public String getCompleteTime() {
            return completeTime;
        }

        public void setCompleteTime(String completeTime) {
            this.completeTime = completeTime;
        }

        public int getNewMsg() {
            return newMsg;
        }

        public void setNewMsg(int newMsg) {
            this.newMsg = newMsg;
        }
    }
}
