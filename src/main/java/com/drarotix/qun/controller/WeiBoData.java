/*
 * Builds the form parameters for the app's server requests and sends them through
 * RequestServerUtil.request, returning its reply text unchanged. Most methods start a new list of
 * BasicStringPair, put in a gid (either the caller's value or the signed-in uid from
 * AppUtils.getLoginUid) and the passport from AppUtils.getPassport, append the endpoint's own
 * fields (some only when a value is set or positive), and hand the list over with the caller's
 * path or url. sendRequestWithParams is the map-based builder behind several alias methods and
 * behind the clap calls, which parse its reply with toJson. requestFields posts bare name/value
 * pairs with no passport for the sign-up requests. generateSignToken adds a random-prefixed digest
 * to two verify-code requests, and its SecureRandom is the only state the class keeps.
 */
package com.drarotix.qun.controller;

import com.drarotix.qun.R;
import com.drarotix.qun.domain.SponsorActivitiesBean;
import com.drarotix.qun.lava;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.T;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Only static members. Apart from SIGN_RANDOM there is no field, so nothing carries over inside
 * this class from one call to the next. Each method builds its list from its own arguments and
 * from the values AppUtils gives at the moment of the call.
 */
public final class WeiBoData {
    /**
     * Created once when the class loads and reused by every generateSignToken call. Its nextDouble
     * supplies the random factor of the token's hex prefix, so two tokens for the same key differ.
     */
    private static final SecureRandom SIGN_RANDOM = new SecureRandom();

