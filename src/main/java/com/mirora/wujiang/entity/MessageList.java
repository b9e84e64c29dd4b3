/*
 * Holds a list of messages, each with an id, a type, a time, its text and a read flag kept as a
 * String.
 */
package com.mirora.wujiang.entity;

import java.util.List;

/**
 * 消息列表
 */
public class MessageList {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private int id;
        private String messageType;
        /**
         * sessionTime is a String and is not parsed here.
         */
        private String sessionTime;
        private String sessionMessage;
        private String alreadyRead; // "1" 已读

        public int getId() {
            return id;
        }

        public String getMessageType() {
            return messageType;
        }

        public String getSessionTime() {
            return sessionTime;
        }

        public String getSessionMessage() {
            return sessionMessage;
        }

        /**
         * Test with "1".equals(getAlreadyRead()) so that a null value does not throw.
         */
        public String getAlreadyRead() {
            return alreadyRead;
        }
    }
}
