/*
 * Turns a JSON array of server chat messages into ChatData items and places them in a list the
 * caller supplies. parseMessages stores that list and the append flag in fields, walks the array
 * in an order set by the append and prepend flags, and passes each object to parseMessage.
 * parseMessage fills a base ChatData with sender, server id, time and text. It then offers that
 * item to a chain of parsers (pictures, audio, attachments, files, typed content); the first
 * parser that returns true ends the chain, and plain text is the fallback. Most builders write a
 * type code and card fields onto the base item and finish in addToList, which sets the UI type and
 * places the item. The list field is cleared when parseMessages returns, so the public add methods
 * only reach a list while a parse is running.
 */
package com.drarotix.qun.activity.chat;

import android.content.ContentValues;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.composechat.util.ChatUITypeUtil;
import com.drarotix.qun.activity.chat.deliverparams.SendMsgPicParam;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemData;
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemShareRemarkContent;
import com.drarotix.qun.activity.chat.model.chatdata.chatinfo.cardinfo.RecommendAnswerInfo;
import com.drarotix.qun.activity.chat.model.chatdata.chatinfo.cardinfo.RecommendQuestionInfo;
import com.drarotix.qun.domain.LocationiInfoBean;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 公共可追溯逻辑，解析群聊相关的接口数据
 */
public final class ChatSendMgrUtil {

    /**
     * Used only to look up string resources: the placeholder content for pictures, maps and voice,
     * the homework prefix and the invitation title.
     */
    private final Context context;
    /**
     * Set by each parseMessages call. True keeps array order by appending, and also makes
     * addMessage drop plain messages whose sender id is not positive.
     */
    private boolean appendInOrder;
    /**
     * Target list for the current parseMessages call only. It is null at all other times, which
     * turns addToList into a no-op. It is a raw type, so ChatSystemData items go into the same
     * list as ChatData items.
     */
    private ArrayList chatList;
    /**
     * Persists across parseMessages calls until setPrepend changes it. It is only consulted when
     * appendInOrder is false, where it selects forward iteration with insertion at index 0.
     */
    private boolean prepend;

    public ChatSendMgrUtil(@NonNull Context context) {
        this.context = context;
    }

    /**
     * Places one parsed item. It computes the UI type first, then appends when appendInOrder is
     * set; otherwise it inserts at index 0 if prepend is set, or appends if not. With a null
     * chatList nothing happens, not even the UI type computation.
     */
    private void addToList(ChatData data) {
        if (chatList != null) {
            ChatUITypeUtil.INSTANCE.computeUiType(data, null);
            if (!appendInOrder) {
                if (prepend) {
                    chatList.add(0, data);
                    return;
                } else {
                    chatList.add(data);
                    return;
                }
            } else {
                chatList.add(data);
            }
        }
    }

    /**
     * Fills a picture, emotion or location message onto value and adds it. What each parameter
     * holds depends on the caller. From the parse paths, path_pic is the empty back path, big_pic
     * the large URL, path_medium the message's pic URL and path_small the small thumbnail, and the
     * three ids come from the split id list. The order matters: raw URLs are copied first, then
     * emotion or location overrides apply, then path_pic overrides. The local-path lookup follows,
     * and ids are derived from URLs last, only where they are still empty.
     */
    private void fillChatData(ChatData value, long qid, long gid, long ts,
                              String path_pic, String big_pic, String big_pic_id,
                              String path_medium, String medium_pic_id, String path_small,
                              String small_pic_id, int unRead, String wxh, int net_state, boolean isWeibo,
                              String fileType, String str, String emotionBig, String emotionMedium, LocationiInfoBean locationBean, SendMsgPicParam param) {

        // Both callers in this class pass isWeibo as false, so picture and location items get type
        // 2.
        value.type = (isWeibo) ? 12 : 2;
        value.srvId = qid;
        value.sendGid = gid;
        String content = "";
        // For emotions, picDesc is wrapped in square brackets unless it already starts with "["
        // and ends with "]". For example, "smile" becomes "[smile]" while "[smile]" stays as it
        // is. Without param or picDesc, the message text str is used. Non-emotion content is a
        // localized placeholder: the map string when a location bean is present, the photo string
        // otherwise.
        if (T.isNotEmpty(fileType) && "emotion".equals(fileType)) {
            if (param != null && param.picDesc != null) {
                content = (param.picDesc.startsWith("[") && param.picDesc.endsWith("]")) ? param.picDesc : "[" + param.picDesc + "]";
            } else {
                content = str;
            }
        } else {
            if (locationBean != null) {
                content = context.getResources().getString(R.string.chat_map_type_str);
            } else {
                content = context.getResources().getString(R.string.chat_photo_type_str);
            }
        }

        value.content = content;
        value.unread = unRead;
        value.commitState = net_state;
        // Only non-empty values overwrite, so a missing URL or id keeps whatever value already
        // holds.
        if (T.isNotEmpty(big_pic)) {
            value.largePicUrl = big_pic;
        }
        if (T.isNotEmpty(path_medium)) {
            value.middlePicUrl = path_medium;
        }
        if (T.isNotEmpty(path_small)) {
            value.smallPicUrl = path_small;
        }
        if (T.isNotEmpty(big_pic_id)) {
            value.idLargePic = big_pic_id;
        }
        if (T.isNotEmpty(medium_pic_id)) {
            value.idMiddlePic = medium_pic_id;
        }
        if (T.isNotEmpty(small_pic_id)) {
            value.idSmallPic = small_pic_id;
        }
        if (T.isNotEmpty(wxh)) {
            value.picWxh = wxh;
        }

        if (T.isNotEmpty(fileType)) {
            if ("emotion".equals(fileType)) {
                // For emotions, the large and middle URLs are replaced by emotionBig and
                // emotionMedium even when those are empty, which undoes the copies made above.
                value.contentType = fileType;
                value.largePicUrl = emotionBig;
                value.middlePicUrl = emotionMedium;
                // With a param whose picType is 0, 1 or 2 and a non-empty picUrl, picUrl becomes
                // the large id and path_pic the large URL. Each of those three cases sets both
                // keys, so the switch only decides whether these two assignments run.
                if (param != null && T.isNotEmpty(param.picUrl) && param.picType >= 0 && param.picType <= 2) {
                    String pathkey = null;
                    String idkey = null;
                    switch (param.picType) {
                        case 0:
                            idkey = "large_id";
                            pathkey = "large_path";
                            break;
                        case 1:
                            idkey = "middle_id";
                            pathkey = "middle_path";
                            break;
                        case 2:
                            idkey = "small_id";
                            pathkey = "small_path";
                            break;
                        default:
                            break;
                    }
                    if (T.isNotEmpty(idkey)) {
                        value.idLargePic = param.picUrl;
                    }
                    if (T.isNotEmpty(pathkey)) {
                        value.largePicUrl = path_pic;
                    }
                }
            } else if ("location".equals(fileType) && locationBean != null) {
                // The location fields come from a LocationiInfoBean filled in parsePicInfo or
                // parsePicMessage. That bean stores the latitude in address, the longitude in city
                // and the address text in name, and these lines read the values back in that same
                // arrangement.
                value.contentType = fileType;
                value.locationLat = locationBean.address;
                value.locationLng = locationBean.city;
                value.locationAddress = locationBean.name;
            }
        }

        // A non-empty path_pic replaces all three URLs with the same path. The parse paths pass an
        // empty string, so for parsed server messages this step changes nothing.
        if (T.isNotEmpty(path_pic)) {
            value.largePicUrl = path_pic;
            value.middlePicUrl = path_pic;
            value.smallPicUrl = path_pic;
        }

        // Each URL is resolved against its id through pickLocalPath, so a cached copy of the image
        // takes precedence over the remote URL.
        value.largePicUrl = pickLocalPath(value.idLargePic, value.largePicUrl);
        value.middlePicUrl = pickLocalPath(value.idMiddlePic, value.middlePicUrl);
        value.smallPicUrl = pickLocalPath(value.idSmallPic, value.smallPicUrl);

        // Ids that are still empty after the copies above are derived from the resolved URL of the
        // same size.
        if (!T.isNotEmpty(value.idLargePic)) {
            value.idLargePic = CqObjectUtils.extractJsonFromUrl(value.largePicUrl);
        }
        if (!T.isNotEmpty(value.idMiddlePic)) {
            value.idMiddlePic = CqObjectUtils.extractJsonFromUrl(value.middlePicUrl);
        }
        if (!T.isNotEmpty(value.idSmallPic)) {
            value.idSmallPic = CqObjectUtils.extractJsonFromUrl(value.smallPicUrl);
        }
        addToList(value);
    }

