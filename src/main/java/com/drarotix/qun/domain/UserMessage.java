package com.drarotix.qun.domain;

import java.io.Serializable;

/**
 * A user as a search or fans list hands it to the user page ("userMessage" extra): id, names,
 * icon, gender, self description, counts and whether the current user follows them.
 */
public class UserMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String account;
    private String nick;
    private String icon;
    private int gender;
    private String description;
    private String followCount;
    private String weiboCount;
    private int isFollow;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return id;
    }

    public String getAccount() {
        return account;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getNickname() {
        return nick;
    }

    public void setNickname(String nickname) {
        this.nick = nickname;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public void setFollow_count(String followCount) {
        this.followCount = followCount;
    }

    public void setWeiboCount(String weiboCount) {
        this.weiboCount = weiboCount;
    }

    public void setWeibo_count(String weiboCount) {
        this.weiboCount = weiboCount;
    }

    /** 1 when the current user follows this user. */
    public int getIsFollow() {
        return isFollow;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public int getFollowState() {
        return isFollow;
    }
}