    /**
     * The first argument to RequestServerUtil.request is the request target, and the list is its
     * parameters.
     */
    public static String submitQunSchoolInfo(String gid, String path, String qunName, String qunDesc, String countyCode, String schname, String governmental, String schoolType, String rxnf, String grade, String className) {
        // Every builder in this class starts from a new list, so two calls never share or mutate
        // each other's parameters. requestWithList is the one exception: it appends to a list its
        // caller passes in.
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        // The passport is read from AppUtils.getPassport at call time, not passed in, so the
        // request carries whatever session is current when the method runs. gid, by contrast, is
        // the caller's value here.
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));

        // The version test picks the label form. When PathUtil.isVersionAtLeast("5.8") is true,
        // the numeric label 1 is added. Otherwise the text that T.getStringById returns for that
        // resource id goes out as qunlabel_str.
        if (PathUtil.isVersionAtLeast("5.8")) {
            arrayList.add(new BasicStringPair("qunlabel_int", "1"));
        } else {
            arrayList.add(new BasicStringPair("qunlabel_str", T.getStringById(R.string.XNW_ClassQunMsgImproveActivity_3)));
        }
        // qunlabel_int with value 1 is appended after either branch, so it is part of every
        // request this method builds.
        arrayList.add(new BasicStringPair("qunlabel_int", "1"));
        arrayList.add(new BasicStringPair("qunname", qunName));
        // qundesc is left out when it is null or exactly the empty string. Any other value,
        // whitespace included, is sent as given.
        if (!(qunDesc == null || "".equals(qunDesc))) {
            arrayList.add(new BasicStringPair("qundesc", qunDesc));
        }
        arrayList.add(new BasicStringPair("county_code", "" + countyCode));
        arrayList.add(new BasicStringPair("schname", schname));
        arrayList.add(new BasicStringPair("governmental", governmental));
        arrayList.add(new BasicStringPair("schtype", schoolType));
        // The one schoolType value is sent under two names, schtype and school_type.
        // updateSchoolInfo sends only schtype, so a naming change in one method does not carry
        // over to the other.
        arrayList.add(new BasicStringPair("school_type", schoolType));
        arrayList.add(new BasicStringPair("rxnf", rxnf));
        arrayList.add(new BasicStringPair("grade", grade));
        arrayList.add(new BasicStringPair("class", className));
        // The reply is returned as RequestServerUtil.request gives it. This method does no parsing
        // and no error check of its own; callers read the result themselves.
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Reads one group for the signed-in user. gid is not a parameter here but comes from
     * AppUtils.getLoginUid, so the request always speaks for the current login whatever the caller
     * holds.
     */
    public static String requestQunInfo(String path, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        // Long.toString writes the uid in decimal with no padding, so 10086 becomes "10086". A uid
        // of 0 would still be sent, as "0", rather than left out.
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        return RequestServerUtil.request(path, arrayList);
    }

    /** Follows (befriends) targetUid; the fields are those of ApiEnqueue.addFollow. */
    public static String addFollowUser(String gid, String api, String targetUid, String groupName, String msg) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target_uid", targetUid));
        arrayList.add(new BasicStringPair("group_name", groupName));
        arrayList.add(new BasicStringPair("msg", msg));
        return RequestServerUtil.request(api, arrayList);
    }

    /**
     * The short form sends group_name and msg as empty strings rather than leaving them out, so
     * the request always has the same five fields as the long form.
     */
    public static String addFollowUser(String gid, String api, String targetUid) {
        return addFollowUser(gid, api, targetUid, "", "");
    }

    /** Unfollows targetUid (as the current del_follow request: target_uid). */
    public static String delFollowUser(String gid, String api, String targetUid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target_uid", targetUid));
        return RequestServerUtil.request(api, arrayList);
    }

    /** A request about one group (dismiss, leave, exit a multi-person chat): the group as qid. */
    public static String dismissQun(String gid, String api, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        return RequestServerUtil.request(api, arrayList);
    }

    /** A list about one post (ups, footprints, forwards, sign-ups): the post as wid. */
    public static String weiboCommentList(String gid, String api, String wid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));
        return RequestServerUtil.request(api, arrayList);
    }

    /**
     * Reuses dismissQun because both send exactly gid, passport and qid. The api argument alone
     * decides which operation the server performs, so changing dismissQun's fields changes
     * getQun's request too.
     */
    public static String getQun(String gid, String api, String qid) {
        return dismissQun(gid, api, qid);
    }

    /** One page of a group's members (qid, page, limit, as the current get_qun_fans_list). */
    public static String getQunFansList(String gid, String api, String qid, String page, String limit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("page", page));
        arrayList.add(new BasicStringPair("limit", limit));
        return RequestServerUtil.request(api, arrayList);
    }

    /** The account's own settings (the privacy screens read the friend-request setting from it). */
    public static String getPrivacyFriendRequestStatus(String gid, String api) {
        // getUserSetting, queryGroupInfo, queryGroupSetting, queryGroupOnly, refreshGroup,
        // queryGroupMembers, queryGroupByGid and queryGroupSimpleInfo build this same two-field
        // list of gid and passport. Only the request target tells them apart.
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(api, arrayList);
    }

    /** The group notice; fields as activity.qun.set.QunNoticeActivity sends them. */
    public static String modifyQunNotice(String gid, String url, String qid, String notice) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        // notice is sent unfiltered, null and empty string included, unlike the optional fields
        // elsewhere in this class that are dropped when empty.
        arrayList.add(new BasicStringPair("notice", notice));
        return RequestServerUtil.request(url, arrayList);
    }

    /** The group description; fields as the current group settings send them. */
    public static String modifyQunDescription(String gid, String url, String qid, String description) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("description", description));
        return RequestServerUtil.request(url, arrayList);
    }

    /** The group name; fields as the current group settings send them. */
    public static String modifyQunName(String gid, String url, String qid, String qname) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        // modifyQunNotice, modifyQunDescription and modifyQunName differ only in the last field's
        // name: notice, description and qname. The value is sent without trimming or a length
        // check.
        arrayList.add(new BasicStringPair("qname", qname));
        return RequestServerUtil.request(url, arrayList);
    }

    /** Deletes one system notice; fields as msgsystem.MsgSystemFragment sends them. */
    public static String delSystemNotify(String gid, String url, String nid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        // One notice id per request. To remove several notices the caller issues one call per nid.
        arrayList.add(new BasicStringPair("nid", nid));
        return RequestServerUtil.request(url, arrayList);
    }

    /** A page of system notices, only the ones to deal with when needDeal; as msgsystem.MsgSystemUntreatedActivity. */
    public static String systemNotifyList(String gid, String url, String page, String limit, boolean needDeal) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("page", page));
        arrayList.add(new BasicStringPair("limit", limit));
        // need_deal only ever goes out as "1". When needDeal is false the field is absent rather
        // than sent as "0".
        if (needDeal) {
            arrayList.add(new BasicStringPair("need_deal", "1"));
        }
        return RequestServerUtil.request(url, arrayList);
    }

    /** Invites members into a multi-person chat; fields as qun.members.task.InviteMember2MultiChatTask. */
    public static String inviteMemberToSession(String gid, String url, String qid, String uidStr) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        // uid_str is passed through as one value. This method does no splitting, joining or
        // validation of its content.
        arrayList.add(new BasicStringPair("uid_str", uidStr));
        return RequestServerUtil.request(url, arrayList);
    }

    /** Invites phone numbers or emails to the app; fields as friends.AddAllFriendActivity. */
    public static String inviteMobileEmailToXnw(String gid, String url, String keywordStr) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        // keyword_str goes as given and is the only field besides gid and passport. Any list
        // format inside it is set by the caller.
        arrayList.add(new BasicStringPair("keyword_str", keywordStr));
        return RequestServerUtil.request(url, arrayList);
    }

    /** The group icon; as activity.qun.set.QunIconRequest.modifyQunIcon. */
    public static String modifyQunIcon(String gid, String url, String qid, String photoFileId, String iconFileId) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        // photo_fileid and icon_fileid are file ids, not file content. This method sends no bytes
        // and does not check that either id is set.
        arrayList.add(new BasicStringPair("photo_fileid", photoFileId));
        arrayList.add(new BasicStringPair("icon_fileid", iconFileId));
        return RequestServerUtil.request(url, arrayList);
    }

    /** A home group's banner and icon; fields as weibo.MyHomePageActivity's modify_qun_banner. */
    public static String modifyQunHomeIcon(String gid, String url, String qid, String photoFileId, String iconFileId, String photoWxh, String iconCrop) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("photo_fileid", photoFileId));
        arrayList.add(new BasicStringPair("icon_fileid", iconFileId));
        // photo_wxh and icon_crop are opaque strings from the caller. This method builds no size
        // or crop text and does not check their format.
        arrayList.add(new BasicStringPair("photo_wxh", photoWxh));
        arrayList.add(new BasicStringPair("icon_crop", iconCrop));
        return RequestServerUtil.request(url, arrayList);
    }

    /** Sends the SMS code; the fields register.task.BindSmsVerifyTask sends (verify_only only when set). */
    public static String sendSmsVerifyCode(String gid, String url, String mobile, boolean verifyOnly) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        // The mobile number is sent once as its own field and is also the text the sign below is
        // computed over.
        arrayList.add(new BasicStringPair("mobile", mobile));
        if (verifyOnly) {
            arrayList.add(new BasicStringPair("verify_only", "1"));
        }
        // The sign is computed over the mobile value alone by generateSignToken and is appended
        // last, after the optional verify_only flag. A fresh random prefix makes the sign differ
        // on each call, even for the same number.
        arrayList.add(new BasicStringPair("sign", generateSignToken(mobile)));
        return RequestServerUtil.request(url, arrayList);
    }

    /** Checks the SMS code; the fields register.task.VerifySmsCodeTask sends. */
    public static String verifySmsCode(String gid, String url, String str, String code, boolean verifyOnly) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        // The account being checked goes out as str, not as mobile. This request carries no sign,
        // unlike sendSmsVerifyCode, and verify_only follows the same only-when-true rule.
        arrayList.add(new BasicStringPair("str", str));
        arrayList.add(new BasicStringPair("code", code));
        if (verifyOnly) {
            arrayList.add(new BasicStringPair("verify_only", "1"));
        }
        return RequestServerUtil.request(url, arrayList);
    }

    /** Whether a mobile number can be used; the field register.task.CheckMobileTask sends. */
    public static String mobileNumberValid(String mobile, String url) {
        List<BasicStringPair> arrayList = new ArrayList();
        // No gid or passport is added, so this request does not depend on AppUtils' session
        // values. The parameter order is (mobile, url), the reverse of isActivatedEmail.
        arrayList.add(new BasicStringPair("mobile", mobile));
        return RequestServerUtil.request(url, arrayList);
    }

    /** Whether an email is already activated; the field register.task.CheckEmailTask sends. */
    public static String isActivatedEmail(String url, String email) {
        List<BasicStringPair> arrayList = new ArrayList();
        // Like mobileNumberValid, this sends one field and no session values. Here the url comes
        // first.
        arrayList.add(new BasicStringPair("email", email));
        return RequestServerUtil.request(url, arrayList);
    }

    /** Sends the code that binds an email to the account; the field register.task.BindEmailTask sends. */
    public static String bindEmail(String gid, String url, String email) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("email", email));
        return RequestServerUtil.request(url, arrayList);
    }

    /** Asks for a verify code for an account; the fields settings.modify.task.CodeTask sends. */
    public static String getVerifyCode(String url, String account, String password) {
        List<BasicStringPair> arrayList = new ArrayList();
        // The account goes as str, and the sign is computed over exactly that same text. password
        // is left out only when null; an empty string is still sent.
        arrayList.add(new BasicStringPair("str", account));
        arrayList.add(new BasicStringPair("sign", generateSignToken(account)));
        if (password != null) {
            arrayList.add(new BasicStringPair("password", password));
        }
        return RequestServerUtil.request(url, arrayList);
    }

    /**
     * Sets the user's head icon; the fields settings.modify.task.HeadIconModifyTask sends (type, "headicon" at the
     * callers, is not sent: the twin sends none).
     */
    public static String modifyIcon(String gid, String url, String type, String photoFileId, String iconFileId) {
        return modifyIcon(gid, AppUtils.getPassport(), url, type, photoFileId, iconFileId);
    }

    /** The same with a given passport, for a user who is not signed in yet. */
    public static String modifyIcon(String gid, String passport, String url, String type, String photoFileId,
                                    String iconFileId) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        // Here passport is the argument, not AppUtils' value, so whatever the caller supplies,
        // null included, goes out. Like modifyPassword, this lets a caller send a token other than
        // the current session's.
        arrayList.add(new BasicStringPair("passport", passport));
        arrayList.add(new BasicStringPair("photo_fileid", photoFileId));
        arrayList.add(new BasicStringPair("icon_fileid", iconFileId));
        return RequestServerUtil.request(url, arrayList);
    }

    /** The account's settings (get_user_setting answers them under "user_setting"). */
    public static String getUserSetting(String gid, String api) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(api, arrayList);
    }

    /** Sets the remark (display name) of a friend: uid and remark, as the current update_remark. */
    public static String updateRemark(String gid, String api, String uid, String remark) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        // Same four fields as setMemberRemark (gid, passport, uid, remark). The remark is sent as
        // given, empty or null included.
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("remark", remark));
        return RequestServerUtil.request(api, arrayList);
    }

    /**
     * Sends a status for one user id. status is free text here; this method checks no allowed
     * values.
     */
    public static String setMemberStatus(String gid, String path, String uid, String status) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("status", status));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The request target comes last here (groupName, color, path), unlike the gid-first methods. A
     * swapped argument still compiles because all three are Strings, so call sites must keep the
     * order.
     */
    public static String addGroupWithColor(String groupName, String color, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("group_name", groupName));
        arrayList.add(new BasicStringPair("color", color));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same fields as dismissQun, getQun, queryQunMembers and queryQunSetting: gid, passport and
     * qid. Only path decides what the server does with them.
     */
    public static String queryQunById(String gid, String path, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * status is free text for one group. Compare setMemberStatus, which sends the same field name
     * for a user id instead of a qid.
     */
    public static String setQunStatus(String gid, String path, String qid, String status) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("status", status));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * uid_str is always sent, null included.
     */
    public static String searchQunMember(String gid, String path, String name, String uidStr) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        // name is added only when T.isNotEmpty accepts it, so a search with no name still goes out
        // with the uid list alone.
        if (T.isNotEmpty(name)) {
            arrayList.add(new BasicStringPair("name", name));
        }
        arrayList.add(new BasicStringPair("uid_str", uidStr));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Like requestQunInfo, the gid here is the signed-in uid, not a parameter. The record is named
     * by record_id alone.
     */
    public static String fetchRecordDetail(String path, String recordId) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", recordId));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Puts a group into one of the user's named groupings. The qid is first in the parameter list
     * and path is last.
     */
    public static String addQunToGroup(String qid, String groupName, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("group_name", groupName));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * With PathUtil.isVersionAtLeast("5.8") true, the qunlabel argument is not used at all. The
     * numeric label 3 is sent instead, whereas submitQunSchoolInfo sends 1.
     */
    public static String createQunBasic(String gid, String path, String qunname, String qunlabel, String qundesc) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qunname", qunname));

        if (PathUtil.isVersionAtLeast("5.8")) {
            arrayList.add(new BasicStringPair("qunlabel_int", "3"));
        } else {
            // Below that version the caller's label text goes out as qunlabel_str, null included.
            arrayList.add(new BasicStringPair("qunlabel_str", qunlabel));
        }
        // qundesc follows the same rule as in submitQunSchoolInfo: it is dropped only when null or
        // exactly empty.
        if (!(qundesc == null || "".equals(qundesc))) {
            arrayList.add(new BasicStringPair("qundesc", qundesc));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * queryGroupBasic, fetchGroupStatus and queryQunStatus send the same two values: the passport
     * and the signed-in uid as gid. Only the request target differs.
     */
    public static String fetchUserQunList(String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * action is free text sent for one group. This method maps no values and checks none.
     */
    public static String performQunAction(String gid, String path, String qid, String action) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("action", action));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * All three report fields are sent as given, with no empty check. The reporter is the
     * signed-in uid.
     */
    public static String submitReport(String path, String target, String description, String recordId) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("target", target));
        arrayList.add(new BasicStringPair("description", description));
        arrayList.add(new BasicStringPair("record_id", recordId));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Sends both record_id and wid, so the caller must supply both. Neither is dropped when empty.
     */
    public static String fetchWeiboRecord(String path, String recordId, String wid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", recordId));
        arrayList.add(new BasicStringPair("wid", wid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Asks about one user for the signed-in account. The uid comes first and path last in the
     * parameter list.
     */
    public static String queryUserInfoInQun(String uid, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("uid", uid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * vote_max and vote_min are only sent when multiselect is above zero, so a single-select vote
     * (multiselect 0 or less) never carries limits.
     */
    public static String createVote(String path, String title, String voteOpts, int multiselect, long deadline, int anonymous, int vote_max, int vote_min, long qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("title", title));
        arrayList.add(new BasicStringPair("vote_opts", voteOpts));
        // multiselect, deadline and anonymous become decimal text through String.valueOf, so -1
        // becomes "-1" and a deadline of 0 is still sent. No unit conversion is done on deadline.
        arrayList.add(new BasicStringPair("multiselect", String.valueOf(multiselect)));
        arrayList.add(new BasicStringPair("deadline", String.valueOf(deadline)));
        arrayList.add(new BasicStringPair("anonymous", String.valueOf(anonymous)));
        // For a negative multiselect the limits are also left out, because the test is "> 0", not "!= 0".
        if (multiselect > 0) {
            // The "" + int concatenation gives the same decimal text as String.valueOf, so
            // vote_max 3 and vote_min 1 go out as "3" and "1". This method makes no check that min
            // is at most max.
            arrayList.add(new BasicStringPair("vote_max", "" + vote_max));
            arrayList.add(new BasicStringPair("vote_min", "" + vote_min));
        }
        // qid is a long here, unlike most group methods that take it as text. It is written in
        // decimal, so 42 becomes "42".
        arrayList.add(new BasicStringPair("qid", String.valueOf(qid)));
        return RequestServerUtil.request(path, arrayList);
    }

    public static String queryGroupInfo(String gid, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * passport is added after channel_id here. Only the list order differs from the other
     * builders; the fields are still gid, wid, channel_id and passport.
     */
    public static String bindWeiboChannel(String gid, String path, String wid, String channelId) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("wid", wid));
        arrayList.add(new BasicStringPair("channel_id", channelId));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same three fields as delFollowUser and queryTargetUser: gid, passport and target_uid. path
     * alone separates removal from lookup.
     */
    public static String removeTargetUser(String gid, String path, String targetUid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target_uid", targetUid));
        return RequestServerUtil.request(path, arrayList);
    }

    public static String queryGroupSetting(String gid, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * lid_str is one text value. Any list format inside it is up to the caller.
     */
    public static String updateRecordLid(String path, String recordId, String lidStr, String wid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", recordId));
        arrayList.add(new BasicStringPair("lid_str", lidStr));
        arrayList.add(new BasicStringPair("wid", wid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * queryItemById and deleteItemById build identical lists of gid, passport and id. Only path
     * decides between reading and deleting.
     */
    public static String queryItemById(String gid, String path, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("id", id));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * page and pageSize go out unchanged as page and page_size. No conversion from an offset to a
     * page number is done here.
     */
    public static String searchWithPaging(String gid, String path, String keyword, int page, int pageSize) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("keyword", keyword));
        arrayList.add(new BasicStringPair("page", "" + page));
        arrayList.add(new BasicStringPair("page_size", "" + pageSize));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The target group name and the one to place it after both go as given. path is the last
     * parameter.
     */
    public static String moveGroupAfter(String groupName, String after, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("group_name", groupName));
        arrayList.add(new BasicStringPair("after", after));
        return RequestServerUtil.request(path, arrayList);
    }

    public static String deleteItemById(String gid, String path, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("id", id));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same three fields as searchQunByKeyword: gid, passport and keyword. An empty keyword is
     * still sent.
     */
    public static String searchMemberByKeyword(String gid, String path, String keyword) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("keyword", keyword));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Creates the activity, so the required fields are sent whatever their value. Optional extras
     * are added only when set. updateSponsorActivity applies a filter to every field instead.
     */
    public static String createSponsorActivity(String path, SponsorActivitiesBean bean) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        // qid, title, address and apply_limit are taken straight from the bean with no empty
        // filter. The times are turned into text by String.valueOf, so a start time of 0 still
        // goes out as "0".
        arrayList.add(new BasicStringPair("qid", bean.qid));
        arrayList.add(new BasicStringPair("title", bean.title));
        arrayList.add(new BasicStringPair("start_time", String.valueOf(bean.startTime)));
        arrayList.add(new BasicStringPair("end_time", String.valueOf(bean.endTime)));
        arrayList.add(new BasicStringPair("apply_deadline", String.valueOf(bean.applyDeadline)));
        arrayList.add(new BasicStringPair("address", bean.address));
        arrayList.add(new BasicStringPair("remind_time", String.valueOf(bean.remindTime)));
        arrayList.add(new BasicStringPair("apply_limit", bean.applyLimit));
        // content is optional and dropped when T.isNotEmpty rejects it.
        if (T.isNotEmpty(bean.content)) {
            arrayList.add(new BasicStringPair("content", bean.content));
        }
        // The coordinates travel as a pair. Both go out only when both pass T.isNotEmpty, so a
        // latitude without a longitude is dropped together with it.
        if (T.isNotEmpty(bean.addressLat) && T.isNotEmpty(bean.addressLng)) {
            arrayList.add(new BasicStringPair("address_lat", bean.addressLat));
            arrayList.add(new BasicStringPair("address_lng", bean.addressLng));
        }
        // The poster and its thumbnail are checked separately, so either can be sent without the
        // other.
        if (T.isNotEmpty(bean.posterFileId)) {
            arrayList.add(new BasicStringPair("poster_fileid", bean.posterFileId));
        }
        if (T.isNotEmpty(bean.posterThumbFileId)) {
            arrayList.add(new BasicStringPair("poster_thumb_fileid", bean.posterThumbFileId));
        }
        // allow_upload_opus is always sent, whatever the bean holds, in both create and update.
        arrayList.add(new BasicStringPair("allow_upload_opus", bean.allowUploadOpus));
        // The work-upload window is sent only for positive times. A value of 0 leaves
        // opus_start_time or opus_end_time out rather than sending "0".
        if (bean.opusStartTime > 0) {
            arrayList.add(new BasicStringPair("opus_start_time", bean.opusStartTime + ""));
        }
        if (bean.opusEndTime > 0) {
            arrayList.add(new BasicStringPair("opus_end_time", bean.opusEndTime + ""));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The parameter order is (wid, picId, path), but the list puts pic_id before wid. The list
     * order does not follow the parameters.
     */
    public static String deletePicture(String wid, String picId, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("pic_id", picId));
        arrayList.add(new BasicStringPair("wid", wid));
        return RequestServerUtil.request(path, arrayList);
    }

    public static String searchQunByKeyword(String gid, String url, String keyword) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("keyword", keyword));
        return RequestServerUtil.request(url, arrayList);
    }

    /**
     * verifyQunCode, joinQunByCode and sendQunCode build identical lists: passport, the signed-in
     * uid as gid, qid and code. Only the request target distinguishes them.
     */
    public static String verifyQunCode(String qid, String code, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("code", code));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * target is sent as given. What kind of id it holds is set by the caller and path.
     */
    public static String blockTarget(String gid, String path, String target) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target", target));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same fields as listGroupPaged: gid, passport, page and limit, all as text with no defaults.
     */
    public static String listQunPage(String gid, String path, String page, String limit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("page", page));
        arrayList.add(new BasicStringPair("limit", limit));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * qid and teacher_uid are always sent. The chapter and course narrow the request only when
     * given.
     */
    public static String addTeacherCourse(String path, String qid, String teacherUid, String chapterId, String course) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("teacher_uid", teacherUid));

        // Each of chapter_id and course is checked on its own by T.isNotEmpty, so either may go
        // without the other.
        if (T.isNotEmpty(chapterId)) {
            arrayList.add(new BasicStringPair("chapter_id", chapterId));
        }
        if (T.isNotEmpty(course)) {
            arrayList.add(new BasicStringPair("course", course));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The like is addressed by target_id plus a type string. This method maps no type values.
     */
    public static String likeTarget(String gid, String path, String targetId, String type) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target_id", targetId));
        arrayList.add(new BasicStringPair("type", type));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Both uid and keyword are optional.
     */
    public static String searchByUidKeyword(String gid, String path, String uid, String keyword) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        // Each is dropped when null or exactly empty. With both missing, only gid and passport go
        // out.
        if (!(uid == null || "".equals(uid))) {
            arrayList.add(new BasicStringPair("uid", uid));
        }
        if (!(keyword == null || "".equals(keyword))) {
            arrayList.add(new BasicStringPair("keyword", keyword));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * rtime is sent as attendance_id only when positive. second uses Long.MIN_VALUE as its "not
     * given" marker, so 0 and negative values are still sent.
     */
    public static String submitAttendance(String path, String qid, String teacherUid, long rtime, long second) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("teacher_uid", teacherUid));

        // rtime 0 or below omits attendance_id, so 0 cannot be sent as an id. second, in contrast,
        // is sent for 0.
        if (rtime > 0) {
            arrayList.add(new BasicStringPair("attendance_id", rtime + ""));
        }
        if (second != Long.MIN_VALUE) {
            arrayList.add(new BasicStringPair("second", String.valueOf(second)));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * qid and uid_str are always sent, while the real-delete flag is optional.
     */
    public static String deleteGuardian(String gid, String path, String qid, String uidStr, String real_del_guardian) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("uid_str", uidStr));

        // Only null omits real_del_guardian. An empty string is still sent, unlike the
        // T.isNotEmpty checks elsewhere.
        if (real_del_guardian != null) {
            arrayList.add(new BasicStringPair("real_del_guardian", real_del_guardian));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Passes 0 for from_portal, so this route never sends from_portal, because forwardWeibo adds
     * it only for the value 1.
     */
    public static String forwardWeiboSimple(String gid, String path, String weiboId, String forwardId) {
        return forwardWeibo(gid, path, weiboId, forwardId, 0);
    }

    /**
     * isTop is an int turned into decimal text, so 1 becomes "1". setQunTop takes the same field
     * as a String instead.
     */
    public static String setTopStatus(String gid, String path, String qid, int isTop) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("is_top", isTop + ""));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * One comment id per request, sent as cid with no other fields besides gid and passport.
     */
    public static String deleteComment(String gid, String path, String cid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("cid", cid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * fwid is added only when forwardId is non-empty. from_portal is added only for the exact value 1,
     * and any other value is dropped.
     */
    private static String forwardWeibo(String gid, String path, String weiboId, String forwardId, int from_portal) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        // The post goes as id here, whereas forwardWeiboWid sends it as wid. The two forward
        // methods build different requests and cannot be swapped.
        arrayList.add(new BasicStringPair("id", weiboId));

        if (T.isNotEmpty(forwardId)) {
            arrayList.add(new BasicStringPair("fwid", forwardId));
        }
        if (from_portal == 1) {
            arrayList.add(new BasicStringPair("from_portal", from_portal + ""));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Uses the signed-in uid as gid, while removeQunUser sends the same qid and uid with a
     * caller-supplied gid.
     */
    public static String removeQunMember(String path, String qid, String uid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("uid", uid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * weiboCommentList, cancelWeibo, unlikeWeibo, queryWeiboDetail, queryWeiboInfo and
     * fetchWeiboByWid build this same list of gid, passport and wid. path alone decides the
     * operation.
     */
    public static String deleteWeibo(String gid, String path, String wid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * get_weibo_src is always "1" in this request.
     */
    public static String queryWeiboSource(String gid, String path, String id, String fwid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("id", id));
        arrayList.add(new BasicStringPair("get_weibo_src", "1"));
        // fwid is added only when T.isNotEmpty accepts it. The id of the post itself is always
        // sent.
        if (T.isNotEmpty(fwid)) {
            arrayList.add(new BasicStringPair("fwid", fwid));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * add_str and del_str are both always sent, even when one side has nothing to change, so the
     * caller passes an empty value for the unused side.
     */
    public static String updateGroupMembers(String gid, String path, String addStr, String delStr) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("add_str", addStr));
        arrayList.add(new BasicStringPair("del_str", delStr));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Deletes by record_id for the signed-in uid. No other field names the record.
     */
    public static String deleteRecord(String path, String recordId) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", recordId));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * wid is always sent. The picture cursor and the count below are both optional.
     */
    public static String listWeiboPictures(String gid, String path, String wid, long picid, int oldCount) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));

        // picid is sent only when positive. Passing 0 starts without a picture id rather than
        // sending "0".
        if (picid > 0) {
            arrayList.add(new BasicStringPair("picid", "" + picid));
        }
        // old_count follows the same rule: 0 or a negative count leaves it out.
        if (oldCount > 0) {
            arrayList.add(new BasicStringPair("old_count", "" + oldCount));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The info fields use bracketed names, so the request carries info[name], info[mobile] and
     * info[email] as flat keys. This method does not nest them itself.
     */
    public static String registerQunInfo(String gid, String path, String qid, String uid, String infoName, String infoMobile, String infoEmail) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("info[name]", infoName));
        // Mobile and email are left out only when null. An empty string is still sent, and
        // info[name] is always sent.
        if (infoMobile != null) {
            arrayList.add(new BasicStringPair("info[mobile]", infoMobile));
        }
        if (infoEmail != null) {
            arrayList.add(new BasicStringPair("info[email]", infoEmail));
        }
        // uid is appended after the info fields. It is always sent, null included.
        arrayList.add(new BasicStringPair("uid", uid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * tagRecord and updateRecordTag build identical lists (passport, signed-in gid, record_id,
     * lid, tag) in the same order.
     */
    public static String tagRecord(String path, String recordId, String lid, String tag) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", recordId));
        arrayList.add(new BasicStringPair("lid", lid));
        arrayList.add(new BasicStringPair("tag", tag));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The two session values are the whole request, as in fetchGroupStatus and fetchUserQunList.
     */
    public static String queryGroupBasic(String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The password is sent as given with no hashing here, and with no empty check.
     */
    public static String setQunPassword(String gid, String path, String qid, String password) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("password", password));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The URL-named variant of the wid-only requests. The fields match deleteWeibo's.
     */
    public static String fetchWeiboByWid(String gid, String url, String wid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));
        return RequestServerUtil.request(url, arrayList);
    }

    /**
     * hideCard is an int written as decimal text, so 1 becomes "1" and 0 becomes "0". Both are
     * sent.
     */
    public static String setHideCard(String gid, String path, String qid, int hideCard) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("hide_card", "" + hideCard));
        return RequestServerUtil.request(path, arrayList);
    }

    /** One page of a user's favourites; the fields friends.MeFavActivity's request sends. */
    public static String getFavList(String gid, String url, String uid, String page, String limit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("page", page));
        arrayList.add(new BasicStringPair("limit", limit));
        return RequestServerUtil.request(url, arrayList);
    }

    /** A forgotten password reset with the code sent to the account; the fields of PwdResetTask's request. */
    public static String requestResetPassword(String url, String account, String code, String password) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("str", account));
        arrayList.add(new BasicStringPair("code", code));
        arrayList.add(new BasicStringPair("password", password));
        return RequestServerUtil.request(url, arrayList);
    }

    /** A child's new password; the fields of activity.settings.ResetMyChildPwdActivity's request. */
    public static String resetChildPassword(String gid, String url, String password, String uid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("password", password));
        arrayList.add(new BasicStringPair("uid", uid));
        return RequestServerUtil.request(url, arrayList);
    }

    /** The password change; the fields of activity.settings.modify.task.PwdModifyTask's request. */
    public static String modifyPassword(String gid, String passport, String url, String oldPassword,
                                        String newPassword, String repeatPassword) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", passport));
        arrayList.add(new BasicStringPair("opassword", oldPassword));
        arrayList.add(new BasicStringPair("npassword", newPassword));
        arrayList.add(new BasicStringPair("rpassword", repeatPassword));
        return RequestServerUtil.request(url, arrayList);
    }

    /**
     * Hands the group to another owner. Guess: the tree names no fields for this endpoint; the new
     * owner and the backup owner go as "owner" and "backup_owner", the callers' names.
     */
    public static String changeQunOwner(String gid, String url, String qid, String owner, String backupOwner) {
        return sendOwnerChange(gid, url, qid, owner, backupOwner);
    }

    /** Hands a class to another head teacher; fields as changeQunOwner (a guess too). */
    public static String transferHeadTeacher(String gid, String url, String qid, String owner, String backupOwner) {
        return sendOwnerChange(gid, url, qid, owner, backupOwner);
    }

    /**
     * changeQunOwner and transferHeadTeacher both end here, so a change to these fields changes
     * both requests. backup_owner is sent even when null.
     */
    private static String sendOwnerChange(String gid, String url, String qid, String owner, String backupOwner) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("owner", owner));
        arrayList.add(new BasicStringPair("backup_owner", backupOwner));
        return RequestServerUtil.request(url, arrayList);
    }

    /**
     * Same fields in the same order as updateRemark. The two methods differ only in where the
     * request target sits among the parameters.
     */
    public static String setMemberRemark(String gid, String path, String uid, String remark) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("remark", remark));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Unlike forwardWeibo's int flag, a boolean decides from_portal here. True sends "1" and false
     * leaves the field out.
     */
    public static String shareWeibo(String gid, String path, String wid, boolean isPortal) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));

        if (isPortal) {
            arrayList.add(new BasicStringPair("from_portal", "1"));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Names one group as qid. setInviteAddressStr sends qid_str instead, for the same
     * invite_address.
     */
    public static String setInviteAddress(String gid, String path, String qid, String invite_address) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("invite_address", invite_address));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * uid is the user asked about, and the gid is the signed-in uid. The two differ when viewing
     * someone else.
     */
    public static String queryUserQuns(String uid, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * isTop is a String here, sent unchanged, null included. setTopStatus takes an int.
     */
    public static String setQunTop(String gid, String path, String qid, String isTop) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("is_top", isTop));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Passes auto false, so this request carries export=user and no auto flag.
     */
    public static String loginWithAccount(String url, String account, String password) {
        return loginAccount(url, account, password, false);
    }

    /**
     * qid is always sent. uid and old_count are each added only when T.isNotEmpty accepts them.
     * The signed-in uid is the gid.
     */
    public static String searchQunKeyword(String uid, String qid, String oldCount, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        if (T.isNotEmpty(uid)) {
            arrayList.add(new BasicStringPair("uid", uid));
        }
        if (T.isNotEmpty(oldCount)) {
            arrayList.add(new BasicStringPair("old_count", oldCount));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The uid argument doubles as a selector. Three negative sentinels switch the request to a
     * message type, and any other value is sent as a real uid.
     */
    public static String listMessagesByType(String gid, String path, String uid, String isTop) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("is_top", isTop));
        // Worked case: uid "-2" sends type=sysmsg and no uid field. uid "1234" sends uid=1234 and
        // no type. A null uid matches no sentinel and is sent as uid.
        if ("-1".equals(uid)) {
            arrayList.add(new BasicStringPair("type", "atme"));
        } else if ("-2".equals(uid)) {
            arrayList.add(new BasicStringPair("type", "sysmsg"));
        } else if ("-3".equals(uid)) {
            arrayList.add(new BasicStringPair("type", "notify"));
        } else {
            arrayList.add(new BasicStringPair("uid", uid));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Sign-in request: only the account, the password and one mode field are sent, with no gid or
     * passport, since no session exists yet.
     */
    public static String loginAccount(String url, String account, String password, boolean auto) {
        List<BasicStringPair> nvps = new ArrayList();
        nvps.add(new BasicStringPair("account", account));
        nvps.add(new BasicStringPair("password", password));
        // Exactly one of the two mode fields goes out. auto true sends auto=1, and false sends
        // export=user instead.
        if (auto) {
            nvps.add(new BasicStringPair("auto", "1"));
        } else {
            nvps.add(new BasicStringPair("export", "user"));
        }
        return RequestServerUtil.request(url, nvps);
    }

    /**
     * vIndex is the chosen option's index as text, passed through without a range check.
     */
    public static String voteWeibo(String gid, String path, String wid, String vIndex) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));
        arrayList.add(new BasicStringPair("v_index", vIndex));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same three fields as dismissQun: gid, passport and qid.
     */
    public static String queryQunMembers(String gid, String path, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Builds the sign sent with verify-code requests. A random hex prefix is followed by the
     * digest lava.md5 gives over the prefix joined to key, and the whole token is upper-cased.
     */
    public static String generateSignToken(String key) {
        // nextDouble is in [0, 1). It is multiplied by 16 and by the current millisecond count,
        // then truncated to long. Worked case: 0.5 and 1000 ms give 8000, which Long.toHexString
        // writes as "1f40". The product fits in a long, and the prefix has no leading zeros, so
        // its length varies.
        String newKey = Long.toHexString((long) (SIGN_RANDOM.nextDouble() * 16.0d * System.currentTimeMillis()));
        newKey = newKey.toUpperCase();
        // The digest input is the upper-cased prefix followed directly by key, such as "1F40" plus
        // the mobile. getBytes uses the platform default charset, and a null key is joined as the
        // text null.
        String md5str = lava.md5((newKey + key).getBytes());
        // The prefix and digest are joined with no separator. Both the prefix and, after the last
        // upper-case, the digest's hex letters end up in upper case.
        String signToken = newKey + md5str;
        return signToken.toUpperCase();
    }

    /**
     * Same fields as deleteWeibo: gid, passport and wid.
     */
    public static String queryWeiboDetail(String gid, String path, String wid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * forbidden is free text for one uid, sent for the signed-in user.
     */
    public static String setMemberForbidden(String uid, String path, String forbidden) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("forbidden", forbidden));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * account is sent as given, with no empty check.
     */
    public static String setAccountInfo(String gid, String path, String account) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("account", account));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Unlike listWeiboPaging, page and limit are both optional here.
     */
    public static String listWeiboPaged(String gid, String path, String wid, String page, String limit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));
        // Each of page and limit is checked on its own by T.isNotEmpty, so either can be sent
        // alone.
        if (T.isNotEmpty(page)) {
            arrayList.add(new BasicStringPair("page", page));
        }
        if (T.isNotEmpty(limit)) {
            arrayList.add(new BasicStringPair("limit", limit));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same fields as verifyQunCode and sendQunCode.
     */
    public static String joinQunByCode(String qid, String code, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("code", code));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * A partial update. Only values that are set are sent, so an unset field in the bean leaves
     * the server's value as the request does not name it. Create sends most of these
     * unconditionally.
     */
    public static String updateSponsorActivity(String path, SponsorActivitiesBean bean) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        // The activity is named by the bean's wid here, whereas create sends its qid.
        arrayList.add(new BasicStringPair("wid", bean.wid));
        if (T.isNotEmpty(bean.title)) {
            arrayList.add(new BasicStringPair("title", bean.title));
        }
        // Each time field is sent only when positive. A bean with start time 0 sends no start_time
        // at all.
        if (bean.startTime > 0) {
            arrayList.add(new BasicStringPair("start_time", String.valueOf(bean.startTime)));
        }
        if (bean.endTime > 0) {
            arrayList.add(new BasicStringPair("end_time", String.valueOf(bean.endTime)));
        }
        if (bean.applyDeadline > 0) {
            arrayList.add(new BasicStringPair("apply_deadline", String.valueOf(bean.applyDeadline)));
        }
        if (T.isNotEmpty(bean.address)) {
            arrayList.add(new BasicStringPair("address", bean.address));
        }
        if (T.isNotEmpty(bean.remindTime)) {
            arrayList.add(new BasicStringPair("remind_time", bean.remindTime));
        }
        // apply_limit is omitted only when null, so an empty string is still sent. Other text
        // fields use T.isNotEmpty.
        if (bean.applyLimit != null) {
            arrayList.add(new BasicStringPair("apply_limit", bean.applyLimit));
        }
        if (T.isNotEmpty(bean.content)) {
            arrayList.add(new BasicStringPair("content", bean.content));
        }
        if (T.isNotEmpty(bean.addressLat) && T.isNotEmpty(bean.addressLng)) {
            arrayList.add(new BasicStringPair("address_lat", bean.addressLat));
            arrayList.add(new BasicStringPair("address_lng", bean.addressLng));
        }
        if (T.isNotEmpty(bean.posterFileId)) {
            arrayList.add(new BasicStringPair("poster_fileid", bean.posterFileId));
        }
        if (T.isNotEmpty(bean.posterThumbFileId)) {
            arrayList.add(new BasicStringPair("poster_thumb_fileid", bean.posterThumbFileId));
        }
        // As in create, allow_upload_opus is always sent, so every update restates it.
        arrayList.add(new BasicStringPair("allow_upload_opus", bean.allowUploadOpus));
        if (bean.opusStartTime > 0) {
            arrayList.add(new BasicStringPair("opus_start_time", bean.opusStartTime + ""));
        }
        if (bean.opusEndTime > 0) {
            arrayList.add(new BasicStringPair("opus_end_time", bean.opusEndTime + ""));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same fields as deleteWeibo: gid, passport and wid.
     */
    public static String queryWeiboInfo(String gid, String path, String wid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Renames one of the user's groupings from groupName to newName. Both are sent as given, and
     * path comes last.
     */
    public static String renameGroupName(String groupName, String newName, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("group_name", groupName));
        arrayList.add(new BasicStringPair("new_name", newName));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * page and limit go as text with the signed-in uid as gid.
     */
    public static String listQunPaged(String path, String page, String limit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("page", page));
        arrayList.add(new BasicStringPair("limit", limit));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * role comes from the caller here. The qid, names and guardian list are always sent, and the
     * session values are appended last.
     */
    public static String addQunGuardian(String path, String uid, String qid, String name, String mobile, String guardianList, String role) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("name", name));
        arrayList.add(new BasicStringPair("mobile", mobile));
        arrayList.add(new BasicStringPair("guardian_list", guardianList));
        arrayList.add(new BasicStringPair("role", role));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        // The "" concatenation gives the same decimal text as Long.toString in the other methods.
        arrayList.add(new BasicStringPair("gid", AppUtils.getLoginUid() + ""));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Sends the signed-in uid as gid together with the group and the user to promote.
     */
    public static String addQunAdmin(String path, String qid, String uid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("uid", uid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Reads one channel of a group: qid and channel_id, both always sent.
     */
    public static String queryChannelSetting(String qid, String channelId, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("channel_id", channelId));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * name goes before qid in the list. Neither has an empty check.
     */
    public static String setChannelName(String gid, String path, String qid, String name) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("name", name));
        arrayList.add(new BasicStringPair("qid", qid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * submitNotifyToUser sends the same fields plus a uid between nid and method.
     */
    public static String submitNotifyMethod(String gid, String path, String qid, String nid, String method) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("nid", nid));
        arrayList.add(new BasicStringPair("method", method));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * wid and cid are always sent. The two counts are each sent only when positive.
     */
    public static String queryCommentCount(String path, String wid, String cid, int oldCount, int newCount) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("wid", wid));
        arrayList.add(new BasicStringPair("cid", cid));
        // Worked case: oldCount 20 and newCount 0 send old_count=20 and no new_count.
        if (oldCount > 0) {
            arrayList.add(new BasicStringPair("old_count", "" + oldCount));
        }
        if (newCount > 0) {
            arrayList.add(new BasicStringPair("new_count", "" + newCount));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Posts a reply text to the post named by id. text is sent as given.
     */
    public static String replyWeibo(String gid, String path, String id, String text) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("id", id));
        arrayList.add(new BasicStringPair("text", text));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Adds a uid to submitNotifyMethod's fields, directing the method at one member.
     */
    public static String submitNotifyToUser(String gid, String path, String qid, String nid, String uid, String method) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("nid", nid));
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("method", method));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * limit is an int written in decimal, and 0 is still sent as "0".
     */
    public static String listWeiboLimit(String path, String wid, int limit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("wid", wid));
        arrayList.add(new BasicStringPair("limit", String.valueOf(limit)));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * enabled is optional. Leaving it empty reads or changes nothing about the enabled state in
     * this request.
     */
    public static String setChannelEnabled(String qid, String channelId, String enabled, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("channel_id", channelId));
        if (T.isNotEmpty(enabled)) {
            arrayList.add(new BasicStringPair("enabled", enabled));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same fields as deleteWeibo: gid, passport and wid.
     */
    public static String unlikeWeibo(String gid, String path, String wid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * All four values are sent with no empty check, with the signed-in uid as gid.
     */
    public static String queryReportCourse(String qid, String reportId, String course, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("report_id", reportId));
        arrayList.add(new BasicStringPair("course", course));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * qid and channel_id are always sent. The name needs T.isNotEmpty, while the other settings
     * need only to be non-null.
     */
    public static String createQunChannel(String qid, String channelId, String name, String description, String forbidRt, String albumCover, String writePriv, String readPriv, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("channel_id", channelId));
        if (T.isNotEmpty(name)) {
            arrayList.add(new BasicStringPair("name", name));
        }
        // A non-null empty string is still sent for description, forbid_rt, album_cover,
        // write_priv and read_priv, so callers pass null to leave a setting out.
        if (description != null) {
            arrayList.add(new BasicStringPair("description", description));
        }
        if (forbidRt != null) {
            arrayList.add(new BasicStringPair("forbid_rt", forbidRt));
        }
        if (albumCover != null) {
            arrayList.add(new BasicStringPair("album_cover", albumCover));
        }
        if (writePriv != null) {
            arrayList.add(new BasicStringPair("write_priv", writePriv));
        }
        if (readPriv != null) {
            arrayList.add(new BasicStringPair("read_priv", readPriv));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * send_message is free text for one group.
     */
    public static String setSendMessage(String gid, String path, String qid, String sendMessage) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("send_message", sendMessage));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * uid is optional. Without it the request names only the group and the report.
     */
    public static String queryReportByUid(String qid, String reportId, String uid, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("report_id", reportId));
        if (T.isNotEmpty(uid)) {
            arrayList.add(new BasicStringPair("uid", uid));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Every school field here is optional and checked by T.isNotEmpty, so the request sends only
     * the values the caller fills in. The school type goes only as schtype.
     */
    public static String updateSchoolInfo(String path, String qid, String schname, String governmental, String schoolType, String rxnf, String grade, String className, String countyCode) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));

        if (T.isNotEmpty(schname)) {
            // The + "" adds nothing to a String that passed the check. The value goes out
            // unchanged.
            arrayList.add(new BasicStringPair("schname", schname + ""));
        }
        if (T.isNotEmpty(governmental)) {
            arrayList.add(new BasicStringPair("governmental", governmental + ""));
        }
        if (T.isNotEmpty(schoolType)) {
            arrayList.add(new BasicStringPair("schtype", schoolType + ""));
        }
        if (T.isNotEmpty(countyCode)) {
            arrayList.add(new BasicStringPair("county_code", countyCode + ""));
        }
        if (T.isNotEmpty(rxnf)) {
            arrayList.add(new BasicStringPair("rxnf", rxnf + ""));
        }
        if (T.isNotEmpty(grade)) {
            arrayList.add(new BasicStringPair("grade", grade + ""));
        }
        if (T.isNotEmpty(className)) {
            arrayList.add(new BasicStringPair("class", className + ""));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same fields as removeTargetUser.
     */
    public static String queryTargetUser(String gid, String path, String targetUid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target_uid", targetUid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * All five values are sent as given, with the report named by report_id last.
     */
    public static String updateReportStatus(String path, String qid, String course, String uid, String reportId) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("course", course));
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("report_id", reportId));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * description is sent as given, empty included, for one record_id.
     */
    public static String updateRecordDescription(String path, String recordId, String description) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", recordId));
        arrayList.add(new BasicStringPair("description", description));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same fields in the same order as the long addFollowUser.
     */
    public static String sendGroupMessage(String gid, String path, String targetUid, String groupName, String msg) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target_uid", targetUid));
        arrayList.add(new BasicStringPair("group_name", groupName));
        arrayList.add(new BasicStringPair("msg", msg));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same fields as listQunPage.
     */
    public static String listGroupPaged(String gid, String path, String page, String limit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("page", page));
        arrayList.add(new BasicStringPair("limit", limit));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same fields and order as tagRecord.
     */
    public static String updateRecordTag(String path, String recordId, String lid, String tag) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", recordId));
        arrayList.add(new BasicStringPair("lid", lid));
        arrayList.add(new BasicStringPair("tag", tag));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * target_uid_str, msg and hyq_forbidden are all sent as given, with no empty checks.
     */
    public static String sendForbiddenMessage(String gid, String path, String targetUidStr, String msg, String hyqForbidden) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target_uid_str", targetUidStr));
        arrayList.add(new BasicStringPair("msg", msg));
        arrayList.add(new BasicStringPair("hyq_forbidden", hyqForbidden));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same two fields as getUserSetting.
     */
    public static String queryGroupOnly(String gid, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Each profile field is optional.
     */
    public static String updateUserProfile(String gid, String path, String realname, String gender, String address, String area, String city, String desc, String label) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        // Each field is dropped when null or exactly empty, so this request can never send an
        // empty value for any of them. A profile field cannot be set to empty through this method.
        if (!(realname == null || "".equals(realname))) {
            arrayList.add(new BasicStringPair("realname", realname));
        }
        if (!(gender == null || "".equals(gender))) {
            arrayList.add(new BasicStringPair("gender", gender));
        }
        if (!(address == null || "".equals(address))) {
            arrayList.add(new BasicStringPair("address", address));
        }
        if (!(area == null || "".equals(area))) {
            arrayList.add(new BasicStringPair("area", area));
        }
        if (!(city == null || "".equals(city))) {
            arrayList.add(new BasicStringPair("city", city));
        }
        if (!(desc == null || "".equals(desc))) {
            arrayList.add(new BasicStringPair("desc", desc));
        }
        if (!(label == null || "".equals(label))) {
            arrayList.add(new BasicStringPair("label", label));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * text is sent as given with no length check or trimming.
     */
    public static String sendWeiboText(String gid, String path, String text) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("text", text));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * group_name is optional, while page and limit are always sent.
     */
    public static String listGroupsByName(String gid, String path, String groupName, String page, String limit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        // group_name is dropped when null or empty, so the same call lists across all groupings.
        if (!(groupName == null || "".equals(groupName))) {
            arrayList.add(new BasicStringPair("group_name", groupName));
        }
        arrayList.add(new BasicStringPair("page", page));
        arrayList.add(new BasicStringPair("limit", limit));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The _str variant of setInviteAddress: the group id text goes as qid_str.
     */
    public static String setInviteAddressStr(String gid, String path, String qidStr, String invite_address) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid_str", qidStr));
        arrayList.add(new BasicStringPair("invite_address", invite_address));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * enabled is always sent here, null included, unlike setChannelEnabled.
     */
    public static String renameChannel(String qid, String newChannelName, String enabled, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("new_channel_name", newChannelName));
        arrayList.add(new BasicStringPair("enabled", enabled));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * type is placed before passport and is always sent. group_name keeps the same optional rule
     * as listGroupsByName.
     */
    public static String listGroupsByType(String gid, String path, String groupName, String page, String limit, String type) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("type", type));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        if (!(groupName == null || "".equals(groupName))) {
            arrayList.add(new BasicStringPair("group_name", groupName));
        }
        arrayList.add(new BasicStringPair("page", page));
        arrayList.add(new BasicStringPair("limit", limit));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * ignore is free text for one uid.
     */
    public static String setIgnoreUser(String uid, String path, String ignore) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("ignore", ignore));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Only from_channel_id is optional, and it needs both non-null and non-empty. Every other
     * setting and template are always sent.
     */
    public static String createQunByTemplate(String qid, String fromChannelId, String newChannelName, String description, String forbidRt, String writePriv, String readPriv, String template, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        if (fromChannelId != null && !"".equals(fromChannelId)) {
            arrayList.add(new BasicStringPair("from_channel_id", fromChannelId));
        }
        arrayList.add(new BasicStringPair("new_channel_name", newChannelName));
        arrayList.add(new BasicStringPair("description", description));
        arrayList.add(new BasicStringPair("forbid_rt", forbidRt));
        arrayList.add(new BasicStringPair("write_priv", writePriv));
        arrayList.add(new BasicStringPair("read_priv", readPriv));
        arrayList.add(new BasicStringPair("template", template));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same two fields as getUserSetting.
     */
    public static String refreshGroup(String gid, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * sign_uid is sent as given next to the post's wid.
     */
    public static String signWeibo(String gid, String path, String wid, String signUid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));
        arrayList.add(new BasicStringPair("sign_uid", signUid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Adds a tag without a lid, unlike tagRecord.
     */
    public static String addRecordTag(String path, String recordId, String tag) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", recordId));
        arrayList.add(new BasicStringPair("tag", tag));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same session-only list as queryGroupBasic.
     */
    public static String fetchGroupStatus(String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same fields as deleteWeibo.
     */
    public static String cancelWeibo(String gid, String path, String wid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * No uid and no role are sent. qid leads, and each member detail is added only when
     * T.isNotEmpty accepts it.
     */
    public static String addQunMember(String path, String qid, String name, String studentNumber, String duty, String mobile, String guardianList) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("qid", qid));
        if (T.isNotEmpty(name)) {
            arrayList.add(new BasicStringPair("name", name));
        }
        if (T.isNotEmpty(studentNumber)) {
            arrayList.add(new BasicStringPair("student_number", studentNumber));
        }
        if (T.isNotEmpty(duty)) {
            arrayList.add(new BasicStringPair("duty", duty));
        }
        if (T.isNotEmpty(mobile)) {
            arrayList.add(new BasicStringPair("mobile", mobile));
        }
        if (T.isNotEmpty(guardianList)) {
            arrayList.add(new BasicStringPair("guardian_list", guardianList));
        }
        // The session values are appended after the member fields. Only list order differs from
        // the gid-first builders.
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", AppUtils.getLoginUid() + ""));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same two fields as getUserSetting.
     */
    public static String queryGroupMembers(String gid, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The post is named by wid.
     */
    public static String replyToUser(String gid, String path, String wid, long ruid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));

        // ruid is sent only when positive, so 0 means a reply to nobody in particular and leaves
        // the field out.
        if (ruid > 0) {
            arrayList.add(new BasicStringPair("ruid", ruid + ""));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * All four course fields are always sent, followed by the session values.
     */
    public static String registerCourseMember(String path, String qid, String course, String name, String mobile) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("course", course));
        arrayList.add(new BasicStringPair("name", name));
        arrayList.add(new BasicStringPair("mobile", mobile));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", AppUtils.getLoginUid() + ""));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The mobile parameter goes out under the name mobile_str, not mobile.
     */
    public static String verifyMobileCode(String gid, String path, String mobile, String code) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("mobile_str", mobile));
        arrayList.add(new BasicStringPair("code", code));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * blockUser and followUser build identical lists: passport, signed-in gid and uid.
     */
    public static String blockUser(String uid, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("uid", uid));
        return RequestServerUtil.request(path, arrayList);
    }

    public static String followUser(String uid, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("uid", uid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The post is named by id here, and page and limit are always sent. listWeiboPaged uses wid
     * and makes both optional.
     */
    public static String listWeiboPaging(String gid, String path, String id, String page, String limit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("id", id));
        arrayList.add(new BasicStringPair("page", page));
        arrayList.add(new BasicStringPair("limit", limit));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Deletes a grouping by its name alone, with the signed-in uid as gid.
     */
    public static String deleteGroup(String groupName, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("group_name", groupName));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Both ids are longs.
     */
    public static String forwardWeiboWid(String gid, String path, long wid, long fwid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid + ""));

        // fwid is sent only when positive, so 0 leaves the forward id out. This mirrors
        // forwardWeibo's empty-string test.
        if (fwid > 0) {
            arrayList.add(new BasicStringPair("fwid", fwid + ""));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * gid is a long here and is written in decimal, like the other ids. passport goes last.
     */
    public static String listActivityPaged(String url, long gid, long qid, long activityWid, long page, long limit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("qid", qid + ""));
        arrayList.add(new BasicStringPair("activity_wid", activityWid + ""));
        arrayList.add(new BasicStringPair("page", page + ""));
        arrayList.add(new BasicStringPair("limit", limit + ""));
        arrayList.add(new BasicStringPair("gid", gid + ""));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(url, arrayList);
    }

    /**
     * Both qid and channel_id are always sent.
     */
    public static String removeQunChannel(String qid, String channelId, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("channel_id", channelId));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same two fields as getUserSetting.
     */
    public static String queryGroupByGid(String gid, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * old_count, target and mid are always sent. Only new_count has a rule.
     */
    public static String sendChatMessage(String gid, String url, String chatType, String target, String mid, String oldCount, String newCount) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("chat_type", chatType));
        arrayList.add(new BasicStringPair("target", target));
        arrayList.add(new BasicStringPair("mid", mid));
        arrayList.add(new BasicStringPair("old_count", oldCount));
        // Integer.valueOf throws NumberFormatException when newCount is null or not a decimal
        // int, so callers must pass a number. new_count is sent only when that number is positive.
        if (Integer.valueOf(newCount).intValue() > 0) {
            arrayList.add(new BasicStringPair("new_count", newCount));
        }
        return RequestServerUtil.request(url, arrayList);
    }

    /**
     * The caller's list is used directly, so gid and passport are appended to that object. Passing
     * the same list twice leaves two gid and two passport pairs in it.
     */
    public static String requestWithList(String gid, String path, ArrayList<BasicStringPair> list) {
        ArrayList<BasicStringPair> arrayList = list;
        // A null list is replaced by a new one, so this method then sends only gid and passport.
        ArrayList<BasicStringPair> arrayList2 = arrayList == null ? new ArrayList() : arrayList;
        arrayList2.add(new BasicStringPair("gid", gid));
        arrayList2.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(path, arrayList2);
    }

    /**
     * uid is always sent. is_exit is added only when T.isNotEmpty accepts it.
     */
    public static String exitQunMember(String gid, String path, String qid, String uid, String isExit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("uid", uid));
        if (T.isNotEmpty(isExit)) {
            arrayList.add(new BasicStringPair("is_exit", isExit));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Course chat needs course_id, chapter_id and token in every request. mid is optional.
     */
    public static String submitCourseChat(String gid, String path, String qid, String courseId, String chapterId, String token, String target, String mid, String oldCount, String newCount) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target", target));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("old_count", oldCount));
        arrayList.add(new BasicStringPair("course_id", courseId));
        arrayList.add(new BasicStringPair("chapter_id", chapterId));
        arrayList.add(new BasicStringPair("token", token));
        if (T.isNotEmpty(mid)) {
            arrayList.add(new BasicStringPair("mid", mid));
        }
        // As in sendChatMessage, newCount must parse as an int, or Integer.valueOf throws.
        // new_count is sent only when it is positive.
        if (Integer.valueOf(newCount).intValue() > 0) {
            arrayList.add(new BasicStringPair("new_count", newCount));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The gid is the signed-in uid via concatenation, which gives the same decimal text as
     * Long.toString.
     */
    public static String queryQunStatus(String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", AppUtils.getLoginUid() + ""));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * removeTargetFromQun names the member as target_uid, while exitQunMember sends the same
     * is_exit rule with uid.
     */
    public static String removeTargetFromQun(String gid, String path, String qid, String targetUid, String isExit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("target_uid", targetUid));
        if (T.isNotEmpty(isExit)) {
            arrayList.add(new BasicStringPair("is_exit", isExit));
        }
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Unlike sendChatMessage, new_count is always sent as given here and is never parsed, so a
     * non-numeric value does not throw.
     */
    public static String sendChatCount(String gid, String path, String chatType, String target, String oldCount, String newCount) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("chat_type", chatType));
        arrayList.add(new BasicStringPair("target", target));
        arrayList.add(new BasicStringPair("old_count", oldCount));
        arrayList.add(new BasicStringPair("new_count", newCount));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * One code with the signed-in session values.
     */
    public static String verifyCodeStatus(String code, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("code", code));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * name and student_number are always sent. The role is fixed at "2", and the uid follows the
     * session values.
     */
    public static String addQunAssistant(String path, String qid, String name, String studentNumber, String duty, String mobile, String guardianList, String uid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("name", name));
        arrayList.add(new BasicStringPair("student_number", studentNumber));
        if (T.isNotEmpty(duty)) {
            arrayList.add(new BasicStringPair("duty", duty));
        }
        if (T.isNotEmpty(mobile)) {
            arrayList.add(new BasicStringPair("mobile", mobile));
        }
        if (T.isNotEmpty(guardianList)) {
            arrayList.add(new BasicStringPair("guardian_list", guardianList));
        }
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", AppUtils.getLoginUid() + ""));
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("role", "2"));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * setAllUserSetting and resetAllUserSetting build identical requests, both with
     * all_user_setting "0".
     */
    public static String setAllUserSetting(String gid, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("all_user_setting", "0"));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Both qid and keyword are always sent.
     */
    public static String searchQunKeyword2(String gid, String path, String qid, String keyword) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("keyword", keyword));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The role is fixed at "1" here, and mobile is the only optional field.
     */
    public static String addCourseTeacher(String path, String qid, String course, String name, String mobile, String uid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("course", course));
        arrayList.add(new BasicStringPair("name", name));
        if (T.isNotEmpty(mobile)) {
            arrayList.add(new BasicStringPair("mobile", mobile));
        }
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", AppUtils.getLoginUid() + ""));
        arrayList.add(new BasicStringPair("role", "1"));
        return RequestServerUtil.request(path, arrayList);
    }

    public static String resetAllUserSetting(String gid, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("all_user_setting", "0"));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Moves one uid into a named grouping.
     */
    public static String moveUserToGroup(String uid, String groupName, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("group_name", groupName));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * name is sent as given, with no empty check.
     */
    public static String queryQunByName(String path, String name) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("name", name));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same two fields as getUserSetting.
     */
    public static String queryGroupSimpleInfo(String gid, String path) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * need_remind_tag is free text for one group.
     */
    public static String setRemindTag(String path, String qid, String needRemindTag) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("need_remind_tag", needRemindTag));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Like bindWeiboChannel but also naming the group as qid.
     */
    public static String bindWeiboQunChannel(String gid, String path, String wid, String qid, String channelId) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("channel_id", channelId));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same three fields as dismissQun.
     */
    public static String queryQunSetting(String gid, String path, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        return RequestServerUtil.request(path, arrayList);
    }

    public static String setHomepageViewer(String gid, String path, String text) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));

        // Any text outside the five accepted values, null included, falls back to "everyone".
        String homepage_viewer = "everyone";
        // The list is matched exactly and case-sensitively. "Friend" or "fans " would be sent as
        // "everyone".
        if ("two-way-friend".equals(text) || "fans".equals(text) || "myself".equals(text) || "reguser".equals(text) || "friend".equals(text)) {
            homepage_viewer = text;
        }
        arrayList.add(new BasicStringPair("homepage_viewer", homepage_viewer));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same fields as verifyQunCode.
     */
    public static String sendQunCode(String qid, String code, String url) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("code", code));
        return RequestServerUtil.request(url, arrayList);
    }

    /**
     * Caller-supplied gid variant of removeQunMember.
     */
    public static String removeQunUser(String gid, String path, String qid, String uid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("uid", uid));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * The int is written in decimal, so 1 becomes "1" and 0 becomes "0". Both are sent.
     */
    public static String setAutoAcceptFriend(String gid, String path, int autoAcceptFriendRequest) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("auto_accept_friend_request", Integer.toString(autoAcceptFriendRequest)));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Clap / find-nearby: reports this user's position ("lati", "longi") to api
     * (/v1/weibo/start_find_nearer or /v1/weibo/one_beat_start) and returns the parsed reply, or
     * null when there is no reply or it is not JSON.
     */
    public static JSONObject startBeat(String gid, String api, double latitude, double longitude) {
        // A LinkedHashMap keeps lati before longi in the posted order. Double.toString uses
        // scientific notation for magnitudes below 0.001, so a latitude of 0.0005 goes out as
        // "5.0E-4".
        Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        map.put("lati", Double.toString(latitude));
        map.put("longi", Double.toString(longitude));
        // When sendRequestWithParams finds no passport it returns its own JSON error text, which
        // toJson parses. The caller then gets an object with errcode -300 rather than null.
        return toJson(sendRequestWithParams(gid, api, map));
    }

    /** As startBeat, also sending the group ("qid") the clap is for. */
    public static JSONObject startBeat(String gid, String api, double latitude, double longitude, long qunId) {
        // The qid is put last, after the coordinates, and is written in decimal.
        Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        map.put("lati", Double.toString(latitude));
        map.put("longi", Double.toString(longitude));
        map.put("qid", Long.toString(qunId));
        return toJson(sendRequestWithParams(gid, api, map));
    }

    /** Ends a clap for the group ("qid"), e.g. /v1/weibo/one_beat_stop. */
    public static JSONObject stopBeat(String gid, String api, long qunId) {
        // Only qid is added to the session values.
        Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        map.put("qid", Long.toString(qunId));
        return toJson(sendRequestWithParams(gid, api, map));
    }

    /**
     * Converts a reply into a JSONObject. The result is null when T.isNotEmpty rejects the text or
     * when it is not a JSON object.
     */
    private static JSONObject toJson(String text) {
        if (!T.isNotEmpty(text)) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (org.json.JSONException e) {
            return null;
        }
    }

    // ---- The first generation's sign-up requests (flat activity/Register*, QuickRegister, Activate
    // and the register packages). No current screen sends them; the field names are taken from the
    // callers' values and are guesses. Nobody is signed in yet, so no passport is sent.

    /** Whether an account name may be taken (sign-up's name check). */
    public static String isValidAccount(String url, String account) {
        // isValidAccount and isAccountExist post the identical single field "account". Only the
        // url and the parameter order differ.
        return requestFields(url, "account", account);
    }

    /** Whether an account (mobile or email) exists, before a password reset. */
    public static String isAccountExist(String account, String url) {
        return requestFields(url, "account", account);
    }

    /** Whether the email is already bound to an account. */
    public static String isBindEmail(String url, String account, String email) {
        // isBindEmail and resendActivateMail both post account then email, and nothing else.
        return requestFields(url, "account", account, "email", email);
    }

    /** Sends the activation mail for the account (or uid) again. */
    public static String resendActivateMail(String url, String account, String email) {
        return requestFields(url, "account", account, "email", email);
    }

    /** Signs up with a mobile number or email, a password and the verify code it received. */
    public static String doReg(String url, String account, String password, String code) {
        // The two doReg overloads differ by the mobile field. Arity picks which one a call
        // reaches.
        return requestFields(url, "account", account, "password", password, "code", code);
    }

    /** Signs up an account name with its mobile number, password and verify code. */
    public static String doReg(String url, String account, String mobile, String password, String code) {
        return requestFields(url, "account", account, "mobile", mobile, "password", password, "code", code);
    }

    /** Signs up an account name with its email and password. */
    public static String doEmailReg(String url, String account, String email, String password) {
        return requestFields(url, "account", account, "email", email, "password", password);
    }

    /** Signs up with an email and a password. */
    public static String doEmailReg(String url, String email, String password) {
        return requestFields(url, "email", email, "password", password);
    }

    /** The gateway number to which a quick sign-up sends its SMS. */
    public static String getSmsGw(String gid, String url) {
        // getSmsGw and querySmsRegResult send gid here as a plain field, without a passport.
        return requestFields(url, "gid", gid);
    }

    /** The result of a quick sign-up by SMS, asked with the code the SMS carried. */
    public static String querySmsRegResult(String gid, String url, String code) {
        return requestFields(url, "gid", gid, "code", code);
    }

    /** Posts the given name/value pairs (no gid or passport added) to url. */
    private static String requestFields(String url, String... namesAndValues) {
        List<BasicStringPair> arrayList = new ArrayList();
        // The names and values alternate. The loop takes pairs while a value follows its name, so
        // an odd count drops the last name. For example, three strings give one pair, and none
        // gives an empty list.
        for (int i = 0; i + 1 < namesAndValues.length; i += 2) {
            arrayList.add(new BasicStringPair(namesAndValues[i], namesAndValues[i + 1]));
        }
        return RequestServerUtil.request(url, arrayList);
    }

    // ---- sendRequestWithParams under the names other screens call it by: gid, passport and the
    // map's entries are posted to url.

    public static String commonResquest(String gid, String url, Map<String, String> map) {
        return sendRequestWithParams(gid, url, map);
    }

    /**
     * Alias of sendRequestWithParams with the same passport check and map rule.
     */
    public static String buildRequest(String gid, String url, Map<String, String> map) {
        return sendRequestWithParams(gid, url, map);
    }

    /**
     * Another alias. The overload below with a Context ends in the same call.
     */
    public static String requestApi(String gid, String url, Map<String, String> map) {
        return sendRequestWithParams(gid, url, map);
    }

    /** The context is not needed. */
    public static String requestApi(android.content.Context context, String gid, String url, Map<String, String> map) {
        return sendRequestWithParams(gid, url, map);
    }

    /**
     * Same call as the aliases above.
     */
    public static String request(String gid, String url, Map<String, String> map) {
        return sendRequestWithParams(gid, url, map);
    }

    /** Posts gid and passport to url (e.g. /v1/weibo/get_iam_come, the contacts who joined). */
    public static String getByQid(String gid, String url) {
        // A null map means only gid and passport are posted.
        return sendRequestWithParams(gid, url, null);
    }

    /**
     * /v1/weibo/modify_my_contacts: the phone numbers (comma-joined) to add to and to remove from
     * the uploaded contact list. The parameter names "add" and "del" are not shown anywhere in the
     * tree and are assumed.
     */
    public static String modifyContacts(String gid, String url, String addMobiles, String removeMobiles) {
        Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        // "add" goes before "del" because the LinkedHashMap keeps insertion order. A null value is
        // still put in the map and then posted as a pair.
        map.put("add", addMobiles);
        map.put("del", removeMobiles);
        return sendRequestWithParams(gid, url, map);
    }

    /** The discovery page's channel list: gid (the signed-in user) and passport posted to url. */
    public static String getDiscoveryChannel(String url) {
        // The gid is the signed-in uid, and the map is null, so the request is only the two
        // session values.
        return sendRequestWithParams(Long.toString(AppUtils.getLoginUid()), url, null);
    }

    /**
     * The map-based builder. Unlike the list builders, it checks the passport first and returns a
     * fixed JSON error string instead of sending a request.
     */
    public static String sendRequestWithParams(String gid, String url, Map<String, String> map) {
        String passport = AppUtils.getPassport();
        // When T.isNotEmpty rejects the passport, no request is made. The reply is the literal
        // errcode -300 JSON text, which toJson and the other callers receive as if it came from
        // the server.
        if (!T.isNotEmpty(passport)) {
            return "{\"errcode\":-300,\"msg\":\"passport is null.\"}";
        }
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", passport));
        // A null or empty map adds nothing beyond gid and passport.
        if (!(map == null || map.isEmpty())) {
            // Entries follow the map's own iteration order. A LinkedHashMap keeps insertion order,
            // while a HashMap's order is not specified. A key named gid or passport adds a second
            // pair next to the first.
            for (String str : map.keySet()) {
                arrayList.add(new BasicStringPair(str, (String) map.get(str)));
            }
        }
        return RequestServerUtil.request(url, arrayList);
    }

    /**
     * qid and channel_id name the channel. page and limit go as text with no defaults.
     */
    public static String listChannelPaged(String gid, String path, String qid, String channelId, String page, String limit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("channel_id", channelId));
        arrayList.add(new BasicStringPair("page", page));
        arrayList.add(new BasicStringPair("limit", limit));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same pattern as setAutoAcceptFriend, with the int written in decimal.
     */
    public static String setAutoAcceptInvite(String gid, String path, int autoAcceptInvitation) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("auto_accept_invitation", Integer.toString(autoAcceptInvitation)));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * name, description and label are all always sent, null included, so this request restates
     * every field each time.
     */
    public static String updateQunInfo(String path, String qid, String name, String description, String label) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("name", name));
        arrayList.add(new BasicStringPair("description", description));
        arrayList.add(new BasicStringPair("label", label));
        return RequestServerUtil.request(path, arrayList);
    }

    /**
     * Same fields as getQunFansList.
     */
    public static String listQunMembersPaged(String gid, String path, String qid, String page, String limit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("page", page));
        arrayList.add(new BasicStringPair("limit", limit));
        return RequestServerUtil.request(path, arrayList);
    }

    public static String setMessageLevel(String gid, String path, String text) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));

        // Any text outside the four accepted values, null included, is sent as "everyone".
        String message_level = "everyone";
        // The match is exact and case-sensitive. Note that this list differs from
        // setHomepageViewer's: "nobody" and "fans_and_friend" are accepted here, and "fans",
        // "myself" and "reguser" are not.
        if ("fans_and_friend".equals(text) || "friend".equals(text) || "two-way-friend".equals(text) || "nobody".equals(text)) {
            message_level = text;
        }
        arrayList.add(new BasicStringPair("message_level", message_level));
        return RequestServerUtil.request(path, arrayList);
    }
}