    /**
     * Chooses the path to show for an image id. A non-empty cache path from CacheImages is
     * returned first. Otherwise, if ImageUtils reports a local path that exists on disk, the id
     * itself is returned. In every other case the given fallback path comes back unchanged.
     */
    public static String pickLocalPath(String origin, String thismadePath) {
        String orgpath = CacheImages.getImagePath(origin);
        if(Macro.isNotEmptyString(orgpath)){
            return orgpath;
        }else{
            orgpath = ImageUtils.getLocalPath(origin);
            if(T.isNotEmpty(orgpath) && new File(orgpath).exists()){
                return origin;
            }
            return thismadePath;
        }
    }

    /**
     * True only when content_type is exactly "partner". parseMessage checks this before any media
     * parser, so partner messages become notices even when they carry pictures.
     */
    private static boolean isPartnerMessage(JSONObject object) {
        return "partner".equals(SJ.getString(object, "content_type"));
    }

    /**
     * Handles an attach_info object and returns false when it is missing or empty, so parseMessage
     * tries the next parser. The fields reach addFile by position: cloud_dl becomes content and
     * extraText, fileid becomes fileId, filename the file name and filesize the size.
     */
    private boolean addAttachInfo(ChatData local, JSONObject message, long gid, long qid, long ts) {
        JSONObject attach_info = SJ.getJSONObject(message, "attach_info");
        if (!T.isNotEmptyJson(attach_info)) {
            return false;
        }
        String filename = attach_info.optString("filename");
        String attachmentId = attach_info.optString("fileid");
        long filesize = attach_info.optLong("filesize");
        String local_md5 = attach_info.optString("cloud_dl");

        // The message counts as outgoing when its sender id equals the owner id. The 0 or 1 passed
        // on follows that flag, with 0 for the owner's own messages; the same rule is repeated in
        // the other parsers.
        boolean isOut = (AppUtils.getOwnerId() == gid);
        addFile(local, qid, gid, ts, local_md5, attachmentId, filename, filesize, (isOut) ? 0 : 1, 1);

        return true;
    }

    /**
     * Reads file messages whose layout depends on the list type. Type 1 keeps filename,
     * attachment_md5, file_size and cloud_dl on the message itself and needs a non-empty filename.
     * Type 2 nests the fields in attachment_info, using id and dl_url instead. Any other type, or
     * missing data, returns false so parsing continues.
     */
    private boolean parseFileContent(ChatData local, JSONObject message, int type, long gid, long qid, long ts) {
        switch (type) {
            case 1:

                String filename = message.optString("filename");
                if (T.isNotEmpty(filename)) {
                    String attachmentId = message.optString("attachment_md5");
                    long filesize = message.optLong("file_size");
                    String local_md5 = message.optString("cloud_dl");

                    boolean isOut = (AppUtils.getOwnerId() == gid);
                    addFile(local, qid, gid, ts, local_md5, attachmentId, filename, filesize, (isOut) ? 0 : 1, 1);
                    return true;
                }
                break;
            case 2:
                JSONObject coursewar = SJ.getJSONObject(message, "attachment_info");
                if (T.isNotEmptyJson(coursewar)) {
                    String courseware_name = coursewar.optString("filename");
                    String courseware_id = coursewar.optString("id");
                    String local_md5 = coursewar.optString("dl_url");
                    long filesize = coursewar.optLong("filesize");

                    boolean isOut = (AppUtils.getOwnerId() == gid);
                    addFile(local, qid, gid, ts, local_md5, courseware_id, courseware_name, filesize, (isOut) ? 0 : 1, 1);
                    return true;
                }
                break;
        }
        return false;
    }

    /**
     * Handles an audio_info object: it starts a preload of the audio URL, then adds a voice item.
     */
    private boolean parseAudioInfo(ChatData local, JSONObject message, long gid, long qid, long ts) {
        JSONObject audio_info = SJ.getJSONObject(message, "audio_info");
        if (!T.isNotEmptyJson(audio_info)) {
            return false;
        }
        String audio_path = audio_info.optString("audio");
        String strDuration = audio_info.optString("duration");

        ChatMgr.preloadVoice(audio_path);

        // A duration that is not an integer, such as "3.5" or an empty string, is logged and
        // leaves the duration at 0; the message is still added.
        int duration = 0;
        try {
            duration = Integer.parseInt(strDuration);
        } catch (NumberFormatException e) {
            AppUtils.log("ChatMgr", audio_info.toString());
            e.printStackTrace();
        }

        boolean isOut = (AppUtils.getOwnerId() == gid);
        addVoice(local, qid, gid, ts, "", null, audio_path, duration, (isOut) ? 0 : 1, 1);
        return true;
    }

