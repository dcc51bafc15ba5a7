package com.drarotix.qun.datadefine;

/**
 * Plain holder for a user profile matched by phone number.
 *
 * As filled by DbPhoneUser: type 1 is a phone contact who is already a friend, 0 a registered user
 * who is not a friend yet, 2 a phone contact with no account (to invite). userId/uid, mobile/phone
 * carry the same values; userJson is {"id","nickname","account","icon"} for types 0 and 1; pinyin
 * is the upper-case pinyin of the contact name (never empty for type 2).
 */
public final class PhoneUser {
    public int type;
    public long userId;
    public String mobile;
    public String account;
    public String pinyin;
    public String userJson;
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
