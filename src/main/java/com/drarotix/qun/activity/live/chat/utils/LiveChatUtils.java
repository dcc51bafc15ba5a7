/*
 * Keeps exam items in a chat list in step with read and submit events, and turns one JSON chat
 * item into the matching ChatBaseData subclass. The mark methods scan the manager's items from
 * getCurrentIndex() minus one down to zero and change flags on ChatExamData entries in place.
 * Parsing checks content_type first, then a numeric type, then a string type, and ends at a
 * generic item whose content may be replaced with an unknown-message text. Reward items can come
 * back as null when the live model reached through ExtraParam says they are hidden, so callers
 * must skip null results.
 */
package com.drarotix.qun.activity.live.chat.utils;

import android.content.Context;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase;
import com.drarotix.qun.activity.live.model.ChatAnswerData;
import com.drarotix.qun.activity.live.model.ChatAttachmentData;
import com.drarotix.qun.activity.live.model.ChatAudioData;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatExamData;
import com.drarotix.qun.activity.live.model.ChatPhotoData;
import com.drarotix.qun.activity.live.model.ChatPhotoThemeEmotionData;
import com.drarotix.qun.activity.live.model.ChatRecallData;
import com.drarotix.qun.activity.live.model.ChatRewardData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.activity.live.model.LiveChatPageEntity;
import com.drarotix.qun.activity.live.widget.IGetLiveModel;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

public final class LiveChatUtils {

    /**
     * Looks up the server id text kept for questId in unreadQuestionIds and, if it is non-empty,
     * scans backward for exam items with that srvId and questId; there is no break, so every match
     * is updated. Example: unreadQuestionIds maps 7 to "123"; an exam with questId 7 and srvId 123
     * gets hasRead true for questionType 1 and false for questionType 3.
     */
    public static void markQuestionRead(int questId, LiveChatPageEntity chatPageEntity) {
        //倒序遍历聊天列表，找到这个questionId并更新已读状态
        String questionId = chatPageEntity.unreadQuestionIds.get(questId);
        if (T.isNotEmpty(questionId)) {
            LiveChatManagerBase chatManager = chatPageEntity.manager;
            // A questId of zero or less is ignored even when the map held an entry for it.
            if (chatManager != null && questId > 0) {
                int count = chatManager.getCurrentIndex();
                for (int i = count - 1; i >= 0; i--) {
                    ChatBaseData chat = chatPageEntity.manager.getItem(i);
                    // srvId is compared as text, so the long 123 matches the stored string "123".
                    if (questionId.equals(String.valueOf(chat.srvId)) && chat instanceof ChatExamData) {
                        ChatExamData examData = (ChatExamData) chat;
                        if (examData.questId == questId) {
                            examData.hasRead = isChoiceQuestion(examData);
                        }
                    }
                }
            }
        }
    }

    /**
     * Only questionType 0 and 1 give true; every other value gives false, and this result is the
     * read state set by markQuestionRead and by PractiseCardListDataParser.markQuestionsRead.
     */
    public static boolean isChoiceQuestion(ChatExamData examData) {
        return examData.questionType == 0 || examData.questionType == 1;
    }

    /**
     * Matches both server_id and qst_id and marks the exam read whatever its question type, unlike
     * markQuestionRead, which ties the flag to isChoiceQuestion.
     */
    public static void markExamRead(int qst_id, long server_id, LiveChatPageEntity chatPageEntity) {
        //倒序遍历聊天列表，找到这个questionId并设为已读
        LiveChatManagerBase chatManager = chatPageEntity.manager;
        if (chatManager != null) {
            int count = chatManager.getCurrentIndex();
            for (int i = count - 1; i >= 0; i--) {
                ChatBaseData chat = chatPageEntity.manager.getItem(i);
                if (chat.srvId == server_id && chat instanceof ChatExamData) {
                    ChatExamData examData = (ChatExamData) chat;
                    if (examData.questId == qst_id) {
                        examData.hasRead = true;
                        // Stops at the first match from the end, so if the same exam appears more
                        // than once only the highest-index copy is marked.
                        break;
                    }
                }
            }
        }
    }

    /**
     * Matches on server_id alone, so every exam item with that server id is marked submitted
     * whatever its questId, and the scan does not stop early.
     */
    public static void markExamSubmitted(long server_id, LiveChatPageEntity chatPageEntity) {
        //倒序遍历聊天列表，找到这个serverId并设为已提交
        LiveChatManagerBase chatManager = chatPageEntity.manager;
        if (chatManager != null) {
            int count = chatManager.getCurrentIndex();
            for (int i = count - 1; i >= 0; i--) {
                ChatBaseData chat = chatPageEntity.manager.getItem(i);
                if (chat.srvId == server_id && chat instanceof ChatExamData) {
                    ChatExamData examData = (ChatExamData) chat;
                    examData.submitStatus = 1;
                }
            }
        }
    }