    /**
     * Dispatches on content_type. Returning false makes parseMessage add the item as plain text.
     * The qun, user, score and weibo cases do that when their object is missing. Activity, course,
     * class, invite, pay_faq, pay_answer, recall and system return true whatever the payload
     * holds. An unlisted content_type returns false.
     */
    private boolean parseSpecialType(ChatData local, JSONObject message, long gid, long qid, long ts, String content, String contentType) {
        switch (contentType) {
            case "qun":
                JSONObject qunObj = SJ.getJSONObject(message, "qun");
                if (T.isNotEmptyJson(qunObj)) {
                    long id = qunObj.optLong("id");
                    String full_name = qunObj.optString("full_name");
                    String name = qunObj.optString("name");
                    String icon = qunObj.optString("icon");
                    boolean isOut = (AppUtils.getOwnerId() == gid);
                    // Group card (type 8). addPrepared stores id as nameCardId, full_name from the
                    // title slot as nameCardName, and name from the share_url slot as sourceText.
                    buildAndAdd(local, qid, gid, ts, id, content, icon, null, full_name, name, (isOut) ? 0 : 1, 1, 8, -1, null);
                    return true;
                }

                break;
            case "user":
                JSONObject userObj = SJ.getJSONObject(message, "user");
                if (T.isNotEmptyJson(userObj)) {
                    long id = userObj.optLong("id");
                    String account = userObj.optString("account");
                    String icon = userObj.optString("icon");
                    boolean isOut = (AppUtils.getOwnerId() == gid);
                    // User card (type 7). The account travels through the content slot into
                    // nameCardName, and an empty icon or account is stored as an empty string.
                    buildAndAdd(local, qid, gid, ts, id, content, icon, account, null, null, (isOut) ? 0 : 1, 1, 7, -1, null);
                    return true;
                }

                break;
            // The activity card (type 15) is added even without an activity object. The JSON is
            // then empty, so rebuildActivity fails to parse it and leaves extras unset.
            case "activity":
                JSONObject activityObj = SJ.getJSONObject(message, "activity");
                String infoJson = T.isNotEmptyJson(activityObj) ? activityObj.toString() : "";
                boolean isOut = (AppUtils.getOwnerId() == gid);
                buildAndAdd(local, qid, gid, ts, 0, content, null, null, null, null, (isOut) ? 0 : 1, 1, 15, -1, infoJson);
                return true;
            // The class object is preferred over the course object. Category 2 selects card type
            // 17 and any other value selects type 14. With neither object present, category stays
            // 1 and a type 14 card with empty JSON is added.
            case "course":
            case "class":
                int category = 1;
                JSONObject courseObj = SJ.getJSONObject(message, "class");
                if (!T.isNotEmptyJson(courseObj)) {
                    courseObj = SJ.getJSONObject(message, "course");
                }
                String infoJson1 = "";
                if (T.isNotEmptyJson(courseObj)) {
                    category = SJ.getInt(courseObj, "category");
                    infoJson1 = courseObj.toString();
                }
                if (category == 2) {
                    boolean isOut1 = (AppUtils.getOwnerId() == gid);
                    buildAndAdd(local, qid, gid, ts, 0, content, null, null, null, null, (isOut1) ? 0 : 1, 1, 17, -1, infoJson1);
                } else {
                    boolean isOut1 = (AppUtils.getOwnerId() == gid);
                    buildAndAdd(local, qid, gid, ts, 0, content, null, null, null, null, (isOut1) ? 0 : 1, 1, 14, -1, infoJson1);
                }
                return true;
            // The invitation (type 16) is built here directly so that the cuser account and
            // nickname sit on invData. rebulidInviteJson reads the sender name from this object,
            // not from local, when it builds the title.
            case "invite":
                ChatData invData = new ChatData();
                invData.type = 16;
                invData.content = content;
                JSONObject cuser = message.optJSONObject("cuser");
                if (cuser != null) {
                    invData.senderAccount = SJ.getString(cuser, "account");
                    invData.senderNickName = SJ.getString(cuser, "nick");
                }

                invData.srvId = qid;
                invData.unread = (gid == AppUtils.getOwnerId()) ? 0 : 1;
                invData.commitState = 1;
                invData.sendGid = gid;
                invData.sendTime = ts;

                JSONObject invObj = SJ.getJSONObject(message, "invite");
                String infoJson2 = T.isNotEmptyJson(invObj) ? invObj.toString() : "";
                invData.json = infoJson2;
                // The group id comes from invite.qun.id. It is 0 when there is no invite object.
                invData.nameCardId = T.isNotEmptyJson(invObj) ? SJ.getLong(invObj.optJSONObject("qun"), "id") : 0;

                invData.nameCardName = SJ.getString(invObj, "code");

                // addPrepared copies the common fields from invData onto local, so the sender info
                // already on local is kept alongside the card.
                addPrepared(local, invData);
                return true;
            // Pay question card (type 18). It has the same shape as the invitation but no sender
            // data. The card info is built later in rebuildPayFAQ from the pay_faq JSON.
            case "pay_faq":
                ChatData payFAQData = new ChatData();
                payFAQData.type = 18;
                payFAQData.content = content;
                payFAQData.srvId = qid;
                payFAQData.unread = (gid == AppUtils.getOwnerId()) ? 0 : 1;
                payFAQData.commitState = 1;
                payFAQData.sendGid = gid;
                payFAQData.sendTime = ts;
                JSONObject payFAQObjJson = SJ.getJSONObject(message, "pay_faq");
                String payFAQInfoJson = T.isNotEmptyJson(payFAQObjJson) ? payFAQObjJson.toString() : "";
                payFAQData.json = payFAQInfoJson;
                payFAQData.nameCardId = T.isNotEmptyJson(payFAQObjJson) ? SJ.getLong(payFAQObjJson, "id") : 0;
                // 待支付的问答 命令ID 暂时先不处理
                payFAQData.nameCardName = "";
                addPrepared(local, payFAQData);
                return true;
            // Pay answer card (type 19), built the same way from the pay_answer object.
            case "pay_answer":
                ChatData payAnswerData = new ChatData();
                payAnswerData.type = 19;
                payAnswerData.content = content;
                payAnswerData.srvId = qid;
                payAnswerData.unread = (gid == AppUtils.getOwnerId()) ? 0 : 1;
                payAnswerData.commitState = 1;
                payAnswerData.sendGid = gid;
                payAnswerData.sendTime = ts;
                JSONObject payAnswerObjJson = SJ.getJSONObject(message, "pay_answer");
                String payAnswerInfoJson = T.isNotEmptyJson(payAnswerObjJson) ? payAnswerObjJson.toString() : "";
                payAnswerData.json = payAnswerInfoJson;
                payAnswerData.nameCardId = T.isNotEmptyJson(payAnswerObjJson) ? SJ.getLong(payAnswerObjJson, "id") : 0;
                // 待支付的问答 命令ID 暂时先不处理
                payAnswerData.nameCardName = "";
                addPrepared(local, payAnswerData);
                return true;
            case "score":
                JSONObject scoreobj = SJ.getJSONObject(message, "score");
                if (T.isNotEmptyJson(scoreobj)) {
                    // Here the flag is inverted: true means the sender is someone else. Unread is
                    // therefore still 1 for other people's messages and 0 for the owner's, as in
                    // the other cases.
                    boolean isOut1 = (gid != AppUtils.getOwnerId());
                    addScore(local, qid, gid, ts, scoreobj.toString(), content, (isOut1) ? 1 : 0, 1);
                    return true;
                }
                break;
            // Delegates to parseWeibo. With no weibo object the case breaks and the message falls
            // back to plain text.
            case "weibo":
                if (parseWeibo(local, message, gid, qid, ts, content)) {
                    return true;
                }
                break;
            // Returns true in all cases, so parseMessage stops here and the plain text fallback
            // never adds a recall.
            case "recall":
                boolean isOut2 = (gid == AppUtils.getOwnerId());
                buildRecallValues(qid, gid, ts, content, (isOut2) ? 0 : 1, 1);
                return true;
            // System messages travel through a Bundle to addSystemMessage, which builds a new
            // ChatSystemData instead of using local. The sender name and icon set in parseMessage
            // are therefore not carried over.
            case "system":
                Bundle sysbundle = new Bundle();
                sysbundle.putLong("srvid", qid);
                sysbundle.putLong("gid", gid);
                sysbundle.putLong("sendtime", ts);
                sysbundle.putString("content", content);
                sysbundle.putInt("unread", (gid == AppUtils.getOwnerId()) ? 0 : 1);
                sysbundle.putInt("uncommit", 1);

                String json = null;
                JSONObject systemobj = SJ.getJSONObject(message, "system");
                // Type 20 marks a system message without a system object, and no json key is
                // written. Type 21 marks one whose JSON is attached.
                int type = 20;
                if (T.isNotEmptyJson(systemobj)) {
                    try {
                        String sysType = SJ.getString(systemobj, "type");
                        // For the share_remark and study_case sub-types, the outer cuser is copied
                        // into the system object before it is serialized, so the JSON handed on
                        // includes the sender. A JSONException from the copy is ignored and the
                        // object is serialized as it stands.
                        if ("share_remark".equals(sysType) || "study_case".equals(sysType)) {
                            JSONObject cuser_p = SJ.getJSONObject(message, "cuser");
                            if (T.isNotEmptyJson(cuser_p))
                                systemobj.put("cuser", cuser_p);
                        }
                    } catch (JSONException e) {
                    }
                    json = systemobj.toString();
                    type = 21;
                }
                sysbundle.putInt("type", type);
                if (T.isNotEmpty(json))
                    sysbundle.putString("json", json);
                addSystemMessage(sysbundle);
                return true;
        }
        return false;
    }

