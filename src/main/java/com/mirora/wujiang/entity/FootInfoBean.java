/*
 * Holds one footmark result: a status string and a single DataBean. DataBean carries the
 * footmark's text, image, place, coordinate and geohash strings, its author, its counts, a praise
 * status, and two nested lists: CommentUserBean rows for comments and PraiseUserBean rows for
 * praisers. Every class here only stores what its setters receive; counts, lists and ids are never
 * cross-checked, so they stay consistent only if whoever fills the beans keeps them so.
 */
package com.mirora.wujiang.entity;

import java.util.List;

public class FootInfoBean {

    private String status;
    /**
     * Null until setData runs, so callers need a null check before reading any DataBean field.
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
     * Static nested, so it can be built as new FootInfoBean.DataBean() without an outer instance;
     * the same holds for the two row classes inside it.
     */
    public static class DataBean {

        /**
         * comment_count is a separate int and is never derived from commentUser.size(); the two
         * can differ, and an unset count reads as 0.
         */
        private int comment_count;
        /**
         * onlyRead and ismine are Strings rather than booleans, so any test of them is a string
         * comparison done by the caller.
         */
        private String onlyRead;
        /**
         * geoh and geohash are two independent strings with their own accessors; neither is
         * computed from the other or from xAxis and yAxis.
         */
        private String geoh;
        private int footmark_id;
        private String place;
        private String upImg;

        public int getComment_count() {
            return comment_count;
        }

        public void setComment_count(int comment_count) {
            this.comment_count = comment_count;
        }

        /**
         * Its accessors are getXAxis and setXAxis, so JavaBeans decapitalization keeps the
         * property name as XAxis, since the first two letters are both upper case; yAxis likewise
         * maps to YAxis, not xAxis or yAxis.
         */
        private String xAxis;
        private String ismine;
        private String yAxis;
        private String pixel;
        private String description;
        private String geohash;
        private String heightstandard;
        private String updateTime;
        private String userhead;
        /**
         * praiseCount is kept apart from praiseUser, so a count of 5 with a list of 2 entries is
         * possible and nothing flags it.
         */
        private int praiseCount;
        private int userId;
        private String userName;
        /**
         * This status belongs to the footmark and is distinct from the outer FootInfoBean status;
         * the two are set separately.
         */
        private String status;
        private String createTime;

        /**
         * praiseStatus is a free-form String; no set of values is defined or checked here.
         */
        public String getPraiseStatus() {
            return praiseStatus;
        }

        public void setPraiseStatus(String praiseStatus) {
            this.praiseStatus = praiseStatus;
        }

        /**
         * Declared after its getter and setter, which Java permits since field declarations in a
         * class body may appear in any order relative to methods.
         */
        private String praiseStatus;

        /**
         * Both lists are null until their setters run, and the getters return the stored list
         * itself rather than a copy.
         */
        private List<CommentUserBean> commentUser;

        private List<PraiseUserBean> praiseUser;


        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public int getPraiseCount() {
            return praiseCount;
        }

        public void setPraiseCount(int praiseCount) {
            this.praiseCount = praiseCount;
        }

        public String getGeoh() {
            return geoh;
        }

        public void setGeoh(String geoh) {
            this.geoh = geoh;
        }

        public String getUpImg() {
            return upImg;
        }

        public void setUpImg(String upImg) {
            this.upImg = upImg;
        }

        public String getPixel() {
            return pixel;
        }

        public void setPixel(String pixel) {
            this.pixel = pixel;
        }

        public String getHeightstandard() {
            return heightstandard;
        }

        public void setHeightstandard(String heightstandard) {
            this.heightstandard = heightstandard;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }


        public String getOnlyRead() {
            return onlyRead;
        }

        public void setOnlyRead(String onlyRead) {
            this.onlyRead = onlyRead;
        }

        public int getFootmark_id() {
            return footmark_id;
        }

        public void setFootmark_id(int footmark_id) {
            this.footmark_id = footmark_id;
        }

        public String getGeohash() {
            return geohash;
        }

        public void setGeohash(String geohash) {
            this.geohash = geohash;
        }

        public String getUserhead() {
            return userhead;
        }

        public void setUserhead(String userhead) {
            this.userhead = userhead;
        }

        public String getYAxis() {
            return yAxis;
        }

        public void setYAxis(String yAxis) {
            this.yAxis = yAxis;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPlace() {
            return place;
        }

        public void setPlace(String place) {
            this.place = place;
        }

        public String getXAxis() {
            return xAxis;
        }

        public void setXAxis(String xAxis) {
            this.xAxis = xAxis;
        }


        public String getIsmine() {
            return ismine;
        }

        public void setIsmine(String ismine) {
            this.ismine = ismine;
        }

        /**
         * setCommentUser stores the caller's list reference, so later edits to that list by the
         * caller show through this bean.
         */
        public List<CommentUserBean> getCommentUser() {
            return commentUser;
        }

        public void setCommentUser(List<CommentUserBean> commentUser) {
            this.commentUser = commentUser;
        }

        public List<PraiseUserBean> getPraiseUser() {
            return praiseUser;
        }

        public void setPraiseUser(List<PraiseUserBean> praiseUser) {
            this.praiseUser = praiseUser;
        }

        /**
         * One comment row. comment_footmark_id is not checked against the enclosing footmark_id,
         * and reply_user_id reads 0 when unset, so a reply target of 0 and no target look the
         * same.
         */
        public static class CommentUserBean {

            private int comment_footmark_id;
            private int comment_id;
            private int comment_userid;
            private int reply_user_id;
            private String comment_status;
            private String comment_userhead;
            private String comment_username;
            /**
             * comment_createtime, like the footmark's createTime and updateTime, stays unparsed
             * text.
             */
            private String comment_createtime;
            private String comment;
            private String reply_user_name;

            public int getComment_footmark_id() {
                return comment_footmark_id;
            }

            public void setComment_footmark_id(int comment_footmark_id) {
                this.comment_footmark_id = comment_footmark_id;
            }

            public int getComment_id() {
                return comment_id;
            }

            public void setComment_id(int comment_id) {
                this.comment_id = comment_id;
            }

            public int getComment_userid() {
                return comment_userid;
            }

            public void setComment_userid(int comment_userid) {
                this.comment_userid = comment_userid;
            }

            public int getReply_user_id() {
                return reply_user_id;
            }

            public void setReply_user_id(int reply_user_id) {
                this.reply_user_id = reply_user_id;
            }

            public String getComment_status() {
                return comment_status;
            }

            public void setComment_status(String comment_status) {
                this.comment_status = comment_status;
            }

            public String getComment_userhead() {
                return comment_userhead;
            }

            public void setComment_userhead(String comment_userhead) {
                this.comment_userhead = comment_userhead;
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

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getReply_user_name() {
                return reply_user_name;
            }

            public void setReply_user_name(String reply_user_name) {
                this.reply_user_name = reply_user_name;
            }
        }

        /**
         * One praiser row holding only an int user id and a head image string; a missing id reads
         * as 0.
         */
        public static class PraiseUserBean {

            private String praise_userhead;
            private int praise_userid;

            public String getPraise_userhead() {
                return praise_userhead;
            }

            public void setPraise_userhead(String praise_userhead) {
                this.praise_userhead = praise_userhead;
            }

            public int getPraise_userid() {
                return praise_userid;
            }

            public void setPraise_userid(int praise_userid) {
                this.praise_userid = praise_userid;
            }
        }
    }
}