    public static ChatBaseData parseChatData(JSONObject dataItem, ExtraParam param) {
        // A null or empty object yields null rather than a blank item.
        if (!T.isNotEmptyJson(dataItem)) {
            return null;
        }
        ChatBaseData chatBaseData = null;
        String content_type = SJ.optString("", dataItem, "content_type");
        // Any content_type value not listed here, an empty one included, is resolved from the type
        // field instead.
        switch (content_type) {
            case "question":
                ChatExamData tmp = new ChatExamData();
                ChatExamData.parseEx(tmp, dataItem, param);
                chatBaseData = tmp;
                break;
            case "normal":
                chatBaseData = new ChatBaseData();
                ChatBaseData.parse(chatBaseData, dataItem);
                break;
            case "recall":
                ChatRecallData recall = new ChatRecallData();
                ChatRecallData.parseEx(recall, dataItem);
                chatBaseData = recall;

                break;
            case "reward":
                ChatRewardData chat = new ChatRewardData();
                ChatRewardData.parseEx(chat, dataItem);
                // Rewards are shown by default; they are hidden only when a param is given, its
                // context yields a live model, and isShowChat returns false for that model.
                boolean showChat = true;
                if (param != null) {
                    EnterClassModel model = param.getModel4();
                    if (model != null) {
                        showChat = ChatRewardData.isShowChat(chat, model);
                    }
                }
                if (showChat == false) {
                    // Returning here skips the final assignment, so a hidden reward reaches the
                    // caller as null.
                    return null;
                }
                chatBaseData = chat;
                break;
            case "share_answer":
                ChatAnswerData answerData = new ChatAnswerData();
                ChatAnswerData.parseEx(answerData, dataItem, param);
                chatBaseData = answerData;
                break;

            case "emotion":
                ChatPhotoThemeEmotionData emotionData = new ChatPhotoThemeEmotionData();
                ChatPhotoThemeEmotionData.parseEx(emotionData, dataItem);
                chatBaseData = emotionData;
                break;
            case "image":
                ChatPhotoData photo = new ChatPhotoData();
                ChatPhotoData.parseEx(photo, dataItem);
                chatBaseData = photo;
                break;
            case "audio":
                ChatAudioData audio = new ChatAudioData();
                ChatAudioData.parseEx(audio, dataItem);
                chatBaseData = audio;
                break;
            case "attachment_info": {
                ChatAttachmentData tmp2 = new ChatAttachmentData();
                ChatAttachmentData.parseEx(tmp2, dataItem);
                chatBaseData = tmp2;
                break;
            }
            default:
                chatBaseData = parseChatDataByType(dataItem, param);
                break;

        }
        return chatBaseData;
    }

    /**
     * Maps the numeric type field: 1 plain message, 2 exam question, 3 attachment, 4 shared
     * answer. Any other number goes on to the string lookup; for example type 9 is not the text
     * reward either, so it ends in unknownChatData.
     */
    private static ChatBaseData parseChatDataByType(JSONObject dataItem, ExtraParam param) {
        int type = SJ.optInt(dataItem, 0, "type");
        ChatBaseData chatBaseData;
        switch (type) {
            case 1: // plain msg
                chatBaseData = new ChatBaseData();
                ChatBaseData.parse(chatBaseData, dataItem);
                break;
            case 2: { // question
                ChatExamData tmp = new ChatExamData();
                ChatExamData.parseEx(tmp, dataItem, param);
                chatBaseData = tmp;
                break;
            }
            case 3: {
                ChatAttachmentData tmp2 = new ChatAttachmentData();
                ChatAttachmentData.parseEx(tmp2, dataItem);
                chatBaseData = tmp2;
                break;
            }
            case 4: { // share answer
                ChatAnswerData tmp2 = new ChatAnswerData();
                ChatAnswerData.parseEx(tmp2, dataItem, param);
                chatBaseData = tmp2;
                break;
            }
            default:
                chatBaseData = parseChatDataByTypeName(dataItem, param);
                break;
        }
        return chatBaseData;
    }

    /**
     * Reads type as text; only reward gets its own class, and an empty or unmatched name gives a
     * generic item from unknownChatData.
     */
    private static ChatBaseData parseChatDataByTypeName(JSONObject dataItem, ExtraParam param) {
        ChatBaseData chatBaseData;
        String typeName = SJ.optString("", dataItem, "type");
        if (T.isNotEmpty(typeName)) {
            switch (typeName) {
                case "reward": // reward
                    ChatRewardData chat = new ChatRewardData();
                    ChatRewardData.parseEx(chat, dataItem);
                    // Same visibility rule as the content_type reward branch, including the null
                    // return for a hidden reward; change both together.
                    boolean showChat = true;
                    if (param != null) {
                        EnterClassModel model = param.getModel4();
                        if (model != null) {
                            showChat = ChatRewardData.isShowChat(chat, model);
                        }
                    }
                    if (showChat == false) {
                        return null;
                    }
                    chatBaseData = chat;
                    break;
                default:
                    chatBaseData = unknownChatData(dataItem);
                    break;
            }
        } else {
            chatBaseData = unknownChatData(dataItem);
        }
        return chatBaseData;
    }

    /**
     * Builds a plain item from the base fields, then sets type to 0 whatever the JSON said.
     */
    private static ChatBaseData unknownChatData(JSONObject dataItem) {
        ChatBaseData chatData = new ChatBaseData();
        ChatBaseData.parse(chatData, dataItem);
        // Content is swapped for the localized unknown_msg text only when the sender uid is
        // positive; items without a positive uid keep the parsed content.
        if (chatData.sender.uid > 0) {
            chatData.content = Xnw.getAppContext().getString(R.string.unknown_msg);
        }
        chatData.type = 0;
        return chatData;
    }

    /**
     * Context handed to the parsers, held through a WeakReference so a kept param does not stop
     * the Context from being collected; lookups then give null.
     */
    public static class ExtraParam {

        public boolean checkShow;
        public WeakReference<Context> contextRef;

        public ExtraParam(Context context) {
            this.contextRef = new WeakReference<>(context);
        }

        /**
         * Null when no reference is set or the Context has been collected.
         */
        public Context getContext() {
            return contextRef == null ? null : contextRef.get();
        }

        /**
         * Returns the live model only when the Context implements IGetLiveModel; a null result
         * leaves reward items visible.
         */
        public EnterClassModel getModel4() {
            Context context = getContext();
            if (context instanceof IGetLiveModel) {
                return ((IGetLiveModel) context).getModel();
            }
            return null;
        }
    }
}