    /**
     * Converts one message object. Type 1 selects the group layout and type 2 the worktime layout;
     * any other value leaves the sender empty with gid 0. A JSONException or NullPointerException
     * thrown anywhere below is caught, and the message is then skipped.
     */
    private void parseMessage(JSONObject message, int type) {
        if (message == null) {
            return;
        }
        try {
            // The id is required. getLong throws when it is absent or not numeric, and that drops
            // the message.
            long qid = message.getLong("id");
            // Worktime messages must carry a numeric qid. Its value is discarded, so this call
            // only checks that the field is present and drops messages without it.
            if (type == 2) {
                message.getLong("qid");
            }
            String user_name = "";
            String user_iconUrl = "";
            String user_account = "";
            long gid = 0;

            switch (type) {
                case 1: // group
                    JSONObject cuser_g = SJ.getJSONObject(message, "cuser");
                    gid = SJ.getLong(cuser_g, "id");
                    user_name = SJ.getString(cuser_g, "nickname");
                    user_account = SJ.getString(cuser_g, "account");
                    user_iconUrl = SJ.getString(cuser_g, "icon");
                    break;
                // Worktime display name, in order of priority: the message's user_name with a
                // fixed marker prefix, then the cuser remark, then the cuser nickname. Without a
                // cuser object, the sender comes from the top-level uid, icon or user_icon, and
                // account, and the name stays empty.
                case 2://worktime
                    JSONObject cuser_w = SJ.getJSONObject(message, "cuser");
                    if (T.isNotEmptyJson(cuser_w)) {
                        String remark = message.optString("user_name");
                        if (!T.isNotEmpty(remark)) {
                            remark = cuser_w.optString("remark");

                            if (!T.isNotEmpty(remark)) {
                                remark = cuser_w.optString("nickname");
                            }
                        } else {
                            remark = "[\u0398*u@+n!]" + remark;
                        }
                        gid = SJ.getLong(cuser_w, "id");
                        user_name = remark;
                        user_iconUrl = SJ.getString(cuser_w, "icon");
                        user_account = SJ.getString(cuser_w, "account");
                    } else {
                        gid = SJ.getLong(message, "uid");
                        user_iconUrl = SJ.getFirstString(message, "icon", "user_icon");
                        user_account = SJ.getString(message, "account");
                    }
                    break;
            }
            // ctime and content are required as well; a message lacking either is dropped before
            // anything is added.
            long ts = message.getLong("ctime");
            String str = message.getString("content");

            // local is the base item for most paths. Parsers write their type and payload onto it,
            // so the sender, time and server id set here survive into the final item. Unread
            // starts at 0 here and is overwritten by the builders that take an unRead value.
            ChatData local = new ChatData();
            local.setSenderInfo(user_name, user_account);
            local.setSendIcon(user_iconUrl);
            local.localId = -1;
            local.commitState = 1;
            local.srvId = qid;
            local.sendGid = gid;
            local.sendTime = ts;
            local.content = str;

            local.unread = 0;
            local.errcode = 0;
            local.errmsg = "";

            // A need_update value of 1 skips all type parsing, and the item is added as type 0
            // with the raw content.
            if (1 == message.optInt("need_update")) {
                addMessage(local, gid, 0);
                return;
            }

            // The partner check comes before the media checks, so a partner message always becomes
            // a type 11 notice.
            if (isPartnerMessage(message)) {
                addNotice(local, SJ.getInt(message.optJSONObject("partner"), "message_extra"));
                return;
            }

            // This order settles conflicts. A pic_info object with a pic field wins over top-level
            // picture fields, pictures win over audio, and attach_info wins over top-level file
            // fields. Only messages that none of these claim reach content_type parsing.
            if (parsePicInfo(local, message, gid, qid, ts, str)) {
                return;
            }

            if (parsePicMessage(local, message, gid, qid, ts, str)) {
                return;
            }

            if (parseAudioInfo(local, message, gid, qid, ts)) {
                return;
            }
            if (addAttachInfo(local, message, gid, qid, ts)) {
                return;
            }
            if (parseFileContent(local, message, type, gid, qid, ts)) {
                return;
            }
            // content_type is examined only after the media checks, so emotion and location types
            // are handled inside the picture parsers, and any message carrying a picture becomes a
            // picture item.
            String qunType = message.optString("content_type");
            if (T.isNotEmpty(qunType)) {
                if (parseSpecialType(local, message, gid, qid, ts, str, qunType)) {
                    return;
                }
            }
            // Plain text fallback. unRead 1 gives type 1, and in append mode the item is dropped
            // when gid is not positive.
            addMessage(local, gid, 1);
        } catch (NullPointerException | JSONException e) {
        }
    }

    /**
     * Reads pictures nested in pic_info; a non-empty pic is needed to claim the message. big_pic
     * is then required, and the small URL comes from source_s_thumb or, failing that, the required
     * small field. A pic_info with pic but no big_pic therefore throws, and parseMessage drops the
     * message.
     */
    private boolean parsePicInfo(ChatData local, JSONObject message, long gid, long qid, long ts, String str) throws JSONException {
        JSONObject jsonObject_1 = SJ.getJSONObject(message, "pic_info");
        String path_pic1 = null;
        if (T.isNotEmptyJson(jsonObject_1)) {
            path_pic1 = jsonObject_1.optString("pic");
        }
        if (T.isNotEmpty(path_pic1)) {
            String big_pic1 = jsonObject_1.getString("big_pic");
            String small1 = jsonObject_1.optString("source_s_thumb");
            if (!T.isNotEmpty(small1)) {
                small1 = jsonObject_1.getString("small");
            }
            // The id list comes from big_and_thumb_pic, or from cloud_pic when that is empty.
            String small1_kuan = jsonObject_1.optString("big_and_thumb_pic");
            if (!T.isNotEmpty(small1_kuan)) {
                small1_kuan = jsonObject_1.optString("cloud_pic");
            }

            String emotionBig = "";
            String emotionMedium = "";
            String wxh1 = jsonObject_1.optString("pic_wxh");

            String fileType = message.optString("content_type");
            LocationiInfoBean locationBean = null;
            // For emotions, the big and medium URLs are read from the emotion object. For
            // locations, the bean is filled only when a location object is present, so a location
            // message without one reaches fillChatData with a null bean.
            if (T.isNotEmpty(fileType) && "emotion".equals(fileType)) {
                JSONObject emojiInfo = SJ.getJSONObject(message, "emotion");
                emotionBig = emojiInfo.optString("big");
                emotionMedium = emojiInfo.optString("medium");
            } else if (T.isNotEmpty(fileType) && "location".equals(fileType)) {
                JSONObject emojiInfo = SJ.getJSONObject(message, "location");
                if (T.isNotEmptyJson(emojiInfo)) {
                    locationBean = new LocationiInfoBean();
                    locationBean.name = emojiInfo.optString("address");
                    locationBean.address = emojiInfo.optString("latitude");
                    locationBean.city = emojiInfo.optString("longitude");
                }
            }

            // Comma-separated id list: the first part is the large id, the middle id needs three
            // or more parts, and the last part is the small id once there are two or more. "a,b,c"
            // gives a, b, c; "a,b" gives a, empty, b; "a" gives only a. An empty string splits
            // into one empty part, so all three ids stay empty.
            String[] strs = small1_kuan.split(",");
            String picId = "";
            String picMiddleId = "";
            String picSmallId = "";
            int lenstrs = strs.length;
            if (lenstrs > 0) {
                picId = strs[0];
            }
            if (lenstrs > 2) {
                picMiddleId = strs[1];
            }
            if (lenstrs > 1) {
                picSmallId = strs[lenstrs - 1];
            }

            boolean isOut = (AppUtils.getOwnerId() == gid);
            // Location messages and all others (pictures, emotions) share fillChatData. Only the
            // location bean or the emotion URLs differ between the two calls.
            if ("location".equals(fileType)) {
                addLocationMessage(local, qid, gid, ts, "", big_pic1, picId, path_pic1, picMiddleId, small1, picSmallId, (isOut) ? 0 : 1, wxh1, 1, fileType, str, locationBean, null);
            } else {
                addPicMessage(local, qid, gid, ts, "", big_pic1, picId, path_pic1, picMiddleId, small1, picSmallId, (isOut) ? 0 : 1, wxh1, 1, fileType, str, emotionBig, emotionMedium, null);
            }
            return true;
        }
        return false;
    }

