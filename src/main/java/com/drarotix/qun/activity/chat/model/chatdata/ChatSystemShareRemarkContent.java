package com.drarotix.qun.activity.chat.model.chatdata;

import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 系统消息 share_remark / study_case 解析
 */
public final class ChatSystemShareRemarkContent implements Serializable {
    private static final long serialVersionUID = -2824483682360289408L;
    public boolean parsed;

    public String title;
    public String contentText;
    public long id;
    public long chapterId;
    public String shareType;
    public long qid;
    public long courseId;
    public long shareUid;
    public String details;

    /**
     * @param content           JSON 字符串
     * @param outChatSystemData 输出参数
     */
    public static void parseInto(String content, ChatSystemData outChatSystemData) {
        try {
            if (outChatSystemData.shareRemarkContent == null) {
                outChatSystemData.shareRemarkContent = new ChatSystemShareRemarkContent();
            }
            ChatSystemShareRemarkContent data = outChatSystemData.shareRemarkContent;
            // Parsing runs at most once per holder; the flag is set before the content check, so
            // an empty or malformed string is never parsed again.
            if (data.parsed) {
                // 避免多次解析
                return;
            }
            data.parsed = true;
            if (!T.isNotEmpty(content)) {
                // jsonstring is empty.
                return;
            }
            // A JSONException here leaves the fields that were set so far and skips the rest
            // silently.
            parseJson(new JSONObject(content), outChatSystemData);
        } catch (JSONException e) {
            // ignore
        }
    }

    private static void parseJson(JSONObject json, ChatSystemData out) {
        if (out.shareRemarkContent == null) {
            out.shareRemarkContent = new ChatSystemShareRemarkContent();
        }
        ChatSystemShareRemarkContent data = out.shareRemarkContent;
        data.shareType = SJ.getStringByKeys("", json, "type");
        // Any type other than share_remark or study_case stops the parse with only shareType
        // filled in.
        if (!"share_remark".equals(data.shareType)
                && !data.isStudyCase()) {
            return;
        }
        data.title = SJ.getStringByKeys("", json, "title");
        data.contentText = SJ.getStringByKeys("", json, "content");
        // Overwrites the message's sender id, name, account and icon with the values from "cuser".
        parseUser(SJ.getJSONObject(json, "cuser"), out);
        data.id = SJ.getLong(json, "id", 0L);
        // type_id holds a nested JSON string. If it is malformed or a number does not parse, qid,
        // chapterId, courseId and shareUid are left at their earlier values, but details is still
        // read afterwards.
        String typeId = SJ.getStringByKeys("", json, "type_id");
        try {
            JSONObject typeIdJson = new JSONObject(typeId);
            if (T.isNonEmptyJsonObject(typeIdJson)) {
                // qid and share_uid are read as strings, with a "0" default, and then parsed, so
                // non-numeric text throws NumberFormatException and is caught below.
                data.qid = Long.parseLong(SJ.getStringByKeys("0", typeIdJson, "qid"));
                data.chapterId = SJ.getLong(typeIdJson, "chapter_id", 0L);
                data.courseId = SJ.getLong(typeIdJson, "course_id", 0L);
                data.shareUid = Long.parseLong(SJ.getStringByKeys("0", typeIdJson, "share_uid"));
            }
        } catch (JSONException e) {
            // ignore
        } catch (NumberFormatException e) {
            // ignore
        }
        data.details = SJ.getStringByKeys("", json, "details");
    }

    private static void parseUser(JSONObject json, ChatSystemData out) {
        long senderId = SJ.getLong(json, "id");
        String senderName = SJ.getString(json, "nickname");
        String senderAcc = SJ.getString(json, "account");
        String senderIcon = SJ.getString(json, "icon");
        out.setSendGid(senderId);
        out.setSenderInfo(senderName, senderAcc);
        out.setSendIcon(senderIcon);
    }

    public boolean isShareRemark() {
        return "share_remark".equals(shareType)
                || isStudyCase();
    }

    public boolean isStudyCase() {
        return "study_case".equals(shareType);
    }
}
