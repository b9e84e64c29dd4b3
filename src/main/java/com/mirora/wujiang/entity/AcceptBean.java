/*
 * Plain mutable holder pairing string user head, name and message type values with a double score,
 * an int level and an int level icon. Each field stays null or zero until its setter runs, and no
 * setter checks its input, so a zero judge or level can also mean unset.
 */
package com.mirora.wujiang.entity;

public class AcceptBean {
    private String userHead; //用户头像
    private double judge;//等级分数
    private int level;
    private int levelIcon;
    private String msgType;
    private String name;

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public double getJudge() {
        return judge;
    }

    public void setJudge(double judge) {
        this.judge = judge;
    }

    public String getUserHead() {
        return userHead;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public int getLevelIcon() {
        return levelIcon;
    }

    public void setLevelIcon(int levelIcon) {
        this.levelIcon = levelIcon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
