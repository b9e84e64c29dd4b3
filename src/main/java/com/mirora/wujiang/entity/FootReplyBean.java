/*
 * Holds a status string and a list of DataBean rows, where each row is a flat union of comment
 * fields and praise fields plus a type string. Nothing here decides which group a row fills; any
 * field never set stays null for Strings or 0 for ints, so readers must choose which fields to
 * read per row.
 */
package com.mirora.wujiang.entity;

import java.util.List;

public class FootReplyBean {

    private String status;
    /**
     * Null until setData runs; getData returns the stored list itself, so caller edits change this
     * bean.
     */
    private List<DataBean> data;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Static nested, created as new FootReplyBean.DataBean() with no outer instance. Comment and
     * praise data sit side by side, so a row can hold both groups at once.
     */
    public static class DataBean {

        private int comment_id;
        /**
         * comment_up_img and praise_up_img are separate strings; neither falls back to the other
         * when one is null.
         */
        private String comment_up_img;
        private String comment_userhead;
        private String comment_status;
        private String comment_comment;
        private int comment_user_id;
        private String comment_username;
        /**
         * comment_createtime and praise_createtime stay raw text with no date parsing.
         */
        private String comment_createtime;
        /**
         * Reads 0 when never set, so a comment with no reply target and a reply to user 0 cannot
         * be told apart.
         */
        private int comment_reply_user_id;
        /**
         * type is a free String with no constants or check here; nothing ties its value to which
         * field group is filled.
         */
        private String type;
        /**
         * comment_footmark_id and praise_footmark_id are stored independently and may differ
         * within one row; neither is copied into the other.
         */
        private int comment_footmark_id;
        private String praise_up_img;
        private String praise_userhead;
        private String praise_username;
        private String praise_createtime;
        /**
         * praise_user_id and comment_user_id are distinct fields, so a row's praiser and commenter
         * ids are read from different getters.
         */
        private int praise_user_id;
        private int praise_footmark_id;

        public int getComment_id() {
            return comment_id;
        }

        public void setComment_id(int comment_id) {
            this.comment_id = comment_id;
        }

        public String getComment_up_img() {
            return comment_up_img;
        }

        public void setComment_up_img(String comment_up_img) {
            this.comment_up_img = comment_up_img;
        }

        public String getComment_userhead() {
            return comment_userhead;
        }

        public void setComment_userhead(String comment_userhead) {
            this.comment_userhead = comment_userhead;
        }

        public String getComment_status() {
            return comment_status;
        }

        public void setComment_status(String comment_status) {
            this.comment_status = comment_status;
        }

        public String getComment_comment() {
            return comment_comment;
        }

        public void setComment_comment(String comment_comment) {
            this.comment_comment = comment_comment;
        }

        public int getComment_user_id() {
            return comment_user_id;
        }

        public void setComment_user_id(int comment_user_id) {
            this.comment_user_id = comment_user_id;
        }

        public String getComment_username() {
            return comment_username;
        }

        public void setComment_username(String comment_username) {
            this.comment_username = comment_username;
        }

        public String getComment_createtime() {
            return comment_createtime;
        }

        public void setComment_createtime(String comment_createtime) {
            this.comment_createtime = comment_createtime;
        }

        public int getComment_reply_user_id() {
            return comment_reply_user_id;
        }

        public void setComment_reply_user_id(int comment_reply_user_id) {
            this.comment_reply_user_id = comment_reply_user_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public int getComment_footmark_id() {
            return comment_footmark_id;
        }

        public void setComment_footmark_id(int comment_footmark_id) {
            this.comment_footmark_id = comment_footmark_id;
        }

        public String getPraise_up_img() {
            return praise_up_img;
        }

        public void setPraise_up_img(String praise_up_img) {
            this.praise_up_img = praise_up_img;
        }

        public String getPraise_userhead() {
            return praise_userhead;
        }

        public void setPraise_userhead(String praise_userhead) {
            this.praise_userhead = praise_userhead;
        }

        public String getPraise_username() {
            return praise_username;
        }

        public void setPraise_username(String praise_username) {
            this.praise_username = praise_username;
        }

        public String getPraise_createtime() {
            return praise_createtime;
        }

        public void setPraise_createtime(String praise_createtime) {
            this.praise_createtime = praise_createtime;
        }

        public int getPraise_user_id() {
            return praise_user_id;
        }

        public void setPraise_user_id(int praise_user_id) {
            this.praise_user_id = praise_user_id;
        }

        public int getPraise_footmark_id() {
            return praise_footmark_id;
        }

        public void setPraise_footmark_id(int praise_footmark_id) {
            this.praise_footmark_id = praise_footmark_id;
        }
    }
}
