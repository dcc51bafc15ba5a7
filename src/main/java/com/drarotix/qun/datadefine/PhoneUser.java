package com.drarotix.qun.datadefine;

/**
 * Plain holder for a user profile matched by phone number.
 */
public final class PhoneUser {
    public long uid;
    public String phone;
    public String email;
    public String nickname;
    public String signature;
    public String avatarUrl;
    public int gender;
    public long birthday;
    public long qunId;
    public long timestamp;
}
