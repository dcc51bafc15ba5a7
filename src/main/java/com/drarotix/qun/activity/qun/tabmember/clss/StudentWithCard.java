package com.drarotix.qun.activity.qun.tabmember.clss;

import com.drarotix.qun.utils.DisplayNameUtil;

/**
 * A student of the class with the number of the attendance card (device) bound to them.
 */
public final class StudentWithCard {

    private long id;
    private String icon;
    private String remark;
    private String name;
    private String nickname;
    private String account;
    private String deviceNo;

    public StudentWithCard() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getDeviceNo() {
        return deviceNo;
    }

    public void setDeviceNo(String deviceNo) {
        this.deviceNo = deviceNo;
    }

    /** The name shown for the student, chosen as the device list shows it. */
    public String getShowName() {
        return DisplayNameUtil.getDisplayName(remark, name, nickname, account);
    }
}
