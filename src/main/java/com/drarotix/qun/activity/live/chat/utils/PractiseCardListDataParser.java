/*
 * Prepares practice card items: one method sets read flags on exam items from a map of questId to
 * server id text, the other refills a caller's list from the question_list array of a response.
 * Items are parsed one by one through LiveChatUtils.parseChatData; for replay, record and AI
 * courses they are then passed through a freshly built ReplayChatProvider, and the caller gets the
 * provider's chat list instead of the parsed list.
 */
package com.drarotix.qun.activity.live.chat.utils;

import android.content.Context;
import android.util.SparseArray;

import com.drarotix.qun.activity.live.chat.ReplayChatProvider;
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase;
import com.drarotix.qun.activity.live.model.ChatBaseData;
import com.drarotix.qun.activity.live.model.ChatExamData;
import com.drarotix.qun.activity.live.model.EnterClassModel;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PractiseCardListDataParser {

    /**
     * Forward pass over the whole list; a ChatExamData whose questId maps to text equal to its
     * srvId gets hasRead from isChoiceQuestion. Example: map {7: "123"} and an exam with questId
     * 7, srvId 123 and questionType 0 gives hasRead true; questionType 2 gives false.
     */
    public static void markQuestionsRead(ArrayList<ChatBaseData> chatList, SparseArray<String> questionIds) {
        int size = chatList.size();
        for (int i = 0; i < size; i++) {
            ChatBaseData chat_i = chatList.get(i);
            if (chat_i instanceof ChatExamData) {
                ChatExamData examData = (ChatExamData) chat_i;
                int questId = examData.questId;
                if (questId > 0) {
                    String questionId = questionIds.get(questId);
                    if (T.isNotEmpty(questionId)) {
                        if (questionId.equals(String.valueOf(examData.srvId))) {
                            examData.hasRead = LiveChatUtils.isChoiceQuestion(examData);
                        }
                    }
                }
            }
        }
    }


    public static void parseQuestionList(Context context, JSONObject json, EnterClassModel model, ArrayList<ChatBaseData> questionItems) {
        try {
            // A null or empty json leaves questionItems untouched; otherwise the list is cleared
            // first, so an empty question_list leaves it empty.
            if (T.isNotEmptyJson(json)) {
                questionItems.clear();
                JSONArray questionList = SJ.getJSONArray(json, "question_list");
                if (T.isNotEmptyArray(questionList)) {
                    LiveChatUtils.ExtraParam param = new LiveChatUtils.ExtraParam(context);
                    // model is read only past the empty checks, when question_list has items.
                    if (model.isReplayOrRecordCourse() || model.isAiCourse()) {
                        ArrayList<ChatBaseData> tmpList = new ArrayList<>();
                        for (int i = 0; i < questionList.length(); i++) {
                            JSONObject dataItem = questionList.optJSONObject(i);
                            ChatBaseData item = LiveChatUtils.parseChatData(dataItem, param);
                            if (item != null) {
                                tmpList.add(item);
                            }
                        }

                        // The data source hands this call's model and context to the provider.
                        LiveChatManagerBase.ILiveChatManagerDataSource source = new LiveChatManagerBase.ILiveChatManagerDataSource() {
                            @Override
                            public EnterClassModel getModel() {
                                return model;
                            }

                            @Override
                            public Context getContext() {
                                return context;
                            }
                        };
                        ReplayChatProvider chatProvider = ReplayChatProvider.Companion.newInstance(new ReplayChatProvider.IData() {
                            @Override
                            public LiveChatManagerBase.ILiveChatManagerDataSource getDataSource() {
                                return source;
                            }
                        });
                        chatProvider.insertChats(tmpList);

                        // The caller's list receives what the provider holds after insertChats,
                        // not tmpList itself.
                        questionItems.addAll(chatProvider.getChatList());
                    } else {

                        for (int i = 0; i < questionList.length(); i++) {
                            JSONObject dataItem = questionList.optJSONObject(i);
                            ChatBaseData item = LiveChatUtils.parseChatData(dataItem, param);
                            // Null results, such as hidden rewards or empty entries, are skipped.
                            if (item != null) {
                                questionItems.add(item);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, so the list may be left partly filled.
            e.printStackTrace();
        }
    }

}