    /**
     * Works like parsePicInfo, but for picture fields at the top level of the message, and is
     * reached only when pic_info did not claim the message. Here the small URL falls back to the
     * required small_pic field.
     */
    private boolean parsePicMessage(ChatData local, JSONObject message, long gid, long qid, long ts, String str) throws JSONException {
        String path_pic = message.optString("pic");
        if (T.isNotEmpty(path_pic)) {
            String big_pic = message.getString("big_pic");
            String small = message.optString("source_s_thumb");
            if (!T.isNotEmpty(small)) {
                small = message.getString("small_pic");
            }
            String small_kuan = message.optString("big_and_thumb_pic");
            if (!T.isNotEmpty(small_kuan)) {
                small_kuan = message.optString("cloud_pic");
            }

            String emotionBig = "";
            String emotionMedium = "";
            // When pic_wxh is missing at the top level, the size is taken from pic_info's pic_wxh.
            String wxh = message.optString("pic_wxh");
            if (!T.isNotEmpty(wxh)) {
                JSONObject jsonObject = SJ.getJSONObject(message, "pic_info");
                if (T.isNotEmptyJson(jsonObject)) {
                    wxh = jsonObject.optString("pic_wxh");
                }
            }

            String fileType = message.optString("content_type");
            LocationiInfoBean locationBean = null;
            if (T.isNotEmpty(fileType) && "emotion".equals(fileType)) {
                JSONObject emojiInfo = SJ.getJSONObject(message, "emotion");
                emotionBig = emojiInfo.optString("big");
                emotionMedium = emojiInfo.optString("medium");
            } else if (T.isNotEmpty(fileType) && "location".equals(fileType)) {
                JSONObject emojiInfo = SJ.getJSONObject(message, "location");
                if (T.isNotEmptyJson(emojiInfo)) {
                    locationBean = new LocationiInfoBean();
                    locationBean.name = emojiInfo.optString("address");
                    locationBean.address = emojiInfo.optString("latitude");
                    locationBean.city = emojiInfo.optString("longitude");
                }
            }

            String[] strs = small_kuan.split(",");
            String picId = "";
            String picMiddleId = "";
            String picSmallId = "";
            int lenstrs = strs.length;
            if (lenstrs > 0) {
                picId = strs[0];
            }
            if (lenstrs > 2) {
                picMiddleId = strs[1];
            }
            if (lenstrs > 1) {
                picSmallId = strs[lenstrs - 1];
            }

            boolean isOut = (AppUtils.getOwnerId() == gid);
            if ("location".equals(fileType)) {
                addLocationMessage(local, qid, gid, ts, "", big_pic, picId, path_pic, picMiddleId, small, picSmallId, (isOut) ? 0 : 1, wxh, 1, fileType, str, locationBean, null);
            } else {
                addPicMessage(local, qid, gid, ts, "", big_pic, picId, path_pic, picMiddleId, small, picSmallId, (isOut) ? 0 : 1, wxh, 1, fileType, str, emotionBig, emotionMedium, null);
            }
            return true;
        }
        return false;
    }

