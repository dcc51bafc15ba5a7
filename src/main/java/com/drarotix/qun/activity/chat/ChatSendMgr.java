/*
 * Stores one conversation's messages, selected by owner user, target and chat type, in a content
 * provider table, and keeps an in-memory list of the rows on screen. Local sends write a row with
 * commit_state 0 and a send time taken from the server clock. The fill*Params methods later read
 * that row back into request parameters, and the mark* methods record success or failure. Server
 * pages pass through saveRemoteMessages or saveTempMessages, which batch their writes, route each
 * JSON object through saveSyncedMessage to a type-specific save method, and track synced id ranges
 * in a scope table.
 */
package com.drarotix.qun.activity.chat;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.database.sqlite.SQLiteCantOpenDatabaseException;
import android.database.sqlite.SQLiteException;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import androidx.collection.ArrayMap;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.chat.composechat.ChatDataRecycler;
import com.drarotix.qun.activity.chat.composechat.ChatListData;
import com.drarotix.qun.activity.chat.composechat.util.ChatUITypeUtil;
import com.drarotix.qun.activity.chat.deliverparams.SendMsgPicParam;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemData;
import com.drarotix.qun.activity.chat.model.chatdata.ChatSystemShareRemarkContent;
import com.drarotix.qun.activity.chat.model.chatdata.chatinfo.cardinfo.RecommendAnswerInfo;
import com.drarotix.qun.activity.chat.model.chatdata.chatinfo.cardinfo.RecommendQuestionInfo;
import com.drarotix.qun.cache.CacheImages;
import com.drarotix.qun.db.DbUserDisplay;
import com.drarotix.qun.db.SentPhoto;
import com.drarotix.qun.domain.LocationiInfoBean;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 聊天消息的本地存储管理: 发送消息入库、解析服务端消息入库、查询及清除聊天记录。
 */
public final class ChatSendMgr {
    /**
     * Caches one manager per "userId,targetId,type" key and holds each one weakly, so an instance
     * nobody else references can be collected and is rebuilt on the next getInstance call. Access
     * is guarded by synchronizing on this map itself, so the lookup and the replacement happen as
     * one step.
     */
    private static final ArrayMap instanceCache = new ArrayMap<>();

    /**
     * Changed only through the synchronized setSyncing and read through isSyncing. Every send
     * method in this class sets it to true before writing, and none of them sets it back to false.
     */
    private boolean syncing;

    /**
     * Is non-null only between beginBatch and flushBatch. While it is set, writeMessage queues
     * operations here instead of writing at once. Lookups by server id during that window cannot
     * see queued inserts, which is why saveTempMessages removes duplicate ids itself.
     */
    private ArrayList pendingBatch;

    /**
     * Overrides the chat_type column in putOwnerFields while saveTempMessages runs, and 0 means
     * use chatType. It is reset in a finally block, so an exception during the save cannot carry
     * the override into later writes.
     */
    private int batchChatType;

    /** 最近一次发送消息时间戳, 用于生成单调递增的 sendTime */
    private long lastSendTime;

    /** 录音提示起始时间, 0 = 无提示 */
    private long recordingStartTime;

    /**
     * Holds the in-memory messages shown by the UI. loadCursor fills it from a cursor,
     * writeMessage registers newly inserted media rows as pending, and the delete and recall paths
     * remove entries from it directly.
     */
    private final ChatListData chatListData = new ChatListData();

    /**
     * Holds the conversation's chat type. It is part of every scoped selection, and it decides
     * which parameter names fillFileParams emits: type 1 and type 2 each get their own names, and
     * any other value yields no file parameters.
     */
    private final int chatType;

    /**
     * Holds the local user's id. Every local send uses it as the sender gid, and
     * queryNextVoiceData uses it to leave out the user's own voice rows.
     */
    public final long userId;

    /**
     * Holds the same value as userId. It is written as user_id on inserted rows and passed as a
     * positional argument in searchMessages and queryMaxServerId.
     */
    private final long ownerId;
    /**
     * Holds the other side of the conversation. DbUserDisplay lookups pass it as the group scope,
     * except when chatType is 1, where 0 is passed instead.
     */
    private final long targetId;

    /** 本地消息中已知的最大发送时间 (秒) */
    private long maxSendTime;

    /**
     * Is the WHERE clause shared by all scoped reads, deletes and scope-table queries, built from
     * numbers only. Example: user 5, target 9 and type 2 give user_id=5 AND target_id=9 AND
     * chat_type=2.
     */
    private final String baseSelection;
    /**
     * Is the same clause with a trailing AND, so a caller can append exactly one more condition
     * such as server_id=42.
     */
    private final String baseSelectionAnd;

    /**
     * Inserts, updates, deletes and the COUNT and MAX aggregate queries go through contentUri,
     * while most single-row reads use queryUri below.
     */
    private final Uri contentUri;
    private final Uri queryUri;
    /**
     * Points at the scope table, which holds one row per conversation with old_id, new_id,
     * srvcount and lasttime.
     */
    private final Uri syncStateUri;
    /**
     * Is used for string resources and image preloading. getActivity returns it only when it is an
     * Activity.
     */
    private final Context context;
    private final ContentResolver contentResolver;

    /**
     * Builds the selection strings once. maxSendTime starts at 0 and only grows as rows are parsed
     * or server messages are saved. Because lastSendTime and maxSendTime live in the instance,
     * getInstance reuses one object per key so that all senders in a conversation share that
     * send-time state.
     */
    public ChatSendMgr(Context context, long userId, long targetId, int chatType) {
        this.chatType = chatType;
        this.userId = userId;
        this.ownerId = userId;
        this.targetId = targetId;
        this.maxSendTime = 0;
        this.baseSelection = "user_id=" + userId + " AND target_id=" + targetId + " AND chat_type=" + chatType;
        this.baseSelectionAnd = baseSelection + " AND ";
        this.contentUri = Uri.parse(ChatMsgContentProvider.CONTENT_URI_MESSAGE);
        this.queryUri = Uri.parse(ChatMsgContentProvider.CONTENT_URI_MESSAGE_SINGLE);
        this.syncStateUri = Uri.parse(ChatMsgContentProvider.CONTENT_URI_SCOPE);
        this.context = context;
        this.contentResolver = context.getContentResolver();
    }

    /**
     * Reads the _id, large_path and three upload id columns from the cursor's current row. It
     * returns null only for a null cursor. fillPhotoFields prefers these ids and extracts ids from
     * URLs only when a column is empty.
     */
    private SentPhoto buildSentPhoto(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        SentPhoto sentPhoto = new SentPhoto();
        sentPhoto.id = ChatMsgContentProvider.getLongColumn(cursor, "_id");
        sentPhoto.photo = new XImageData(ChatMsgContentProvider.getStringColumn(cursor, "large_path"));
        sentPhoto.fileid = ChatMsgContentProvider.getStringColumn(cursor, "large_id");
        sentPhoto.idMiddle = ChatMsgContentProvider.getStringColumn(cursor, "middle_id");
        sentPhoto.idSmall = ChatMsgContentProvider.getStringColumn(cursor, "small_id");

        return sentPhoto;
    }

