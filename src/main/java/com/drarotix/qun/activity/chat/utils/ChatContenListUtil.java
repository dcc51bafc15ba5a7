/*
 * Turns a server page of chat messages in JSON into ChatData entries for a list. parseMessages
 * picks each item's kind by checking, in order, for a picture URL in pic_info, then audio_info,
 * then attach_info, then content_type, and hands the item to the matching fill method (photo,
 * voice, file, share or text). Each fill method writes type, server id, sender id, send time, read
 * state and display content onto the given ChatData, then looks up the sender's cached name and
 * icon through DbUserDisplay. Read state is 0 when the logged-in user sent the item and 1
 * otherwise, and updateReadFlags moves the isAnchor mark from the caller's reference item to the
 * parsed item with the same server id.
 */
package com.drarotix.qun.activity.chat.utils;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.chat.ChatSendMgr;
import com.drarotix.qun.activity.chat.deliverparams.SendMsgPicParam;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.db.DbUserDisplay;
import com.drarotix.qun.db.SentPhoto;
import com.drarotix.qun.domain.LocationiInfoBean;
import com.drarotix.qun.domain.XImageData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ChatContenListUtil {
    /**
     * Moves the anchor mark from data to entity when data's server id equals str_ids: entity gets
     * isAnchor true and data loses it. A null data, or any other id, leaves both untouched.
     * parseMessages passes the parsed item's own id, so only the entry matching the caller's
     * reference item takes over the mark.
     */
    private static void updateReadFlags(ChatData data, ChatData entity, long str_ids) {
        if (data != null && data.srvId == str_ids) {
            entity.isAnchor = true;
            data.isAnchor = false;
        }
    }

    /**
     * Walks "data_list" and prepends each parsed message with list.add(0, ...), so the server
     * order ends up reversed in the list. A missing "data_list" adds nothing. Location messages
     * and the qun, user, activity, class, course and weibo share kinds are only added when
     * onlySpecialTypes is 2. Other content types without
     * picture, audio or attachment data are dropped, and only messages with no content_type become
     * plain text.
     */
    public static final void parseMessages(JSONObject json, String senderUid, ArrayList list, ChatData chatData, int onlySpecialTypes) {
        JSONArray jsonArray = json.optJSONArray("data_list");
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            // Each item is parsed inside its own try. A missing required key (id, ctime, content,
            // pic_info big_pic, or small when source_s_thumb is empty) throws JSONException, and a
            // null item or nested object throws NullPointerException. Either one skips just that
            // item, and the loop moves on to the next.
            try {
                // A new ChatData for each item; the fill methods write into it, and it reaches the
                // list only on the paths that call list.add.
                ChatData chat = new ChatData();
                // optJSONObject returns null for an entry that is not an object; the getLong on
                // the next line then throws NullPointerException, which is swallowed.
                JSONObject dataItem = jsonArray.optJSONObject(i);
                long id = dataItem.getLong("id");
                long sendGid; // 用户id
                // The sender id and icon come from the nested cuser object when it is non-empty.
                // Otherwise the id falls back to the item's top-level uid and no icon is set here,
                // so the fill methods may take the icon from the cached user display instead.
                JSONObject cuser = SJ.getJSONObject(dataItem, "cuser");
                if (T.isNonEmptyJsonObject(cuser)) {
                    String icon = SJ.getString(cuser, "icon");
                    sendGid = SJ.getLong(cuser, "id");
                    chat.setSendIcon(icon);
                } else {
                    sendGid = SJ.getLong(dataItem, "uid");
                }
                // ctime and content use the throwing getters, so an item without either is skipped
                // even when it carries a picture or audio.
                long cretetime = dataItem.getLong("ctime");
                String msgString = dataItem.getString("content");
                // A non-empty pic string inside pic_info selects the picture branch ahead of the
                // audio, attachment and content_type checks; an empty or absent pic falls through
                // to those.
                JSONObject infoPic = SJ.getJSONObject(dataItem, "pic_info");
                String content_url = null;
                if (T.isNonEmptyJsonObject(infoPic)) {
                    content_url = infoPic.optString("pic");
                }

                if (T.isNotEmpty(content_url)) {
                    // big_pic is required because getString throws when it is missing; the small
                    // thumbnail prefers source_s_thumb and falls back to the required small key.
                    String big_pic = infoPic.getString("big_pic");
                    String small_pic = infoPic.optString("source_s_thumb");
                    if (!T.isNotEmpty(small_pic)) {
                        small_pic = infoPic.getString("small");
                    }
                    // The cloud ids prefer big_and_thumb_pic and fall back to cloud_pic; optString
                    // yields an empty string when both are absent, so the split below never sees
                    // null.
                    String cloudPic = infoPic.optString("big_and_thumb_pic");
                    if (!T.isNotEmpty(cloudPic)) {
                        cloudPic = infoPic.optString("cloud_pic");
                    }
                    LocationiInfoBean locationiInfo = null;
                    String picWxh = infoPic.optString("pic_wxh");
                    String contentType = dataItem.optString("content_type");
                    if (T.isNotEmpty(contentType) && "emotion".equals(contentType)) {
                        JSONObject emotion = SJ.getJSONObject(dataItem, "emotion");
                        emotion.optString("big");
                        emotion.optString("medium");
                    } else if (T.isNotEmpty(contentType) && "location".equals(contentType)) {
                        // A location share copies address, latitude and longitude into a
                        // LocationiInfoBean. An empty or missing location object leaves the bean
                        // null, and fillPhotoData then labels the item as a photo rather than a
                        // map.
                        JSONObject location = SJ.getJSONObject(dataItem, "location");
                        if (T.isNonEmptyJsonObject(location)) {
                            locationiInfo = new LocationiInfoBean();
                            locationiInfo.address = location.optString("address");
                            locationiInfo.latitude = location.optString("latitude");
                            locationiInfo.longitude = location.optString("longitude");
                        }
                    }
                    String fileid = "";
                    String idM = "";
                    String idS = "";
                    // The comma list holds the original, middle and small ids. For example "a,b,c"
                    // gives fileid a, idM b and idS c; "a,b" gives fileid a, an empty idM and idS
                    // b; "a" gives only fileid a. An empty string splits into one empty part, so
                    // all three ids stay empty.
                    String[] splits = cloudPic.split(",");

                    if (splits.length > 0) {
                        fileid = splits[0];
                    }
                    if (splits.length > 2) {
                        idM = splits[1];
                    }
                    // The small id is always taken from the last part, so "a,b,c,d" gives fileid
                    // a, idM b and idS d, and any parts in between are ignored.
                    if (splits.length > 1) {
                        idS = splits[splits.length - 1];
                    }
                    // Pictures other than locations, emotion ones included, skip the
                    // onlySpecialTypes check and are added whatever its value.
                    if ("location".equals(contentType)) {
                        if (onlySpecialTypes == 2) {
                            int readFlag = AppUtils.getLoginUid() == sendGid ? 0 : 1;
                            // Only this call passes a location bean. rootPath is empty, sendType 1
                            // and subMessages true, so fillPhotoData stores type 12. No call in
                            // this method passes an emotion parameter, so emotion items keep the
                            // server text as their content.
                            fillPhotoData(id, sendGid, cretetime, "", big_pic, fileid, content_url, idM,
                                    small_pic, idS, readFlag, picWxh, 1, true, contentType, msgString, locationiInfo, null,
                                    chat, senderUid);

                            updateReadFlags(chatData, chat, id);
                            // Prepending at index 0 puts each parsed item in front of whatever the
                            // list already held, so data_list items A, B, C end up as C, B, A
                            // followed by the earlier entries.
                            list.add(0, chat);
                        }
                    } else {
                        fillPhotoData(id, sendGid, cretetime, "", big_pic, fileid, content_url, idM,
                                small_pic, idS, AppUtils.getLoginUid() == sendGid ? 0 : 1, picWxh, 1, true,
                                contentType, msgString, null, null, chat, senderUid);

                        updateReadFlags(chatData, chat, id);
                        list.add(0, chat);
                    }

                } else {
                    int length = 0;
                    String audioUrl = "";
                    // Audio is checked only when no picture URL was found. A non-empty audio_info
                    // always produces a voice item, even when its audio URL is empty.
                    JSONObject audioInfo = SJ.getJSONObject(dataItem, "audio_info");
                    if (T.isNonEmptyJsonObject(audioInfo)) {
                        audioUrl = audioInfo.optString("audio");
                        String audioLen = audioInfo.optString("duration");
                        // A missing or non-numeric duration makes parseInt throw, because
                        // optString gives an empty string for a missing key; the raw audio_info is
                        // logged and length stays 0 instead of the message being dropped.
                        try {
                            length = Integer.parseInt(audioLen);
                        } catch (NumberFormatException e) {
                            AppUtils.logError("ChatMgr", audioInfo.toString());
                            e.printStackTrace();
                        }
                        // rootPath is passed as empty and the audio URL as voicePath, so
                        // fillVoiceData stores the URL in localPath and leaves fileUrl empty.
                        fillVoiceData(id, sendGid, cretetime, "", audioUrl, length, AppUtils.getLoginUid() == sendGid ? 0 : 1, 1, chat, senderUid);
                        updateReadFlags(chatData, chat, id);
                        list.add(0, chat);
                    } else {
                        // Attachments come next. The file id goes to localPath and the cloud_dl
                        // download URL goes to both fileUrl and content of a type 5 item; a
                        // missing filesize reads as 0 through optLong.
                        JSONObject attachInfo = SJ.getJSONObject(dataItem, "attach_info");
                        if (T.isNonEmptyJsonObject(attachInfo)) {
                            String file_name = attachInfo.optString("filename");
                            String appkey = attachInfo.optString("fileid");
                            long fSize = attachInfo.optLong("filesize");
                            audioUrl = attachInfo.optString("cloud_dl");
                            fillFileData(id, sendGid, cretetime, audioUrl, appkey, file_name, fSize,
                                    AppUtils.getLoginUid() == sendGid ? 0 : 1, 1, chat, senderUid);
                            updateReadFlags(chatData, chat, id);
                            list.add(0, chat);
                        } else {
                            // Only items with no picture URL, no audio_info and no attach_info
                            // reach this content_type check.
                            String contentType = dataItem.optString("content_type");
                            if (T.isNotEmpty(contentType)) { // 消息物件类型不为空
                                if (onlySpecialTypes == 2) {
                                    // The switch has no default branch, so any content_type string
                                    // outside the cases below falls out without touching the list.
                                    switch (contentType) {
                                        // A qun card needs a non-empty qun object and becomes
                                        // message type 8 with card type -1. The shown name prefers
                                        // the short name and falls back to full_name, while
                                        // full_name also goes to sourceText and the short name to
                                        // nameCardQunName.
                                        case "qun": {
                                            JSONObject qun = SJ.getJSONObject(dataItem, "qun");
                                            if (T.isNonEmptyJsonObject(qun)) {
                                                long qunId = qun.optLong("id");
                                                String qunName = qun.optString("full_name");
                                                String qunNickname = qun.optString("name");
                                                String icon = qun.optString("icon");
                                                fillShareData(id, sendGid, cretetime, qunId, msgString, icon,
                                                        T.isNotEmpty(qunNickname) ? qunNickname : qunName, qunName,
                                                        qunNickname, AppUtils.getLoginUid() == sendGid ? 0 : 1,
                                                        1, 8, -1, null, chat, senderUid);
                                                updateReadFlags(chatData, chat, id);
                                                list.add(0, chat);
                                            }
                                            break;
                                        }
                                        // A user card (message type 7) carries the user id, icon
                                        // and account as its name; an empty user object drops the
                                        // item.
                                        case "user": {
                                            JSONObject user = SJ.getJSONObject(dataItem, "user");
                                            if (T.isNonEmptyJsonObject(user)) {
                                                long userId = user.optLong("id");
                                                String account = user.optString("account");
                                                String icon = user.optString("icon");
                                                fillShareData(id, sendGid, cretetime, userId, msgString, icon,
                                                        account, null, null, AppUtils.getLoginUid() == sendGid ? 0 : 1,
                                                        1, 7, -1, null, chat, senderUid);
                                                updateReadFlags(chatData, chat, id);
                                                list.add(0, chat);
                                            }
                                            break;
                                        }
                                        // Activities are added even without an activity object.
                                        // shareType then stays an empty string, the JSON parse in
                                        // fillShareData fails quietly, and the type 15 item gets
                                        // no extras.
                                        case "activity": {
                                            JSONObject activityInfo = SJ.getJSONObject(dataItem, "activity");
                                            String shareType = "";
                                            if (T.isNonEmptyJsonObject(activityInfo)) {
                                                shareType = activityInfo.toString();
                                            }
                                            fillShareData(id, sendGid, cretetime, 0L, msgString, null,
                                                    null, null, null, AppUtils.getLoginUid() == sendGid ? 0 : 1,
                                                    1, 15, -1, shareType, chat, senderUid);
                                            updateReadFlags(chatData, chat, id);
                                            list.add(0, chat);
                                            break;
                                        }
                                        // course and class share one path. The class object is
                                        // preferred and the course object is the fallback; its
                                        // category then picks the message type, with 2 giving 17
                                        // and any other value giving 14.
                                        case "course":
                                        case "class": {
                                            JSONObject classInfo = SJ.getJSONObject(dataItem, "class");
                                            if (!T.isNonEmptyJsonObject(classInfo)) {
                                                classInfo = SJ.getJSONObject(dataItem, "course");
                                            }
                                            String shareType = "";
                                            // Without either object courseType keeps its default
                                            // of 1, so the item still appears as type 14 with an
                                            // empty JSON string and no extras.
                                            int courseType = 1;
                                            if (T.isNonEmptyJsonObject(classInfo)) {
                                                shareType = classInfo.toString();
                                                courseType = SJ.getInt(classInfo, "category");
                                            }

                                            if (courseType == 2) {
                                                fillShareData(id, sendGid, cretetime, 0L, msgString, null,
                                                        null, null, null, AppUtils.getLoginUid() == sendGid ? 0 : 1,
                                                        1, 17, -1, shareType, chat, senderUid);
                                            } else {
                                                fillShareData(id, sendGid, cretetime, 0L, msgString, null,
                                                        null, null, null, AppUtils.getLoginUid() == sendGid ? 0 : 1,
                                                        1, 14, -1, shareType, chat, senderUid);
                                            }
                                            updateReadFlags(chatData, chat, id);
                                            list.add(0, chat);
                                            break;
                                        }
                                        // Every weibo share becomes message type 9, and the card
                                        // type passed as liveType tells the variants apart. They
                                        // are tried in this order: type 16 (card 10), vote_info
                                        // (8), pic_info array (2), video_info (3), audio_info (4),
                                        // attach_info array (5), type 7 (6), rt_weibo of type 8
                                        // (7), and anything else card 1. An empty weibo object
                                        // drops the item.
                                        case "weibo": {
                                            JSONObject json_weibo = SJ.getJSONObject(dataItem, "weibo");
                                            if (T.isNonEmptyJsonObject(json_weibo)) {
                                                long weiboId = json_weibo.optLong("id");
                                                // A type 16 weibo passes no icon, puts rt_wid where
                                                // the other variants pass null, so it lands in
                                                // sourceText, and an empty title falls back to the
                                                // weibo content. As in every weibo variant, the
                                                // share URL ends up in nameCardQunName.
                                                if (json_weibo.has("type") && (SJ.getInt(json_weibo, "type")
                                                        == 16)) {
                                                    String rtWid = SJ.getString(json_weibo, "rt_wid");
                                                    String title = json_weibo.optString("title");
                                                    if (!T.isNotEmpty(title)) {
                                                        title = json_weibo.optString("content");
                                                    }
                                                    String shareUrl = json_weibo.optString("share_url");

                                                    fillShareData(id, sendGid, cretetime, weiboId, msgString, null, title,
                                                            rtWid, shareUrl, AppUtils.getLoginUid() == sendGid ? 0 : 1, 1,
                                                            9, 10, json_weibo.toString(), chat, senderUid);

                                                    updateReadFlags(chatData, chat, id);
                                                    list.add(0, chat);

                                                } else {
                                                    // For a vote share the vote title is passed in the
                                                    // icon slot and the raw vote_opts string as the
                                                    // name; the weibo's own title is not used.
                                                    JSONObject vote_info = json_weibo.optJSONObject("vote_info");
                                                    if (T.isNonEmptyJsonObject(vote_info)) { // 分享投票
                                                        String title = vote_info.optString("title");
                                                        String vote_opts = vote_info.optString("vote_opts");
                                                        String shareUrl = json_weibo.optString("share_url");

                                                        fillShareData(id, sendGid, cretetime, weiboId, msgString, title, vote_opts,
                                                                null, shareUrl, AppUtils.getLoginUid() == sendGid ? 0 : 1, 1,
                                                                9, 8, json_weibo.toString(), chat, senderUid);
                                                        updateReadFlags(chatData, chat, id);
                                                        list.add(0, chat);
                                                    } else { // 微博分享并且非投票
                                                        String shareUrl = json_weibo.optString("share_url");
                                                        String title = json_weibo.optString("title");
                                                        String picUrl = null;
                                                        // An empty title falls back to the weibo content,
                                                        // and this title is reused by every remaining
                                                        // variant below.
                                                        if (!T.isNotEmpty(title)) {
                                                            title = json_weibo.optString("content");
                                                        }
                                                        JSONArray infoPics = json_weibo.optJSONArray("pic_info");
                                                        // Only the first pic_info entry's big_pic is used.
                                                        // optJSONObject(0) returns null for a non-object
                                                        // entry, and the optString call then throws
                                                        // NullPointerException, which skips the item.
                                                        if (T.isNonEmptyJsonArray(infoPics)) { // 图片分享
                                                            picUrl = infoPics.optJSONObject(0).optString("big_pic");
                                                            fillShareData(id, sendGid, cretetime, weiboId, msgString, picUrl, title,
                                                                    null, shareUrl, AppUtils.getLoginUid() == sendGid ? 0 : 1, 1,
                                                                    9, 2, json_weibo.toString(), chat, senderUid);

                                                            updateReadFlags(chatData, chat, id);
                                                            list.add(0, chat);
                                                        } else {
                                                            JSONObject videoInfo = json_weibo.optJSONObject("video_info");
                                                            if (T.isNonEmptyJsonObject(videoInfo)) {
                                                                picUrl = videoInfo.optString("pic1");
                                                                fillShareData(id, sendGid, cretetime, weiboId, msgString, picUrl, title,
                                                                        null, shareUrl, AppUtils.getLoginUid() == sendGid ? 0 : 1, 1,
                                                                        9, 3, json_weibo.toString(), chat, senderUid);

                                                                updateReadFlags(chatData, chat, id);
                                                                list.add(0, chat);
                                                            } else {
                                                                // Audio and attachment weibos pass picUrl still
                                                                // null, so their cards have no image.
                                                                JSONObject audioInfo_weibo = json_weibo.optJSONObject("audio_info");
                                                                if (T.isNonEmptyJsonObject(audioInfo_weibo)) {
                                                                    fillShareData(id, sendGid, cretetime, weiboId, msgString, picUrl, title,
                                                                            null, shareUrl, AppUtils.getLoginUid() == sendGid ? 0 : 1, 1,
                                                                            9, 4, json_weibo.toString(), chat, senderUid);

                                                                    updateReadFlags(chatData, chat, id);
                                                                    list.add(0, chat);
                                                                } else {
                                                                    JSONArray attachInfo_weibo = json_weibo.optJSONArray("attach_info");
                                                                    if (T.isNonEmptyJsonArray(attachInfo_weibo)) {


                                                                        fillShareData(id, sendGid, cretetime, weiboId, msgString, picUrl, title,
                                                                                null, shareUrl, AppUtils.getLoginUid() == sendGid ? 0 : 1, 1,
                                                                                9, 5, json_weibo.toString(), chat, senderUid);

                                                                        updateReadFlags(chatData, chat, id);
                                                                        list.add(0, chat);
                                                                    } else {
                                                                        // A type 7 weibo takes its card image from the
                                                                        // poster field.
                                                                        int type = json_weibo.optInt("type");
                                                                        if (type == 7) {
                                                                            String liveUrl = json_weibo.optString("poster");

                                                                            fillShareData(id, sendGid, cretetime, weiboId, msgString, liveUrl, title,
                                                                                    null, shareUrl, AppUtils.getLoginUid() == sendGid ? 0 : 1, 1,
                                                                                    9, 6, json_weibo.toString(), chat, senderUid);

                                                                            updateReadFlags(chatData, chat, id);
                                                                            list.add(0, chat);
                                                                        } else {
                                                                            // A repost of type 8 takes its image from
                                                                            // content_card.pic_list, trying medium, then big,
                                                                            // then small. A missing card or list leaves picUrl
                                                                            // null but still uses card type 7.
                                                                            JSONObject rtWeibo = json_weibo.optJSONObject("rt_weibo");
                                                                            if (T.isNonEmptyJsonObject(rtWeibo)) {
                                                                                int rtw_type = rtWeibo.optInt("type");

                                                                                if (rtw_type == 8) {
                                                                                    JSONObject cardInfo = rtWeibo.optJSONObject("content_card");
                                                                                    if (T.isNonEmptyJsonObject(cardInfo)) {
                                                                                        JSONObject picInfo = cardInfo.optJSONObject("pic_list");
                                                                                        if (T.isNonEmptyJsonObject(picInfo)) {
                                                                                            picUrl = picInfo.optString("medium");
                                                                                            if (!T.isNotEmpty(picUrl)) {
                                                                                                picUrl = picInfo.optString("big");
                                                                                            }
                                                                                            if (!T.isNotEmpty(picUrl)) {
                                                                                                picUrl = picInfo.optString("small");
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                    fillShareData(id, sendGid, cretetime, weiboId, msgString, picUrl, title,
                                                                                            null, shareUrl, AppUtils.getLoginUid() == sendGid ? 0 : 1, 1,
                                                                                            9, 7, json_weibo.toString(), chat, senderUid);

                                                                                    updateReadFlags(chatData, chat, id);
                                                                                    list.add(0, chat);
                                                                                } else {
                                                                                    fillShareData(id, sendGid, cretetime, weiboId, msgString, picUrl, title,
                                                                                            null, shareUrl, AppUtils.getLoginUid() == sendGid ? 0 : 1, 1,
                                                                                            9, 1, json_weibo.toString(), chat, senderUid);

                                                                                    updateReadFlags(chatData, chat, id);
                                                                                    list.add(0, chat);
                                                                                }
                                                                            } else {
                                                                                // A weibo with no repost, like a repost of any type
                                                                                // other than 8, falls back to card type 1 with no
                                                                                // image.
                                                                                fillShareData(id, sendGid, cretetime, weiboId, msgString, picUrl, title,
                                                                                        null, shareUrl, AppUtils.getLoginUid() == sendGid ? 0 : 1, 1,
                                                                                        9, 1, json_weibo.toString(), chat, senderUid);

                                                                                updateReadFlags(chatData, chat, id);
                                                                                list.add(0, chat);
                                                                            }


                                                                        }


                                                                    }
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                            break;
                                        }
                                    }
                                }

                            } else {
                                // Plain text passes dupLiCateId 1, so fillTextData stores type 1
                                // rather than 0.
                                fillTextData(id, sendGid, cretetime, msgString,
                                        AppUtils.getLoginUid() == sendGid ? 0 : 1, 1, 1, chat, senderUid);
                                updateReadFlags(chatData, chat, id);
                                list.add(0, chat);
                            }
                        }
                    }
                }

            } catch (NullPointerException e) {
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Bundles a local image path, wrapped in an XImageData, with the original, middle and small
     * ids; fillPhotoData reads back only the three ids.
     */
    public static SentPhoto createSentPhoto(String localPath, String appkey,
                                            String appkeyM, String appkeyS) {
        SentPhoto sentPhoto = new SentPhoto();

        sentPhoto.photo = new XImageData(localPath);
        sentPhoto.fileid = appkey;
        sentPhoto.idMiddle = appkeyM;
        sentPhoto.idSmall = appkeyS;

        return sentPhoto;
    }

    /**
     * 复制一条图片消息的内容到chatData
     */
    private static void fillPhotoData(long str_ids, long sendGid,
                                      long cretetime, String rootPath, String bigPicUrl, String bigPicId,
                                      String middlePicUrl, String middlePicId, String smallPicUrl, String smallPicId, int readFlag,
                                      String wxh, int sendType,
                                      boolean subMessages, String contentType, String msgString,
                                      LocationiInfoBean locationiInfoBean, SendMsgPicParam emotionContent, ChatData data,
                                      String senderUid) {
        // The assignments before the block are a first pass. The block rewrites contentType,
        // sendMode, srvId, sender, time, readState, content, the three URLs and the three ids, so
        // its values are the ones that stick.
        ChatData chatData = data;
        chatData.type = 2;
        chatData.content = msgString;
        chatData.srvId = str_ids;
        chatData.sendGid = sendGid;
        chatData.sendTime = cretetime;
        chatData.largePicUrl = bigPicUrl; // Big
        chatData.middlePicUrl = middlePicUrl; // Medium
        chatData.smallPicUrl = smallPicUrl;
        chatData.idLargePic = bigPicId;
        chatData.idMiddlePic = middlePicId;
        chatData.idSmallPic = smallPicId;
        chatData.picWxh = wxh;
        chatData.sendMode = 1;
        chatData.contentType = contentType;
        chatData.readState = readFlag;

        // subMessages true gives type 12 and false gives type 2; both calls in parseMessages pass
        // true.
        if (subMessages) {
            chatData.type = 12;
        } else {
            chatData.type = 2;
        }
        {
            chatData.contentType = contentType;
            chatData.sendMode = sendType;
            chatData.srvId = str_ids;
            chatData.sendGid = sendGid;
            chatData.sendTime = cretetime;
            chatData.readState = readFlag;


            // For emotion items the content comes from emotionContent.picDesc, wrapped in brackets
            // unless it is already bracketed: "smile" becomes "[smile]" and "[smile]" stays as it
            // is. With no description the raw message text is kept.
            if (T.isNotEmpty(contentType)
                    && "emotion".equals(contentType)) {
                if (emotionContent != null && emotionContent.picDesc != null) {
                    if (emotionContent.picDesc.startsWith("[")
                            && emotionContent.picDesc.endsWith("]")) {
                        chatData.content = emotionContent.picDesc;
                    } else {
                        chatData.content = "[" + emotionContent.picDesc + "]";
                    }

                } else {
                    chatData.content = msgString;
                }

            } else if (locationiInfoBean != null) {//位置分享
                // A location bean switches the content to the map label and copies address,
                // latitude and longitude. Any other picture gets the photo label, which replaces
                // the server text.
                chatData.locationAddress = locationiInfoBean.address;
                chatData.locationLat = locationiInfoBean.latitude;
                chatData.locationLng = locationiInfoBean.longitude;
                chatData.content = Xnw.getInstance().getResources()
                        .getString(R.string.chat_map_type_str);
            } else {
                chatData.content = Xnw.getInstance().getResources()
                        .getString(R.string.chat_photo_type_str);
            }

            chatData.picWxh = wxh;

            // Each URL goes through ChatSendMgr.chooseLocalPath together with rootPath, which
            // parseMessages passes as an empty string.
            chatData.largePicUrl = ChatSendMgr.chooseLocalPath(rootPath, bigPicUrl); // Big
            chatData.middlePicUrl = ChatSendMgr.chooseLocalPath(rootPath, middlePicUrl); // Medium
            chatData.smallPicUrl = ChatSendMgr.chooseLocalPath(rootPath, smallPicUrl);

            // An empty small URL is filled from the large one so a thumbnail source exists; if
            // both are empty it stays empty.
            if (!T.isNotEmpty(chatData.smallPicUrl)) {
                if (T.isNotEmpty(chatData.largePicUrl)) {
                    chatData.smallPicUrl = chatData.largePicUrl;
                }
            }

            // rootPath also serves as the SentPhoto's local path, but only its ids are read back.
            // Each id prefers the passed value and otherwise is derived from the matching URL by
            // CqObjectUtils.extractJsonFromUrl, so the empty middle id from a two-part cloud list
            // is taken from the middle URL.
            final SentPhoto sentPhoto = createSentPhoto(rootPath, bigPicId, middlePicId, smallPicId);

            // 原图id
            if (T.isNotEmpty(sentPhoto.fileid)) {
                chatData.idLargePic = sentPhoto.fileid;
            } else {
                chatData.idLargePic = CqObjectUtils.extractJsonFromUrl(chatData.largePicUrl);
            }

            // 中图id
            if (T.isNotEmpty(sentPhoto.idMiddle)) {
                chatData.idMiddlePic = sentPhoto.idMiddle;
            } else {
                chatData.idMiddlePic = CqObjectUtils.extractJsonFromUrl(chatData.getMiddlePicUrl());
            }

            // 小图id
            if (T.isNotEmpty(sentPhoto.idSmall)) {
                chatData.idSmallPic = sentPhoto.idSmall;
            } else {
                chatData.idSmallPic = CqObjectUtils.extractJsonFromUrl(chatData.getSmallPicUrl());

            }
        }

        // 用本地缓存的用户信息填充发送者名称和头像
        DbUserDisplay.UserDisplay userDisplay = DbUserDisplay.get(Xnw.getInstance(),
                chatData.getSendGid(), Long.valueOf(senderUid));
        // The lookup above parses senderUid with Long.valueOf, so it must be a decimal long
        // string; otherwise it throws NumberFormatException, which is not among the exceptions
        // parseMessages catches. Without a cached display the numeric sender id becomes the name,
        // for example sendGid 42 shows as "42", with an empty account. An icon already set from
        // cuser is kept over the cached one.
        if (userDisplay != null) {
            chatData.setSenderInfo(userDisplay.name, userDisplay.account);
            if (!T.isNotEmpty(chatData.getSendIcon())) {
                chatData.setSendIcon(userDisplay.iconUrl);
            }
        } else {
            chatData.setSenderInfo(Long.toString(chatData.getSendGid()), "");
        }
    }

    /**
     * 复制一条分享的消息的内容到chatData
     */
    public static void fillShareData(long str_ids, long sendGid,
                                     long cretetime, long giveCardId, String msgString, String giveCardIcon,
                                     String giveCardName, String giveCardUrl, String giveCardQunName,
                                     int readFlag, int sendType, int msgtype, int liveType, String extraStr, ChatData data,
                                     String senderUid) {
        // Every argument is copied straight onto chatData, some under other names: liveType
        // becomes weiboCardType, giveCardUrl becomes sourceText, giveCardQunName becomes
        // nameCardQunName and extraStr becomes json. The switch then adds extras according to the
        // message type.
        ChatData chatData = data;
        chatData.type = msgtype;
        chatData.content = msgString;
        chatData.srvId = str_ids;
        chatData.readState = readFlag;
        chatData.sendMode = sendType;
        chatData.sendGid = sendGid;
        chatData.sendTime = cretetime;
        chatData.weiboCardType = liveType;
        chatData.nameCardId = giveCardId;
        chatData.nameCardIcon = giveCardIcon;
        chatData.nameCardName = giveCardName;
        chatData.sourceText = giveCardUrl;
        chatData.nameCardQunName = giveCardQunName;
        chatData.json = extraStr;

        switch (chatData.getType()) {
            // Weibo shares (type 9) keep the fields set above and get no extras and no fallback
            // text.
            case 9:
                break;
            // Class shares (type 14) parse extraStr into an extras map of class and course ids and
            // names, teacher name and cover. A null extraStr, or one that is not JSON, is caught
            // and leaves extras as it was.
            case 14: {
                try {
                    JSONObject dataObject = new JSONObject(extraStr);
                    String class_id = SJ.getStringByKeys("", dataObject, "class_id");
                    String class_name = SJ.getStringByKeys("", dataObject, "class_name");
                    String course_id = SJ.getStringByKeys("", dataObject, "course_id");
                    String course_name = SJ.getStringByKeys("", dataObject, "course_name");
                    String teacher_name = SJ.getStringByKeys("", dataObject, "teacher_name");
                    String cover = SJ.getStringByKeys("", dataObject, "cover");

                    chatData.extras = new HashMap<String, String>();
                    chatData.extras.put("class_id", class_id);
                    chatData.extras.put("class_name", class_name);
                    chatData.extras.put("course_id", course_id);
                    chatData.extras.put("course_name", course_name);
                    chatData.extras.put("teacher_name", teacher_name);
                    chatData.extras.put("cover", cover);
                } catch (JSONException e) {
                    // 数据格式不正确时忽略
                } catch (NullPointerException e) {
                    // 数据为空时忽略
                }

                break;
            }
            // Course shares of category 2 (type 17) fill the same keys and also keep the whole
            // JSON string under the json key.
            case 17: {
                try {
                    JSONObject dataObject = new JSONObject(extraStr);
                    String class_id = SJ.getStringByKeys("", dataObject, "class_id");
                    String class_name = SJ.getStringByKeys("", dataObject, "class_name");
                    String course_id = SJ.getStringByKeys("", dataObject, "course_id");
                    String course_name = SJ.getStringByKeys("", dataObject, "course_name");
                    String teacher_name = SJ.getStringByKeys("", dataObject, "teacher_name");
                    String cover = SJ.getStringByKeys("", dataObject, "cover");

                    chatData.extras = new HashMap<String, String>();
                    chatData.extras.put("class_id", class_id);
                    chatData.extras.put("class_name", class_name);
                    chatData.extras.put("course_id", course_id);
                    chatData.extras.put("course_name", course_name);
                    chatData.extras.put("teacher_name", teacher_name);
                    chatData.extras.put("cover", cover);
                    chatData.extras.put("json", chatData.json);
                } catch (JSONException e) {
                    // 数据格式不正确时忽略
                } catch (NullPointerException e) {
                    // 数据为空时忽略
                }
                break;
            }
            // Activities (type 15) parse chatData.json, which holds the same string as extraStr,
            // for the id, name, address and poster.
            case 15: {
                try {
                    JSONObject dataObject = new JSONObject(chatData.json);
                    String activity_id = SJ.getString(dataObject, "activity_id");
                    String name = SJ.getString(dataObject, "name");
                    String address = SJ.getString(dataObject, "address");
                    String poster = SJ.getString(dataObject, "poster");
                    long start_date = SJ.getLong(dataObject, "start_time");
                    long end_date = SJ.getLong(dataObject, "end_time");

                    String duration = "";
                    // Both times must be at least 1000000 to produce a duration. A start or end
                    // below that, such as 0, leaves duration empty; otherwise it is the two
                    // formatted times joined by "-".
                    if (start_date >= 1000000 && end_date >= 1000000) {
                        duration = TimeUtil.formatTime(start_date) + "-" + TimeUtil.formatTime(end_date);
                    }

                    chatData.extras = new HashMap<String, String>();
                    chatData.extras.put("activity_id", activity_id);
                    chatData.extras.put("name", name);
                    chatData.extras.put("address", address);
                    chatData.extras.put("poster", poster);
                    chatData.extras.put("duration", duration);
                } catch (JSONException e) {
                    // 数据格式不正确时忽略
                } catch (NullPointerException e) {
                    // 数据为空时忽略
                }
                break;
            }
            // All other types, including qun (8) and user (7) cards, fall back to the
            // fun_new_version_message string when the message text is empty.
            default:
                if (!T.isNotEmpty(chatData.content)) {
                    chatData.content = Xnw.getInstance().getString(
                            R.string.fun_new_version_message);
                }
                break;

        }

        // 用本地缓存的用户信息填充发送者名称和头像
        DbUserDisplay.UserDisplay userDisplay = DbUserDisplay.get(Xnw.getInstance(),
                sendGid, Long.valueOf(senderUid));
        if (userDisplay != null) {
            chatData.setSenderInfo(userDisplay.name, userDisplay.account);
            if (!T.isNotEmpty(chatData.getSendIcon())) {
                chatData.setSendIcon(userDisplay.iconUrl);
            }
        } else {
            chatData.setSenderInfo(Long.toString(chatData.getSendGid()), "");
        }
    }

    /**
     * 复制一条语音消息的内容到chatData
     */
    public static void fillVoiceData(long str_ids, long sendGid,
                                     long cretetime, String rootPath, String voicePath, long voiceTime,
                                     int readFlag, int sendType, ChatData data, String senderUid) {
        // Voice items get type 3 and the fixed voice label as their content. rootPath is stored as
        // fileUrl and voicePath as localPath.
        ChatData chatData = data;
        chatData.type = 3;
        chatData.srvId = str_ids;
        chatData.sendGid = sendGid;
        chatData.sendTime = cretetime;
        chatData.readState = readFlag;
        chatData.content = Xnw.getInstance().getResources()
                .getString(R.string.chat_voice_type_str);
        chatData.sendMode = sendType;
        // The cast keeps only the low 32 bits; values from parseMessages come from
        // Integer.parseInt, so they already fit in an int.
        chatData.duration = (int) voiceTime;
        chatData.fileUrl = rootPath;
        chatData.localPath = voicePath;

        // 用本地缓存的用户信息填充发送者名称和头像
        DbUserDisplay.UserDisplay userDisplay = DbUserDisplay.get(Xnw.getInstance(),
                sendGid, Long.valueOf(senderUid));
        if (userDisplay != null) {
            chatData.setSenderInfo(userDisplay.name, userDisplay.account);
            if (!T.isNotEmpty(chatData.getSendIcon())) {
                chatData.setSendIcon(userDisplay.iconUrl);
            }
        } else {
            chatData.setSenderInfo(Long.toString(chatData.getSendGid()), "");
        }
    }

    /**
     * Fills a type 5 file item: fileId goes to localPath, and chatVoicePath, the download URL from
     * parseMessages, goes to both fileUrl and content.
     */
    public static void fillFileData(long str_ids, long sendGid,
                                    long cretetime, String chatVoicePath, String fileId, String fileName,
                                    long fSize, int readFlag, int sendType, ChatData data, String senderUid) {
        ChatData chatData = data;
        chatData.type = 5;
        chatData.srvId = str_ids;
        chatData.sendGid = sendGid;
        chatData.sendTime = cretetime;
        chatData.readState = readFlag;
        chatData.sendMode = sendType;
        chatData.localPath = fileId;
        chatData.fileName = fileName;
        chatData.fileSize = fSize;
        chatData.fileUrl = chatVoicePath;
        chatData.content = chatVoicePath;

        // 用本地缓存的用户信息填充发送者名称和头像
        DbUserDisplay.UserDisplay userDisplay = DbUserDisplay.get(Xnw.getInstance(),
                sendGid, Long.valueOf(senderUid));
        if (userDisplay != null) {
            chatData.setSenderInfo(userDisplay.name, userDisplay.account);
            if (!T.isNotEmpty(chatData.getSendIcon())) {
                chatData.setSendIcon(userDisplay.iconUrl);
            }
        } else {
            chatData.setSenderInfo(Long.toString(chatData.getSendGid()), "");
        }
    }

    /**
     * 复制一条文字消息的内容到chatData
     */
    public static void fillTextData(long str_ids, long sendGid,
                                    long cretetime, String msgString, int readFlag, int sendType,
                                    int dupLiCateId, ChatData data, String senderUid) {
        // dupLiCateId 0 gives type 0 and any other value gives type 1; contentType is reset to
        // null so the item reads as plain text.
        ChatData chatData = data;
        chatData.contentType = null;
        chatData.sendMode = sendType;
        chatData.srvId = str_ids;
        chatData.sendGid = sendGid;
        chatData.sendTime = cretetime;
        chatData.content = msgString;
        chatData.readState = readFlag;
        if (dupLiCateId == 0) {
            chatData.type = 0;
        } else {
            chatData.type = 1;
        }

        // 用本地缓存的用户信息填充发送者名称和头像
        DbUserDisplay.UserDisplay userDisplay = DbUserDisplay.get(Xnw.getInstance(),
                sendGid, Long.valueOf(senderUid));
        if (userDisplay != null) {
            chatData.setSenderInfo(userDisplay.name, userDisplay.account);
            if (!T.isNotEmpty(chatData.getSendIcon())) {
                chatData.setSendIcon(userDisplay.iconUrl);
            }
        } else {
            chatData.setSenderInfo(Long.toString(chatData.getSendGid()), "");
        }
    }
}