    /**
     * Builds a weibo share card (type 9). The checks run in a fixed order and the first match sets
     * the card subtype: repost type 16 gives 10, a vote 8, pictures 2, video 3, audio 4,
     * attachments 5, type 7 gives 6, a reposted type 8 card gives 7, and anything else 1. The full
     * weibo JSON is passed on in every case. Returns false only when there is no weibo object.
     */
    private boolean parseWeibo(ChatData local, JSONObject message, long gid, long qid, long ts, String str) {
        JSONObject weiboMsg = SJ.getJSONObject(message, "weibo");
        if (T.isNotEmptyJson(weiboMsg)) {
            long wid = weiboMsg.optLong("id");
            String shareurl = weiboMsg.optString("share_url");
            String weiboTitle = weiboMsg.optString("title");

            // For type 16, rt_wid goes into the title slot (extraTitle), and an empty title falls
            // back to the weibo content.
            if (weiboMsg.has("type") && SJ.getInt(weiboMsg, "type") == 16) {
                String rtWid = SJ.getString(weiboMsg, "rt_wid");
                weiboTitle = !T.isNotEmpty(weiboTitle) ? weiboMsg.optString("content") : weiboTitle;
                boolean isOut = (AppUtils.getOwnerId() == gid);
                buildAndAdd(local, qid, gid, ts, wid, str, null, weiboTitle, rtWid, weiboMsg.optString("share_url"), (isOut) ? 0 : 1, 1, 9, 10, weiboMsg.toString());
                return true;
            }

            // Vote cards put the vote title in the icon slot and vote_opts in the name slot;
            // addPrepared stores these as nameCardIcon and nameCardName.
            JSONObject voteInfo = weiboMsg.optJSONObject("vote_info");
            if (T.isNotEmptyJson(voteInfo)) {
                boolean isOut = (AppUtils.getOwnerId() == gid);
                buildAndAdd(local, qid, gid, ts, wid, str, voteInfo.optString("title"), voteInfo.optString("vote_opts"), null, weiboMsg.optString("share_url"), (isOut) ? 0 : 1, 1, 9, 8, weiboMsg.toString());
                return true;
            }

            // From here on, an empty title is replaced by the weibo content. For example, title ""
            // and content "hello" give the card name "hello".
            weiboTitle = !T.isNotEmpty(weiboTitle) ? weiboMsg.optString("content") : weiboTitle;

            // The first picture's big_pic becomes the card icon.
            JSONArray weiboPics = weiboMsg.optJSONArray("pic_info");
            if (T.isNotEmptyArray(weiboPics)) {
                boolean isOut = (AppUtils.getOwnerId() == gid);
                buildAndAdd(local, qid, gid, ts, wid, str, weiboPics.optJSONObject(0).optString("big_pic"), weiboTitle, null, shareurl, (isOut) ? 0 : 1, 1, 9, 2, weiboMsg.toString());
                return true;
            }

            // Video cards use pic1 from video_info as the icon.
            JSONObject videoPics = weiboMsg.optJSONObject("video_info");
            if (T.isNotEmptyJson(videoPics)) {
                boolean isOut = (AppUtils.getOwnerId() == gid);
                buildAndAdd(local, qid, gid, ts, wid, str, videoPics.optString("pic1"), weiboTitle, null, shareurl, (isOut) ? 0 : 1, 1, 9, 3, weiboMsg.toString());
                return true;
            }

            JSONObject audioinfo = weiboMsg.optJSONObject("audio_info");
            if (T.isNotEmptyJson(audioinfo)) {
                boolean isOut = (AppUtils.getOwnerId() == gid);
                buildAndAdd(local, qid, gid, ts, wid, str, null, weiboTitle, null, shareurl, (isOut) ? 0 : 1, 1, 9, 4, weiboMsg.toString());
                return true;
            }

            JSONArray files = weiboMsg.optJSONArray("attach_info");

            if (T.isNotEmptyArray(files)) {
                boolean isOut = (AppUtils.getOwnerId() == gid);
                buildAndAdd(local, qid, gid, ts, wid, str, null, weiboTitle, null, shareurl, (isOut) ? 0 : 1, 1, 9, 5, weiboMsg.toString());
                return true;
            }

            // Weibo type 7 uses its poster field as the icon.
            if (weiboMsg.optInt("type") == 7) {
                boolean isOut = (AppUtils.getOwnerId() == gid);
                buildAndAdd(local, qid, gid, ts, wid, str, weiboMsg.optString("poster"), weiboTitle, null, shareurl, (isOut) ? 0 : 1, 1, 9, 6, weiboMsg.toString());
                return true;
            }

            // Reposted cards take their image from pic_list, preferring medium, then big, then
            // small. With no pic_list the icon stays null.
            JSONObject rt_weibo = weiboMsg.optJSONObject("rt_weibo");
            //转发微博
            if (T.isNotEmptyJson(rt_weibo) && rt_weibo.optInt("type") == 8) {
                JSONObject content_card = rt_weibo.optJSONObject("content_card");
                String card_medium = null;
                if (T.isNotEmptyJson(content_card)) {
                    JSONObject option = content_card.optJSONObject("pic_list");
                    if (T.isNotEmptyJson(option)) {
                        card_medium = option.optString("medium");
                        if (!T.isNotEmpty(card_medium)) {
                            card_medium = option.optString("big");
                            if (!T.isNotEmpty(card_medium)) {
                                card_medium = option.optString("small");
                            }
                        }
                    }
                }
                boolean isOut = (AppUtils.getOwnerId() == gid);
                buildAndAdd(local, qid, gid, ts, wid, str, card_medium, weiboTitle, null, shareurl, (isOut) ? 0 : 1, 1, 9, 7, weiboMsg.toString());
                return true;
            }
            boolean isOut = (AppUtils.getOwnerId() == gid);
            buildAndAdd(local, qid, gid, ts, wid, str, null, weiboTitle, null, shareurl, (isOut) ? 0 : 1, 1, 9, 1, weiboMsg.toString());

            return true;
        }
        return false;
    }

    /**
     * Voice item (type 3) with a localized placeholder as its content. The audio URL is stored as
     * fileId, fileid as extraText, and the duration is cast to int. On the parse path, the server
     * id, sender and time are already set on value.
     */
    public void addVoice(ChatData value,
                         long qid, long gid, long ts,
                         String fileid, String audiofid,
                         String audio_path, long audio_duration, int unRead, int net_state) {

        value.type = 3;
        value.content = context.getResources().getString(R.string.chat_voice_type_str);
        value.extraText = fileid;
        value.fileId = audio_path;
        value.duration = (int) audio_duration;
        value.fileName = "";
        addToList(value);
    }

    /**
     * File item (type 5); the parameter names are shared with addVoice. fileid is the download
     * value, stored as both content and extraText. audiofid is the attachment id, stored as
     * fileId. audio_path is the file name and audio_duration the size.
     */
    public void addFile(ChatData value,
                        long qid, long gid, long ts,
                        String fileid, String audiofid,
                        String audio_path, long audio_duration, int unRead, int net_state) {


        value.type = 5;

        value.content = fileid;
        value.fileName = audio_path;
        value.fileSize = audio_duration;
        value.extraText = fileid;
        value.fileId = audiofid;

        addToList(value);
    }


    /**
     * unRead selects the type here: 0 gives type 0 and any other value type 1, and 13 additionally
     * sets a fixed contentType. In append mode an item with gid 0 or less is not added; otherwise
     * the item goes to addToList.
     */
    public void addMessage(ChatData messageValue,
                           long gid, int unRead) {

        messageValue.type = (unRead == 0) ? 0 : 1;

        if (unRead == 13) {
            messageValue.contentType = "xnw_feed_back";
        }

        if (gid > 0 || !appendInOrder) {
            addToList(messageValue);
        }
    }

    /**
     * Packs card fields into a temporary ChatData so that addPrepared can copy them onto
     * messageValue, which keeps the sender info set earlier. The slots are generic: wid becomes
     * nameCardId, icon nameCardIcon, content nameCardName, title extraTitle, share_url sourceText
     * and weiboMsg the JSON. ts is stored on the temporary only, because messageValue already
     * holds its send time.
     */
    public void buildAndAdd(ChatData messageValue, long qid, long gid, long ts, long wid, String str, String icon, String content, String title, String share_url, int unRead, int net_state, int type, int wb_type, String weiboMsg) {
        ChatData chatData = new ChatData();
        chatData.type = type;
        chatData.content = str;
        chatData.srvId = qid;
        chatData.unread = unRead;
        chatData.commitState = net_state;
        chatData.sendGid = gid;
        chatData.sendTime = ts;
        chatData.weiboCardType = wb_type;
        chatData.nameCardId = wid;
        chatData.nameCardIcon = icon;
        chatData.nameCardName = content;
        chatData.extraTitle = title;
        chatData.sourceText = share_url;
        chatData.json = weiboMsg;
        addPrepared(messageValue, chatData);
    }

