/*
 * Click listeners for chat message views, each reading what it needs from the clicked view's tag.
 * TextShowLsn turns two quick taps on the same text into a full-text dialog. ImageShowLsn opens
 * the picture viewer. QunNameCardLsn sends a card to a user page, a group, a vote, a link or a
 * post, depending on the message type. JumpExamDetailLsn parses two ids and a JSON array out of a
 * string tag and opens an exam report.
 */
package com.drarotix.qun.activity.chat.listener;

import android.app.Activity;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.chat.MsgFullDialogMgr;
import com.drarotix.qun.activity.chat.model.chatdata.ChatData;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import org.json.JSONArray;
import org.json.JSONException;

public final class Message2AdapterListener {
    /**
     * Detects a double tap from a String tag of the form "text,count". Two taps within 500 ms
     * whose numeric suffixes match and are positive show the text before the last comma. Example:
     * tag "hello,3" tapped at 0 ms and at 300 ms sets firstCount 3, then secondCount 3 with a gap
     * of 300 < 500, so "hello" is shown.
     */
    public static class TextShowLsn implements View.OnClickListener {

        public TextShowLsn(MsgFullDialogMgr dialogMgr) {
            this.dialogMgr = dialogMgr;
        }

        public int state;
        private int firstCount;
        private int secondCount;
        /**
         * Holds the uptime of the first tap. The second tap overwrites it with the gap in
         * milliseconds. State then returns to 0, so the next first tap stores a fresh uptime
         * before the value is read again.
         */
        private long lastClickTime;
        MsgFullDialogMgr dialogMgr;

        @Override
        public void onClick(View v) {
            // The tag must be a non-null String, because lastIndexOf runs before any emptiness
            // check. With no comma, indexStart is -1, so count is the whole text and every later
            // indexStart > 0 check fails, leaving no dialog.
            String content = (String) v.getTag();
            int indexStart = content.lastIndexOf(",");
            String count = content.substring(indexStart+1);
            // A suffix of "unknown" opens the settings screen and leaves the tap state untouched.
            // Any other suffix that is not a whole number makes Integer.valueOf below throw
            // NumberFormatException, which this method does not catch.
            if ("unknown".equals(count)) {
                StartActivityUtils.openSettings(dialogMgr.context);
                return;
            }
            // A pending first tap is dropped when more than 500 ms have passed or when this tap's
            // suffix differs from the first one. This tap then starts a new attempt instead of
            // completing one.
            if (state == 1) {
                if (SystemClock.uptimeMillis() - lastClickTime > 500) {
                    state = 0;
                }
                if (firstCount > 0 && T.isNotEmpty(content)
                        && indexStart > 0) {
                    String integer = content.substring(indexStart+1);
                    if (T.isNotEmpty(integer)) {
                        int int1 = Integer.valueOf(integer);
                        if (int1 != firstCount) {
                            state = 0;
                        }
                    }
                }
            }
            if (state == 0) {
                lastClickTime = SystemClock.uptimeMillis();
                if (T.isNotEmpty(content)
                        && indexStart > 0) {
                    String integer = content.substring(indexStart+1);
                    if (T.isNotEmpty(integer)) {
                        firstCount = Integer.valueOf(integer);
                    }
                }
            }
            state = state + 1;
            if (state == 2) {
                long current = SystemClock.uptimeMillis();
                lastClickTime = current - lastClickTime;
                if (T.isNotEmpty(content)
                        && indexStart > 0) {
                    String integer = content.substring(indexStart+1);
                    if (T.isNotEmpty(integer)) {
                        secondCount = Integer.valueOf(integer);
                    }
                }
                if (lastClickTime < 500) {
                    if (firstCount > 0 && secondCount > 0) {
                        if (firstCount == secondCount) {
                            String title = content.substring(0, indexStart);
                            if (T.isNotEmpty(title)) {
                                dialogMgr.setText(title);
                                dialogMgr.show();
                            }
                        }
                    }
                }
                // Every second tap ends the attempt, whether or not the dialog opened. The value
                // -1 keeps firstCount > 0 false until a new first tap sets it.
                firstCount = -1;
                secondCount = -1;
                state = 0;
            }
        }
    }

