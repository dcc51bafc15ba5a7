package com.drarotix.qun.activity.notify.helper;

import com.drarotix.qun.R;
import com.drarotix.qun.model.weibo.WeiboType;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.WeiboDetailContentView;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the state of a notice (a post of type NOTIFY) from its JSON: "status" (1 normal, 0 deleted,
 * -1 cancelled; absent means normal), "signed" (-1 no receipt asked, 1 signed, else unsigned),
 * the sender in "user", the receivers in "receiver_user_list" / "receiver_qun_list", and the
 * media in "pic_info", "audio_info", "video_info" and "attach_info".
 */
public final class NoticeHelper {

    private NoticeHelper() {
    }

    public static boolean isNotice(JSONObject json) {
        return json != null && json.optInt("type") == WeiboType.NOTIFY;
    }

    public static boolean isDeleted(JSONObject json) {
        return json != null && json.has("status") && json.optInt("status") != 1;
    }

    /** A cancelled notice (status -1) still shows its body to its sender. */
    public static boolean isVisibleToSender(JSONObject json) {
        return json != null && json.optInt("status", 1) == -1;
    }

    public static String getStatusText(JSONObject json) {
        if (json == null || !json.has("status")) {
            return "";
        }
        switch (json.optInt("status")) {
            case 0:
                return T.getString(R.string.XNW_WeiboItem_16);
            case -1:
                return T.getString(R.string.XNW_WeiboItem_17);
            default:
                return "";
        }
    }

    public static boolean needsSign(JSONObject json) {
        return json != null && json.has("signed") && json.optInt("signed") != -1;
    }

    public static boolean isUnread(JSONObject json) {
        return needsSign(json) && json.optInt("signed") != 1;
    }

    /** The receivers' names, each nick, else nickname, else realname, joined by "、". */
    public static String getNames(JSONObject json) {
        StringBuilder sb = new StringBuilder();
        JSONArray array = json == null ? null : json.optJSONArray("receiver_user_list");
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                JSONObject user = array.optJSONObject(i);
                if (user == null) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append("、");
                }
                sb.append(SJ.getStringByKeys(user, "nick", "nickname", "realname"));
            }
        }
        return sb.toString();
    }

    public static String getSenderLabel(JSONObject json) {
        JSONObject user = json == null ? null : json.optJSONObject("user");
        return user == null ? "" : SJ.getStringByKeys(user, "nick", "nickname", "realname");
    }

    public static boolean isMultiQun(JSONObject json) {
        JSONArray array = json == null ? null : json.optJSONArray("receiver_qun_list");
        return array != null && array.length() > 1;
    }

    public static boolean isSchoolNotice(JSONObject json) {
        JSONObject qun = json == null ? null : json.optJSONObject("qun");
        return qun != null && "school".equals(qun.optString("type"));
    }

    /** A school notice that names no single receiving group goes to the whole school. */
    public static boolean isWholeSchoolNotice(JSONObject json) {
        if (!isSchoolNotice(json)) {
            return false;
        }
        JSONArray array = json.optJSONArray("receiver_qun_list");
        return array == null || array.length() == 0;
    }

    public static boolean isShowReceivers(JSONObject json) {
        return !isSchoolNotice(json);
    }

    public static boolean isWebContent(JSONObject json) {
        return WeiboDetailContentView.isLongType(json);
    }

    public static boolean hasImages(JSONObject json) {
        return hasItems(json, "pic_info");
    }

    public static boolean hasAudio(JSONObject json) {
        return hasItems(json, "audio_info");
    }

    public static boolean hasVideo(JSONObject json) {
        return hasItems(json, "video_info");
    }

    public static boolean hasAttachments(JSONObject json) {
        return hasItems(json, "attach_info");
    }

    private static boolean hasItems(JSONObject json, String key) {
        if (json == null) {
            return false;
        }
        Object value = json.opt(key);
        if (value instanceof JSONArray) {
            return ((JSONArray) value).length() > 0;
        }
        return value instanceof JSONObject && ((JSONObject) value).length() > 0;
    }
}
