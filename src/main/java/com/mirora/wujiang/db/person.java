/*
 * One row of the local "person" table, mapped by xUtils annotations, holding the signed-in user's
 * id, token, name, head image and level fields. Callers only read these values, except for
 * userName, the one field with a setter, so a changed nickname can be written back.
 */
package com.mirora.wujiang.db;

import org.xutils.db.annotation.Column;
import org.xutils.db.annotation.Table;

/**
 * 登录用户，保存在本地数据库
 */
@Table(name = "person")
public class person {

    /**
     * isId marks this column as the table's primary key.
     */
    @Column(name = "id", isId = true)
    private int id;
    @Column(name = "userId")
    private int userId;
    @Column(name = "token")
    private String token;
    @Column(name = "userName")
    private String userName;
    @Column(name = "userHead")
    private String userHead;
    @Column(name = "level")
    private String level;
    @Column(name = "judge")
    private String judge;
    @Column(name = "levelIcon")
    private int levelIcon;
    @Column(name = "hxUser")
    private String hxUser;

    public int getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getLevel() {
        return level;
    }

    public String getJudge() {
        return judge;
    }

    public int getLevelIcon() {
        return levelIcon;
    }

    public String getHxUser() {
        return hxUser;
    }
}