    /**
     * Copies type, server id, sender id, text, unread and commit state from chatData onto
     * messageValue, then fills the fields for that type. Types 7, 8, 9 and 14 to 19 are handled;
     * any other type returns without adding the item. A null or empty JSON becomes "" before the
     * switch, so the rebuild methods receive an empty string rather than null.
     */
    public void addPrepared(ChatData messageValue, ChatData chatData) {
        String str = chatData.content;
        int type = chatData.type;
        long qid = chatData.srvId;
        long gid = chatData.sendGid;

        int unRead = chatData.unread;
        int net_state = chatData.commitState;

        int wb_type = chatData.weiboCardType;
        long wid = chatData.nameCardId;
        String icon = chatData.nameCardIcon;
        String content = chatData.nameCardName;
        String title = chatData.extraTitle;
        String share_url = chatData.sourceText;
        String weiboMsg = chatData.json;

        // content is copied before the switch because rebuildPayFAQ reads messageValue.content for
        // the card text.
        messageValue.type = type;
        messageValue.srvId = qid;
        messageValue.sendGid = gid;
        messageValue.content = str;

        messageValue.unread = unRead;
        messageValue.commitState = net_state;
        if (!T.isNotEmpty(weiboMsg)) {
            weiboMsg = "";
        }
        switch (type) {
            case 9:
                messageValue.json = weiboMsg;
                messageValue.nameCardId = wid;
                messageValue.extraTitle = title;
                messageValue.nameCardIcon = icon;
                messageValue.nameCardName = content;
                messageValue.sourceText = chatData.sourceText;

                // Homework weibos get extraKey "work" and a localized prefix on the card name;
                // other weibos keep the whole JSON in extraText. Unparseable JSON sets neither,
                // and the card is still added.
                if (T.isNotEmpty(weiboMsg)) {
                    try {
                        JSONObject weiboObj = new JSONObject(weiboMsg);
                        if (WeiboViewHolderUtils.isHomework(weiboObj)) {
                            messageValue.extraKey = "work";
                        } else {
                            messageValue.extraText = weiboMsg;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                messageValue.weiboCardType = wb_type;
                if ("work".equals(messageValue.extraKey)) {
                    messageValue.nameCardName = String.format(Locale.getDefault(), "%s%s", context.getResources().getString(R.string.tip_homework), messageValue.nameCardName);
                }
                break;
            // User cards store an empty icon or name as "".
            case 7:
                icon = T.isNotEmpty(icon) ? icon : "";
                content = T.isNotEmpty(content) ? content : "";
                messageValue.nameCardId = wid;
                messageValue.nameCardIcon = icon;
                messageValue.nameCardName = content;
                break;
            // Group cards take the name from the title slot and the short name from the share_url
            // slot.
            case 8:
                messageValue.nameCardId = wid;
                messageValue.nameCardIcon = icon;
                messageValue.nameCardName = title;
                messageValue.sourceText = share_url;
                break;
            case 15:
                rebuildActivity(messageValue, weiboMsg);
                break;
            case 14:
                rebuildCourse(messageValue, weiboMsg);
                break;
            case 17:
                rebuildCoursePrayer(messageValue, weiboMsg);
                break;
            case 16://邀请发消息
                rebulidInviteJson(messageValue, chatData, context, weiboMsg);
                break;
            case 18://支付的问答
                rebuildPayFAQ(messageValue, weiboMsg);
                break;
            case 19://支付的问答
                rebuildPayAnswer(messageValue, weiboMsg);
                break;
            // An unhandled type leaves messageValue with the common fields overwritten but not
            // added to the list.
            default:
                return;
        }
        addToList(messageValue);
    }

    /**
     * Activity card extras: id, name, address, poster and a date range. The range is filled only
     * when both times are at least 1e6; a start time of 0, for example, leaves it empty. An empty
     * or invalid JSON string throws, extras stay unset, and the card is still added by
     * addPrepared.
     */
    private void rebuildActivity(ChatData messageValue, String weiboMsg) {
        messageValue.json = weiboMsg;
        try {
            JSONObject weiboObj = new JSONObject(weiboMsg);
            String activity_id = SJ.getString(weiboObj, "activity_id");
            String name = SJ.getString(weiboObj, "name");
            String address = SJ.getString(weiboObj, "address");
            String poster = SJ.getString(weiboObj, "poster");

            String duration = "";
            long start_time = SJ.getLong(weiboObj, "start_time");
            long end_time = SJ.getLong(weiboObj, "end_time");
            if (start_time >= 1e6 && end_time >= 1e6) {
                duration = TimeUtil.formatDate(start_time) + "-" + TimeUtil.formatDate(end_time);
            }

            HashMap<String, String> map = new HashMap<>();
            map.put("activity_id", activity_id);
            map.put("name", name);
            map.put("address", address);
            map.put("poster", poster);
            map.put("duration", duration);
            messageValue.extras = map;
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the same fields as rebuildCourse plus the raw JSON under the key "json"; used for
     * category 2 cards (type 17).
     */
    private void rebuildCoursePrayer(ChatData messageValue, String weiboMsg) {
        messageValue.json = weiboMsg;
        try {
            JSONObject object = new JSONObject(weiboMsg);
            String class_id = SJ.getStringOrDefault("", object, "class_id");
            String class_name = SJ.getStringOrDefault("", object, "class_name");
            String course_id = SJ.getStringOrDefault("", object, "course_id");
            String course_name = SJ.getStringOrDefault("", object, "course_name");
            String teacher_name = SJ.getStringOrDefault("", object, "teacher_name");
            String cover = SJ.getStringOrDefault("", object, "cover");


            HashMap<String, String> map = new HashMap<>();
            map.put("class_id", class_id);
            map.put("class_name", class_name);
            map.put("course_id", course_id);
            map.put("course_name", course_name);
            map.put("teacher_name", teacher_name);
            map.put("cover", cover);
            map.put("json", weiboMsg);

            messageValue.extras = map;
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Course card extras (type 14). Missing keys become "" through getStringOrDefault. Parse
     * failures are ignored silently and leave extras unset.
     */
    private void rebuildCourse(ChatData messageValue, String weiboMsg) {
        messageValue.json = weiboMsg;
        try {
            JSONObject object = new JSONObject(weiboMsg);
            String class_id = SJ.getStringOrDefault("", object, "class_id");
            String class_name = SJ.getStringOrDefault("", object, "class_name");
            String course_id = SJ.getStringOrDefault("", object, "course_id");
            String course_name = SJ.getStringOrDefault("", object, "course_name");
            String teacher_name = SJ.getStringOrDefault("", object, "teacher_name");
            String cover = SJ.getStringOrDefault("", object, "cover");


            HashMap<String, String> map = new HashMap<>();
            map.put("class_id", class_id);
            map.put("class_name", class_name);
            map.put("course_id", course_id);
            map.put("course_name", course_name);
            map.put("teacher_name", teacher_name);
            map.put("cover", cover);

            messageValue.extras = map;
        } catch (JSONException | NullPointerException e) {
        }
    }

    /**
     * Invitation extras are keyed by the strings "1" to "5": code, close time, group id, group
     * icon and title. The group name prefers name and falls back to full_name.
     */
    private void rebulidInviteJson(ChatData messageValue, ChatData chatData, Context context, String weiboMsg) {
        messageValue.json = weiboMsg;
        try {
            JSONObject object = new JSONObject(weiboMsg);
            String code = SJ.getString(object, "code");
            String close_time = SJ.getString(object, "close_time");

            JSONObject qun = object.optJSONObject("qun");
            String icon = "";
            String qunName = "";
            String qunId = "";
            if (T.isNotEmptyJson(qun)) {
                icon = SJ.getString(qun, "icon");
                qunId = SJ.getString(qun, "id");
                String name = SJ.getString(qun, "name");
                if (!T.isNotEmpty(name)) {
                    qunName = SJ.getString(qun, "full_name");
                } else {
                    qunName = name;
                }
            }
            String remack = DisplayNameUtil.getDisplayName(chatData.senderNickName, chatData.senderAccount);
            // The sender's display name, built from invData's nickname and account, is the first
            // format argument, and the group name is the second.
            String title = String.format(Locale.getDefault(), "%s" + context.getString(R.string.msg_invite_tip), remack, qunName);

            HashMap<String, String> map = new HashMap<>();
            map.put("1", code);
            map.put("2", close_time);
            map.put("3", qunId);
            map.put("4", icon);
            map.put("5", title);

            messageValue.extras = map;
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the pay question card from the JSON, then overrides its text with the message
     * content.
     */
    private void rebuildPayFAQ(ChatData messageValue, String weiboMsg) {
        messageValue.json = weiboMsg;
        RecommendQuestionInfo recommendQuestionInfo = new RecommendQuestionInfo();
        RecommendQuestionInfo.fillFromJson(context, recommendQuestionInfo, messageValue.json);
        recommendQuestionInfo.setText(messageValue.content);
        messageValue.cardInfo = recommendQuestionInfo;
    }

    /**
     * The pay answer card is filled from the JSON alone; the message content is not applied to it.
     */
    private void rebuildPayAnswer(ChatData messageValue, String weiboMsg) {
        messageValue.json = weiboMsg;
        RecommendAnswerInfo recommendAnswerInfo = new RecommendAnswerInfo();
        RecommendAnswerInfo.fillFromJson(context, recommendAnswerInfo, weiboMsg);
        messageValue.cardInfo = recommendAnswerInfo;
    }

    /**
     * Partner notice: only the type changes to 11, and the rest stays as parseMessage set it.
     */
    public void addNotice(ChatData messageValue, int type) {
        messageValue.type = 11;
        addToList(messageValue);
    }

    /**
     * Entry point for pictures and emotions. It passes no location bean and forwards param, which
     * the parse paths leave null.
     */
    public void addPicMessage(ChatData messageValue, long qid,
                              long gid, long ts, String back, String pic_big_loc, String big_pic_id,
                              String path_pic, String middle_pic_id, String pic_small_loc, String small_pic_id, int unRead,
                              String wxh, int net_state, String fileType, String str, String emotionBig, String emotionMedium, SendMsgPicParam param) {

        fillChatData(messageValue, qid, gid, ts, back, pic_big_loc, big_pic_id,
                path_pic, middle_pic_id, pic_small_loc, small_pic_id, unRead, wxh, net_state,
                false, fileType, str, emotionBig, emotionMedium, null, param);
    }

    /**
     * Entry point for locations. It passes no emotion URLs, so the large and middle URLs come from
     * the normal picture fields.
     */
    public void addLocationMessage(ChatData messageValue, long qid,
                                   long gid, long ts, String back, String pic_big_loc, String big_pic_id,
                                   String path_pic, String middle_pic_id, String pic_small_loc, String small_pic_id, int unRead,
                                   String wxh, int net_state, String fileType, String str,
                                   LocationiInfoBean locationInfo, SendMsgPicParam param) {

        fillChatData(messageValue, qid, gid, ts, back, pic_big_loc, big_pic_id,
                path_pic, middle_pic_id, pic_small_loc, small_pic_id, unRead, wxh, net_state,
                false, fileType, str, null, null, locationInfo, param);
    }

    public void buildRecallValues(long qid, long gid, long ts, String str, int unRead, int net_state) {
        ContentValues values = new ContentValues();
        values.put("type", 1);
        values.put("content_type", "recall");
        values.put("server_id", qid);
        values.put("duration", -11L);
        values.put("gid", gid);
        values.put("content", str);
        values.put("unread", unRead);
        values.put("commit_state", net_state);
    }

    /**
     * Score item (type 10) holding the score JSON; the other fields stay as already set on
     * messageValue.
     */
    public void addScore(ChatData messageValue, long qid,
                         long gid, long ts, String noticejson, String str, int unRead, int net_state) {
        messageValue.type = 10;
        messageValue.json = noticejson;

        addToList(messageValue);
    }

    /**
     * Rebuilds a system message from the Bundle keys written in parseSpecialType. Absent keys fall
     * back to 0, except type, which falls back to 13.
     */
    public void addSystemMessage(Bundle b) {
        long qid = b.getLong("srvid", 0);
        long ts = b.getLong("sendtime", 0);
        int type = b.getInt("type", 13);
        long gid = b.getLong("gid", 0);
        String msg = b.getString("content");
        int unRead = b.getInt("unread", 0);
        int net_state = b.getInt("uncommit", 0);
        String json = b.getString("json");

        ChatSystemData local = new ChatSystemData();
        local.srvId = qid;
        local.type = type;
        local.sendGid = gid;
        local.sendTime = ts;
        local.content = msg;
        local.unread = unRead;
        local.commitState = net_state;

        local.json = json;

        // Share-remark content is parsed first. JSON fields then map onto display slots: type to
        // subtitle, type_id to remark, title to sysName, price to sysAction, details to linkUrl,
        // category to sysStyle and order_code to sysNote. If parsing throws a JSONException or
        // NullPointerException, the remaining fields stay unset, but the item is still added
        // below.
        try {
            if (local.shareRemarkContent == null || !local.shareRemarkContent.parsed) {
                ChatSystemShareRemarkContent.parseInto(json, local);
            }
            JSONObject message = new JSONObject(json);
            local.subtitle = message.optString("type");
            local.remark = message.optString("type_id");
            local.sysName = message.optString("title");
            local.sysAction = message.optString("price");
            local.linkUrl = message.optString("details");

            local.sysStyle = message.optInt("category");
            local.sysNote = message.optString("order_code");
            // A positive ctime is formatted into sysIcon; 0 or a missing value leaves it unset.
            long ctime = message.optLong("ctime");
            if (ctime > 0) {
                local.sysIcon = TimeUtil.formatTime(ctime);
            }

            local.sysExtra = message.optString("content_title");
            local.sysTag = message.optString("content_subtitle");
            // content may be an array stored as a string or an actual array. optString returns the
            // array text in the latter case too, and that text is parsed again. Each non-empty
            // element becomes one middle entry, so ["a","","b"] gives two entries. Text that is
            // not an array throws, leaving middleList created but empty.
            if (message.has("content")) {
                local.middleList = new ArrayList<>();
                String content = message.optString("content");
                JSONArray contentAyy = null;
                if (T.isNotEmpty(content)) {
                    contentAyy = new JSONArray(content);
                } else {
                    contentAyy = message.optJSONArray("content");
                }
                if (T.isNotEmptyArray(contentAyy)) {
                    int len = contentAyy.length();
                    for (int i = 0; i < len; i++) {
                        String contentinner = contentAyy.optString(i);
                        if (T.isNotEmpty(contentinner)) {
                            ChatSystemData.MiddleInnerData middleInnerData = new ChatSystemData.MiddleInnerData();
                            middleInnerData.content = contentinner;
                            local.middleList.add(middleInnerData);
                        }
                    }
                }
            }
        } catch (JSONException | NullPointerException e) {
        }

        addToList(local);
    }

    /**
     * Entry point; type is passed through to parseMessage to select the group or worktime layout.
     * With append, array order is kept. Without it, the batch ends up reversed either way: prepend
     * iterates forward and inserts each item at index 0, otherwise the array is iterated backwards
     * and each item appended. For example, [a,b,c] becomes c,b,a ahead of the existing items with
     * prepend, or c,b,a after them without.
     */
    public void parseMessages(ArrayList list, JSONArray messages, int type,
                              boolean append) {
        chatList = list;
        appendInOrder = append;
        try {
            if (T.isNotEmptyArray(messages)) {
                if (append) {
                    for (int i = 0; i < messages.length(); i++) {
                        parseMessage(messages.optJSONObject(i), type);
                    }

                } else {
                    if (prepend) {
                        for (int i = 0; i < messages.length(); i++) {
                            parseMessage(messages.optJSONObject(i), type);
                        }
                    } else {
                        for (int i = messages.length() - 1; i >= 0; i--) {
                            parseMessage(messages.optJSONObject(i), type);
                        }
                    }
                }
            }
        } finally {
            // Clearing the list in finally means add calls made after this returns, even after an
            // exception, reach no list.
            chatList = null;
        }
    }

    private final static ArrayMap typeCache = new ArrayMap();

    /**
     * Must be called before parseMessages to affect it, and the value stays in force for later
     * calls.
     */
    public void setPrepend(boolean prepend) {
        this.prepend = prepend;
    }
}