    /**
     * 显示原图 大图 也就是发送端的 原始图
     */
    public static class ImageShowLsn implements View.OnClickListener {
        private final Context context;

        public ImageShowLsn(Context context) {
            this.context = context;
        }

        private int position;
        private long timestamp;
        private ChatData chatData;

        @Override
        public void onClick(View v) {
            // The tag must be the ChatData of the tapped image. Any other non-null tag type throws
            // ClassCastException.
            chatData = (ChatData) v.getTag();
            // The picture viewer takes the chat's type and id (StartActivityUtils.openChatImage,
            // as the recycler's picture holder opens it); the message carries neither, and nothing
            // creates this listener to hand them in, so both stay 0 here.
            StartActivityUtils.openChatImage(context, chatData, position, timestamp);
        }
    }

    /**
     * Reads a ChatData from the view's R.id.decode tag. Types 7 and 8 open a user page or a group
     * by nameCardId. Type 9 opens a vote, a link or a post from extraText. Any other tag or type
     * does nothing, and the public fields are overwritten on every click.
     */
    public static class QunNameCardLsn implements View.OnClickListener {
        private final Context context;

        public QunNameCardLsn(Context context) {
            this.context = context;
        }

        public int type;
        public String targetId;
        public String content;
        public String title;

        @Override
        public void onClick(View v) {
            try {
                Object tagObj = v.getTag(R.id.decode);
                ChatData chatData = null;
                if (tagObj instanceof ChatData) {
                    chatData = (ChatData) tagObj;
                }
                if (chatData != null) {
                    type = chatData.type;
                    targetId = String.valueOf(chatData.nameCardId);
                    if (type == 7){
                        StartActivityUtils.openUserDetail(context, targetId);
                    }else if(type == 8){
                        // Requires the listener's context to be an Activity; any other Context
                        // throws ClassCastException.
                        StartActivityUtils.jumpQunByName((Activity) context, targetId);
                    }else if(type == 9){
                        content = chatData.extraText;
                        title = chatData.sourceText;

                        // Nothing opens when extraText is empty or the network check reports no
                        // connection.
                        if (T.isNotEmpty(content) && NetCheck.isConnected()) {
                            if (content.startsWith("TYPE_MSG_WEIBO_VOTE")) {
                                // The prefix has 19 characters, so index 20 also skips one
                                // separator character. Example: "TYPE_MSG_WEIBO_VOTE:42" yields
                                // vote id "42", which is opened together with the card id.
                                String id = content.substring(20);
                                StartActivityUtils.openVoteDetail(context, targetId, id);
                            } else if (T.isNotEmpty(targetId) && targetId.equals(String.valueOf(Long.MIN_VALUE))) {
                                StartActivityUtils.openUrl(context, content);
                            } else if (chatData.weiboCardType == 10) {
                                // The post is fetched by its id (no forwarded-post id here) and opened by its type.
                                StartActivityUtils.fetchWeiboAndOpen(context, targetId, null);
                            } else {
                                StartActivityUtils.openWebWeibo(context, content);
                            }
                        }
                    }
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
    }

    public static class JumpExamDetailLsn implements View.OnClickListener {
        private final Context context;
        private long classId;
        private long examId;

        public JumpExamDetailLsn(Context context) {
            this.context = context;
        }

        @Override
        public void onClick(View v) {
            // A null tag fails at content.indexOf and is absorbed by the NullPointerException
            // catch, so the click does nothing.
            String content = (String) v.getTag();
            try {
                // The tag is expected as "classId,examId[...]", with the JSON array of student reports
                // starting at the first '['; index 0 means no ids before it and is skipped.
                int index = content.indexOf("[");
                if (index > 0) {
                    String src = content.substring(0, index);
                    String quesArr = content.substring(index);
                    // Example: "12,34,[5,6]" gives src "12,34,". The split drops the trailing
                    // empty part, so classId is 12, examId is 34 and the array holds 5 and 6. The
                    // text before '[' must hold at least two comma-separated whole numbers.
                    String[] srcArr = src.split(",");
                    classId = Long.valueOf(srcArr[0]);
                    examId = Long.valueOf(srcArr[1]);
                    JSONArray question_idArray = new JSONArray(quesArr);
                    StartActivityUtils.openExamReport(context, classId, examId, 1, question_idArray);
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }
}