    /**
     * Handles messages that carry an attach_info object by saving a type 5 file row that is
     * already committed. The row is unread unless the sender gid is the current user. It returns
     * false when attach_info fails the check, so saveSyncedMessage moves on to the next handler.
     */
    private boolean sendFileFromJson(JSONObject content, long gid, long serverId, long ctime) {
        JSONObject jFile = SJ.getJSONObject(content, "attach_info");
        if (T.isValid(jFile)) {
            String filename = jFile.optString("filename");
            String fileid = jFile.optString("fileid");
            long filesize = jFile.optLong("filesize");
            boolean flag = AppUtils.getCurrentUserId() == gid;
            // cloud_dl goes into the path slot, and saveFileMessage stores it as file_url when
            // PathUtil.isHttpUrl accepts it, otherwise as file_path. fileid becomes both file_id
            // and server_file_id.
            saveFileMessage(serverId, gid, ctime, jFile.optString("cloud_dl"), fileid, filename, filesize, !flag ? 1 : 0, 1);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Is the last file handler, and the JSON shape depends on the chat type passed in. For 1 the
     * fields sit on the message itself and attachment_md5 serves as the file id. For 2 they sit
     * inside attachment_info, whose id is used. Any other type returns false.
     */
    private boolean sendAttachmentFromJson(JSONObject content, int chatType, long gid, long serverId, long ctime) {
        switch (chatType) {
            case 1:
                String filename = content.optString("filename");
                // Returns false when filename fails the non-empty check, so the message falls
                // through to content_type dispatch or plain text.
                if (!T.isNotEmpty(filename)) {
                    return false;
                }
                String attachment_md5 = content.optString("attachment_md5");
                boolean flag = AppUtils.getCurrentUserId() == gid;
                saveFileMessage(serverId, gid, ctime, content.optString("cloud_dl"), attachment_md5, filename,
                        content.optLong("file_size"), !flag ? 1 : 0, 1);
                return true;

            case 2:
                JSONObject jAttach = SJ.getJSONObject(content, "attachment_info");
                if (T.isValid(jAttach)) {
                    String filename1 = jAttach.optString("filename");
                    // Uses dl_url as the stored path for this shape, and the value again lands in
                    // file_url or file_path depending on PathUtil.isHttpUrl.
                    String id = jAttach.optString("id"); //attachment_info中使用id，不使用fileid
                    boolean flag1 = AppUtils.getCurrentUserId() == gid;
                    saveFileMessage(serverId, gid, ctime, jAttach.optString("dl_url"), id, filename1,
                            jAttach.optLong("filesize"), !flag1 ? 1 : 0, 1);
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    /**
     * Saves an audio_info message as a type 3 voice row. The audio URL is passed in the file id
     * slot, with an empty file_url and a null file_path. The voice is preloaded through ChatMgr
     * before the row is written.
     */
    private boolean sendAudioFromJson(JSONObject content, long gid, long serverId, long ctime) {
        JSONObject jfa = SJ.getJSONObject(content, "audio_info");
        if (T.isValid(jfa)) {
            String url = jfa.optString("audio");
            String sDuration = jfa.optString("duration");
            ChatMgr.preloadVoice(url);
            int duration;
            // The duration arrives as a string. One that does not parse is logged and stored as 0,
            // so "12" gives 12 while "12s" gives 0.
            try {
                duration = Integer.parseInt(sDuration);
            } catch (NumberFormatException e) {
                AppUtils.log("ChatMgr", jfa.toString());
                e.printStackTrace();
                duration = 0;
            }

            boolean flag = AppUtils.getCurrentUserId() == gid;
            saveVoiceMessage(serverId, gid, ctime, "", null, url, duration, !flag ? 1 : 0, 1);

            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps a content_type string to a stored row: activity gives 15, class or course 14 or 17,
     * invite 16, system 20 or 21, pay_faq 18, pay_answer 19, qun 8, user 7, score 10, weibo 9, and
     * recall goes through saveRecallMessage. It returns true once a row is queued or written. qun,
     * user, score and weibo return false when their nested object fails the check, as does any
     * unknown type, and the caller then stores the message as text.
     */
    private boolean dispatchContentType(JSONObject jo, long gid, long serverId, long ctime, String content, String type) {
        switch (type) {
            // A missing activity object is stored as an empty json string, and parseChatData then
            // leaves extras unset for this type 15 row.
            case "activity": {
                JSONObject json1 = SJ.getJSONObject(jo, "activity");
                String activityDetail = T.isValid(json1) ? json1.toString() : "";
                buildAndSaveChatData(serverId, gid, ctime, 0, content, null, null, null, null,
                        AppUtils.getCurrentUserId() == gid ? 0 : 1, 1, 15, -1, activityDetail);
                return true;
            }
            case "course":
            // Both keys share one branch, and the class object is tried before the course object.
            // Category 2 in that object selects type 17. Any other value, including the 1 forced
            // when neither object is present, selects type 14.
            case "class": {
                JSONObject json1 = SJ.getJSONObject(jo, "class");
                if (!T.isValid(json1)) {
                    json1 = SJ.getJSONObject(jo, "course");
                }
                String classDetail;
                int category;
                if (T.isValid(json1)) {
                    classDetail = json1.toString();
                    category = SJ.getInt(json1, "category");
                } else {
                    classDetail = "";
                    category = 1;
                }
                if (category == 2) {
                    buildAndSaveChatData(serverId, gid, ctime, 0, content, null, null, null, null,
                            AppUtils.getCurrentUserId() != gid ? 1 : 0, 1, 17, -1, classDetail);
                } else {
                    buildAndSaveChatData(serverId, gid, ctime, 0, content, null, null, null, null,
                            AppUtils.getCurrentUserId() == gid ? 0 : 1, 1, 14, -1, classDetail);
                }
                return true;
            }
            // Builds the row directly so the inviter can be carried along: cuser's account and
            // nick go into sender fields, which saveChatMessage writes to the lng and lat columns.
            // The id of the qun inside invite becomes the card id, and invite.code becomes the
            // card name. A missing invite object gives empty json and card id 0.
            case "invite": {
                ChatData invite = new ChatData();
                invite.type = 16;
                invite.content = content;
                JSONObject inviteUser = jo.optJSONObject("cuser");
                if (null != inviteUser) {
                    invite.senderAccount = SJ.getString(inviteUser, "account");
                    invite.senderNickName = SJ.getString(inviteUser, "nick");
                }
                invite.srvId = serverId;
                invite.unread = AppUtils.getCurrentUserId() == gid ? 0 : 1;
                invite.commitState = 1;
                invite.sendGid = gid;
                invite.sendTime = ctime;
                JSONObject json2 = SJ.getJSONObject(jo, "invite");
                invite.json = T.isValid(json2) ? json2.toString() : "";
                invite.nameCardId = T.isValid(json2) ? SJ.getLong(json2.optJSONObject("qun"), "id") : 0;
                invite.nameCardName = SJ.getString(json2, "code");
                saveChatMessage(invite);
                return true;
            }
            case "recall":
                // Recall messages replace any stored row with the same server id, as
                // saveRecallMessage describes below.
                saveRecallMessage(serverId, gid, ctime, content, AppUtils.getCurrentUserId() == gid ? 0 : 1, 1);
                return true;
            // Packs the fields into a Bundle for saveSystemMessage. With a system object the row
            // type is 21 and that object is stored as json. Without one the type is 20 and no json
            // column is written.
            case "system": {
                Bundle systemBundle = new Bundle();
                systemBundle.putLong("srvid", serverId);
                systemBundle.putLong("gid", gid);
                systemBundle.putLong("sendtime", ctime);
                systemBundle.putString("content", content);
                systemBundle.putInt("unread", AppUtils.getCurrentUserId() == gid ? 0 : 1);
                systemBundle.putInt("uncommit", 1);
                JSONObject json5 = SJ.getJSONObject(jo, "system");
                String json6;
                int systemType;
                if (T.isValid(json5)) {
                    try {
                        String btype = SJ.getString(json5, "type");
                        // For share_remark and study_case the message's cuser is copied into the
                        // system object, so the stored json carries the sender for fillSystemData
                        // to parse. A failed put is ignored and the object is stored without it.
                        if ("share_remark".equals(btype) || "study_case".equals(btype)) {
                            JSONObject cuser = SJ.getJSONObject(jo, "cuser");
                            if (T.isValid(cuser)) {
                                json5.put("cuser", cuser);
                            }
                        }
                    } catch (JSONException e) {
                    }
                    json6 = json5.toString();
                    systemType = 21;
                } else {
                    systemType = 20;
                    json6 = null;
                }

                systemBundle.putInt("type", systemType);
                if (T.isNotEmpty(json6)) {
                    systemBundle.putString("json", json6);
                }
                saveSystemMessage(systemBundle);
                return true;
            }
            // Builds a type 18 row whose json is the pay_faq object and whose card id is that
            // object's id, with an empty card name. parseChatData later builds a
            // RecommendQuestionInfo from this json.
            case "pay_faq": {
                ChatData dataPayFaq = new ChatData();
                dataPayFaq.type = 18;
                dataPayFaq.content = content;
                dataPayFaq.srvId = serverId;
                dataPayFaq.unread = AppUtils.getCurrentUserId() == gid ? 0 : 1;
                dataPayFaq.commitState = 1;
                dataPayFaq.sendGid = gid;
                dataPayFaq.sendTime = ctime;
                JSONObject json3 = SJ.getJSONObject(jo, "pay_faq");
                dataPayFaq.json = T.isValid(json3) ? json3.toString() : "";
                dataPayFaq.nameCardId = T.isValid(json3) ? SJ.getLong(json3, "id") : 0;
                dataPayFaq.nameCardName = "";
                saveChatMessage(dataPayFaq);
                return true;
            }
            // Preloads the icon and saves a type 8 card. full_name is passed in the qunName slot
            // and name in the cardFullName slot, and saveChatMessage stores them as card_full_name
            // and card_name, so each value ends up in the column of the same meaning.
            case "qun": {
                JSONObject json1 = SJ.getJSONObject(jo, "qun");
                if (T.isValid(json1)) {
                    long id = json1.optLong("id");
                    String fullName = json1.optString("full_name");
                    String name = json1.optString("name");
                    String icon = json1.optString("icon");
                    preloadImage(context, icon);
                    buildAndSaveChatData(serverId, gid, ctime, id, content, icon, null, fullName, name,
                            AppUtils.getCurrentUserId() == gid ? 0 : 1, 1, 8, -1, null);
                    return true;
                }
                break;
            }
            // Saves a type 7 card with the user id as card id, the account as card name and the
            // icon preloaded. A missing user object breaks out and returns false.
            case "user": {
                JSONObject juser = SJ.getJSONObject(jo, "user");
                if (T.isValid(juser)) {
                    long id = juser.optLong("id");
                    String account = juser.optString("account");
                    String icon = juser.optString("icon");
                    preloadImage(context, icon);
                    buildAndSaveChatData(serverId, gid, ctime, id, content, icon, account, null, null,
                            AppUtils.getCurrentUserId() == gid ? 0 : 1, 1, 7, -1, null);
                    return true;
                }
                break;
            }
            // Stores the whole score object as the json column of a type 10 row. parseChatData
            // later requires it to contain a qun object and a score_list array.
            case "score": {
                JSONObject jScore = SJ.getJSONObject(jo, "score");
                if (T.isValid(jScore)) {
                    saveScoreMessage(serverId, gid, ctime, jScore.toString(), content,
                            AppUtils.getCurrentUserId() != gid ? 1 : 0, 1);
                    return true;
                }
                break;
            }
            case "weibo":
                if (sendWeiboMessage(jo, gid, serverId, ctime, content)) {
                    return true;
                }
                break;
            // Mirrors pay_faq with type 19, using the pay_answer object as json and its id as the
            // card id.
            case "pay_answer": {
                ChatData dataPayAnswer = new ChatData();
                dataPayAnswer.type = 19;
                dataPayAnswer.content = content;
                dataPayAnswer.srvId = serverId;
                dataPayAnswer.unread = AppUtils.getCurrentUserId() == gid ? 0 : 1;
                dataPayAnswer.commitState = 1;
                dataPayAnswer.sendGid = gid;
                dataPayAnswer.sendTime = ctime;
                JSONObject json4 = SJ.getJSONObject(jo, "pay_answer");
                dataPayAnswer.json = T.isValid(json4) ? json4.toString() : "";
                dataPayAnswer.nameCardId = T.isValid(json4) ? SJ.getLong(json4, "id") : 0;
                dataPayAnswer.nameCardName = "";
                saveChatMessage(dataPayAnswer);
                return true;
            }
            default:
                break;
        }
        return false;
    }

    /**
     * Stores one server message. It first derives the sender gid, name, account and icon and
     * caches them in DbUserDisplay. It then tries the storage paths in a fixed order: need_update
     * text, partner call, picture in pic_info, picture in top-level fields, audio, attach_info
     * file, chat-type attachment, content_type dispatch, and finally plain text. Only the first
     * path that matches writes, so the order decides how a message carrying several keys is
     * stored. A JSONException drops the message.
     */
    private void saveSyncedMessage(JSONObject msg, int type) {
        if (msg != null) {
            try {
                long serverId = msg.getLong("id");
                // qid is read only for chat type 2 and with getLong, so a type 2 message without
                // qid throws and is skipped as a whole.
                long groupId = type == 2 ? msg.getLong("qid") : 0L;
                long timestamp = SJ.getLong(msg, "ctime");
                long gid;
                String name;
                String account;
                String icon;
                if (type == 1) {
                    JSONObject cuser = SJ.getJSONObject(msg, "cuser");
                    gid = SJ.getLong(cuser, "id");
                    name = SJ.getString(cuser, "nickname");
                    account = SJ.getString(cuser, "account");
                    icon = SJ.getString(cuser, "icon");
                } else if (type == 2) {
                    JSONObject cuser = SJ.getJSONObject(msg, "cuser");
                    if (T.isValid(cuser)) {
                        String userName = msg.optString("user_name");
                        // In type 2 a non-empty user_name wins and is stored behind a fixed marker
                        // prefix. Otherwise the cuser remark is used, then the nickname. When
                        // cuser fails the check entirely, the name is empty and the gid, account
                        // and icon come from top-level uid, account and icon or user_icon.
                        if (!T.isNotEmpty(userName)) {
                            name = cuser.optString("remark");
                            if (!T.isNotEmpty(name)) {
                                name = cuser.optString("nickname");
                            }
                        } else {
                            name = "[\u0398*u@+n!]" + userName;
                        }
                        gid = SJ.getLong(cuser, "id");
                        account = SJ.getString(cuser, "account");
                        icon = SJ.getString(cuser, "icon");
                    } else {
                        name = "";
                        gid = SJ.getLong(msg, "uid");
                        account = SJ.getString(msg, "account");
                        icon = SJ.getStringByKeys(msg, "icon", "user_icon");
                    }
                } else {
                    gid = 0L;
                    name = "";
                    account = "";
                    icon = "";
                }
                // Only senders other than the current user are cached, and only when ctime is
                // positive. The group scope passed to DbUserDisplay is the qid in type 2 and 0
                // otherwise.
                if (gid != AppUtils.getCurrentUserId() && timestamp > 0L) {
                    DbUserDisplay.put(Xnw.getInstance(), gid, groupId, timestamp, name, account, icon);
                }

                // ctime and content are read with getLong and getString, so a message missing
                // either one throws and nothing is stored for it.
                long ctime = msg.getLong("ctime");
                String content = msg.getString("content");
                int needUpdate = msg.optInt("need_update");

                // need_update 1 short-circuits everything into a subtype 0 text row (row type 0),
                // whatever other keys the message has.
                if (1 == needUpdate) {
                    saveTextMessage(serverId, gid, ctime, content, AppUtils.getCurrentUserId() != gid ? 1 : 0, 1, 0);
                    return;
                }
                // A partner message becomes a type 11 row whose duration column holds
                // partner.message_extra as a string.
                if (isPartnerContent(msg)) {
                    saveCallMessage(serverId, gid, ctime, content,
                            SJ.getInt(msg.optJSONObject("partner"), "message_extra"),
                            AppUtils.getCurrentUserId() == gid ? 0 : 1, 1);
                    return;
                }
                // Each handler returns false when its key is absent, so the && chain keeps trying
                // until one of them writes. The two picture handlers can also throw JSONException
                // when big_pic or the small field is missing.
                if (!sendPicInfoMessage(msg, gid, serverId, ctime, content)
                        && !sendPicFieldsMessage(msg, gid, serverId, ctime, content)
                        && !sendAudioFromJson(msg, gid, serverId, ctime)
                        && !sendFileFromJson(msg, gid, serverId, ctime)
                        && !sendAttachmentFromJson(msg, type, gid, serverId, ctime)) {
                    String contentType = msg.optString("content_type");
                    // An empty content_type, or one that dispatch declines, falls back to a
                    // subtype 1 text row (row type 1), so unsupported messages still appear with
                    // their content.
                    if (!T.isNotEmpty(contentType) || !dispatchContentType(msg, gid, serverId, ctime, content, contentType)) {
                        saveTextMessage(serverId, gid, ctime, content, AppUtils.getCurrentUserId() != gid ? 1 : 0, 1, 1);
                    }
                }
            } catch (NullPointerException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds a throwaway type 6 row for the on-screen recording indicator and never stores it.
     * getChatData returns it for the extra position that getListSize adds while a tip is active.
     */
    private ChatData createRecordingTip() {
        ChatData data = new ChatData();
        data.type = 6;
        data.sendGid = OnlineData.getCurrentGidFor();
        data.content = Xnw.getInstance().getString(R.string.chat_recording_type_str);
        data.commitState = 1;
        ChatUITypeUtil.INSTANCE.computeUiType(data, null);
        return data;
    }

    /**
     * Handles pictures described by a nested pic_info object and applies only when pic_info yields
     * a pic. big_pic is read with getString, so a missing big_pic throws. The small URL prefers
     * source_s_thumb over small, and the ids prefer big_and_thumb_pic over cloud_pic. Emotion
     * messages take their big and medium URLs from the emotion object. The medium pic is preloaded
     * after the row is written.
     */
    private boolean sendPicInfoMessage(JSONObject msg, long gid, long serverId, long ctime, String content) throws JSONException {
        JSONObject picInfo = SJ.getJSONObject(msg, "pic_info");
        LocationiInfoBean bean = null;
        String pic = T.isValid(picInfo) ? picInfo.optString("pic") : null;
        if (T.isNotEmpty(pic)) {
            String bigPic = picInfo.getString("big_pic");
            String thumb = picInfo.optString("source_s_thumb");
            String smallPic = !T.isNotEmpty(thumb) ? picInfo.getString("small") : thumb;
            String picIds = picInfo.optString("big_and_thumb_pic");
            if (!T.isNotEmpty(picIds)) {
                picIds = picInfo.optString("cloud_pic");
            }
            String picWxh = picInfo.optString("pic_wxh");
            String contentType = msg.optString("content_type");
            String bigUrl;
            String mediumUrl;
            if (T.isNotEmpty(contentType) && "emotion".equals(contentType)) {
                JSONObject emotion = SJ.getJSONObject(msg, "emotion");
                bigUrl = SJ.getString(emotion, "big");
                mediumUrl = SJ.getString(emotion, "medium");
            } else {
                // Only the location content type builds a LocationiInfoBean, and the bean stays
                // null when the location object fails the check.
                if (T.isNotEmpty(contentType) && "location".equals(contentType)) {
                    JSONObject location = SJ.getJSONObject(msg, "location");
                    if (T.isValid(location)) {
                        bean = new LocationiInfoBean();
                        bean.address = location.optString("address");
                        bean.latitude = location.optString("latitude");
                        bean.longitude = location.optString("longitude");
                    }
                }
                bigUrl = "";
                mediumUrl = "";
            }
            // big_and_thumb_pic: 大图id,中图id,小图id
            String[] ids = picIds.split(",");
            int length = ids.length;
            String largeId = length > 0 ? ids[0] : "";
            // The large id is the first entry. The middle id is the second entry, but only when
            // there are three or more. The small id is the last entry when there are at least two.
            // Example: "a,b,c" gives a, b and c; "a,c" gives large a, small c and an empty middle;
            // "a" or an empty string gives only a large id, possibly empty.
            String middleId = length > 2 ? ids[1] : "";
            String smallId = length > 1 ? ids[length - 1] : "";
            // The exact value location selects insertLocationMessage even when the bean is null.
            // In that case insertOrUpdateMessage stores the photo text as content and adds no
            // coordinates.
            if ("location".equals(contentType)) {
                insertLocationMessage(serverId, gid, ctime, "", bigPic, largeId, pic, middleId, smallPic, smallId,
                        AppUtils.getCurrentUserId() == gid ? 0 : 1, picWxh, 1, contentType, content, bean, null);
            } else {
                insertPicMessage(serverId, gid, ctime, "", bigPic, largeId, pic, middleId, smallPic, smallId,
                        AppUtils.getCurrentUserId() == gid ? 0 : 1, picWxh, 1, contentType, content, bigUrl, mediumUrl, null);
            }
            AsyncImageView.preloadImage(context, pic);
            return true;
        }
        return false;
    }

    /**
     * Does the same work as sendPicInfoMessage for pictures whose fields sit at the top level of
     * the message. Here small_pic replaces small, and an empty pic_wxh is taken from
     * pic_info.pic_wxh when that object exists. Unlike the pic_info path, this one preloads no
     * image.
     */
    private boolean sendPicFieldsMessage(JSONObject msg, long gid, long serverId, long ctime, String content) throws JSONException {
        String pic = msg.optString("pic");
        if (T.isNotEmpty(pic)) {
            String bigPic = msg.getString("big_pic");
            String thumb = msg.optString("source_s_thumb");
            String smallPic = !T.isNotEmpty(thumb) ? msg.getString("small_pic") : thumb;
            String picIds = msg.optString("big_and_thumb_pic");
            if (!T.isNotEmpty(picIds)) {
                picIds = msg.optString("cloud_pic");
            }
            String picWxh = msg.optString("pic_wxh");
            if (!T.isNotEmpty(picWxh)) {
                JSONObject picInfo = SJ.getJSONObject(msg, "pic_info");
                if (T.isValid(picInfo)) {
                    picWxh = picInfo.optString("pic_wxh");
                }
            }
            String contentType = msg.optString("content_type");
            LocationiInfoBean bean = null;
            String bigUrl;
            String mediumUrl;
            if (T.isNotEmpty(contentType) && "emotion".equals(contentType)) {
                JSONObject emotion = SJ.getJSONObject(msg, "emotion");
                bigUrl = SJ.getString(emotion, "big");
                mediumUrl = SJ.getString(emotion, "medium");
            } else {
                if (T.isNotEmpty(contentType) && "location".equals(contentType)) {
                    JSONObject location = SJ.getJSONObject(msg, "location");
                    if (T.isValid(location)) {
                        bean = new LocationiInfoBean();
                        bean.address = location.optString("address");
                        bean.latitude = location.optString("latitude");
                        bean.longitude = location.optString("longitude");
                    }
                }
                bigUrl = "";
                mediumUrl = "";
            }
            String[] ids = picIds.split(",");
            int length = ids.length;
            String largeId = length > 0 ? ids[0] : "";
            String middleId = length > 2 ? ids[1] : "";
            String smallId = length > 1 ? ids[length - 1] : "";
            if ("location".equals(contentType)) {
                insertLocationMessage(serverId, gid, ctime, "", bigPic, largeId, pic, middleId, smallPic, smallId,
                        AppUtils.getCurrentUserId() == gid ? 0 : 1, picWxh, 1, contentType, content, bean, null);
            } else {
                insertPicMessage(serverId, gid, ctime, "", bigPic, largeId, pic, middleId, smallPic, smallId,
                        AppUtils.getCurrentUserId() == gid ? 0 : 1, picWxh, 1, contentType, content, bigUrl, mediumUrl, null);
            }
            return true;
        }
        return false;
    }

    /**
     * Fills a ChatSystemData from the row's json column. The share-remark content is parsed only
     * when the object has none or has not parsed it yet, which matters for objects reused through
     * the recycler. Fixed keys are then copied into display fields. A JSON or null-pointer error
     * stops filling at that point and leaves the fields already set.
     */
    private void fillSystemData(Cursor cursor, ChatSystemData data) {
        String json = ChatMsgContentProvider.getStringColumn(cursor, "json");
        if (T.isNotEmpty(json)) {
            try {
                ChatSystemShareRemarkContent remarkContent = data.shareRemarkContent;
                if (remarkContent == null || !remarkContent.parsed) {
                    ChatSystemShareRemarkContent.parseInto(json, data);
                }

                JSONObject jCar = new JSONObject(json);
                data.subtitle = jCar.optString("type");
                data.remark = jCar.optString("type_id");
                data.sysName = "" + jCar.optString("title");
                data.sysAction = "" + jCar.optString("price");
                data.linkUrl = "" + jCar.optString("details");
                data.sysStyle = jCar.optInt("category");

                data.sysNote = jCar.optString("order_code");

                // Only a positive ctime is formatted into sysIcon. A missing or zero value leaves
                // whatever the object already held.
                long ctime = jCar.optLong("ctime");
                if (ctime > 0L) {
                    data.sysIcon = TimeUtil.formatChatTime(ctime);
                }
                data.sysExtra = jCar.optString("content_title");
                data.sysTag = jCar.optString("content_subtitle");

                if (jCar.has("content")) {
                    data.middleList = new ArrayList<>();
                    // optString on an array value returns its JSON text, so a real array and a
                    // string holding an array are both parsed by new JSONArray here. optJSONArray
                    // is reached only when that text is empty.
                    String content = jCar.optString("content");
                    JSONArray jContent;
                    if (T.isNotEmpty(content)) {
                        jContent = new JSONArray(content);
                    } else {
                        jContent = jCar.optJSONArray("content");
                    }
                    if (T.isNotEmptyArray(jContent)) {
                        int jContentLen = jContent.length();
                        // Only non-empty entries become middle items. Example: ["a","","b"] yields
                        // two items.
                        for (int i = 0; i < jContentLen; i++) {
                            String oneContent = jContent.optString(i);
                            if (T.isNotEmpty(oneContent)) {
                                ChatSystemData.MiddleInnerData midData = new ChatSystemData.MiddleInnerData();
                                midData.content = oneContent;
                                data.middleList.add(midData);
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves a weibo object as a type 9 card whose sub type comes from the first shape that
     * matches: type 16 gives 10, vote_info 8, non-empty pic_info 2, video_info 3, audio_info 4,
     * attach_info 5, type 7 gives 6, a type 8 repost 7, and anything else 1. It returns false only
     * when the weibo object fails the check.
     */
    private boolean sendWeiboMessage(JSONObject o, long gid, long serverId, long ctime, String content) {
        JSONObject weibo = SJ.getJSONObject(o, "weibo");
        if (T.isValid(weibo)) {
            long weiboId = weibo.optLong("id");
            String pic = null;
            if (weibo.has("type") && SJ.getInt(weibo, "type") == 16) {
                String rtWid = SJ.getString(weibo, "rt_wid");
                String wTitle = weibo.optString("title");
                // Passes rt_wid in the qunName slot and share_url in the cardFullName slot. For
                // sub types other than 9, saveChatMessage stores them in the address and json
                // columns, and the whole weibo object goes to file_path, or file_name is set to
                // work for homework.
                buildAndSaveChatData(serverId, gid, ctime, weiboId, content, null,
                        !T.isNotEmpty(wTitle) ? weibo.optString("content") : wTitle, rtWid,
                        weibo.optString("share_url"), AppUtils.getCurrentUserId() == gid ? 0 : 1, 1, 9, 10, weibo.toString());
                return true;
            }
            JSONObject voteInfo = weibo.optJSONObject("vote_info");
            if (T.isValid(voteInfo)) {
                String title = voteInfo.optString("title");
                preloadImage(context, title);
                buildAndSaveChatData(serverId, gid, ctime, weiboId, content, title, voteInfo.optString("vote_opts"), null,
                        weibo.optString("share_url"), AppUtils.getCurrentUserId() == gid ? 0 : 1, 1, 9, 8, weibo.toString());
                return true;
            }
            String shareUrl = weibo.optString("share_url");
            String weiboTitle = weibo.optString("title");
            String weiboContent = !T.isNotEmpty(weiboTitle) ? weibo.optString("content") : weiboTitle;
            JSONArray cPhoto = weibo.optJSONArray("pic_info");
            if (T.isNotEmptyArray(cPhoto)) {
                // Only the first picture's big_pic is used, as both the card icon and the
                // preloaded image.
                String bigPic = cPhoto.optJSONObject(0).optString("big_pic");
                preloadImage(context, bigPic);
                buildAndSaveChatData(serverId, gid, ctime, weiboId, content, bigPic, weiboContent, null, shareUrl,
                        AppUtils.getCurrentUserId() == gid ? 0 : 1, 1, 9, 2, weibo.toString());
                return true;
            }

            //微博视频
            JSONObject videoInfo = weibo.optJSONObject("video_info");
            if (T.isValid(videoInfo)) {
                String videoPic = videoInfo.optString("pic1");
                preloadImage(context, videoPic);
                buildAndSaveChatData(serverId, gid, ctime, weiboId, content, videoPic, weiboContent, null, shareUrl,
                        AppUtils.getCurrentUserId() == gid ? 0 : 1, 1, 9, 3, weibo.toString());
                return true;
            }
            //微博音频
            if (T.isValid(weibo.optJSONObject("audio_info"))) {
                buildAndSaveChatData(serverId, gid, ctime, weiboId, content, null, weiboContent, null, shareUrl,
                        AppUtils.getCurrentUserId() == gid ? 0 : 1, 1, 9, 4, weibo.toString());
                return true;
            }
            //微博附件
            if (T.isNotEmptyArray(weibo.optJSONArray("attach_info"))) {
                buildAndSaveChatData(serverId, gid, ctime, weiboId, content, null, weiboContent, null, shareUrl,
                        AppUtils.getCurrentUserId() == gid ? 0 : 1, 1, 9, 5, weibo.toString());
                return true;
            }
            if (weibo.optInt("type") == 7) {
                String poster = weibo.optString("poster");
                preloadImage(context, poster);
                buildAndSaveChatData(serverId, gid, ctime, weiboId, content, poster, weiboContent, null, shareUrl,
                        AppUtils.getCurrentUserId() == gid ? 0 : 1, 1, 9, 6, weibo.toString());
                return true;
            }
            // For a type 8 repost the picture prefers medium, then big, then small from
            // content_card.pic_list. pic stays null when either object is missing, and the card is
            // still saved with sub type 7.
            JSONObject rtWeibo = weibo.optJSONObject("rt_weibo");
            if (T.isValid(rtWeibo) && rtWeibo.optInt("type") == 8) {
                JSONObject cContentCard = rtWeibo.optJSONObject("content_card");
                if (T.isValid(cContentCard)) {
                    JSONObject cItem = cContentCard.optJSONObject("pic_list");
                    if (T.isValid(cItem)) {
                        pic = cItem.optString("medium");
                        if (!T.isNotEmpty(pic)) {
                            pic = cItem.optString("big");
                            if (!T.isNotEmpty(pic)) {
                                pic = cItem.optString("small");
                            }
                        }
                    }
                    preloadImage(context, pic);
                }
                buildAndSaveChatData(serverId, gid, ctime, weiboId, content, pic, weiboContent, null, shareUrl,
                        AppUtils.getCurrentUserId() == gid ? 0 : 1, 1, 9, 7, weibo.toString());
                return true;
            }
            buildAndSaveChatData(serverId, gid, ctime, weiboId, content, null, weiboContent, null, shareUrl,
                    AppUtils.getCurrentUserId() == gid ? 0 : 1, 1, 9, 1, weibo.toString());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns the commit_state of the scoped row with this server id. It returns -1 when the id is
     * not positive or no row matches. insertOrUpdateMessage uses it to spot a row moving from
     * state 0 to 1.
     */
    private int queryCommitState(long serverId) {
        int state = -1;
        if (serverId <= 0) {
            return -1;
        }
        String condition = baseSelectionAnd + "server_id=" + serverId;
        Cursor cursor = contentResolver.query(queryUri, new String[]{"commit_state"}, condition, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                state = cursor.getInt(0);
            }
            cursor.close();
        }

        return state;
    }

    /**
     * 从消息的 JSON 列中提取卡片 ID: 活动卡片取 activity_id, 课程/班级卡片取 class_id 和 course_id。
     */
    private String[] queryCardIds(long id, int type) {
        // Both slots start as null. Type 15 fills only the first one, with activity_id. Types 14
        // and 17 fill class_id and course_id. Any other type, or a missing row, leaves both null.
        // A json string that fails to parse is caught, and the array is returned as filled so far.
        String[] result = new String[2];
        try {
            String condition = baseSelectionAnd + "_id=?";
            String[] selectionArgs = new String[]{Long.toString(id)};
            Cursor cursor = contentResolver.query(queryUri, new String[]{"json"}, condition, selectionArgs, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst()) {
                        String jsonString = cursor.getString(0);
                        JSONObject json = new JSONObject(jsonString);
                        if (type != 14 && type != 17) {
                            if (type == 15) {
                                result[0] = SJ.getString(json, "activity_id");
                            }
                        } else {
                            result[0] = SJ.getString(json, "class_id");
                            result[1] = SJ.getString(json, "course_id");
                        }
                    }
                } finally {
                    cursor.close();
                }
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return result;
        }
    }

    /**
     * Gives send times that strictly increase within this instance, even when several photos go
     * out in the same second. Example: with last 100 and clock 100 it returns 101; a second call
     * at clock 100 returns 102; a later clock of 105 returns 105.
     */
    private long nextSendTime() {
        long now = currentServerTime();
        if (lastSendTime >= now) {
            now = lastSendTime + 1;
        }
        lastSendTime = now;
        return now;
    }

    /**
     * Converts OnlineData.getServerTime() to seconds and never returns less than maxSendTime, so a
     * new local message cannot sort before stored messages. Example: a server value of 1000 s with
     * maxSendTime 1005 gives 1005.
     */
    private long currentServerTime() {
        long now = OnlineData.getServerTime() / 1000;
        return (now < maxSendTime) ? maxSendTime : now;
    }

    /**
     * Builds the cache key. Example: uid 5, target 9 and type 2 give "5,9,2".
     */
    private static String buildMgrKey(long uid, long targetId, int type) {
        return uid + "," + targetId + "," + type;
    }

    /**
     * Stores an emotion picture with picType 0, so on an update picUrl is written into large_id.
     * picDesc becomes the content and is wrapped in brackets when it is not already bracketed.
     */
    private void saveEmotionMessage(long serverId, long gid, long sendTime, String picDesc, String smallId,
                                    String middleId, String picUrl, int unread, int commitState, String content) {
        String largeUrl = CacheImages.getUrl(picUrl);
        SendMsgPicParam param = new SendMsgPicParam();
        param.contentType = "emotion";
        param.picType = 0;
        param.picUrl = picUrl;
        param.picDesc = picDesc;
        insertPicMessage(serverId, gid, sendTime, "", largeUrl, picUrl, "", middleId, "", smallId, unread, "",
                commitState, "emotion", content, "", "", param);
    }

    /**
     * Only subtype 13 tags the row. Any other subtype leaves content_type out of the values, so an
     * update keeps whatever value was stored before.
     */
    private void putFeedBackType(int contentType, ContentValues args) {
        if (contentType == 13) {
            args.put("content_type", "xnw_feed_back");
        }
    }

    /**
     * Returns the _id of the first type 6 row the provider returns for this conversation, or 0
     * when there is none. saveRecordingMessage uses it to reuse one row instead of adding another.
     */
    private long queryRecordingMessageId() {
        String condition = baseSelectionAnd + "type=6";
        Cursor cursor = contentResolver.query(queryUri, new String[]{"_id"}, condition, null, null);
        long major = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                major = cursor.getLong(0);
            }
            cursor.close();
        }
        return major;
    }

    /**
     * Writes send_time only on insert (id 0) and only when the time is positive. Updates therefore
     * never move an existing message in send_time order.
     */
    private static void putSendTimeIfNeeded(long id, long time, ContentValues args) {
        if (id == 0 && time > 0) {
            args.put("send_time", Long.valueOf(time));
        }
    }

    /**
     * Is the shared writer for picture and location rows. Local sends pass server id 0 and always
     * insert, while server copies update the row that has the same server id. URL, id and size
     * columns are written only when non-empty, so an update does not blank values that are already
     * stored. Owner fields are added only on insert.
     */
    private void insertOrUpdateMessage(long serverId, long gid, long ctime, String handlePath,
                                       String largeUrl, String largeId, String middleUrl, String middleId,
                                       String smallUrl, String smallId, int unread, String picWxh, int commitState,
                                       boolean withText, String contentType, String content,
                                       String bigUrl, String mediumUrl, LocationiInfoBean info, SendMsgPicParam param) {
        // Only server-backed messages (serverId > 0) raise maxSendTime, which currentServerTime
        // then uses as its floor.
        if (serverId > 0 && ctime > maxSendTime) {
            maxSendTime = ctime;
        }
        long major;
        if (serverId > 0) {
            major = queryIdByServerId(serverId);
        } else {
            major = 0;
        }

        ContentValues args = new ContentValues();

        if (withText) {
            args.put("type", 12);
        } else {
            args.put("type", 2);
        }

        // Operation 0 means no row matched and one will be inserted together with server_id and
        // owner fields. Operation 1 means the matched row is updated.
        int operation = (major < 0) ? -1 : (major == 0) ? 0 : 1;

        if (operation == 0) {
            args.put("server_id", serverId);
        }

        args.put("gid", gid);
        putSendTimeIfNeeded(major, ctime, args);

        // The content text is, in order of preference: the bracketed emotion description, the
        // given content for emotions without one, the map string when location info exists, or the
        // photo string.
        if (T.isNotEmpty(contentType) && "emotion".equals(contentType)) {
            if (null != param && null != param.picDesc) {
                if (param.picDesc.startsWith("[") && param.picDesc.endsWith("]")) {
                    args.put("content", param.picDesc);
                } else {
                    args.put("content", "[" + param.picDesc + "]");
                }
            } else {
                args.put("content", content);
            }
        } else if (info != null) {
            args.put("content", context.getResources().getString(R.string.chat_map_type_str));
        } else {
            args.put("content", context.getResources().getString(R.string.chat_photo_type_str));
        }
        args.put("unread", unread);

        // When a server copy arrives for a row still at commit_state 0 and the new state is 1,
        // file_size is reset to 0 along with the state change.
        if (operation > 0 && 0 == queryCommitState(serverId) && 1 == commitState) {
            args.put("file_size", 0);
        }
        args.put("commit_state", commitState);

        if (T.isNotEmpty(largeUrl)) {
            args.put("large_url", largeUrl);
        }
        if (T.isNotEmpty(middleUrl)) {
            args.put("middle_url", middleUrl);
        }
        if (T.isNotEmpty(smallUrl)) {
            args.put("small_url", smallUrl);
        }
        if (T.isNotEmpty(largeId)) {
            args.put("large_id", largeId);
        }
        if (T.isNotEmpty(middleId)) {
            args.put("middle_id", middleId);
        }
        if (T.isNotEmpty(smallId)) {
            args.put("small_id", smallId);
        }
        if (T.isNotEmpty(picWxh)) {
            args.put("pic_wxh", picWxh);
        }
        if (T.isNotEmpty(contentType)) {
            // Emotion rows always overwrite large_url and middle_url with bigUrl and mediumUrl,
            // even when those are empty, replacing the values put above.
            if ("emotion".equals(contentType)) {
                args.put("content_type", contentType);
                args.put("large_url", bigUrl);
                args.put("middle_url", mediumUrl);
                // The uploaded id and local path for one size are recorded only on updates, and
                // only when param names a picType of 0, 1 or 2. Any other picType leaves both
                // fields null and writes neither.
                if (null != param && T.isNotEmpty(param.picUrl) && operation > 0) {
                    String localPathField = null;
                    String picField = null;
                    switch (param.picType) {
                        case 0:
                            localPathField = "large_path";
                            picField = "large_id";
                            break;
                        case 1:
                            localPathField = "middle_path";
                            picField = "middle_id";
                            break;
                        case 2:
                            localPathField = "small_path";
                            picField = "small_id";
                            break;
                    }
                    if (T.isNotEmpty(picField)) {
                        args.put(picField, param.picUrl);
                    }
                    if (T.isNotEmpty(localPathField)) {
                        args.put(localPathField, handlePath);
                    }
                }
            } else if ("location".equals(contentType) && info != null) {
                args.put("content_type", contentType);
                args.put("lat", info.latitude);
                args.put("lng", info.longitude);
                args.put("address", info.address);
            }
        }
        // The same handlePath fills all three local path columns. updatePicPath can later
        // overwrite a single size.
        if (T.isNotEmpty(handlePath)) {
            args.put("large_path", handlePath);
            args.put("middle_path", handlePath);
            args.put("small_path", handlePath);
        }
        if (operation == 0) {
            putOwnerFields(args);
        }

        writeMessage(major, args);
    }

    /**
     * Inserts or updates the single type 6 row with commit_state 0. server_id and owner fields are
     * written only on insert, and unread is never set. addRecordingMessage is the only caller
     * shown, and it passes srvid 0.
     */
    private void saveRecordingMessage(long srvid, long gid, long ctime) {
        long major = queryRecordingMessageId();

        ContentValues args = new ContentValues();

        args.put("type", 6);

        if (major == 0) {
            args.put("server_id", srvid);
        }
        args.put("gid", gid);
        putSendTimeIfNeeded(major, ctime, args);
        args.put("content", context.getResources().getString(R.string.chat_recording_type_str));
        args.put("commit_state", 0);

        if (major == 0) {
            putOwnerFields(args);
        }

        writeMessage(major, args);
    }

    /**
     * Picks the source to display. An image key derived from the local path wins. Next comes the
     * local path itself, when the file it maps to exists. Otherwise the server URL is returned.
     * fillPhotoFields calls it for each picture size, and queryNextVoiceData calls it for audio.
     */
    public static String chooseLocalPath(String localPath, String serverUrl) {
        String key = ImageUtils.getImageKey(localPath);
        if (Macro.isNotEmptyString(key)) {
            return key;
        }

        String filePath = ImageUtils.getLocalPath(localPath);
        if (T.isNotEmpty(filePath) && new File(filePath).exists()) {
            return localPath;
        }

        return serverUrl;
    }

    /**
     * 获取或创建 ChatSendMgr 实例。
     * 使用 {@link ArrayMap} + {@link WeakReference} 缓存, 避免相同三元组重复创建。
     */
    public static ChatSendMgr getInstance(Context context, long userId, long targetId, int type) {
        // The key is built twice from the same arguments and so matches. A cleared reference is
        // replaced under the same key. The context from the first call is the one kept, so a later
        // call with another context gets an instance that still holds the first one.
        synchronized (instanceCache) {
            Reference instance = (WeakReference) instanceCache.get(buildMgrKey(userId, targetId, type));
            if (instance == null || instance.get() == null) {
                ChatSendMgr mgr = new ChatSendMgr(context, userId, targetId, type);
                instanceCache.put(buildMgrKey(userId, targetId, type), new WeakReference<>(mgr));
                return mgr;
            }
            return (ChatSendMgr) instance.get();
        }
    }

    /**
     * Stores a type 4 row whose content is "video:" followed by the duration, so 15 gives
     * "video:15". The url goes to file_url when it is an http URL and to file_path otherwise. The
     * duration column is written only together with a non-empty url.
     */
    private void saveVideoMessage(long srvid, long gid, long ctime, String url, String id, int duration, int unread, int commit) {
        long major = queryIdByServerId(srvid);
        ContentValues args = new ContentValues();

        args.put("type", 4);

        if (major == 0) {
            args.put("server_id", srvid);
        }
        args.put("gid", gid);
        putSendTimeIfNeeded(major, ctime, args);
        args.put("content", "video:" + duration);
        args.put("unread", unread);
        args.put("commit_state", commit);

        if (T.isNotEmpty(url)) {
            args.put("duration", Long.toString(duration));
            if (PathUtil.isHttpUrl(url)) {
                args.put("file_url", url);
            } else {
                args.put("file_path", url);
            }
        }
        if (T.isNotEmpty(id)) {
            args.put("file_id", id);
        }

        if (major == 0) {
            putOwnerFields(args);
        }

        writeMessage(major, args);
    }

    /**
     * 写入一条消息: localId=0 时新建, 否则更新; 批量模式下只加入操作列表。
     */
    private void writeMessage(long localId, ContentValues values) {
        // In batch mode each operation allows yielding, so a long batch can let other database
        // work through between operations. Batched inserts are not registered as pending in
        // chatListData, because no row id exists until the flush.
        if (hasPendingBatch()) {
            ContentProviderOperation op;
            if (localId == 0) {
                op = ContentProviderOperation.newInsert(contentUri).withValues(values).withYieldAllowed(true).build();
            } else {
                String key = "_id=" + localId;
                op = ContentProviderOperation.newUpdate(contentUri).withSelection(key, null).withValues(values)
                        .withYieldAllowed(true).build();
            }
            pendingBatch.add(op);
            return;
        }
        // Outside batch mode, inserts of types 12, 2, 3 and 5 take the new row id from the last
        // path segment of the returned URI and register it as pending. For example, a URI ending
        // in /42 gives 42. A non-numeric segment is ignored.
        if (localId == 0) {
            Uri uri = contentResolver.insert(contentUri, values);
            if (uri == null) {
                AppUtils.log("Xnw-db", "insert fail tb_message: " + values.getAsString("content"));
            } else {
                int type = values.getAsInteger("type");
                if (type == 12 || type == 2 || type == 3 || type == 5) {
                    String path = uri.getPath();
                    if (T.isNotEmpty(path)) {
                        int pos = path.lastIndexOf('/');
                        if (pos >= 0 && path.length() > 1) {
                            String sub = path.substring(pos + 1);
                            try {
                                long major = Long.parseLong(sub);
                                chatListData.addPending(major, 0L);
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }
            }
        } else {
            String key = "_id=" + localId;
            // Only an update count below zero is logged. An update that matches no row returns 0
            // and is not reported.
            if (contentResolver.update(contentUri, values, key, null) < 0) {
                AppUtils.log("Xnw-db", "update fail tb_message: " + values.getAsString("content"));
            }
        }
    }

    private boolean hasPendingBatch() {
        return pendingBatch != null;
    }

    private static boolean isPartnerContent(JSONObject jsonObject) {
        return "partner".equals(SJ.getString(jsonObject, "content_type"));
    }

    /**
     * Writes to logcat and to the SD log only when AppLife reports logging as enabled.
     */
    private void logDebug(String str) {
        if (!AppLife.getLogEnabled()) {
            return;
        }
        Log.d("ChatSendMgr", str);
        SdLogUtils.writeLog("ChatSendMgr", str);
    }

    /**
     * Skips null or empty URLs. Otherwise it preloads the upload-file form of the URL, taken from
     * XImageData.
     */
    private static void preloadImage(Context context, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        AsyncImageView.preloadImage(context, new XImageData(url).getUploadFile());
    }

    /**
     * Adds the three columns that tie a new row to this conversation. While saveTempMessages runs,
     * a non-zero batchChatType replaces chatType, so those rows may not match this instance's
     * baseSelection.
     */
    private void putOwnerFields(ContentValues args) {
        args.put("user_id", ownerId);
        args.put("target_id", targetId);
        if (batchChatType != 0) {
            args.put("chat_type", batchChatType);
            return;
        }
        args.put("chat_type", chatType);
    }

    /**
     * Sets commit_state 2 and clears the error fields. It does this unconditionally, matches by
     * _id only, and does not apply the conversation clause.
     */
    public void markFailed(long localId) {
        ContentValues values = new ContentValues();
        values.put("commit_state", 2);
        values.put("errcode", 0);
        values.put("errmsg", "");
        String clause = "_id=" + localId;
        contentResolver.update(contentUri, values, clause, null);
    }

    /**
     * 查询最早一条未提交 (commit_state=0) 的消息 ID。
     */
    public synchronized long queryFirstPendingId() {
        // The 0+ prefix makes SQLite compare the columns as numbers, even when values are stored
        // as text. Ties on send time fall back to server id and then to _id. Returns 0 when no row
        // is pending.
        String condition = baseSelectionAnd + "commit_state=0";
        Cursor cursor = contentResolver.query(queryUri, new String[]{"_id"}, condition, null,
                "0+send_time ASC, 0+server_id ASC, 0+_id ASC");
        long localId = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                localId = cursor.getLong(0);
            }
            cursor.close();
        }
        return localId;
    }

    /**
     * 标记发送失败并记录错误; 已提交成功 (commit_state=1) 的消息不修改。
     */
    public void markFailedIfNotCommitted(long localId, int errcode, String errmsg) {
        // Reads the current state first, so a late failure report cannot undo a success. The row
        // is set to 2 with the error only when it is missing or not at state 1. When the query
        // returns no cursor, the update runs without that check.
        Integer failed = 2;
        String[] args = {String.valueOf(localId)};
        Cursor cursor = contentResolver.query(contentUri, new String[]{"commit_state"}, "_id=?", args, null);
        if (cursor != null) {
            if (!cursor.moveToFirst() || cursor.getInt(0) != 1) {
                ContentValues values = new ContentValues();
                values.put("commit_state", failed);
                values.put("errcode", errcode);
                values.put("errmsg", errmsg);
                contentResolver.update(contentUri, values, "_id=" + localId, null);
            }
            cursor.close();
            return;
        }
        ContentValues values = new ContentValues();
        values.put("commit_state", failed);
        values.put("errcode", errcode);
        values.put("errmsg", errmsg);
        contentResolver.update(contentUri, values, "_id=" + localId, null);
    }

    /**
     * Unlike buildSentPhoto, this always returns an object with the id set. When the row is absent
     * from this conversation, the other fields keep their defaults.
     */
    public SentPhoto querySentPhoto(long id) {
        SentPhoto photo = new SentPhoto();
        photo.id = id;
        String condition = baseSelectionAnd + "_id=" + id;
        Cursor cursor = contentResolver.query(queryUri, new String[]{"large_path", "large_id", "middle_id", "small_id"},
                condition, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                photo.photo = new XImageData(cursor.getString(0));
                photo.fileid = cursor.getString(1);
                photo.idMiddle = cursor.getString(2);
                photo.idSmall = cursor.getString(3);
            }
            cursor.close();
        }
        return photo;
    }

    /**
     * Works like markCommitted but also sets file_size to 0. Null-pointer and SQLite errors are
     * printed and swallowed, and the row then keeps its previous state.
     */
    public void markFileCommitted(long localId, long serverId) {
        ContentValues values = new ContentValues();
        values.put("commit_state", 1);
        values.put("file_size", 0);
        values.put("server_id", serverId);
        String clause = "_id=" + localId;
        try {
            contentResolver.update(contentUri, values, clause, null);
        } catch (NullPointerException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts a row back into the pending queue at the current server time, so queryFirstPendingId
     * orders it after older pending rows. file_id and small_id are cleared; fillFileParams and
     * fillPicParams read those columns and then report no upload ready for this row.
     */
    public void resetForResend(long localId) {
        ContentValues values = new ContentValues();
        values.put("commit_state", 0);
        values.put("send_time", currentServerTime());
        values.put("file_id", "");
        values.put("small_id", "");
        String[] args = {String.valueOf(localId)};
        contentResolver.update(contentUri, values, "_id=?", args);
    }

    /**
     * 开始批量模式, 之后的写入缓存到列表中, 调用 {@link #flushBatch()} 时统一提交。
     */
    public void beginBatch() {
        // Replaces any list not yet flushed, which drops the operations queued in it.
        pendingBatch = new ArrayList<>();
    }

    /**
     * Marks the row as committed and records its server id. Errors are printed and swallowed, as
     * in markFileCommitted.
     */
    public void markCommitted(long localId, long serverId) {
        ContentValues values = new ContentValues();
        values.put("commit_state", 1);
        values.put("server_id", serverId);
        String clause = "_id=" + localId;
        try {
            contentResolver.update(contentUri, values, clause, null);
        } catch (NullPointerException | SQLiteException e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存服务端拉取的消息数组并更新同步范围。
     * @param fetchNewer true 时只保存比已同步最新 ID 更新的消息, 否则只保存比已同步最早 ID 更早的消息
     */
    public synchronized void saveRemoteMessages(JSONArray jsonArray, int type, int total, boolean fetchNewer, int requestCount) {
        if (!T.isNotEmptyArray(jsonArray)) {
            return;
        }
        // A 0 from the scope queries means no range is known yet, and it is turned into -1 so that
        // every positive server id compares as newer. With -1 as firstSyncedId, the older-side
        // filter below saves nothing from an older page.
        long lastSyncedId = queryLastSyncedId();
        if (lastSyncedId == 0) {
            lastSyncedId = -1;
        }
        long firstSyncedId = queryFirstSyncedId();
        if (firstSyncedId == 0) {
            firstSyncedId = -1;
        }
        // For newer pages, newId starts at 0 and climbs to the page's highest id, and oldId starts
        // unset and drops to the page's lowest id. For older pages both start from the known
        // bounds and can only widen the range.
        long newId = fetchNewer ? 0 : lastSyncedId;
        long oldId = fetchNewer ? -1 : firstSyncedId;

        beginBatch();
        for (int i = 0; i < jsonArray.length(); ++i) {
            try {
                JSONObject dataJson = jsonArray.getJSONObject(i);
                long serverId = dataJson.getLong("id");

                if (newId < serverId) {
                    newId = serverId;
                }
                if (oldId > serverId || oldId < 0) {
                    oldId = serverId;
                }

                // Keeps only ids beyond the known range on the side being fetched. Example:
                // fetching newer with lastSyncedId 100 skips ids 99 and 100 and saves 101.
                // Fetching older with firstSyncedId 50 saves only ids below 50.
                if ((!fetchNewer || serverId > lastSyncedId) && (fetchNewer || serverId < firstSyncedId)) {
                    saveSyncedMessage(dataJson, type);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        flushBatch();

        // 拉满一页且与本地记录不连续时, 清除更早的本地消息
        if (fetchNewer && jsonArray.length() == requestCount && oldId > lastSyncedId && lastSyncedId != -1) {
            deleteBelowServerId(oldId);
            firstSyncedId = oldId;
        }

        // The scope row is written only when the range grew or no first id was known. Its srvcount
        // column takes the total passed in.
        if (newId > lastSyncedId || oldId < firstSyncedId || firstSyncedId < 0) {
            saveSyncState(oldId, newId, total);
        }
    }

    /**
     * Deletes by local _id only, without the conversation clause, and removes the entry from the
     * in-memory list by the same id.
     */
    public void deleteMessage(long localId) {
        String[] deleteArgs = new String[]{String.valueOf(localId)};
        contentResolver.delete(contentUri, "_id=?", deleteArgs);
        chatListData.removeById(localId); // the shown list drops it too: a reload only adds rows
    }

    /**
     * 批量保存消息, 按 id 去重。
     * @param batchType 写入时使用的 chat_type
     */
    public void saveTempMessages(JSONArray jsonArray, int batchType) {
        // batchType affects only inserted rows, through putOwnerFields. Each message is still
        // parsed with this instance's chatType, so the chat-type branches of saveSyncedMessage
        // follow the conversation and not batchType.
        this.batchChatType = batchType;
        try {
            if (!T.isNotEmptyArray(jsonArray)) {
                return;
            }
            beginBatch();
            ArrayList<Long> list = new ArrayList<>();
            // Ids are de-duplicated in memory because, inside a batch, queryIdByServerId cannot
            // see queued inserts, so a repeated id would otherwise be inserted twice. Missing or
            // non-positive ids are logged and skipped.
            for (int index = 0; index < jsonArray.length(); ++index) {
                long id = SJ.getLong(jsonArray.optJSONObject(index), "id");
                if (id <= 0) {
                    logDebug("save20Temp id=0 i=" + index);
                } else if (list.contains(id)) {
                    logDebug("save20Temp list.contains id=" + id);
                } else {
                    list.add(id);
                    saveSyncedMessage(jsonArray.optJSONObject(index), chatType);
                }
            }
            flushBatch();
        } finally {
            batchChatType = 0;
        }
    }

    /**
     * 根据 serverId 删除单条消息。
     * @return 删除的行数, 未找到时 -1
     */
    public int deleteByServerId(long serverId) {
        // Looks up the local row first so the in-memory list can drop the entry by server id. It
        // returns the provider's delete count, or -1 when no scoped row has that server id, which
        // includes every id of 0 or below.
        long localId = queryIdByServerId(serverId);
        if (localId > 0) {
            String clause = baseSelectionAnd + "_id=?";
            String[] args = new String[]{Long.toString(localId)};
            chatListData.removeByServerId(serverId); // the shown list drops it too: a reload only adds rows
            return contentResolver.delete(contentUri, clause, args);
        }
        return -1;
    }

    /**
     * 删除 server_id 绝对值小于指定值的消息。
     */
    public void deleteBelowServerId(long keepServerId) {
        // ABS compares negative server ids by their size. Rows with server_id 0, which local
        // unsent messages get, also fall below any positive bound and are deleted along with the
        // rest.
        String condition = baseSelectionAnd + "ABS(server_id)<" + keepServerId;
        logDebug("deleteLessSrvId " + condition);
        contentResolver.delete(contentUri, condition, null);
    }

    /**
     * Prefers the local id when it is positive. Otherwise it scans the list from the end for the
     * server id and returns the last matching index, or -1.
     */
    public int indexInCache(long localId, long serverId) {
        if (localId > 0) {
            return indexOfMessage(localId);
        }
        if (serverId > 0) {
            for (int index = getListSize() - 1; index >= 0; --index) {
                if (getChatData(index).srvId == serverId) {
                    return index;
                }
            }
        }
        return -1;
    }

    public ChatData getLastChatData() {
        return chatListData.getLastPending();
    }

    /**
     * Scans from the end, so the last matching index wins. The scan covers the recording-tip
     * position too, through getChatData.
     */
    public int indexOfMessage(long localId) {
        for (int index = getListSize() - 1; index >= 0; --index) {
            if (getChatData(index).localId == localId) {
                return index;
            }
        }
        return -1;
    }

    public Activity getActivity() {
        return context instanceof Activity ? (Activity) context : null;
    }

    /**
     * 在会话中搜索内容或文件名包含关键词的消息。
     */
    public Cursor searchMessages(String keyStr) {
        // like(?,content) is SQLite's function form of content LIKE pattern, and the key is
        // wrapped in percent signs, so any % or _ the user types acts as a wildcard. Rows that
        // saveRecallMessage and saveTextMessage mark with duration -11 are excluded. Unlike the
        // scoped queries, this one does not filter on chat_type.
        String[] selectionArgs = new String[]{String.valueOf(ownerId), String.valueOf(targetId), "%" + keyStr + "%", "%" + keyStr + "%"};
        return contentResolver.query(contentUri, ChatMsgContentProvider.ChatColumns.COLUMNS,
                "user_id=? AND target_id=? AND duration<>-11 AND (like(?,content) OR like(?,file_name))", selectionArgs,
                "0+send_time ASC, 0+server_id ASC, 0+_id ASC");
    }

    /**
     * Example: 10 rows give 9, or 10 while a recording tip is shown, which matches the extra slot
     * in getListSize. A null cursor gives 0, or 1 with a tip.
     */
    public int getLastPosition(Cursor cursor) {
        int position;
        if (cursor != null) {
            position = cursor.getCount() - 1;
        } else {
            position = 0;
        }
        return recordingStartTime > 0 ? position + 1 : position;
    }

    /**
     * 发送本地语音消息。
     * @param path 本地音频路径
     * @param duration 时长
     */
    public void sendVoice(String path, long duration) {
        if (!T.isNotEmpty(path)) {
            return;
        }
        setSyncing(true);
        // The local voice row keeps the path in file_path and has no URL or file id until upload.
        // It uses currentServerTime rather than nextSendTime, so two sends in one second can share
        // a send time and are then ordered by server id and _id.
        saveVoiceMessage(0, userId, currentServerTime(), null, path, null, duration, 0, 0);
    }

    /**
     * Counts one extra slot while a recording tip is active, which getChatData fills with
     * createRecordingTip.
     */
    public int getListSize() {
        if (hasRecordingTip()) {
            return chatListData.getTotalCount() + 1;
        }
        return chatListData.getTotalCount();
    }

    /**
     * 发送本地卡片消息。
     * @param cardIcon 卡片图标
     * @param cardName 卡片名称
     * @param cardType 卡片消息类型
     * @param details json类型字串
     */
    public void sendCardMessage(long cardId, String cardIcon, String cardName, int cardType, String details) {
        // Ignores card ids of 0 or below. The row is stored with sub type -1 and no content.
        if (cardId <= 0) {
            return;
        }
        setSyncing(true);
        buildAndSaveChatData(0, userId, currentServerTime(), cardId, null, cardIcon, cardName, null, null, 0, 0,
                cardType, -1, details);
    }

    /**
     * 发送本地表情消息。
     */
    public void sendEmotion(String unused, String picDesc, String smallId, String middleId, String picUrl, String content) {
        setSyncing(true);
        // The first argument of sendEmotion is not used. The emotion is saved as an uncommitted
        // local row from the current user.
        saveEmotionMessage(0, userId, currentServerTime(), picDesc, smallId, middleId, picUrl, 0, 0, content);
    }

    /**
     * 发送本地文件消息。
     * @param fileName 文件名, 为空时取路径中的文件名
     * @param fileSize 文件大小, 不大于 0 时取本地文件长度
     * @param path 本地文件路径
     */
    public void sendFile(String fileId, String fileName, long fileSize, String path) {
        if (!T.isNotEmpty(path)) {
            return;
        }
        setSyncing(true);
        File file = new File(path);
        // Example: the path /a/b/report.pdf with an empty fileName gives report.pdf. A fileSize of
        // 0 or less uses the file's length, which is 0 when the file does not exist.
        String name = T.isNotEmpty(fileName) ? fileName : path.substring(path.lastIndexOf('/') + 1);
        long size = fileSize > 0 ? fileSize : file.length();
        saveFileMessage(0, userId, currentServerTime(), path, fileId, name, size, 0, 0);
    }

    /**
     * 发送本地邀请卡片消息。
     * @param code 邀请码
     * @param closeTime 邀请码过期时间
     */
    public void sendInviteCard(long cardId, String content, String code, long closeTime) {
        // Requires a code. closeTime travels in the fileSize field of the ChatData, and
        // saveChatMessage writes it to the file_size column, which fillInviteParams reads back as
        // close_time.
        if (!T.isNotEmpty(code)) {
            return;
        }
        setSyncing(true);
        saveInviteMessage(0, userId, currentServerTime(), cardId, content, code, closeTime, 0, 0);
    }

    public ChatData parseCursor(Cursor cursor) throws JSONException {
        return parseCursorAt(cursor, cursor.getPosition());
    }

    /**
     * 发送本地文本消息。
     * @param subtype 为 0 时类型为 0, 否则为 1; 13 时标记为反馈消息
     */
    public void sendTextMessage(String msg, int subtype) {
        // msg is not checked, so null or empty text is stored as given.
        setSyncing(true);
        saveTextMessage(0, userId, currentServerTime(), msg, 0, 0, subtype);
    }

    /**
     * Returns null after logging when the position is outside the cursor, so callers must handle
     * null even though parseChatData is declared to throw.
     */
    public ChatData parseCursorAt(Cursor cursor, int index) throws JSONException {
        if (cursor.moveToPosition(index)) {
            return parseChatData(cursor);
        }
        AppUtils.log("DbChat", "IllegalArgumentException");
        return null;
    }

    /**
     * 发送本地分享卡片消息。
     */
    public void sendShareCard(long cardId, String content, String cardName, String qunName,
                              String cardFullName, String cardIcon, int cardType, String details) {
        // The arguments pass straight to buildAndSaveChatData. For type 8, qunName ends up in
        // card_full_name and cardFullName in card_name.
        if (cardId <= 0) {
            return;
        }
        setSyncing(true);
        buildAndSaveChatData(0, userId, currentServerTime(), cardId, content, cardIcon, cardName, qunName,
                cardFullName, 0, 0, cardType, -1, details);
    }

    /**
     * Turns the cursor's current row into a ChatData. It first tries ChatDataRecycler, then fills
     * the common columns, then the columns for the type, then the sender display data from
     * DbUserDisplay. A JSONException from a type 10 row is passed on to the caller.
     */
    public ChatData parseChatData(Cursor cursor) throws JSONException {
        if (cursor == null) {
            return null;
        }

        long localId = ChatMsgContentProvider.getLongColumn(cursor, "_id");
        int t = ChatMsgContentProvider.getIntColumn(cursor, "type");
        long serverId = ChatMsgContentProvider.getLongColumn(cursor, "server_id");

        ChatData data = ChatDataRecycler.INSTANCE.obtain(t, serverId);
        // A pooled object is returned untouched only when it already holds this same positive
        // server id. Local rows with server id 0 are always read again from their columns.
        if (serverId > 0 && data != null && data.srvId == serverId) {
            return data;
        }

        if (t != 20 && t != 21) {
            if (data == null) {
                data = new ChatData();
            }
        } else if (data == null || !(data instanceof ChatSystemData)) {
            data = new ChatSystemData();
        }
        data.localId = localId;
        data.type = ChatMsgContentProvider.getIntColumn(cursor, "type");
        data.contentType = ChatMsgContentProvider.getStringColumn(cursor, "content_type");
        data.commitState = ChatMsgContentProvider.getIntColumn(cursor, "commit_state");
        data.srvId = serverId;
        data.sendGid = ChatMsgContentProvider.getLongColumn(cursor, "gid");
        data.sendTime = ChatMsgContentProvider.getLongColumn(cursor, "send_time");
        data.content = ChatMsgContentProvider.getStringColumn(cursor, "content");
        data.unread = ChatMsgContentProvider.getIntColumn(cursor, "unread");
        data.errcode = ChatMsgContentProvider.getIntColumn(cursor, "errcode");
        data.errmsg = ChatMsgContentProvider.getStringColumn(cursor, "errmsg");

        if (localId > 0) {
            switch (data.getType()) {
                case 1:
                    break;
                case 2:
                case 12:
                    fillPhotoFields(data, cursor);
                    break;
                case 3:
                    data.fileUrl = ChatMsgContentProvider.getStringColumn(cursor, "file_url");
                    data.fileId = ChatMsgContentProvider.getStringColumn(cursor, "file_id");
                    data.duration = ChatMsgContentProvider.getIntColumn(cursor, "duration");
                    data.fileName = ChatMsgContentProvider.getStringColumn(cursor, "file_name");
                    break;
                case 4:
                    data.setFileUrl(ChatMsgContentProvider.getStringColumn(cursor, "file_url"));
                    data.setDuration(ChatMsgContentProvider.getIntColumn(cursor, "duration"));
                    break;
                case 5:
                    data.fileId = ChatMsgContentProvider.getStringColumn(cursor, "file_id");
                    data.fileName = ChatMsgContentProvider.getStringColumn(cursor, "file_name");
                    data.fileSize = ChatMsgContentProvider.getLongColumn(cursor, "file_size");
                    data.fileUrl = ChatMsgContentProvider.getStringColumn(cursor, "file_url");
                    break;
                case 7:
                    data.nameCardId = ChatMsgContentProvider.getLongColumn(cursor, "card_id");
                    data.nameCardIcon = ChatMsgContentProvider.getStringColumn(cursor, "card_icon");
                    data.nameCardName = ChatMsgContentProvider.getStringColumn(cursor, "card_name");
                    break;
                case 8:
                    data.nameCardId = ChatMsgContentProvider.getLongColumn(cursor, "card_id");
                    data.nameCardIcon = ChatMsgContentProvider.getStringColumn(cursor, "card_icon");
                    data.nameCardName = ChatMsgContentProvider.getStringColumn(cursor, "card_name");
                    data.nameCardQunName = ChatMsgContentProvider.getStringColumn(cursor, "card_full_name");
                    break;
                case 9:
                    data.nameCardId = ChatMsgContentProvider.getLongColumn(cursor, "card_id");
                    data.locationAddress = ChatMsgContentProvider.getStringColumn(cursor, "address");
                    data.nameCardIcon = ChatMsgContentProvider.getStringColumn(cursor, "card_icon");
                    data.nameCardName = ChatMsgContentProvider.getStringColumn(cursor, "card_name");
                    data.nameCardQunName = ChatMsgContentProvider.getStringColumn(cursor, "card_full_name");
                    data.json = ChatMsgContentProvider.getStringColumn(cursor, "json");
                    data.fileUrl = ChatMsgContentProvider.getStringColumn(cursor, "file_path");
                    data.fileName = ChatMsgContentProvider.getStringColumn(cursor, "file_name");
                    data.weiboCardType = ChatMsgContentProvider.getIntColumn(cursor, "weibo_card_type");
                    // Weibo cards that saveChatMessage marked with file_name work get the homework
                    // prefix string in front of their card name.
                    if ("work".equals(data.fileName)) {
                        data.nameCardName = String.format(Locale.getDefault(), "%s%s",
                                context.getResources().getString(R.string.tip_homework), data.nameCardName);
                    }
                    data.fileUrl = ChatMsgContentProvider.getStringColumn(cursor, "file_path");
                    break;
                case 10: {
                    // Score rows parse the json column directly. A string that is not valid JSON
                    // makes this method throw JSONException.
                    String scoreJson = data.json = ChatMsgContentProvider.getStringColumn(cursor, "json");
                    JSONObject jScore = new JSONObject(scoreJson);
                    data.scoreId = jScore.optLong("id");
                    JSONObject jQun = jScore.optJSONObject("qun");
                    data.qunId = jQun.optLong("id");
                    data.qunName = jQun.optString("name");
                    data.qunIcon = jQun.optString("icon");
                    data.scoreUid = jScore.optString("uid");
                    data.studentNumber = jScore.optString("student_number");
                    data.examTime = jScore.optLong("exam_time");
                    data.scoreTitle = jScore.optString("title");
                    data.typeName = jScore.optString("type_name");
                    data.scoreList = jScore.optJSONArray("score_list").toString();
                    break;
                }
                case 14: {
                    String classJson = ChatMsgContentProvider.getStringColumn(cursor, "json");
                    try {
                        JSONObject jClass = new JSONObject(classJson);
                        // Missing keys become empty strings. Invalid or null json is swallowed and
                        // leaves extras unset for this type 14 row.
                        String classId = SJ.getStringWithDefault("", jClass, "class_id");
                        String className = SJ.getStringWithDefault("", jClass, "class_name");
                        String courseId = SJ.getStringWithDefault("", jClass, "course_id");
                        String courseName = SJ.getStringWithDefault("", jClass, "course_name");
                        String teacherName = SJ.getStringWithDefault("", jClass, "teacher_name");
                        String cover = SJ.getStringWithDefault("", jClass, "cover");
                        data.extras = new HashMap<>();
                        data.extras.put("class_id", classId);
                        data.extras.put("class_name", className);
                        data.extras.put("course_id", courseId);
                        data.extras.put("course_name", courseName);
                        data.extras.put("teacher_name", teacherName);
                        data.extras.put("cover", cover);
                    } catch (JSONException | NullPointerException e) {
                    }
                    break;
                }
                case 15: {
                    String activityJson = ChatMsgContentProvider.getStringColumn(cursor, "json");
                    try {
                        JSONObject jActivity = new JSONObject(activityJson);
                        String activityId = SJ.getString(jActivity, "activity_id");
                        String name = SJ.getString(jActivity, "name");
                        String address = SJ.getString(jActivity, "address");
                        String poster = SJ.getString(jActivity, "poster");
                        long beginTime = SJ.getLong(jActivity, "start_time");
                        long endTime = SJ.getLong(jActivity, "end_time");
                        // Start or end times below 1000000 count as unset and leave the duration
                        // empty. Otherwise both ends are formatted and joined with a dash.
                        String dur = beginTime >= 1000000L && endTime >= 1000000L
                                ? TimeUtil.formatDateTime(beginTime) + "-" + TimeUtil.formatDateTime(endTime) : "";
                        data.extras = new HashMap<>();
                        data.extras.put("activity_id", activityId);
                        data.extras.put("name", name);
                        data.extras.put("address", address);
                        data.extras.put("poster", poster);
                        data.extras.put("duration", dur);
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 16: {
                    String enclosureJson = ChatMsgContentProvider.getStringColumn(cursor, "json");
                    try {
                        JSONObject jInvite = new JSONObject(enclosureJson);
                        String inviteCode = SJ.getString(jInvite, "code");
                        String closeTime = SJ.getString(jInvite, "close_time");
                        JSONObject jqun = jInvite.optJSONObject("qun");
                        String qunIcon;
                        String qunId;
                        String qunName;
                        if (T.isValid(jqun)) {
                            qunIcon = SJ.getString(jqun, "icon");
                            qunId = SJ.getString(jqun, "id");
                            qunName = SJ.getString(jqun, "name");
                            // The qun name falls back to full_name when name is empty. Without a
                            // qun object, the id, icon and name are all empty strings.
                            if (!T.isNotEmpty(qunName)) {
                                qunName = SJ.getString(jqun, "full_name");
                            }
                        } else {
                            qunId = "";
                            qunIcon = "";
                            qunName = "";
                        }
                        data.json = enclosureJson;
                        // 邀请人的昵称和账号分别存于 lat/lng 列
                        String name = DisplayNameUtil.getDisplayName(
                                ChatMsgContentProvider.getStringColumn(cursor, "lat"),
                                ChatMsgContentProvider.getStringColumn(cursor, "lng"));

                        // The display text is the inviter's name followed by the localized tip,
                        // formatted with the qun name. extras uses the keys "1" to "5" for the
                        // code, close time, qun id, icon and that text.
                        String inviteText = String.format(Locale.getDefault(),
                                "%s" + context.getString(R.string.msg_invite_tip),
                                name, qunName);

                        data.extras = new HashMap<>();
                        data.extras.put("1", inviteCode);
                        data.extras.put("2", closeTime);
                        data.extras.put("3", qunId);
                        data.extras.put("4", qunIcon);
                        data.extras.put("5", inviteText);
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 17: {
                    // Works like type 14 but also keeps the raw json under the json key. Errors
                    // here are printed rather than silently ignored.
                    String classJson = ChatMsgContentProvider.getStringColumn(cursor, "json");
                    try {
                        JSONObject jClass = new JSONObject(classJson);
                        String classId = SJ.getStringWithDefault("", jClass, "class_id");
                        String className = SJ.getStringWithDefault("", jClass, "class_name");
                        String courseId = SJ.getStringWithDefault("", jClass, "course_id");
                        String courseName = SJ.getStringWithDefault("", jClass, "course_name");
                        String teacherName = SJ.getStringWithDefault("", jClass, "teacher_name");
                        String cover = SJ.getStringWithDefault("", jClass, "cover");
                        data.extras = new HashMap<>();
                        data.extras.put("class_id", classId);
                        data.extras.put("class_name", className);
                        data.extras.put("course_id", courseId);
                        data.extras.put("course_name", courseName);
                        data.extras.put("teacher_name", teacherName);
                        data.extras.put("cover", cover);
                        data.extras.put("json", classJson);
                    } catch (JSONException | NullPointerException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 18: {
                    String questionJson = data.json = ChatMsgContentProvider.getStringColumn(cursor, "json");
                    RecommendQuestionInfo info = new RecommendQuestionInfo();
                    RecommendQuestionInfo.fillFromJson(context, info, questionJson);
                    // Question cards take the row's content as their text, while the answer cards
                    // below use only their json.
                    info.setText(data.content);
                    data.cardInfo = info;
                    break;
                }
                case 19: {
                    String answerJson = data.json = ChatMsgContentProvider.getStringColumn(cursor, "json");
                    RecommendAnswerInfo info = new RecommendAnswerInfo();
                    RecommendAnswerInfo.fillFromJson(context, info, answerJson);
                    data.cardInfo = info;
                    break;
                }
                case 20:
                case 21:
                    if (data instanceof ChatSystemData) {
                        fillSystemData(cursor, (ChatSystemData) data);
                    }
                    break;
                default:
                    // Unknown row types with empty content show the new-version placeholder
                    // string.
                    if (!T.isNotEmpty(data.content)) {
                        data.content = context.getString(R.string.fun_new_version_message);
                    }
                    break;
            }
        }

        // The sender lookup is scoped to the conversation target, except in chat type 1, where 0
        // is passed. An unknown sender shows its numeric gid as the name and an empty account.
        DbUserDisplay.UserDisplay user = DbUserDisplay.get(context, data.getSendGid(), chatType == 1 ? 0L : targetId);
        if (user != null) {
            data.setSenderInfo(user.name, user.account);
            data.setSendIcon(user.iconUrl);
        } else {
            data.setSenderInfo(Long.toString(data.getSendGid()), "");
        }

        // Type 6 rows are skipped because clearHistory stores its placeholder with a
        // millisecond-based send time. Counting that value would push currentServerTime far ahead
        // of the seconds used elsewhere.
        if (data.getSendTime() > maxSendTime && data.type != 6) {
            maxSendTime = data.getSendTime();
        }
        return data;
    }

    /**
     * 发送本地图片消息。
     * @param largePath 大图本地路径
     * @param largeId 大图服务端 ID
     * @param middleId 中图服务端 ID
     * @param smallId 小图服务端 ID
     * @param picWxh 图片宽x高 像素
     */
    public void sendPhotoWithText(String largePath, String largeId, String middleId, String smallId, String picWxh) {
        setSyncing(true);
        // Uses nextSendTime, so photos sent in a burst get distinct, ordered send times. largePath
        // serves as the local path for all three sizes until per-size uploads update them.
        insertOrUpdateMessage(0, userId, nextSendTime(), largePath, "", largeId, "", middleId,
                "", smallId, 0, picWxh, 0, true, "", "", "", "", null, null);
    }

    /**
     * 发送本地图片消息, info 不为空时作为位置消息。
     */
    public void sendLocation(String path, boolean withText, LocationiInfoBean info) {
        // Requires a path. With info the row gets content_type location and the lat, lng and
        // address columns. Without info it is a plain picture row. withText chooses type 12 over
        // type 2.
        if (!T.isNotEmpty(path)) {
            return;
        }
        setSyncing(true);
        if (info != null) {
            insertOrUpdateMessage(0, userId, nextSendTime(), path, "", "", "", "", "", "", 0, "",
                    0, withText, "location", "", "", "", info, null);
            return;
        }
        insertOrUpdateMessage(0, userId, nextSendTime(), path, "", "", "", "", "", "", 0, "",
                0, withText, "", "", "", "", info, null);
    }

    /**
     * Returns 0 both for ids of 0 or below and for a missing row, and callers treat 0 as "insert".
     * A local send with server id 0 therefore never matches an existing row.
     */
    public long queryIdByServerId(long serverId) {
        long id = 0;
        if (serverId <= 0) {
            return 0;
        }
        String condition = baseSelectionAnd + "server_id=" + serverId;
        Cursor cursor = contentResolver.query(queryUri, new String[]{"_id"}, condition, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            }
            cursor.close();
        }

        return id;
    }

    public void addRecordingMessage(long sendTime) {
        saveRecordingMessage(0, userId, sendTime);
    }

    /**
     * 获取会话中最大的 serverId, 无则 0。
     */
    public long queryMaxServerId() {
        // CAST makes the maximum numeric even when server_id is stored as text. A missing cursor,
        // no row, or an SQLite error gives 0, and so does an empty conversation, because MAX then
        // returns NULL and getLong reads it as 0.
        String[] selectionArgs = new String[]{String.valueOf(ownerId), String.valueOf(targetId), String.valueOf(chatType)};
        Cursor cursor = contentResolver.query(contentUri, new String[]{"MAX(CAST(server_id AS INT))"},
                "user_id=? AND target_id=? AND chat_type=?", selectionArgs, null);
        if (cursor == null) {
            return 0;
        }
        try {
            if (!cursor.moveToFirst()) {
                return 0;
            }
            return cursor.getLong(0);
        } catch (SQLiteException e) {
            e.printStackTrace();
            return 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Works like sendCardMessage but stores the given subType instead of -1.
     */
    public void sendCardWithSubtype(long cardId, String cardIcon, String cardName, int cardType, int subType, String details) {
        if (cardId <= 0) {
            return;
        }
        setSyncing(true);
        buildAndSaveChatData(0, userId, currentServerTime(), cardId, null, cardIcon, cardName, null, null, 0, 0,
                cardType, subType, details);
    }

    /**
     * Unread is written only on insert, so updating an existing row keeps its unread state. The
     * file columns are put even when null, so an update replaces the stored URL, path and id with
     * the new values.
     */
    public void saveVoiceMessage(long serverId, long gid, long ctime, String fileUrl, String filePath,
                                 String fileId, long duration, int unread, int commitState) {
        if (serverId > 0 && ctime > maxSendTime) {
            maxSendTime = ctime;
        }

        long major = queryIdByServerId(serverId);

        ContentValues args = new ContentValues();

        args.put("type", 3);

        if (major == 0) {
            args.put("server_id", serverId);
        }
        args.put("gid", gid);
        putSendTimeIfNeeded(major, ctime, args);
        args.put("content", context.getResources().getString(R.string.chat_voice_type_str));
        args.put("commit_state", commitState);
        args.put("duration", Long.toString(duration));
        args.put("file_url", fileUrl);
        args.put("file_path", filePath);
        args.put("file_id", fileId);

        if (major == 0) {
            args.put("unread", unread);
            putOwnerFields(args);
        }

        writeMessage(major, args);
    }

    /**
     * Returns chatListData's own list as given, not a copy built here.
     */
    public ArrayList getCachedList() {
        return chatListData.getMessages();
    }

    /**
     * 发送本地视频消息。
     */
    public void sendVideo(String mediaUrl, int duration) {
        // Requires a URL. The row gets no file id, because saveVideoMessage writes file_id only
        // when one is given.
        if (!T.isNotEmpty(mediaUrl)) {
            return;
        }
        setSyncing(true);
        saveVideoMessage(0, userId, currentServerTime(), mediaUrl, null, duration, 0, 0);
    }

    /**
     * 查询已同步的最新消息 ID: 同步表中 new_id 对应消息存在时返回 new_id, 否则返回 old_id。
     */
    public long queryLastSyncedId() {
        // Checks that new_id still exists as a message, since deleteBelowServerId and clearHistory
        // can remove rows. If it does not, old_id is returned. With no scope row both are 0, so 0
        // is returned. If the database cannot be opened, newId as read so far is returned.
        long newId = 0;
        long oldId;
        int cnt;
        try {
            Cursor cursor = contentResolver.query(syncStateUri, new String[]{"old_id", "new_id"}, baseSelection, null, null);
            cnt = 0;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    oldId = cursor.getLong(0);
                    newId = cursor.getLong(1);
                } else {
                    oldId = 0;
                }
                cursor.close();
            } else {
                oldId = 0;
            }

            String countCondition = baseSelectionAnd + "server_id=" + newId;
            Cursor countCursor = contentResolver.query(contentUri, new String[]{"COUNT(*)"}, countCondition, null, null);
            if (countCursor != null) {
                if (countCursor.moveToFirst()) {
                    cnt = countCursor.getInt(0);
                }
                countCursor.close();
            }
        } catch (SQLiteCantOpenDatabaseException e) {
            e.printStackTrace();
            return newId;
        }

        if (cnt <= 0) {
            return oldId;
        }
        return newId;
    }

    /**
     * Is synchronized together with isSyncing, so a thread that sets the flag and a thread that
     * reads it see the same value.
     */
    public synchronized void setSyncing(boolean sync) {
        syncing = sync;
    }

    /**
     * The path is also stored as content. The name and size are written only with a non-empty
     * path. fileId fills both file_id and server_file_id; queryUploadState consults the second one
     * when file_id is empty.
     */
    public void saveFileMessage(long msgId, long gid, long sendTime, String path, String fileId,
                                String fileName, long fileSize, int unread, int commit) {
        long major = queryIdByServerId(msgId);

        ContentValues args = new ContentValues();

        args.put("type", 5);

        if (major == 0) {
            args.put("server_id", msgId);
        }
        args.put("gid", gid);
        putSendTimeIfNeeded(major, sendTime, args);
        args.put("content", path);
        args.put("unread", unread);
        args.put("commit_state", commit);

        if (T.isNotEmpty(path)) {
            args.put("file_name", fileName);
            args.put("file_size", Long.toString(fileSize));

            if (PathUtil.isHttpUrl(path)) {
                args.put("file_url", path);
            } else {
                args.put("file_path", path);
            }
        }
        if (T.isNotEmpty(fileId)) {
            args.put("file_id", fileId);
            args.put("server_file_id", fileId);
        }

        if (major == 0) {
            putOwnerFields(args);
        }

        writeMessage(major, args);
    }

    /**
     * 查询指定消息之后第一条他人发送的语音消息。
     */
    public ChatData queryNextVoiceData(ChatData msg) {
        // Finds the first voice row after msg by server id, ordered by send time. The user's own
        // rows are excluded only when userId is positive. Local rows with server id 0 never
        // follow, because the condition requires a larger server id. Returns null when nothing
        // matches.
        ChatData result = null;
        try {
            String condition = baseSelectionAnd + "server_id>" + msg.srvId + " AND type=3";
            if (userId > 0) {
                condition += " AND gid<>" + userId;
            }
            String[] params = new String[]{"_id", "server_id", "gid", "send_time", "type", "content", "unread",
                    "commit_state", "errcode", "errmsg", "file_path", "file_url", "file_id", "file_name", "duration"};
            Cursor cursor = contentResolver.query(queryUri, params, condition, null,
                    "0+send_time ASC, 0+server_id ASC, 0+_id ASC");
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = new ChatData();
                    result.setLocalId(cursor.getLong(0));
                    result.setType(cursor.getInt(4));
                    result.setCommitState(cursor.getInt(7));
                    result.setSrvId(cursor.getLong(1));
                    result.setSendGid(cursor.getLong(2));
                    result.setSendTime(cursor.getLong(3));
                    result.setContent(cursor.getString(5));
                    result.setUnread(cursor.getInt(6));
                    result.setErrcode(cursor.getInt(8));
                    result.setErrmsg(cursor.getString(9));
                    result.setFileUrl(chooseLocalPath(cursor.getString(10), cursor.getString(11)));
                    result.setFileId(cursor.getString(12));
                    result.setFileName(cursor.getString(13));
                    result.setDuration(cursor.getInt(14));
                    DbUserDisplay.UserDisplay user = DbUserDisplay.get(context, result.getSendGid(), chatType != 1 ? targetId : 0L);
                    if (user != null) {
                        result.setSenderInfo(user.name, user.account);
                        result.setSendIcon(user.iconUrl);
                    } else {
                        result.setSenderInfo(Long.toString(result.getSendGid()), "");
                    }
                }
                cursor.close();
            }
        } catch (NullPointerException e) {
        }
        return result;
    }

    /** 按 serverId 标记消息已读。 */
    public void markRead(long serverId) {
        // Updates only a row found in this conversation. Ids of 0 or below, or unknown ids, change
        // nothing.
        long localId = queryIdByServerId(serverId);
        if (localId > 0) {
            ContentValues values = new ContentValues();
            values.put("unread", 0);
            String[] args = new String[]{String.valueOf(localId)};
            contentResolver.update(contentUri, values, "_id=?", args);
        }
    }

    /**
     * 保存邀请卡片消息, 邀请人为当前账号。
     * @param cardName 邀请码
     * @param closeTime 邀请码过期时间
     */
    public void saveInviteMessage(long srvId, long gid, long sendTime, long cardId, String content, String cardName,
                                  long closeTime, int unread, int commit) {
        // The inviter's account and nick come from the cached account of the current gid, and
        // saveChatMessage writes them to the lng and lat columns. The close time is carried in
        // fileSize. The row has sub type 0 and empty json.
        ChatData inviteData = new ChatData();
        inviteData.type = 16;
        inviteData.content = content;
        inviteData.srvId = srvId;
        inviteData.unread = unread;
        inviteData.commitState = commit;
        inviteData.sendGid = gid;
        inviteData.sendTime = sendTime;
        inviteData.senderAccount = CacheMyAccountInfo.getAccount(Xnw.getInstance(), OnlineData.getCurrentGidFor());
        inviteData.senderNickName = CacheMyAccountInfo.getNick(Xnw.getInstance(), OnlineData.getCurrentGidFor());
        inviteData.subType = 0;
        inviteData.nameCardId = cardId;
        inviteData.nameCardIcon = "";
        inviteData.nameCardName = cardName;
        inviteData.fileSize = closeTime;
        inviteData.qunName = "";
        inviteData.nameCardQunName = "";
        inviteData.json = "";
        saveChatMessage(inviteData);
    }

    /**
     * 查询已同步的最早消息 ID: 同步表中 old_id 对应消息存在时返回 old_id, 否则返回 new_id。
     */
    public long queryFirstSyncedId() {
        // Mirrors queryLastSyncedId for the lower bound: when no row has server_id equal to
        // old_id, new_id is returned. Example: a range of 50 to 200, after rows below 60 were
        // deleted, gives 200.
        Cursor cursor = contentResolver.query(syncStateUri, new String[]{"old_id", "new_id"}, baseSelection, null, null);
        int cnt = 0;
        long oldId = 0;
        long newId;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                oldId = cursor.getLong(0);
                newId = cursor.getLong(1);
            } else {
                newId = 0;
            }
            cursor.close();
        } else {
            newId = 0;
        }

        String countCondition = baseSelectionAnd + "server_id=" + oldId;
        Cursor countCursor = contentResolver.query(contentUri, new String[]{"COUNT(*)"}, countCondition, null, null);
        if (countCursor != null) {
            if (countCursor.moveToFirst()) {
                cnt = countCursor.getInt(0);
            }
            countCursor.close();
        }
        if (cnt <= 0) {
            return newId;
        }
        return oldId;
    }

    /**
     * lasttime stores wall-clock milliseconds. The conversation's scope row is updated by its _id
     * when it exists and is otherwise inserted with owner fields. saveRemoteMessages calls this
     * after flushBatch, so the write is never queued.
     */
    public void saveSyncState(long oldId, long newId, int srvCount) {
        ContentValues args = new ContentValues();
        args.put("old_id", oldId);
        args.put("new_id", newId);
        args.put("srvcount", srvCount);
        args.put("lasttime", System.currentTimeMillis());

        Cursor cursor = contentResolver.query(syncStateUri, new String[]{"_id"}, baseSelection, null, null);
        long id;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                id = cursor.getLong(0);
            } else {
                id = 0;
            }
            cursor.close();
        } else {
            id = 0;
        }

        if (id > 0) {
            contentResolver.update(syncStateUri, args, "_id=" + id, null);
            return;
        }
        putOwnerFields(args);
        contentResolver.insert(syncStateUri, args);
    }

    /**
     * 保存文本消息。
     * @param subtype 为 0 时类型为 0, 否则为 1; 13 时标记为反馈消息
     */
    public void saveTextMessage(long msgId, long gid, long sendTime, String content, int unread, int commit, int subtype) {
        // A gid of 0 or below marks the row with duration -11, which excludes it from
        // searchMessages.
        if (msgId > 0 && sendTime > maxSendTime) {
            maxSendTime = sendTime;
        }

        long major = queryIdByServerId(msgId);

        ContentValues args = new ContentValues();

        if (subtype == 0) {
            args.put("type", 0);
        } else {
            args.put("type", 1);
        }

        if (major == 0) {
            args.put("server_id", msgId);
        }
        args.put("gid", gid);
        if (gid <= 0) {
            args.put("duration", Long.valueOf(-11));
        }
        putSendTimeIfNeeded(major, sendTime, args);
        args.put("content", content);
        args.put("unread", unread);
        args.put("commit_state", commit);
        putFeedBackType(subtype, args);

        if (major == 0) {
            putOwnerFields(args);
        }

        writeMessage(major, args);
    }

    /**
     * Each size prefers a local source through chooseLocalPath, and an empty small URL falls back
     * to the large one. Upload ids come from the id columns, or are extracted from the matching
     * URL by CqObjectUtils when a column is empty. Location rows also read address, lat and lng.
     */
    public void fillPhotoFields(ChatData data, Cursor cursor) {
        data.picWxh = ChatMsgContentProvider.getStringColumn(cursor, "pic_wxh");
        data.largePicUrl = chooseLocalPath(ChatMsgContentProvider.getStringColumn(cursor, "large_path"),
                ChatMsgContentProvider.getStringColumn(cursor, "large_url"));
        data.middlePicUrl = chooseLocalPath(ChatMsgContentProvider.getStringColumn(cursor, "middle_path"),
                ChatMsgContentProvider.getStringColumn(cursor, "middle_url"));
        data.smallPicUrl = chooseLocalPath(ChatMsgContentProvider.getStringColumn(cursor, "small_path"),
                ChatMsgContentProvider.getStringColumn(cursor, "small_url"));

        if (!T.isNotEmpty(data.smallPicUrl) && T.isNotEmpty(data.largePicUrl)) {
            data.smallPicUrl = data.largePicUrl;
        }

        SentPhoto sentPhoto = buildSentPhoto(cursor);
        if (T.isNotEmpty(sentPhoto.fileid)) {
            data.idLargePic = sentPhoto.fileid;
        } else {
            data.idLargePic = CqObjectUtils.extractJsonFromUrl(data.largePicUrl);
        }

        if (T.isNotEmpty(sentPhoto.idMiddle)) {
            data.idMiddlePic = sentPhoto.idMiddle;
        } else {
            data.idMiddlePic = CqObjectUtils.extractJsonFromUrl(data.getMiddlePicUrl());
        }

        if (T.isNotEmpty(sentPhoto.idSmall)) {
            data.idSmallPic = sentPhoto.idSmall;
        } else {
            data.idSmallPic = CqObjectUtils.extractJsonFromUrl(data.getSmallPicUrl());
        }

        if ("location".equals(data.contentType)) {
            data.locationAddress = ChatMsgContentProvider.getStringColumn(cursor, "address");
            data.locationLat = ChatMsgContentProvider.getStringColumn(cursor, "lat");
            data.locationLng = ChatMsgContentProvider.getStringColumn(cursor, "lng");
        }
    }

    /**
     * Copies its arguments into a ChatData and passes it to saveChatMessage. The column each
     * argument lands in depends on the type: for example, qunName is stored as address for type 9
     * and as card_full_name for type 8.
     */
    public void buildAndSaveChatData(long serverId, long senderId, long sendTime, long cardId,
                                     String content, String cardIcon, String cardName, String qunName,
                                     String cardFullName, int unread, int commitState,
                                     int type, int subType, String json) {
        ChatData data = new ChatData();
        data.type = type;
        data.content = content;
        data.srvId = serverId;
        data.unread = unread;
        data.commitState = commitState;
        data.sendGid = senderId;
        data.sendTime = sendTime;
        data.subType = subType;
        data.nameCardId = cardId;
        data.nameCardIcon = cardIcon;
        data.nameCardName = cardName;
        data.qunName = qunName;
        data.nameCardQunName = cardFullName;
        data.json = json;
        saveChatMessage(data);
    }

    /**
     * 返回指定 localId 之前的消息数量。
     */
    public int countBeforeId(long localId) {
        // Counts this conversation's rows with a smaller _id, and gives -1 when the query returns
        // no cursor.
        String countCondition = baseSelectionAnd + "_id<?";
        String[] selectionArgs = new String[]{Long.toString(localId)};
        Cursor cursor = contentResolver.query(contentUri, new String[]{"COUNT(*)"}, countCondition, selectionArgs, null);
        int count = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }

        return count;
    }

    /**
     * 开始录音提示显示, 记录起始时间。
     */
    public void showRecordingTip() {
        // Uses maxSendTime as the start marker. While that is still 0, because no message has been
        // parsed or saved, hasRecordingTip stays false and no tip slot appears.
        recordingStartTime = maxSendTime;
    }

    /**
     * Is the central writer for card-like rows of types 7, 8, 9 and 14 to 19. Any other type is
     * stored as type 0. It updates the row found by server id, or inserts one with server_id and
     * owner fields, and it maps ChatData fields to columns per type.
     */
    public void saveChatMessage(ChatData chatData) {
        String content = chatData.content;
        int type = chatData.type;
        long id = chatData.srvId;
        long gid = chatData.sendGid;
        long sendTime = chatData.sendTime;
        int unread = chatData.unread;
        int commit = chatData.commitState;
        int subType = chatData.subType;
        long cardId = chatData.nameCardId;
        String cardIcon = chatData.nameCardIcon;
        String cardName = chatData.nameCardName;
        String qunName = chatData.qunName;
        String cardFullName = chatData.nameCardQunName;
        String cardAppJson = chatData.json;

        long major = queryIdByServerId(id);

        ContentValues args = new ContentValues();
        switch (type) {
            case 7:
                args.put("type", 7);
                break;
            case 8:
                args.put("type", 8);
                break;
            case 9:
                args.put("type", 9);
                break;
            case 14:
                args.put("type", 14);
                break;
            case 15:
                args.put("type", 15);
                break;
            case 16:
                args.put("type", 16);
                break;
            case 17:
                args.put("type", 17);
                break;
            case 18:
                args.put("type", 18);
                break;
            case 19:
                args.put("type", 19);
                break;
            default:
                args.put("type", 0);
                break;
        }

        int operation = (major < 0) ? -1 : (major == 0) ? 0 : 1;
        if (operation == 0) {
            args.put("server_id", id);
        }
        args.put("gid", gid);
        putSendTimeIfNeeded(major, sendTime, args);
        args.put("content", content);
        args.put("unread", unread);
        args.put("commit_state", commit);

        String json = "";
        switch (type) {
            case 7: {
                // Empty icons and names are stored as empty strings rather than left out, so an
                // update clears old values.
                String icon = !T.isNotEmpty(cardIcon) ? "" : cardIcon;
                String name = !T.isNotEmpty(cardName) ? "" : cardName;
                args.put("card_id", "" + cardId);
                args.put("card_icon", icon);
                args.put("card_name", name);
                break;
            }
            case 8: {
                String icon = !T.isNotEmpty(cardIcon) ? "" : cardIcon;
                String fullName = !T.isNotEmpty(qunName) ? "" : qunName;
                String name = !T.isNotEmpty(cardFullName) ? "" : cardFullName;
                args.put("card_id", "" + cardId);
                args.put("card_icon", icon);
                args.put("card_full_name", fullName);
                args.put("card_name", name);
                break;
            }
            case 9: {
                if (!T.isNotEmpty(cardIcon)) {
                    cardIcon = "";
                }
                String name = !T.isNotEmpty(cardName) ? "" : cardName;
                if (!T.isNotEmpty(cardFullName)) {
                    cardFullName = "";
                }
                String address = !T.isNotEmpty(qunName) ? "" : qunName;
                if (!T.isNotEmpty(cardAppJson)) {
                    cardAppJson = "";
                }
                // Sub type 9 writes only the card id, icon, a non-empty json and the sub type.
                // Other sub types also store the address from qunName, the name, json from
                // cardFullName, and the weibo object in file_path, or file_name work when it is
                // homework.
                if (subType != 9) {
                    args.put("card_id", "" + cardId);
                    args.put("address", address);
                    args.put("card_icon", cardIcon);
                    args.put("card_name", name);
                    args.put("json", cardFullName);
                    args.put("weibo_card_type", String.valueOf(subType));
                    if (T.isNotEmpty(cardAppJson)) {
                        try {
                            if (WeiboViewHolderUtils.isHomework(new JSONObject(cardAppJson))) {
                                args.put("file_name", "work");
                            } else {
                                args.put("file_path", cardAppJson);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    args.put("card_id", "" + cardId);
                    args.put("card_icon", cardIcon);
                    if (T.isNotEmpty(cardFullName)) {
                        args.put("json", cardFullName);
                    }
                    args.put("weibo_card_type", String.valueOf(subType));
                }
                break;
            }
            case 16:
                // 邀请人的昵称和账号存于 lat/lng 列
                if (T.isNotEmpty(chatData.senderNickName)) {
                    args.put("lat", chatData.senderNickName);
                }
                if (T.isNotEmpty(chatData.senderAccount)) {
                    args.put("lng", chatData.senderAccount);
                }
                // The close time travels in the fileSize field and is stored in file_size, where
                // fillInviteParams reads it back as close_time.
                args.put("card_id", chatData.getNameCardId());
                args.put("card_name", chatData.getNameCardName());
                args.put("file_size", chatData.fileSize);
                if (T.isNotEmpty(cardAppJson)) {
                    json = cardAppJson;
                }
                if (T.isNotEmpty(json)) {
                    args.put("json", json);
                }
                break;
            case 14:
            case 15:
            case 17:
            case 18:
            case 19:
                if (T.isNotEmpty(cardAppJson)) {
                    json = cardAppJson;
                }
                if (T.isNotEmpty(json)) {
                    args.put("json", json);
                }
                break;
            default:
                break;
        }

        if (operation == 0) {
            putOwnerFields(args);
        }

        writeMessage(major, args);
    }

    /**
     * 返回 serverId 小于指定值的消息数量。
     */
    public int countBeforeServerId(long serverId) {
        // Counts scoped rows with a smaller server id, which includes local rows whose server id
        // is 0. Gives -1 when the query returns no cursor.
        String countCondition = baseSelectionAnd + "server_id<?";
        String[] selectionArgs = new String[]{Long.toString(serverId)};
        Cursor cursor = contentResolver.query(contentUri, new String[]{"COUNT(*)"}, countCondition, selectionArgs, "server_id ASC");
        int count = -1;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                count = cursor.getInt(0);
            }
            cursor.close();
        }

        if (count > 0) {
            String countCondition1 = baseSelectionAnd + "server_id<?";
            String[] selectionArgs1 = new String[]{Long.toString(serverId)};
            Cursor cursor1 = contentResolver.query(contentUri, new String[]{"COUNT(*)"}, countCondition1, selectionArgs1, null);
            if (cursor1 != null) {
                int total = cursor1.getCount();
                if (total > 0 && total < count) {
                    count -= total;
                }
                cursor1.close();
            }
        }

        return count;
    }

    /**
     * 清除录音提示。
     */
    public void clearRecordingTip() {
        recordingStartTime = 0;
    }

    /**
     * 保存通话类消息, extra 存于 duration 列。
     */
    public void saveCallMessage(long srvId, long gid, long sendTime, String content, int extra, int unread, int commit) {
        // Example: a message_extra of 3 is stored as the string 3 in the duration column of a type
        // 11 row.
        long major = queryIdByServerId(srvId);

        ContentValues args = new ContentValues();

        args.put("type", 11);

        if (major == 0) {
            args.put("server_id", srvId);
        }
        args.put("gid", gid);
        putSendTimeIfNeeded(major, sendTime, args);
        args.put("content", content);
        args.put("unread", unread);
        args.put("commit_state", commit);
        args.put("duration", Integer.toString(extra));

        if (major == 0) {
            putOwnerFields(args);
        }

        writeMessage(major, args);
    }

    public long getRecordingTime() {
        return recordingStartTime;
    }

    /**
     * 更新本地消息的 JSON 字段。
     */
    public void updateJson(long localId, String jStr) {
        // Empty json is ignored, so a stored value is never cleared here. The update matches by
        // _id only.
        if (!T.isNotEmpty(jStr)) {
            return;
        }
        ContentValues args = new ContentValues();
        args.put("json", jStr);
        contentResolver.update(contentUri, args, "_id=" + localId, null);
    }

    /**
     * Is a thin wrapper over insertOrUpdateMessage with withText false and no location info.
     */
    public void insertPicMessage(long msgId, long gid, long sendTime, String handlePath,
                                 String largeUrl, String largeId, String middleUrl,
                                 String middleId, String smallUrl, String smallId,
                                 int unread, String picWxh, int state,
                                 String contentType, String content, String bigUrl,
                                 String mediumUrl, SendMsgPicParam param) {
        insertOrUpdateMessage(msgId, gid, sendTime, handlePath, largeUrl, largeId, middleUrl, middleId,
                smallUrl, smallId, unread, picWxh, state, false, contentType, content, bigUrl, mediumUrl, null, param);
    }

    /**
     * Matches by _id only, outside the conversation clause, and gives 0 when the row is absent.
     */
    public long querySendTime(long localId) {
        Cursor cursor = contentResolver.query(queryUri, new String[]{"send_time"}, "_id=" + localId, null, null);
        long sendTime = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                sendTime = cursor.getLong(0);
            }
            cursor.close();
        }
        return sendTime;
    }

    /**
     * Changes nothing unless both the id and localId are present. Only a return value of -1 is
     * logged.
     */
    public void updateFileId(long localId, String fileId) {
        if (T.isNotEmpty(fileId) && localId > 0) {
            ContentValues values = new ContentValues();
            values.put("file_id", fileId);
            String[] args = new String[]{String.valueOf(localId)};
            if (contentResolver.update(contentUri, values, "_id=?", args) == -1) {
                AppUtils.log("Xnw-db", "update fail tb_attached: " + fileId);
            }
        }
    }

    /**
     * Is a thin wrapper over insertOrUpdateMessage with withText false and no emotion URLs.
     */
    public void insertLocationMessage(long msgId, long gid, long sendTime, String handlePath,
                                      String largeUrl, String largeId, String middleUrl,
                                      String middleId, String smallUrl, String smallId,
                                      int unread, String picWxh, int state,
                                      String contentType, String content, LocationiInfoBean info, SendMsgPicParam param) {
        insertOrUpdateMessage(msgId, gid, sendTime, handlePath, largeUrl, largeId, middleUrl, middleId,
                smallUrl, smallId, unread, picWxh, state, false, contentType, content, null, null, info, param);
    }

    /**
     * Returns the cached item when one exists. Past the end of the list while a recording tip is
     * shown, it returns a fresh tip object. Otherwise it returns an empty ChatData rather than
     * null.
     */
    public ChatData getChatData(int position) {
        ChatData chatData = chatListData.getItemAt(position);
        if (chatData != null) {
            return chatData;
        }

        if (hasRecordingTip() && position >= chatListData.getTotalCount()) {
            return createRecordingTip();
        }
        return new ChatData();
    }

    /**
     * 更新图片消息的服务端 ID 和本地路径。
     * @param picType 0=大图, 1=中图, 2=小图
     */
    public void updatePicPath(long localId, int picType, String handlePath, String fileId) {
        // Example: picType 1 with id m1 and path /p sets middle_id to m1 and middle_path to /p. An
        // empty path updates only the id, and an empty id or out-of-range type changes nothing.
        if (T.isNotEmpty(fileId) && localId > 0 && picType >= 0 && picType <= 2) {
            String picField = null;
            String localPathField = null;
            switch (picType) {
                case 0:
                    picField = "large_id";
                    localPathField = "large_path";
                    break;
                case 1:
                    picField = "middle_id";
                    localPathField = "middle_path";
                    break;
                case 2:
                    picField = "small_id";
                    localPathField = "small_path";
                    break;
            }

            ContentValues values = new ContentValues();
            if (T.isNotEmpty(picField)) {
                values.put(picField, fileId);
            }
            if (T.isNotEmpty(localPathField) && T.isNotEmpty(handlePath)) {
                values.put(localPathField, handlePath);
            }

            if (values.size() > 0) {
                String[] args = new String[]{String.valueOf(localId)};
                contentResolver.update(contentUri, values, "_id=?", args);
            }
        }
    }

    /**
     * A recall turns the existing row into type 1 with content_type recall and duration -11, which
     * keeps it out of searches. When the original message is not stored, a new row is inserted in
     * its place.
     */
    public void saveRecallMessage(long msgId, long gid, long sendTime, String content, int unread, int commit) {
        if (msgId > 0 && sendTime > maxSendTime) {
            maxSendTime = sendTime;
        }

        long major = queryIdByServerId(msgId);

        ContentValues args = new ContentValues();

        args.put("type", 1);
        args.put("content_type", "recall");
        if (major == 0) {
            args.put("server_id", msgId);
        }
        args.put("duration", Long.valueOf(-11));
        args.put("gid", gid);
        putSendTimeIfNeeded(major, sendTime, args);
        args.put("content", content);
        args.put("unread", unread);
        args.put("commit_state", commit);

        if (major == 0) {
            logDebug("addRecallMessage " + ownerId + "," + targetId + "," + chatType + "  srvid=" + msgId);
            putOwnerFields(args);
        } else {
            chatListData.removeById(major); // the shown line is read again from its row, now withdrawn
        }

        writeMessage(major, args);
    }

    /**
     * Matches by _id only and returns 0 when the row is absent. 0 is also the type that
     * saveTextMessage stores for subtype 0.
     */
    public int queryMessageType(long localId) {
        Cursor cursor = contentResolver.query(queryUri, new String[]{"type"}, "_id=" + localId, null, null);
        int type = 0;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                type = cursor.getInt(0);
            }
            cursor.close();
        }
        return type;
    }

    /**
     * Unlike the other columns that depend only on the insert, json is written on both insert and
     * update.
     */
    public void saveScoreMessage(long srvId, long gid, long sendTime, String jsonStr, String content, int unread, int commit) {
        long major = queryIdByServerId(srvId);

        ContentValues args = new ContentValues();

        args.put("type", 10);

        if (major == 0) {
            args.put("server_id", srvId);
        }
        args.put("gid", gid);
        putSendTimeIfNeeded(major, sendTime, args);
        args.put("content", content);
        args.put("unread", unread);
        args.put("commit_state", commit);

        if (major == 0) {
            putOwnerFields(args);
        }

        args.put("json", jsonStr);
        writeMessage(major, args);
    }

    /**
     * 没有发送时间更晚的消息时, 检查同一发送时间下是否还有 _id 更大的消息; 有则返回 false。
     */
    public boolean isLastAtSendTime(ChatData data) {
        SystemClock.elapsedRealtime();
        // A send time of 0 or below counts as last. Example: two rows at time 5 with _ids 7 and 8:
        // for _id 7 the same-time check finds _id 8, so the result is false; for _id 8 it finds
        // nothing and the result is true.
        if (data.sendTime <= 0) {
            return true;
        }

        boolean result = true;
        Cursor cursor = null;
        Cursor sameTimeCursor = null;
        String[] params = new String[]{"_id"};
        try {
            String condition = baseSelectionAnd + "send_time>" + data.sendTime;
            cursor = contentResolver.query(queryUri, params, condition, null,
                    "0+send_time ASC, 0+server_id ASC, 0+_id ASC");
            if (cursor.getCount() == 0) {
                String sameTimeCondition = baseSelectionAnd + "send_time=" + data.sendTime + " AND _id>" + data.localId;
                sameTimeCursor = contentResolver.query(queryUri, params, sameTimeCondition, null,
                        "0+send_time ASC, 0+server_id ASC, 0+_id ASC");
                if (sameTimeCursor.getCount() > 0) {
                    result = false;
                }
            }
        } catch (NullPointerException e) {
        }
        if (cursor != null) {
            cursor.close();
        }
        if (sameTimeCursor != null) {
            sameTimeCursor.close();
        }
        return result;
    }

    /**
     * 保存系统消息。
     */
    public void saveSystemMessage(Bundle bundle) {
        // Missing Bundle keys default to type 13 and commit state 0. Duration -12 marks system
        // rows. Unlike the other savers, send_time is written on every call with a positive ctime,
        // updates included.
        long srvId = bundle.getLong("srvid", 0);
        long ctime = bundle.getLong("sendtime", 0);
        int type = bundle.getInt("type", 13);
        long gid = bundle.getLong("gid", 0);
        String content = bundle.getString("content");
        int unread = bundle.getInt("unread", 0);
        int uncommit = bundle.getInt("uncommit", 0);
        String json = bundle.getString("json");
        if (srvId > 0 && ctime > maxSendTime) {
            maxSendTime = ctime;
        }

        long major = queryIdByServerId(srvId);

        ContentValues args = new ContentValues();

        args.put("type", type);

        if (major == 0) {
            args.put("server_id", srvId);
        }
        args.put("gid", gid);
        args.put("duration", Long.valueOf(-12));
        if (ctime > 0) {
            args.put("send_time", ctime);
        }
        args.put("content", content);
        args.put("unread", unread);
        args.put("commit_state", uncommit);

        if (major == 0) {
            putOwnerFields(args);
        }

        if (T.isNotEmpty(json)) {
            args.put("json", json);
        }
        writeMessage(major, args);
    }

    /**
     * Adds audio, taken from file_id, and then duration when it is present. Returns false when the
     * file id is empty or no cursor is returned. When no row matches, it returns true without
     * adding audio.
     */
    public boolean fillAudioParams(ArrayList params, long id) {
        String condition = baseSelectionAnd + "_id=?";
        String[] selectionArgs = new String[]{Long.toString(id)};
        Cursor cursor = contentResolver.query(queryUri, new String[]{"file_id"}, condition, selectionArgs, null);
        boolean flag;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (!T.isNotEmpty(cursor.getString(0))) {
                    flag = false;
                } else {
                    params.add(new BasicStringPair("audio", cursor.getString(0)));
                    flag = true;
                }
            } else {
                flag = true;
            }
            cursor.close();
        } else {
            flag = false;
        }

        if (flag) {
            Cursor durationCursor = contentResolver.query(queryUri, new String[]{"duration"}, condition, selectionArgs, null);
            if (durationCursor != null) {
                if (durationCursor.moveToFirst()) {
                    String duration = durationCursor.getString(0);
                    if (T.isNotEmpty(duration)) {
                        params.add(new BasicStringPair("duration", duration));
                    }
                }
                durationCursor.close();
                return flag;
            }
            return false;
        }
        return flag;
    }

    /**
     * Adds the uploaded id plus name and size, using names chosen by chatType: file_md5,
     * orig_filename and file_size for 1; attachment_id, attachment_filename and
     * attachment_filesize for 2. A present row with an empty id gives false, and a missing row
     * gives true with nothing added.
     */
    public boolean fillFileParams(ArrayList params, long id) {
        String condition = baseSelectionAnd + "_id=?";
        String[] selectionArgs = new String[]{Long.toString(id)};
        Cursor cursor = contentResolver.query(queryUri, new String[]{"file_id"}, condition, selectionArgs, null);
        boolean needClose = true;
        boolean result = false;
        boolean flag;
        boolean hasFileId;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (T.isNotEmpty(cursor.getString(0))) {
                    if (chatType == 1) {
                        params.add(new BasicStringPair("file_md5", cursor.getString(0)));
                        flag = true;
                    } else if (chatType == 2) {
                        params.add(new BasicStringPair("attachment_id", cursor.getString(0)));
                        flag = true;
                    } else {
                        flag = false;
                    }
                    hasFileId = true;
                } else {
                    flag = false;
                    hasFileId = false;
                }
            } else {
                flag = true;
                hasFileId = false;
            }
            cursor.close();
        } else {
            // server_file_id is read only when the file_id query returned no cursor at all.
            Cursor serverCursor = contentResolver.query(queryUri, new String[]{"server_file_id"}, condition, selectionArgs, null);
            if (serverCursor != null) {
                if (serverCursor.moveToFirst()) {
                    if (T.isNotEmpty(serverCursor.getString(0))) {
                        if (chatType == 1) {
                            params.add(new BasicStringPair("file_md5", serverCursor.getString(0)));
                            flag = true;
                        } else if (chatType == 2) {
                            params.add(new BasicStringPair("attachment_id", serverCursor.getString(0)));
                            flag = true;
                        } else {
                            flag = false;
                        }
                        hasFileId = true;
                    } else {
                        flag = false;
                        hasFileId = false;
                    }
                } else {
                    flag = true;
                    hasFileId = false;
                }
                serverCursor.close();
            } else {
                hasFileId = false;
                flag = false;
            }
        }

        if (flag) {
            Cursor pathCursor = contentResolver.query(queryUri, new String[]{"file_path"}, condition, selectionArgs, null);
            if (pathCursor != null) {
                if (pathCursor.moveToFirst()) {
                    String path = pathCursor.getString(0);
                    // With no local path, the stored file_name and file_size are used only when an
                    // id was found and the size is positive. A local path supplies the name and
                    // length of that file instead.
                    if (!T.isNotEmpty(path)) {
                        if (hasFileId) {
                            pathCursor.close();
                            pathCursor = contentResolver.query(queryUri, new String[]{"file_name", "file_size"},
                                    condition, selectionArgs, null);
                            String fname;
                            long fsize;
                            if (pathCursor != null) {
                                if (pathCursor.moveToFirst()) {
                                    fname = pathCursor.getString(0);
                                    fsize = pathCursor.getLong(1);
                                } else {
                                    fsize = 0;
                                    fname = null;
                                }
                                pathCursor.close();
                                needClose = false;
                            } else {
                                fsize = 0;
                                fname = null;
                                needClose = true;
                            }
                            if (T.isNotEmpty(fname) && fsize > 0) {
                                if (chatType == 1) {
                                    params.add(new BasicStringPair("orig_filename", fname));
                                    params.add(new BasicStringPair("file_size", Long.toString(fsize)));
                                    result = flag;
                                } else if (chatType == 2) {
                                    params.add(new BasicStringPair("attachment_filename", fname));
                                    params.add(new BasicStringPair("attachment_filesize", Long.toString(fsize)));
                                    result = flag;
                                }
                            }
                        }
                    } else {
                        File file = new File(path);
                        if (chatType == 1) {
                            params.add(new BasicStringPair("orig_filename", file.getName()));
                            params.add(new BasicStringPair("file_size", Long.toString(file.length())));
                            result = flag;
                        } else if (chatType == 2) {
                            params.add(new BasicStringPair("attachment_filename", file.getName()));
                            params.add(new BasicStringPair("attachment_filesize", Long.toString(file.length())));
                            result = flag;
                        }
                    }
                } else {
                    result = flag;
                }
                if (needClose && pathCursor != null) {
                    pathCursor.close();
                }
                return result;
            }
            // When the path query returns no cursor, the stored name and a positive size are used.
            // Without them the result is false.
            Cursor nameCursor = contentResolver.query(queryUri, new String[]{"file_name", "file_size"}, condition, selectionArgs, null);
            String fname;
            long fsize;
            if (nameCursor != null) {
                if (nameCursor.moveToFirst()) {
                    fname = nameCursor.getString(0);
                    fsize = nameCursor.getLong(1);
                } else {
                    fsize = 0;
                    fname = null;
                }
                nameCursor.close();
            } else {
                fsize = 0;
                fname = null;
            }
            if (T.isNotEmpty(fname) && fsize > 0) {
                if (chatType != 1) {
                    if (chatType != 2) {
                        return false;
                    }
                    params.add(new BasicStringPair("attachment_filename", fname));
                    params.add(new BasicStringPair("attachment_filesize", Long.toString(fsize)));
                    return flag;
                }
                params.add(new BasicStringPair("orig_filename", fname));
                params.add(new BasicStringPair("file_size", Long.toString(fsize)));
                return flag;
            }
            return false;
        }
        return flag;
    }

    /**
     * Reads the invite row back into request fields: card_id becomes content_id, card_name becomes
     * code, and file_size becomes close_time. Returns false when the row or cursor is absent.
     */
    public boolean fillInviteParams(ArrayList params, long id) {
        boolean flag = false;
        String condition = baseSelectionAnd + "_id=?";
        String[] selectionArgs = new String[]{Long.toString(id)};
        Cursor cursor = contentResolver.query(queryUri, ChatMsgContentProvider.ChatColumns.COLUMNS, condition, selectionArgs, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                params.add(new BasicStringPair("content_type", "invite"));

                String contentId = cursor.getString(cursor.getColumnIndex("card_id"));
                params.add(new BasicStringPair("content_id", contentId));

                String code = cursor.getString(cursor.getColumnIndex("card_name"));
                params.add(new BasicStringPair("code", code));

                String content = cursor.getString(cursor.getColumnIndex("content"));
                params.add(new BasicStringPair("content", content));

                String closeTime = cursor.getString(cursor.getColumnIndex("file_size"));
                params.add(new BasicStringPair("close_time", closeTime));
                flag = true;
            }
            cursor.close();
        }

        return flag;
    }

    public boolean hasRecordingTip() {
        return recordingStartTime > 0;
    }

    /**
     * Maps row types 7, 8, 9, 14 or 17, and 15 to the content_type values user, qun, weibo, class
     * and activity. For class and activity cards, the content id is replaced by ids parsed from
     * the row's json, and course_id is added when present. Returns true only when a content id was
     * added, or when the class id is noClassId.
     */
    public boolean fillCardParams(ArrayList params, long id, int type) {
        String condition = baseSelectionAnd + "_id=?";
        String[] selectionArgs = new String[]{Long.toString(id)};
        Cursor cursor = contentResolver.query(queryUri, new String[]{"card_id"}, condition, selectionArgs, null);
        String contentId = null;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contentId = cursor.getString(0);
            }
            cursor.close();
        }

        switch (type) {
            case 7:
                params.add(new BasicStringPair("content_type", "user"));
                break;
            case 8:
                params.add(new BasicStringPair("content_type", "qun"));
                break;
            case 9:
                params.add(new BasicStringPair("content_type", "weibo"));
                break;
            case 14:
            case 17: {
                params.add(new BasicStringPair("content_type", "class"));
                String[] idResults = queryCardIds(id, type);
                contentId = idResults[0];
                String courseId = idResults[1];
                if (T.isNotEmpty(courseId)) {
                    params.add(new BasicStringPair("course_id", courseId));
                }
                if ("noClassId".equals(contentId)) {
                    return true;
                }
                break;
            }
            case 15:
                params.add(new BasicStringPair("content_type", "activity"));
                contentId = queryCardIds(id, type)[0];
                break;
            default:
                break;
        }

        if (T.isNotEmpty(contentId)) {
            params.add(new BasicStringPair("content_id", contentId));
            return true;
        }
        return false;
    }

    public synchronized boolean isSyncing() {
        return syncing;
    }

    /**
     * pic lists the large, middle and small ids, with the large id repeated at the end when
     * repeatLargeId is set, so a,b,c becomes a,b,c,a. Width x height comes from pic_wxh, or else
     * from the bounds of large_path, or else stays 100x100. An image whose bounds cannot be read
     * gives 0x0.
     */
    public boolean fillPicParams(ArrayList params, long localId, boolean repeatLargeId) {
        String condition = baseSelectionAnd + "_id=?";
        String[] selectionArgs = new String[]{Long.toString(localId)};
        Cursor cursor = contentResolver.query(queryUri,
                new String[]{"address", "lat", "lng", "content_type", "large_id", "middle_id", "small_id",
                        "large_path", "pic_wxh"}, condition, selectionArgs, null);
        String wxh = "100x100";
        String address;
        String lat;
        String lng;
        String contentType;
        String largeId;
        int ids;
        String middleId;
        String smallId;
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                address = cursor.getString(0);
                lat = cursor.getString(1);
                lng = cursor.getString(2);
                contentType = cursor.getString(3);
                largeId = cursor.getString(4);
                // ids counts the non-empty upload ids. Example: large and small present with
                // middle empty gives 2, so no parameters are added and false is returned.
                ids = T.isNotEmpty(largeId) ? 1 : 0;
                middleId = cursor.getString(5);
                if (T.isNotEmpty(middleId)) {
                    ids++;
                }
                smallId = cursor.getString(6);
                if (T.isNotEmpty(smallId)) {
                    ids++;
                }
                String picWxh = cursor.getString(cursor.getColumnIndex("pic_wxh"));
                if (T.isNotEmpty(picWxh)) {
                    wxh = picWxh;
                } else {
                    String largePath = cursor.getString(7);
                    if (T.isNotEmpty(largePath)) {
                        Rect imageBounds = ImageUtils.getImageBounds(largePath);
                        wxh = imageBounds != null ? imageBounds.right + "x" + imageBounds.bottom : "0x0";
                    }
                }
            } else {
                smallId = "";
                address = "";
                lat = "";
                lng = "";
                contentType = "";
                largeId = "";
                middleId = "";
                ids = 0;
            }
            cursor.close();
        } else {
            smallId = "";
            address = "";
            lat = "";
            lng = "";
            contentType = "";
            largeId = "";
            middleId = "";
            ids = 0;
        }

        // 大中小图都已上传才能提交
        if (ids == 3) {
            String pic = repeatLargeId ? largeId + "," + middleId + "," + smallId + "," + largeId
                    : largeId + "," + middleId + "," + smallId;
            params.add(new BasicStringPair("pic", pic));
            params.add(new BasicStringPair("pic_wxh", wxh));
            if (T.isNotEmpty(contentType)) {
                params.add(new BasicStringPair("content_type", contentType));
            }
            // fillContentParam is true when the row has content or is missing. Otherwise the photo
            // string is sent as the content.
            if (!fillContentParam(params, localId)) {
                params.add(new BasicStringPair("content", context.getResources().getString(R.string.chat_photo_type_str)));
            }
            // Location rows add their own content_type entry, so the list can hold content_type
            // twice: the stored one and location.
            if (T.isNotEmpty(address) && T.isNotEmpty(lat) && T.isNotEmpty(lng)) {
                String location = "{\"address\":" + JSONObject.quote(address) + ",\"latitude\":" + JSONObject.quote(lat)
                        + ",\"longitude\":" + JSONObject.quote(lng) + "}";
                params.add(new BasicStringPair("location", location));
                params.add(new BasicStringPair("content_type", "location"));
                params.add(new BasicStringPair("content_id", ""));
            }
            return true;
        }
        return false;
    }

    /**
     * Lets chatListData read rows from the cursor, passing this manager so it can turn rows into
     * ChatData objects.
     */
    public void loadCursor(Cursor cursor) {
        chatListData.syncWithCursor(cursor, this);
    }

    /**
     * Returns false only for a present row with empty content, or when no cursor is returned. A
     * missing row returns true without adding anything.
     */
    public boolean fillContentParam(ArrayList params, long id) {
        String condition = baseSelectionAnd + "_id=?";
        String[] selectionArgs = new String[]{Long.toString(id)};
        Cursor cursor = contentResolver.query(queryUri, new String[]{"content"}, condition, selectionArgs, null);
        boolean flag = false;

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                if (T.isNotEmpty(cursor.getString(0))) {
                    params.add(new BasicStringPair("content", cursor.getString(0)));
                    flag = true;
                }
            } else {
                flag = true;
            }
            cursor.close();
        }

        return flag;
    }

    /**
     * 提交批量模式缓存的全部写入, 之后退出批量模式。
     */
    public void flushBatch() {
        // Applies the whole list in one applyBatch call on the chat provider's authority. The
        // listed exceptions are printed and swallowed, so queued writes are lost on failure.
        // pendingBatch is cleared in every case, which ends batch mode even when nothing was
        // queued.
        if (T.isNotEmptyList(pendingBatch)) {
            try {
                contentResolver.applyBatch("com.drarotix.qun.chat", pendingBatch);
            } catch (IllegalArgumentException | RemoteException | OperationApplicationException | ArrayIndexOutOfBoundsException e) {
                e.printStackTrace();
            }
        }
        pendingBatch = null;
    }

    public void collectList(ArrayList chatList) {
        chatList.addAll(chatListData.getMessages());
    }

    /**
     * 清空会话所有消息和同步状态; 回收池未启用时插入一条录音类型占位消息。
     */
    public void clearHistory() {
        // Deletes this conversation's messages and its scope row. When the recycler is disabled,
        // it inserts a type 6 placeholder with server id 0 and a send time from the millisecond
        // clock plus a constant. That value is larger than the second-based times used elsewhere,
        // so the placeholder sorts last.
        Integer zero = 0;
        logDebug("clearHistory " + baseSelection);
        String condition = baseSelection;
        contentResolver.delete(contentUri, condition, null);
        contentResolver.delete(syncStateUri, condition, null);

        if (!ChatDataRecycler.INSTANCE.isEnabled()) {
            ContentValues args = new ContentValues();
            putOwnerFields(args);
            args.put("commit_state", zero);
            args.put("type", Integer.valueOf(6));
            args.put("send_time", Long.valueOf(System.currentTimeMillis() + 3153600000L));
            args.put("gid", Long.valueOf(ownerId));
            args.put("server_id", zero);
            contentResolver.insert(contentUri, args);
        }
    }

    /**
     * 清空内存缓存列表, 不删除数据库。
     */
    public void clearCache() {
        // Empties only the in-memory list. Stored rows remain and come back on the next
        // loadCursor.
        chatListData.clearAll();
    }

    /**
     * 删除所有录音类型 (type=6) 的消息。
     */
    public void deleteRecordingTips() {
        // Removes both the recording row and the clearHistory placeholder, since both are stored
        // as type 6.
        String condition = baseSelectionAnd + "type=6";
        contentResolver.delete(contentUri, condition, null);
    }

    /**
     * 文件已上传 (file_id 或 server_file_id 非空) 时返回 "uploaded", 否则返回本地文件路径。
     */
    public String queryUploadState(long localId) {
        // Checks file_id first, then server_file_id. When neither has a value, it returns
        // file_path, which is null when the row or the path is missing.
        String condition = baseSelectionAnd + "_id=" + localId;
        Cursor cursor = contentResolver.query(queryUri, new String[]{"file_id"}, condition, null, null);
        boolean uploaded;
        if (cursor != null) {
            uploaded = cursor.moveToFirst() && T.isNotEmpty(cursor.getString(0));
            cursor.close();
        } else {
            uploaded = false;
        }

        if (!uploaded) {
            Cursor serverCursor = contentResolver.query(queryUri, new String[]{"server_file_id"}, condition, null, null);
            if (serverCursor != null) {
                uploaded = serverCursor.moveToFirst() && T.isNotEmpty(serverCursor.getString(0));
                serverCursor.close();
            }
        }

        if (!uploaded) {
            Cursor pathCursor = contentResolver.query(queryUri, new String[]{"file_path"}, condition, null, null);
            String handlePath = pathCursor != null && pathCursor.moveToFirst() ? pathCursor.getString(0) : null;
            if (pathCursor != null) {
                pathCursor.close();
            }
            return handlePath;
        }
        return "uploaded";
    }
}
