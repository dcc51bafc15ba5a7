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
 * Static helpers that each build the form pairs for one server call and return the raw response
 * string from RequestServerUtil.request. Most calls send the logged-in passport, and gid is either
 * passed in by the caller or taken from AppUtils.getLoginUid().
 */
public final class WeiBoData {
    /**
     * One shared SecureRandom, so each call to generateSignToken does not have to create and seed
     * a new generator.
     */
    private static final SecureRandom SIGN_RANDOM = new SecureRandom();

    /**
     * The first argument to RequestServerUtil.request is the request target, and the list is its
     * parameters. Parameters are sent under the keys written here, which do not always match the
     * Java argument names, so check the key before renaming or reordering arguments.
     */
    public static String submitQunSchoolInfo(String gid, String qid, String passport, String schoolId, String schoolName, String governmental, String schoolTypes, String rxnf, String grade, String gradeName, String qunName) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));

        // Clients at version 5.8 or later send the numeric label. Older ones send the label text
        // from the string resource.
        if (PathUtil.isVersionAtLeast("5.8")) {
            arrayList.add(new BasicStringPair("qunlabel_int", "1"));
        } else {
            arrayList.add(new BasicStringPair("qunlabel_str", T.getStringById(R.string.XNW_ClassQunMsgImproveActivity_3)));
        }
        // This pair is added whatever the version check above decided. On 5.8 or later the list
        // therefore holds qunlabel_int twice, and on older versions it holds both qunlabel_str and
        // qunlabel_int.
        arrayList.add(new BasicStringPair("qunlabel_int", "1"));
        arrayList.add(new BasicStringPair("qunname", passport));
        // qundesc is left out when the value is null or empty, not sent as an empty string.
        if (!(schoolId == null || "".equals(schoolId))) {
            arrayList.add(new BasicStringPair("qundesc", schoolId));
        }
        // Concatenating with "" turns a null argument into the text "null" instead of passing null
        // on.
        arrayList.add(new BasicStringPair("county_code", "" + schoolName));
        arrayList.add(new BasicStringPair("schname", governmental));
        arrayList.add(new BasicStringPair("governmental", schoolTypes));
        arrayList.add(new BasicStringPair("schtype", rxnf));
        arrayList.add(new BasicStringPair("school_type", rxnf));
        arrayList.add(new BasicStringPair("rxnf", grade));
        arrayList.add(new BasicStringPair("grade", gradeName));
        arrayList.add(new BasicStringPair("class", qunName));
        return RequestServerUtil.request(qid, arrayList);
    }

    /**
     * The target comes from the first argument. The second argument is sent as the "qid"
     * parameter.
     */
    public static String requestQunInfo(String qid, String gid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", gid));
        return RequestServerUtil.request(qid, arrayList);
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
    public static String modifyQunName(String gid, String url, String qid, String name) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("qname", name));
        return RequestServerUtil.request(url, arrayList);
    }

    /** Deletes one system notice; fields as msgsystem.MsgSystemFragment sends them. */
    public static String delSystemNotify(String gid, String url, String nid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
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
        arrayList.add(new BasicStringPair("uid_str", uidStr));
        return RequestServerUtil.request(url, arrayList);
    }

    /** Invites phone numbers or emails to the app; fields as friends.AddAllFriendActivity. */
    public static String inviteMobileEmailToXnw(String gid, String url, String str) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("keyword_str", str));
        return RequestServerUtil.request(url, arrayList);
    }

    /** The group icon; as activity.qun.set.QunIconRequest.modifyQunIcon. */
    public static String modifyQunIcon(String gid, String url, String qid, String photoFileId, String iconFileId) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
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
        arrayList.add(new BasicStringPair("photo_wxh", photoWxh));
        arrayList.add(new BasicStringPair("icon_crop", iconCrop));
        return RequestServerUtil.request(url, arrayList);
    }

    /** Sends the SMS code; the fields register.task.BindSmsVerifyTask sends (verify_only only when set). */
    public static String sendSmsVerifyCode(String gid, String url, String mobile, boolean verifyOnly) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("mobile", mobile));
        if (verifyOnly) {
            arrayList.add(new BasicStringPair("verify_only", "1"));
        }
        arrayList.add(new BasicStringPair("sign", generateSignToken(mobile)));
        return RequestServerUtil.request(url, arrayList);
    }

    /** Checks the SMS code; the fields register.task.VerifySmsCodeTask sends. */
    public static String verifySmsCode(String gid, String url, String str, String code, boolean verifyOnly) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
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
        arrayList.add(new BasicStringPair("mobile", mobile));
        return RequestServerUtil.request(url, arrayList);
    }

    /** Whether an email is already activated; the field register.task.CheckEmailTask sends. */
    public static String isActivatedEmail(String url, String email) {
        List<BasicStringPair> arrayList = new ArrayList();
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
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("remark", remark));
        return RequestServerUtil.request(api, arrayList);
    }

    public static String setMemberStatus(String gid, String qid, String uid, String status) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("status", status));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String addGroupWithColor(String name, String color, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("group_name", name));
        arrayList.add(new BasicStringPair("color", color));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String queryQunById(String gid, String qid, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", id));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String setQunStatus(String gid, String qid, String status, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", status));
        arrayList.add(new BasicStringPair("status", qid2));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String searchQunMember(String gid, String qid, String keyword, String keyword2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        if (T.isNotEmpty(keyword)) {
            arrayList.add(new BasicStringPair("name", keyword));
        }
        arrayList.add(new BasicStringPair("uid_str", keyword2));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String fetchRecordDetail(String qid, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", id));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String addQunToGroup(String name, String qid, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", name));
        arrayList.add(new BasicStringPair("group_name", qid));
        return RequestServerUtil.request(qid2, arrayList);
    }

    /**
     * The label sent depends on the client version: 5.8 or later always sends qunlabel_int "3" and
     * ignores the qunlabel argument. Older versions send qunlabel as qunlabel_str.
     */
    public static String createQunBasic(String qunid, String str, String qunname, String qunlabel, String qundesc) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qunid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qunname", qunname));

        if (PathUtil.isVersionAtLeast("5.8")) {
            arrayList.add(new BasicStringPair("qunlabel_int", "3"));
        } else {
            arrayList.add(new BasicStringPair("qunlabel_str", qunlabel));
        }
        // Same rule as in submitQunSchoolInfo: qundesc is omitted when null or empty.
        if (!(qundesc == null || "".equals(qundesc))) {
            arrayList.add(new BasicStringPair("qundesc", qundesc));
        }
        return RequestServerUtil.request(str, arrayList);
    }

    public static String fetchUserQunList(String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String performQunAction(String gid, String qid, String method, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", method));
        arrayList.add(new BasicStringPair("action", qid2));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String submitReport(String qid, String gid, String id, String target) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("target", gid));
        arrayList.add(new BasicStringPair("description", id));
        arrayList.add(new BasicStringPair("record_id", target));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String fetchWeiboRecord(String qid, String id, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", id));
        arrayList.add(new BasicStringPair("wid", qid2));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String queryUserInfoInQun(String qid, String gid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("uid", qid));
        return RequestServerUtil.request(gid, arrayList);
    }

    /**
     * pidx is sent as "multiselect". vote_max and vote_min are only sent when pidx is above zero,
     * so a single-select vote (pidx 0 or less) never carries limits. vote_privilege is sent under
     * the "qid" key.
     */
    public static String createVote(String qid, String str, String qid2, int pidx, long deadline, int vote_multi, int vote_max, int vote_min, long vote_privilege) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("title", str));
        arrayList.add(new BasicStringPair("vote_opts", qid2));
        arrayList.add(new BasicStringPair("multiselect", String.valueOf(pidx)));
        arrayList.add(new BasicStringPair("deadline", String.valueOf(deadline)));
        arrayList.add(new BasicStringPair("anonymous", String.valueOf(vote_multi)));
        // For a negative pidx the limits are also left out, because the test is "> 0", not "!= 0".
        if (pidx > 0) {
            arrayList.add(new BasicStringPair("vote_max", "" + vote_max));
            arrayList.add(new BasicStringPair("vote_min", "" + vote_min));
        }
        arrayList.add(new BasicStringPair("qid", String.valueOf(vote_privilege)));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String queryGroupInfo(String gid, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String bindWeiboChannel(String gid, String qid, String qid2, String method) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("wid", qid2));
        arrayList.add(new BasicStringPair("channel_id", method));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String removeTargetUser(String gid, String qid, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target_uid", qid2));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String queryGroupSetting(String gid, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String updateRecordLid(String gid, String qid, String id, String lid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", qid));
        arrayList.add(new BasicStringPair("lid_str", id));
        arrayList.add(new BasicStringPair("wid", lid));
        return RequestServerUtil.request(gid, arrayList);
    }

    public static String queryItemById(String qid, String id, String gid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("id", gid));
        return RequestServerUtil.request(id, arrayList);
    }

    /**
     * start and limit go out unchanged as page and page_size. No conversion from an offset to a
     * page number is done here.
     */
    public static String searchWithPaging(String qid, String gid, String keyword, int start, int limit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("keyword", keyword));
        arrayList.add(new BasicStringPair("page", "" + start));
        arrayList.add(new BasicStringPair("page_size", "" + limit));
        return RequestServerUtil.request(gid, arrayList);
    }

    public static String moveGroupAfter(String name, String gid, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("group_name", name));
        arrayList.add(new BasicStringPair("after", gid));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String deleteItemById(String qid, String id, String gid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("id", gid));
        return RequestServerUtil.request(id, arrayList);
    }

    public static String searchMemberByKeyword(String qid, String sStr, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("keyword", qid2));
        return RequestServerUtil.request(sStr, arrayList);
    }

    /**
     * Fields that are always present (times, address, apply_limit, allow_upload_opus) are always
     * sent, even when null or zero. Only content, coordinates, poster ids and opus times are
     * optional.
     */
    public static String createSponsorActivity(String qid, SponsorActivitiesBean bean) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", bean.qid));
        arrayList.add(new BasicStringPair("title", bean.title));
        arrayList.add(new BasicStringPair("start_time", String.valueOf(bean.startTime)));
        arrayList.add(new BasicStringPair("end_time", String.valueOf(bean.endTime)));
        arrayList.add(new BasicStringPair("apply_deadline", String.valueOf(bean.applyDeadline)));
        arrayList.add(new BasicStringPair("address", bean.address));
        arrayList.add(new BasicStringPair("remind_time", String.valueOf(bean.remindTime)));
        arrayList.add(new BasicStringPair("apply_limit", bean.applyLimit));
        if (T.isNotEmpty(bean.content)) {
            arrayList.add(new BasicStringPair("content", bean.content));
        }
        // Latitude and longitude are sent only as a pair. If either one is empty, neither is sent.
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
        arrayList.add(new BasicStringPair("allow_upload_opus", bean.allowUploadOpus));
        // Opus times of zero or below are treated as unset and omitted.
        if (bean.opusStartTime > 0) {
            arrayList.add(new BasicStringPair("opus_start_time", bean.opusStartTime + ""));
        }
        if (bean.opusEndTime > 0) {
            arrayList.add(new BasicStringPair("opus_end_time", bean.opusEndTime + ""));
        }
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String deletePicture(String qid, String picId, String mPicId) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("pic_id", picId));
        arrayList.add(new BasicStringPair("wid", qid));
        return RequestServerUtil.request(mPicId, arrayList);
    }

    public static String searchQunByKeyword(String qid, String url, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("keyword", qid2));
        return RequestServerUtil.request(url, arrayList);
    }

    public static String verifyQunCode(String qid, String id, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("code", id));
        return RequestServerUtil.request(qid2, arrayList);
    }

    public static String blockTarget(String gid, String target, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target", qid));
        return RequestServerUtil.request(target, arrayList);
    }

    public static String listQunPage(String qid, String str, String qid2, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("page", qid2));
        arrayList.add(new BasicStringPair("limit", id));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String addTeacherCourse(String qid, String gid, String qid2, String uid, String course) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", gid));
        arrayList.add(new BasicStringPair("teacher_uid", qid2));

        if (T.isNotEmpty(uid)) {
            arrayList.add(new BasicStringPair("chapter_id", uid));
        }
        if (T.isNotEmpty(course)) {
            arrayList.add(new BasicStringPair("course", course));
        }
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String likeTarget(String qid, String str, String gid, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target_id", gid));
        arrayList.add(new BasicStringPair("type", qid2));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String searchByUidKeyword(String qid, String gid, String qid2, String name) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        // uid and keyword are each optional. With both empty, only gid and passport are sent.
        if (!(qid2 == null || "".equals(qid2))) {
            arrayList.add(new BasicStringPair("uid", qid2));
        }
        if (!(name == null || "".equals(name))) {
            arrayList.add(new BasicStringPair("keyword", name));
        }
        return RequestServerUtil.request(gid, arrayList);
    }

    /**
     * rtime is sent as attendance_id only when positive. course_id uses Long.MIN_VALUE as its "not
     * given" marker, so 0 and negative values are still sent as "second".
     */
    public static String submitAttendance(String qid, String gid, String uid, long rtime, long course_id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", gid));
        arrayList.add(new BasicStringPair("teacher_uid", uid));

        if (rtime > 0) {
            arrayList.add(new BasicStringPair("attendance_id", rtime + ""));
        }
        if (course_id != Long.MIN_VALUE) {
            arrayList.add(new BasicStringPair("second", String.valueOf(course_id)));
        }
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String deleteGuardian(String qid, String method, String qid2, String guardian_uid, String real_del_guardian) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid2));
        arrayList.add(new BasicStringPair("uid_str", guardian_uid));

        // A null real_del_guardian omits the key. An empty string is still sent.
        if (real_del_guardian != null) {
            arrayList.add(new BasicStringPair("real_del_guardian", real_del_guardian));
        }
        return RequestServerUtil.request(method, arrayList);
    }

    /**
     * Always passes 0 for from_portal, so requests made through here never carry from_portal.
     */
    public static String forwardWeiboSimple(String qid, String str, String method, String mReply) {
        return forwardWeibo(qid, str, method, mReply, 0);
    }

    public static String setTopStatus(String gid, String qid, String qid2, int isTop) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid2));
        arrayList.add(new BasicStringPair("is_top", isTop + ""));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String deleteComment(String qid, String str, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("cid", qid2));
        return RequestServerUtil.request(str, arrayList);
    }

    /**
     * fwid is added only when forwardId is non-empty. from_portal is added only for the exact value 1,
     * and any other value is dropped.
     */
    private static String forwardWeibo(String qid, String str, String weiboId, String forwardId, int from_portal) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("id", weiboId));

        if (T.isNotEmpty(forwardId)) {
            arrayList.add(new BasicStringPair("fwid", forwardId));
        }
        if (from_portal == 1) {
            arrayList.add(new BasicStringPair("from_portal", from_portal + ""));
        }
        return RequestServerUtil.request(str, arrayList);
    }

    public static String removeQunMember(String qid, String uid, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", uid));
        arrayList.add(new BasicStringPair("uid", qid2));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String deleteWeibo(String gid, String qid, String wid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String queryWeiboSource(String qid, String gid, String qid2, String name) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("id", qid2));
        arrayList.add(new BasicStringPair("get_weibo_src", "1"));
        if (T.isNotEmpty(name)) {
            arrayList.add(new BasicStringPair("fwid", name));
        }
        return RequestServerUtil.request(gid, arrayList);
    }

    public static String updateGroupMembers(String gid, String qid, String id, String name) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("add_str", id));
        arrayList.add(new BasicStringPair("del_str", name));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String deleteRecord(String qid, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", id));
        return RequestServerUtil.request(qid, arrayList);
    }

    /**
     * picid and old_count are optional and sent only when positive, so 0 means the first page or
     * no cursor.
     */
    public static String listWeiboPictures(String qid, String qid2, String gid, long qid3, int lastCount) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", gid));

        if (qid3 > 0) {
            arrayList.add(new BasicStringPair("picid", "" + qid3));
        }
        if (lastCount > 0) {
            arrayList.add(new BasicStringPair("old_count", "" + lastCount));
        }
        return RequestServerUtil.request(qid2, arrayList);
    }

    /**
     * Mobile and email are left out only when null. Empty strings are sent as they are. They use
     * the bracketed "info[...]" keys so the server receives them as one nested info map.
     */
    public static String registerQunInfo(String qid, String extra, String uid, String courseId, String qid2, String id, String classId) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", uid));
        arrayList.add(new BasicStringPair("info[name]", qid2));
        if (id != null) {
            arrayList.add(new BasicStringPair("info[mobile]", id));
        }
        if (classId != null) {
            arrayList.add(new BasicStringPair("info[email]", classId));
        }
        arrayList.add(new BasicStringPair("uid", courseId));
        return RequestServerUtil.request(extra, arrayList);
    }

    public static String tagRecord(String qid, String id, String lid, String tag) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", id));
        arrayList.add(new BasicStringPair("lid", lid));
        arrayList.add(new BasicStringPair("tag", tag));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String queryGroupBasic(String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String setQunPassword(String gid, String qid, String qid2, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid2));
        arrayList.add(new BasicStringPair("password", id));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String fetchWeiboByWid(String gid, String url, String wid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid));
        return RequestServerUtil.request(url, arrayList);
    }

    public static String setHideCard(String gid, String qid, String qid2, int hideCard) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid2));
        arrayList.add(new BasicStringPair("hide_card", "" + hideCard));
        return RequestServerUtil.request(qid, arrayList);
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

    private static String sendOwnerChange(String gid, String url, String qid, String owner, String backupOwner) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("owner", owner));
        arrayList.add(new BasicStringPair("backup_owner", backupOwner));
        return RequestServerUtil.request(url, arrayList);
    }

    public static String setMemberRemark(String gid, String qid, String qid2, String qid3) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("uid", qid2));
        arrayList.add(new BasicStringPair("remark", qid3));
        return RequestServerUtil.request(qid, arrayList);
    }

    /**
     * from_portal is sent as "1" only when isPortal is true. There is no "0" value.
     */
    public static String shareWeibo(String qid, String str, String qid2, boolean isPortal) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", qid2));

        if (isPortal) {
            arrayList.add(new BasicStringPair("from_portal", "1"));
        }
        return RequestServerUtil.request(str, arrayList);
    }

    public static String setInviteAddress(String qid, String str, String gid, String invite_address) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", gid));
        arrayList.add(new BasicStringPair("invite_address", invite_address));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String queryUserQuns(String name, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("uid", name));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String setQunTop(String qid, String qid2, String name, String qid3) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", name));
        arrayList.add(new BasicStringPair("is_top", qid3));
        return RequestServerUtil.request(qid2, arrayList);
    }

    /**
     * Delegates with auto = false, so the login request carries export=user and never auto=1.
     */
    public static String loginWithAccount(String qid, String qid2, String qid3) {
        return loginAccount(qid, qid2, qid3, false);
    }

    public static String searchQunKeyword(String uid, String token, String limit, String platform) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", token));
        if (T.isNotEmpty(uid)) {
            arrayList.add(new BasicStringPair("uid", uid));
        }
        if (T.isNotEmpty(limit)) {
            arrayList.add(new BasicStringPair("old_count", limit));
        }
        return RequestServerUtil.request(platform, arrayList);
    }

    /**
     * Negative ids select a message category instead of a user. "-1" maps to atme, "-2" to sysmsg,
     * and "-3" to notify. Any other value is sent as uid. The match compares strings exactly, so "
     * -1" or "-01" are sent as a uid.
     */
    public static String listMessagesByType(String str, String qid, String gid, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", str));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("is_top", qid2));
        if ("-1".equals(gid)) {
            arrayList.add(new BasicStringPair("type", "atme"));
        } else if ("-2".equals(gid)) {
            arrayList.add(new BasicStringPair("type", "sysmsg"));
        } else if ("-3".equals(gid)) {
            arrayList.add(new BasicStringPair("type", "notify"));
        } else {
            arrayList.add(new BasicStringPair("uid", gid));
        }
        return RequestServerUtil.request(qid, arrayList);
    }

    /**
     * This login request carries no passport or gid, only the account and the password argument.
     * auto=1 and export=user are mutually exclusive.
     */
    public static String loginAccount(String url, String account, String passport, boolean auto) {
        List<BasicStringPair> nvps = new ArrayList();
        nvps.add(new BasicStringPair("account", account));
        nvps.add(new BasicStringPair("password", passport));
        if (auto) {
            nvps.add(new BasicStringPair("auto", "1"));
        } else {
            nvps.add(new BasicStringPair("export", "user"));
        }
        return RequestServerUtil.request(url, nvps);
    }

    public static String voteWeibo(String qid, String str, String qid2, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", qid2));
        arrayList.add(new BasicStringPair("v_index", id));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String queryQunMembers(String gid, String qid, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid2));
        return RequestServerUtil.request(qid, arrayList);
    }

    /**
     * Builds a random hex prefix followed by the digest of prefix + key, with the whole result in
     * upper case. Example: nextDouble 0.5 with currentTimeMillis 1000 gives 0.5 * 16 * 1000 =
     * 8000, which is hex "1F40". The token is then "1F40" followed by the upper-cased lava.md5 of
     * the bytes of "1F40" + key.
     */
    public static String generateSignToken(String key) {
        // The cast truncates toward zero, and the product lies between 0 and 16 times the current
        // time. The prefix length therefore varies, and it can be "0" when nextDouble returns 0.
        String newKey = Long.toHexString((long) (SIGN_RANDOM.nextDouble() * 16.0d * System.currentTimeMillis()));
        // The prefix is upper-cased before hashing, so the digest covers exactly the prefix
        // characters that appear in the token.
        newKey = newKey.toUpperCase();
        // getBytes() uses the platform default charset. A key with non-ASCII characters can hash
        // differently on devices with another default.
        String md5str = lava.md5((newKey + key).getBytes());
        String signToken = newKey + md5str;
        return signToken.toUpperCase();
    }

    public static String queryWeiboDetail(String qid, String str, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", qid2));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String setMemberForbidden(String gid, String qid, String forbidden) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("uid", gid));
        arrayList.add(new BasicStringPair("forbidden", forbidden));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String setAccountInfo(String str, String qid, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", str));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("account", qid2));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String listWeiboPaged(String gid, String qid, String qid2, String page, String limit) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", qid2));
        if (T.isNotEmpty(page)) {
            arrayList.add(new BasicStringPair("page", page));
        }
        if (T.isNotEmpty(limit)) {
            arrayList.add(new BasicStringPair("limit", limit));
        }
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String joinQunByCode(String qid, String id, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("code", id));
        return RequestServerUtil.request(qid2, arrayList);
    }

    /**
     * Unlike createSponsorActivity, every field except wid and allow_upload_opus is optional here,
     * so fields left empty or zero are not sent.
     */
    public static String updateSponsorActivity(String qid, SponsorActivitiesBean bean) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("wid", bean.wid));
        if (T.isNotEmpty(bean.title)) {
            arrayList.add(new BasicStringPair("title", bean.title));
        }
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
        // apply_limit is checked only for null, so an empty string is still sent. The other text
        // fields here are dropped when empty.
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
        arrayList.add(new BasicStringPair("allow_upload_opus", bean.allowUploadOpus));
        if (bean.opusStartTime > 0) {
            arrayList.add(new BasicStringPair("opus_start_time", bean.opusStartTime + ""));
        }
        if (bean.opusEndTime > 0) {
            arrayList.add(new BasicStringPair("opus_end_time", bean.opusEndTime + ""));
        }
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String queryWeiboInfo(String qid, String str, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", qid2));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String renameGroupName(String name, String id, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("group_name", name));
        arrayList.add(new BasicStringPair("new_name", id));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String listQunPaged(String qid, String str, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("page", str));
        arrayList.add(new BasicStringPair("limit", qid2));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String addQunGuardian(String qid, String str, String qid2, String gid, String uid, String id, String extra) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("uid", str));
        arrayList.add(new BasicStringPair("qid", qid2));
        arrayList.add(new BasicStringPair("name", gid));
        arrayList.add(new BasicStringPair("mobile", uid));
        arrayList.add(new BasicStringPair("guardian_list", id));
        arrayList.add(new BasicStringPair("role", extra));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", AppUtils.getLoginUid() + ""));
        return RequestServerUtil.request(qid, arrayList);
    }

    /**
     * This request carries no passport.
     */
    public static String addQunAdmin(String qid, String qid2, String gid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid2));
        arrayList.add(new BasicStringPair("uid", gid));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String queryChannelSetting(String qid, String id, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("channel_id", id));
        return RequestServerUtil.request(qid2, arrayList);
    }

    public static String setChannelName(String qid, String qid2, String name, String extra) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("name", extra));
        arrayList.add(new BasicStringPair("qid", name));
        return RequestServerUtil.request(qid2, arrayList);
    }

    public static String submitNotifyMethod(String gid, String str, String qid, String nid, String method) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("nid", nid));
        arrayList.add(new BasicStringPair("method", method));
        return RequestServerUtil.request(str, arrayList);
    }

    /**
     * old_count and new_count are sent only when positive.
     */
    public static String queryCommentCount(String qid, String qid2, String qid3, int oldpostcount, int nobother) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("wid", qid2));
        arrayList.add(new BasicStringPair("cid", qid3));
        if (oldpostcount > 0) {
            arrayList.add(new BasicStringPair("old_count", "" + oldpostcount));
        }
        if (nobother > 0) {
            arrayList.add(new BasicStringPair("new_count", "" + nobother));
        }
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String replyWeibo(String qid, String id, String qid2, String text) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("id", qid2));
        arrayList.add(new BasicStringPair("text", text));
        return RequestServerUtil.request(id, arrayList);
    }

    public static String submitNotifyToUser(String gid, String str, String qid, String nid, String uid, String method) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("nid", nid));
        arrayList.add(new BasicStringPair("uid", uid));
        arrayList.add(new BasicStringPair("method", method));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String listWeiboLimit(String qid, String gid, int start) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("wid", gid));
        arrayList.add(new BasicStringPair("limit", String.valueOf(start)));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String setChannelEnabled(String qid, String name, String gid, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("channel_id", name));
        if (T.isNotEmpty(gid)) {
            arrayList.add(new BasicStringPair("enabled", gid));
        }
        return RequestServerUtil.request(qid2, arrayList);
    }

    public static String unlikeWeibo(String str, String qid, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", str));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", qid2));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String queryReportCourse(String method, String qid, String mid, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", method));
        arrayList.add(new BasicStringPair("report_id", qid));
        arrayList.add(new BasicStringPair("course", mid));
        return RequestServerUtil.request(qid2, arrayList);
    }

    /**
     * name is dropped when empty. The remaining optional fields are dropped only when null, so
     * empty strings are still sent.
     */
    public static String createQunChannel(String qid, String name, String fdate, String channelId, String qid2, String options, String result, String startTime, String loc_data) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("channel_id", name));
        if (T.isNotEmpty(fdate)) {
            arrayList.add(new BasicStringPair("name", fdate));
        }
        if (channelId != null) {
            arrayList.add(new BasicStringPair("description", channelId));
        }
        if (qid2 != null) {
            arrayList.add(new BasicStringPair("forbid_rt", qid2));
        }
        if (options != null) {
            arrayList.add(new BasicStringPair("album_cover", options));
        }
        if (result != null) {
            arrayList.add(new BasicStringPair("write_priv", result));
        }
        if (startTime != null) {
            arrayList.add(new BasicStringPair("read_priv", startTime));
        }
        return RequestServerUtil.request(loc_data, arrayList);
    }

    public static String setSendMessage(String gid, String str, String qid, String sendMessage) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("send_message", sendMessage));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String queryReportByUid(String qid, String qid2, String name, String str) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("report_id", qid2));
        if (T.isNotEmpty(name)) {
            arrayList.add(new BasicStringPair("uid", name));
        }
        return RequestServerUtil.request(str, arrayList);
    }

    /**
     * Each school field is sent only when non-empty. The "+ \"\"" concatenations do not change a
     * value that passed that check.
     */
    public static String updateSchoolInfo(String qid, String schoolId, String governmental, String schooltypes, String grade, String rxnf, String classname, String gradeName, String qunName) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", schoolId));

        if (T.isNotEmpty(governmental)) {
            arrayList.add(new BasicStringPair("schname", governmental + ""));
        }
        if (T.isNotEmpty(schooltypes)) {
            arrayList.add(new BasicStringPair("governmental", schooltypes + ""));
        }
        if (T.isNotEmpty(grade)) {
            arrayList.add(new BasicStringPair("schtype", grade + ""));
        }
        if (T.isNotEmpty(qunName)) {
            arrayList.add(new BasicStringPair("county_code", qunName + ""));
        }
        if (T.isNotEmpty(rxnf)) {
            arrayList.add(new BasicStringPair("rxnf", rxnf + ""));
        }
        if (T.isNotEmpty(classname)) {
            arrayList.add(new BasicStringPair("grade", classname + ""));
        }
        if (T.isNotEmpty(gradeName)) {
            arrayList.add(new BasicStringPair("class", gradeName + ""));
        }
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String queryTargetUser(String gid, String qid, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target_uid", qid2));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String updateReportStatus(String qid, String qid2, String str, String gid, String qid3) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid2));
        arrayList.add(new BasicStringPair("course", str));
        arrayList.add(new BasicStringPair("uid", gid));
        arrayList.add(new BasicStringPair("report_id", qid3));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String updateRecordDescription(String qid, String qid2, String str) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", qid2));
        arrayList.add(new BasicStringPair("description", str));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String sendGroupMessage(String gid, String name, String uid, String qid, String text) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target_uid", uid));
        arrayList.add(new BasicStringPair("group_name", qid));
        arrayList.add(new BasicStringPair("msg", text));
        return RequestServerUtil.request(name, arrayList);
    }

    public static String listGroupPaged(String qid, String str, String qid2, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("page", qid2));
        arrayList.add(new BasicStringPair("limit", id));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String updateRecordTag(String qid, String qid2, String id, String gid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", qid2));
        arrayList.add(new BasicStringPair("lid", id));
        arrayList.add(new BasicStringPair("tag", gid));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String sendForbiddenMessage(String qid, String str, String qid2, String id, String extra) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target_uid_str", qid2));
        arrayList.add(new BasicStringPair("msg", id));
        arrayList.add(new BasicStringPair("hyq_forbidden", extra));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String queryGroupOnly(String qid, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(id, arrayList);
    }

    public static String updateUserProfile(String qid, String str, String qid2, String gender, String address, String area, String city, String year, String month) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        // Every profile field here is optional. Null and empty values are both omitted, so none of
        // these calls can clear a field to empty.
        if (!(qid2 == null || "".equals(qid2))) {
            arrayList.add(new BasicStringPair("realname", qid2));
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
        if (!(year == null || "".equals(year))) {
            arrayList.add(new BasicStringPair("desc", year));
        }
        if (!(month == null || "".equals(month))) {
            arrayList.add(new BasicStringPair("label", month));
        }
        return RequestServerUtil.request(str, arrayList);
    }

    public static String sendWeiboText(String qid, String str, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("text", qid2));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String listGroupsByName(String qid, String gid, String qid2, String str, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        if (!(qid2 == null || "".equals(qid2))) {
            arrayList.add(new BasicStringPair("group_name", qid2));
        }
        arrayList.add(new BasicStringPair("page", str));
        arrayList.add(new BasicStringPair("limit", id));
        return RequestServerUtil.request(gid, arrayList);
    }

    public static String setInviteAddressStr(String qid, String str, String qid2, String invite_address) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid_str", qid2));
        arrayList.add(new BasicStringPair("invite_address", invite_address));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String renameChannel(String qid, String qid2, String name, String gid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("new_channel_name", qid2));
        arrayList.add(new BasicStringPair("enabled", name));
        return RequestServerUtil.request(gid, arrayList);
    }

    public static String listGroupsByType(String qid, String qid2, String qid3, String gid, String id, String page) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("type", page));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        if (!(qid3 == null || "".equals(qid3))) {
            arrayList.add(new BasicStringPair("group_name", qid3));
        }
        arrayList.add(new BasicStringPair("page", gid));
        arrayList.add(new BasicStringPair("limit", id));
        return RequestServerUtil.request(qid2, arrayList);
    }

    public static String setIgnoreUser(String qid, String gid, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("uid", qid));
        arrayList.add(new BasicStringPair("ignore", qid2));
        return RequestServerUtil.request(gid, arrayList);
    }

    public static String createQunByTemplate(String qid, String userSchema, String action, String qid2, String fdate, String channelId, String qid3, String text, String startTime) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        // from_channel_id is optional. The other channel fields are always sent, even when null.
        if (userSchema != null && !"".equals(userSchema)) {
            arrayList.add(new BasicStringPair("from_channel_id", userSchema));
        }
        arrayList.add(new BasicStringPair("new_channel_name", action));
        arrayList.add(new BasicStringPair("description", qid2));
        arrayList.add(new BasicStringPair("forbid_rt", fdate));
        arrayList.add(new BasicStringPair("write_priv", channelId));
        arrayList.add(new BasicStringPair("read_priv", qid3));
        arrayList.add(new BasicStringPair("template", text));
        return RequestServerUtil.request(startTime, arrayList);
    }

    public static String refreshGroup(String qid, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(id, arrayList);
    }

    public static String signWeibo(String qid, String str, String qid2, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", qid2));
        arrayList.add(new BasicStringPair("sign_uid", id));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String addRecordTag(String str, String qid, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("record_id", qid));
        arrayList.add(new BasicStringPair("tag", id));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String fetchGroupStatus(String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String cancelWeibo(String str, String qid, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", str));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", qid2));
        return RequestServerUtil.request(qid, arrayList);
    }

    /**
     * Only qid, passport and gid are always sent. Member details are added only when non-empty.
     */
    public static String addQunMember(String qid, String str, String qid2, String gid, String uid, String id, String extra) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("qid", str));
        if (T.isNotEmpty(qid2)) {
            arrayList.add(new BasicStringPair("name", qid2));
        }
        if (T.isNotEmpty(gid)) {
            arrayList.add(new BasicStringPair("student_number", gid));
        }
        if (T.isNotEmpty(uid)) {
            arrayList.add(new BasicStringPair("duty", uid));
        }
        if (T.isNotEmpty(id)) {
            arrayList.add(new BasicStringPair("mobile", id));
        }
        if (T.isNotEmpty(extra)) {
            arrayList.add(new BasicStringPair("guardian_list", extra));
        }
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", AppUtils.getLoginUid() + ""));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String queryGroupMembers(String gid, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String replyToUser(String gid, String qid, String str, long ruid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", str));

        // ruid is sent only when positive.
        if (ruid > 0) {
            arrayList.add(new BasicStringPair("ruid", ruid + ""));
        }
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String registerCourseMember(String qid, String qid2, String gid, String uid, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("qid", qid2));
        arrayList.add(new BasicStringPair("course", gid));
        arrayList.add(new BasicStringPair("name", uid));
        arrayList.add(new BasicStringPair("mobile", id));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", AppUtils.getLoginUid() + ""));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String verifyMobileCode(String gid, String mobile_fun, String mobile, String url) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("mobile_str", mobile));
        arrayList.add(new BasicStringPair("code", url));
        return RequestServerUtil.request(mobile_fun, arrayList);
    }

    public static String blockUser(String qid, String str) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("uid", qid));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String followUser(String name, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("uid", name));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String listWeiboPaging(String str, String qid, String qid2, String limit, String platform) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", str));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("id", qid2));
        arrayList.add(new BasicStringPair("page", limit));
        arrayList.add(new BasicStringPair("limit", platform));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String deleteGroup(String qid, String str) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("group_name", qid));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String forwardWeiboWid(String qid, String str, long wid, long fwid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", wid + ""));

        // fwid is sent only when positive. wid is always sent, including 0.
        if (fwid > 0) {
            arrayList.add(new BasicStringPair("fwid", fwid + ""));
        }
        return RequestServerUtil.request(str, arrayList);
    }

    /**
     * The keys are not filled from arguments of the same name. Check the value passed to each key
     * before changing the call order.
     */
    public static String listActivityPaged(String url, long qid, long qid_channel, long page, long limit, long activity_wid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("qid", qid_channel + ""));
        arrayList.add(new BasicStringPair("activity_wid", page + ""));
        arrayList.add(new BasicStringPair("page", limit + ""));
        arrayList.add(new BasicStringPair("limit", activity_wid + ""));
        arrayList.add(new BasicStringPair("gid", qid + ""));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(url, arrayList);
    }

    public static String removeQunChannel(String qid, String id, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("channel_id", id));
        return RequestServerUtil.request(qid2, arrayList);
    }

    public static String queryGroupByGid(String qid, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(qid2, arrayList);
    }

    public static String sendChatMessage(String qid, String url, String platform, String qid2, String mid, String account, String channel_id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("chat_type", platform));
        arrayList.add(new BasicStringPair("target", qid2));
        arrayList.add(new BasicStringPair("mid", mid));
        arrayList.add(new BasicStringPair("old_count", account));
        // Integer.valueOf throws NumberFormatException when channel_id is null or not a decimal
        // int, so callers must pass a number. new_count is sent only when that number is positive.
        if (Integer.valueOf(channel_id).intValue() > 0) {
            arrayList.add(new BasicStringPair("new_count", channel_id));
        }
        return RequestServerUtil.request(url, arrayList);
    }

    /**
     * When a list is supplied it is modified in place: gid and passport are appended to the
     * caller's own list. Reusing that list for a second call adds them again.
     */
    public static String requestWithList(String gid, String qid, ArrayList<BasicStringPair> list) {
        ArrayList<BasicStringPair> arrayList = list;
        ArrayList<BasicStringPair> arrayList2 = arrayList == null ? new ArrayList() : arrayList;
        arrayList2.add(new BasicStringPair("gid", gid));
        arrayList2.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(qid, arrayList2);
    }

    public static String exitQunMember(String gid, String qid, String qid2, String id, String index) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid2));
        arrayList.add(new BasicStringPair("uid", id));
        if (T.isNotEmpty(index)) {
            arrayList.add(new BasicStringPair("is_exit", index));
        }
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String submitCourseChat(String qid, String method, String qid2, String title, String courseId, String qid3, String mUserSchema, String cid, String courseName, String catalogId) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("target", mUserSchema));
        arrayList.add(new BasicStringPair("qid", qid2));
        arrayList.add(new BasicStringPair("old_count", courseName));
        arrayList.add(new BasicStringPair("course_id", title));
        arrayList.add(new BasicStringPair("chapter_id", courseId));
        arrayList.add(new BasicStringPair("token", qid3));
        if (T.isNotEmpty(cid)) {
            arrayList.add(new BasicStringPair("mid", cid));
        }
        // As in sendChatMessage, catalogId must parse as an int, or Integer.valueOf throws.
        // new_count is sent only when it is positive.
        if (Integer.valueOf(catalogId).intValue() > 0) {
            arrayList.add(new BasicStringPair("new_count", catalogId));
        }
        return RequestServerUtil.request(method, arrayList);
    }

    public static String queryQunStatus(String gid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", AppUtils.getLoginUid() + ""));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(gid, arrayList);
    }

    public static String removeTargetFromQun(String gid, String qid, String qid2, String id, String index) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid2));
        arrayList.add(new BasicStringPair("target_uid", id));
        if (T.isNotEmpty(index)) {
            arrayList.add(new BasicStringPair("is_exit", index));
        }
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String sendChatCount(String gid, String qid, String qid2, String id, String oldCount, String noBother) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("chat_type", qid2));
        arrayList.add(new BasicStringPair("target", id));
        arrayList.add(new BasicStringPair("old_count", oldCount));
        arrayList.add(new BasicStringPair("new_count", noBother));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String verifyCodeStatus(String name, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("code", name));
        return RequestServerUtil.request(qid, arrayList);
    }

    /**
     * Always sends role "2". duty, mobile and guardian_list are optional, while name and
     * student_number are always sent.
     */
    public static String addQunAssistant(String qid, String str, String qid2, String gid, String uid, String id, String extra, String from) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("qid", str));
        arrayList.add(new BasicStringPair("name", qid2));
        arrayList.add(new BasicStringPair("student_number", gid));
        if (T.isNotEmpty(uid)) {
            arrayList.add(new BasicStringPair("duty", uid));
        }
        if (T.isNotEmpty(id)) {
            arrayList.add(new BasicStringPair("mobile", id));
        }
        if (T.isNotEmpty(extra)) {
            arrayList.add(new BasicStringPair("guardian_list", extra));
        }
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", AppUtils.getLoginUid() + ""));
        arrayList.add(new BasicStringPair("uid", from));
        arrayList.add(new BasicStringPair("role", "2"));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String setAllUserSetting(String gid, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("all_user_setting", "0"));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String searchQunKeyword2(String qid, String qid2, String key, String qid3) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", key));
        arrayList.add(new BasicStringPair("keyword", qid3));
        return RequestServerUtil.request(qid2, arrayList);
    }

    /**
     * Always sends role "1". mobile is sent only when non-empty.
     */
    public static String addCourseTeacher(String qid, String str, String qid2, String gid, String uid, String id) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("qid", str));
        arrayList.add(new BasicStringPair("uid", id));
        arrayList.add(new BasicStringPair("course", qid2));
        arrayList.add(new BasicStringPair("name", gid));
        if (T.isNotEmpty(uid)) {
            arrayList.add(new BasicStringPair("mobile", uid));
        }
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", AppUtils.getLoginUid() + ""));
        arrayList.add(new BasicStringPair("role", "1"));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String resetAllUserSetting(String gid, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("all_user_setting", "0"));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String moveUserToGroup(String qid, String id, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("uid", qid));
        arrayList.add(new BasicStringPair("group_name", id));
        return RequestServerUtil.request(qid2, arrayList);
    }

    public static String queryQunByName(String qid, String gid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("name", gid));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String queryGroupSimpleInfo(String gid, String qid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String setRemindTag(String qid, String str, String qid2) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", str));
        arrayList.add(new BasicStringPair("need_remind_tag", qid2));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String bindWeiboQunChannel(String str, String id, String gid, String qid, String url) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", str));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("wid", gid));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("channel_id", url));
        return RequestServerUtil.request(id, arrayList);
    }

    public static String queryQunSetting(String qid, String qid2, String str) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", str));
        return RequestServerUtil.request(qid2, arrayList);
    }

    public static String setHomepageViewer(String str, String qid, String text) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", str));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));

        String homepage_viewer = "everyone";
        // Only the five listed values pass through. Any other text, including null, is sent as
        // "everyone".
        if ("two-way-friend".equals(text) || "fans".equals(text) || "myself".equals(text) || "reguser".equals(text) || "friend".equals(text)) {
            homepage_viewer = text;
        }
        arrayList.add(new BasicStringPair("homepage_viewer", homepage_viewer));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String sendQunCode(String qid, String code, String url) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid));
        arrayList.add(new BasicStringPair("code", code));
        return RequestServerUtil.request(url, arrayList);
    }

    public static String removeQunUser(String qid, String qid2, String str, String gid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", str));
        arrayList.add(new BasicStringPair("uid", gid));
        return RequestServerUtil.request(qid2, arrayList);
    }

    public static String setAutoAcceptFriend(String qid, String str, int text) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("auto_accept_friend_request", Integer.toString(text)));
        return RequestServerUtil.request(str, arrayList);
    }

    /**
     * This is the only request method here that checks the passport first. When the passport is
     * empty it returns a fixed JSON error (errcode -300) and sends nothing.
     */
    /**
     * Clap / find-nearby: reports this user's position ("lati", "longi") to api
     * (/v1/weibo/start_find_nearer or /v1/weibo/one_beat_start) and returns the parsed reply, or
     * null when there is no reply or it is not JSON.
     */
    public static JSONObject startBeat(String gid, String api, double latitude, double longitude) {
        Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        map.put("lati", Double.toString(latitude));
        map.put("longi", Double.toString(longitude));
        return toJson(sendRequestWithParams(gid, api, map));
    }

    /** As startBeat, also sending the group ("qid") the clap is for. */
    public static JSONObject startBeat(String gid, String api, double latitude, double longitude, long qunId) {
        Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        map.put("lati", Double.toString(latitude));
        map.put("longi", Double.toString(longitude));
        map.put("qid", Long.toString(qunId));
        return toJson(sendRequestWithParams(gid, api, map));
    }

    /** Ends a clap for the group ("qid"), e.g. /v1/weibo/one_beat_stop. */
    public static JSONObject stopBeat(String gid, String api, long qunId) {
        Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        map.put("qid", Long.toString(qunId));
        return toJson(sendRequestWithParams(gid, api, map));
    }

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
        return requestFields(url, "account", account);
    }

    /** Whether an account (mobile or email) exists, before a password reset. */
    public static String isAccountExist(String account, String url) {
        return requestFields(url, "account", account);
    }

    /** Whether the email is already bound to an account. */
    public static String isBindEmail(String url, String account, String email) {
        return requestFields(url, "account", account, "email", email);
    }

    /** Sends the activation mail for the account (or uid) again. */
    public static String resendActivateMail(String url, String account, String email) {
        return requestFields(url, "account", account, "email", email);
    }

    /** Signs up with a mobile number or email, a password and the verify code it received. */
    public static String doReg(String url, String account, String password, String code) {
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
        return requestFields(url, "gid", gid);
    }

    /** The result of a quick sign-up by SMS, asked with the code the SMS carried. */
    public static String querySmsRegResult(String gid, String url, String code) {
        return requestFields(url, "gid", gid, "code", code);
    }

    /** Posts the given name/value pairs (no gid or passport added) to url. */
    private static String requestFields(String url, String... namesAndValues) {
        List<BasicStringPair> arrayList = new ArrayList();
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

    public static String buildRequest(String gid, String url, Map<String, String> map) {
        return sendRequestWithParams(gid, url, map);
    }

    public static String requestApi(String gid, String url, Map<String, String> map) {
        return sendRequestWithParams(gid, url, map);
    }

    /** The context is not needed. */
    public static String requestApi(android.content.Context context, String gid, String url, Map<String, String> map) {
        return sendRequestWithParams(gid, url, map);
    }

    public static String request(String gid, String url, Map<String, String> map) {
        return sendRequestWithParams(gid, url, map);
    }

    /** Posts gid and passport to url (e.g. /v1/weibo/get_iam_come, the contacts who joined). */
    public static String getByQid(String gid, String url) {
        return sendRequestWithParams(gid, url, null);
    }

    /**
     * /v1/weibo/modify_my_contacts: the phone numbers (comma-joined) to add to and to remove from
     * the uploaded contact list. The parameter names "add" and "del" are not shown anywhere in the
     * tree and are assumed.
     */
    public static String modifyContacts(String gid, String url, String addMobiles, String removeMobiles) {
        Map<String, String> map = new java.util.LinkedHashMap<String, String>();
        map.put("add", addMobiles);
        map.put("del", removeMobiles);
        return sendRequestWithParams(gid, url, map);
    }

    /** The discovery page's channel list: gid (the signed-in user) and passport posted to url. */
    public static String getDiscoveryChannel(String url) {
        return sendRequestWithParams(Long.toString(AppUtils.getLoginUid()), url, null);
    }

    public static String sendRequestWithParams(String qid, String url, Map<String, String> map) {
        String passport = AppUtils.getPassport();
        if (!T.isNotEmpty(passport)) {
            return "{\"errcode\":-300,\"msg\":\"passport is null.\"}";
        }
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", passport));
        // The extra entries are appended after gid and passport. A map key that repeats "gid" or
        // "passport" adds a second pair instead of replacing the first.
        if (!(map == null || map.isEmpty())) {
            for (String str : map.keySet()) {
                arrayList.add(new BasicStringPair(str, (String) map.get(str)));
            }
        }
        return RequestServerUtil.request(url, arrayList);
    }

    public static String listChannelPaged(String qid, String platform, String qid2, String id, String url, String page) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid2));
        arrayList.add(new BasicStringPair("channel_id", id));
        arrayList.add(new BasicStringPair("page", url));
        arrayList.add(new BasicStringPair("limit", page));
        return RequestServerUtil.request(platform, arrayList);
    }

    public static String setAutoAcceptInvite(String qid, String str, int text) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", qid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("auto_accept_invitation", Integer.toString(text)));
        return RequestServerUtil.request(str, arrayList);
    }

    public static String updateQunInfo(String qid, String qid2, String str, String gid, String uid) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("gid", Long.toString(AppUtils.getLoginUid())));
        arrayList.add(new BasicStringPair("qid", qid2));
        arrayList.add(new BasicStringPair("name", str));
        arrayList.add(new BasicStringPair("description", gid));
        arrayList.add(new BasicStringPair("label", uid));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String listQunMembersPaged(String gid, String qid, String qid2, String limit, String page) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", gid));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));
        arrayList.add(new BasicStringPair("qid", qid2));
        arrayList.add(new BasicStringPair("page", limit));
        arrayList.add(new BasicStringPair("limit", page));
        return RequestServerUtil.request(qid, arrayList);
    }

    public static String setMessageLevel(String str, String qid, String text) {
        List<BasicStringPair> arrayList = new ArrayList();
        arrayList.add(new BasicStringPair("gid", str));
        arrayList.add(new BasicStringPair("passport", AppUtils.getPassport()));

        String message_level = "everyone";
        // Only the four listed levels pass through. Anything else, including null, falls back to
        // "everyone".
        if ("fans_and_friend".equals(text) || "friend".equals(text) || "two-way-friend".equals(text) || "nobody".equals(text)) {
            message_level = text;
        }
        arrayList.add(new BasicStringPair("message_level", message_level));
        return RequestServerUtil.request(qid, arrayList);
    }
}
