/*
 * Renders a practice exam or answer chat item as one clickable line. A string of marker characters
 * is built, parsed with Html.fromHtml and turned into spans by TextUtil.buildSpannable, while
 * formatMap on the chat data maps each marker to its label and records an exam_user tag. Teachers
 * and assistants get a lookLabel line. Students get an answerLabel line until they submit and a
 * lookLabel line afterwards. Answer data then replaces that line with a student-result line, and
 * titles are cut so labels and text fit in SignalParam.maxTitleLength characters.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo.practiseholder;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;

import androidx.collection.ArrayMap;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.model.SignalParam;
import com.drarotix.qun.activity.live.chat.model.LiveChatFormatOptions;
import com.drarotix.qun.activity.live.model.ChatAnswerData;
import com.drarotix.qun.activity.live.model.ChatExamData;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.widget.textdrawable.util.ClickableMovementMethod;

public final class PractiseLandscapeExamHolder extends PractiseLandscapeBaseHolder {

    /**
     * Labels are read once from string resources in the constructor; their lengths feed the
     * title-length budget below.
     */
    private final String resultText;
    private final String questionLabel;
    private final String lookLabel;
    private final String answerLabel;
    private final String exerciseAnswerText;

    /**
     * Pixel sizes are converted from dp once per holder, so binding does no density math.
     */
    private final int oneAndHalfDp;
    private final int oneDp;
    private final int nineDp;
    private final int tenDp;
    private final int fifteenDp;
    private final int twoDp;
    private final int thirteenDp;

    public PractiseLandscapeExamHolder(Context context, View itemView) {
        super(context, itemView);
        this.resultText = context.getString(R.string.resultofanswer);
        this.exerciseAnswerText = context.getString(R.string.str_exercise_answer);
        this.questionLabel = context.getString(R.string.question2);
        this.lookLabel = context.getString(R.string.str_auto_0233);
        this.answerLabel = context.getString(R.string.answer_question);

        oneDp = DensityUtil.dpToPx(itemView.getContext(), 1f);
        oneAndHalfDp = DensityUtil.dpToPx(itemView.getContext(), 1.5f);
        twoDp = DensityUtil.dpToPx(itemView.getContext(), 2f);
        nineDp = DensityUtil.dpToPx(itemView.getContext(), 9f);
        tenDp = DensityUtil.dpToPx(itemView.getContext(), 10f);
        fifteenDp = DensityUtil.dpToPx(itemView.getContext(), 15f);
        thirteenDp = DensityUtil.dpToPx(itemView.getContext(), 13f);

    }

    @Override
    protected void bindContent() {
        super.bindContent();
        // Only ChatExamData is rendered; any other data leaves contentView as it was.
        if (chatData instanceof ChatExamData) {
            ChatExamData examData = (ChatExamData) chatData;
            // Created lazily because the markers below are stored in the data item's own map;
            // entries persist on the item, and each bind overwrites the same keys.
            if (chatData.formatMap == null) {
                chatData.formatMap = new ArrayMap<>();
            }
            LiveChatFormatOptions chatFormatOptions = new LiveChatFormatOptions();
            chatFormatOptions.context = context;
            chatFormatOptions.isSpanned = true;
            chatFormatOptions.chatData = examData;
            chatFormatOptions.isEllipsized = true;
            chatFormatOptions.practiceClickListener = practiseListener;
            // These three option fields receive the 15dp, 13dp and 1.5dp pixel sizes;
            // TextUtil.buildSpannable decides how they are used.
            chatFormatOptions.chatRole = fifteenDp;
            chatFormatOptions.chatType = thirteenDp;
            chatFormatOptions.chatStatus = oneAndHalfDp;

            // Teachers and assistants always get the lookLabel line tagged teacher_look, whatever
            // the submit status.
            if (liveModelGetter.getModel().isTeacher() || liveModelGetter.getModel().isAssistant()) {
                chatData.formatMap.put("★", questionLabel);
                // Title budget example: with a 2-character questionLabel and a 2-character
                // lookLabel, length is 5 and count is 20, so a 30-character title becomes its
                // first 17 characters plus "...", 20 in all. count must be at least 3, or
                // substring throws.
                int length = questionLabel.length() + lookLabel.length() + 1;
                int count = SignalParam.maxTitleLength - length;
                // The star marker is later swapped for questionLabel through formatMap. The title
                // is HTML-escaped because the string goes through Html.fromHtml, so markup in a
                // title shows as plain text.
                String longString = "★ ";
                String shortString = null;
                if (T.isNotEmpty(examData.title) && examData.title.length() > count) {
                    // Truncation happens before escaping, so the budget counts visible characters,
                    // not entities.
                    shortString = examData.title.substring(0, count - SignalParam.ellipsis.length()) + SignalParam.ellipsis;
                    longString = longString + Html.escapeHtml(shortString);
                } else {
                    // A null title is appended as an empty string.
                    longString = longString + escapeText(examData.title);
                }
                longString = longString + " ➳";
                chatData.formatMap.put("➳", lookLabel);
                // exam_user records which of the three variants was built for this item.
                chatData.formatMap.put("exam_user", "teacher_look");
                chatFormatOptions.text = Html.fromHtml(longString, null, null);

                SpannableString spanText = TextUtil.buildSpannable(chatFormatOptions);
                // The movement method is set alongside the text so that clickable spans in it can
                // react to touches.
                contentView.setMovementMethod(ClickableMovementMethod.getInstance());
                contentView.setText(spanText);
            } else {
                // submitStatus -1 marks an unsubmitted exam, so the student gets the answerLabel
                // line tagged student_answer; the budget uses answerLabel's length instead of
                // lookLabel's.
                if (examData.submitStatus == -1) {
                    chatData.formatMap.put("★", questionLabel);
                    int length = questionLabel.length() + answerLabel.length() + 1;
                    int count = SignalParam.maxTitleLength - length;
                    String longString = "★ ";
                    String shortString = null;
                    if (T.isNotEmpty(examData.title) && examData.title.length() > count) {
                        shortString = examData.title.substring(0, count - SignalParam.ellipsis.length()) + SignalParam.ellipsis;
                        longString = longString + Html.escapeHtml(shortString);
                    } else {
                        longString = longString + escapeText(examData.title);
                    }
                    // Unlike the arrow variants, the open-star marker is appended with no leading
                    // space.
                    longString = longString + "☆";
                    chatData.formatMap.put("☆", answerLabel);
                    chatData.formatMap.put("exam_user", "student_answer");
                    chatFormatOptions.text = Html.fromHtml(longString, null, null);

                    SpannableString spanText = TextUtil.buildSpannable(chatFormatOptions);
                    contentView.setMovementMethod(ClickableMovementMethod.getInstance());
                    contentView.setText(spanText);
                } else {
                    // After submitting, students get the same lookLabel line as teachers, but
                    // tagged student_look.
                    chatData.formatMap.put("★", questionLabel);
                    int length = questionLabel.length() + lookLabel.length() + 1;
                    int count = SignalParam.maxTitleLength - length;
                    String longString = "★ ";
                    String shortString = null;
                    if (T.isNotEmpty(examData.title) && examData.title.length() > count) {
                        shortString = examData.title.substring(0, count - SignalParam.ellipsis.length()) + SignalParam.ellipsis;
                        longString = longString + Html.escapeHtml(shortString);
                    } else {
                        longString = longString + escapeText(examData.title);
                    }
                    longString = longString + " ➳";
                    chatData.formatMap.put("➳", lookLabel);
                    chatData.formatMap.put("exam_user", "student_look");
                    chatFormatOptions.text = Html.fromHtml(longString, null, null);

                    SpannableString spanText = TextUtil.buildSpannable(chatFormatOptions);
                    contentView.setMovementMethod(ClickableMovementMethod.getInstance());
                    contentView.setText(spanText);
                }
            }

            // Reached only for data that is both ChatExamData and ChatAnswerData. It runs after
            // the exam line was set, so it overwrites contentView and the arrow and exam_user
            // entries.
            if (chatData instanceof ChatAnswerData) {
                ChatAnswerData answerData = (ChatAnswerData) chatData;
                chatData.formatMap.put("☽", exerciseAnswerText);
                int length = exerciseAnswerText.length() + lookLabel.length() + 1;
                int count = SignalParam.maxTitleLength - length;
                String longString = "☽ ";
                // Starts empty, so a missing student or nick leaves just resultText.
                String shortString = "";
                if (answerData.student != null) {
                    if (T.isNotEmpty(answerData.student.getNick()))
                        shortString = answerData.student.getNick();
                }
                shortString = shortString + resultText;
                // Same budget as the title, with exerciseAnswerText in place of questionLabel. For
                // example, count 20 with a 12-character nick and a 10-character resultText gives
                // 22 characters, cut to 17 plus "...". Unlike the title path, the result is
                // escaped whether or not it was cut.
                if (T.isNotEmpty(shortString) && shortString.length() > count) {
                    shortString = shortString.substring(0, count - SignalParam.ellipsis.length()) + SignalParam.ellipsis;
                }
                longString = longString + Html.escapeHtml(shortString);
                longString = longString + " ➳";
                chatData.formatMap.put("➳", lookLabel);

                // commitedState 2 replaces the whole line with the sun marker alone; the moon and
                // arrow entries stay in formatMap.
                if (chatData.commitedState == 2)
                    longString = "☀";
                chatData.formatMap.put("exam_user", "typical_answer");
                chatFormatOptions.text = Html.fromHtml(longString, null, null);

                SpannableString spanText = TextUtil.buildSpannable(chatFormatOptions);
                contentView.setMovementMethod(ClickableMovementMethod.getInstance());
                contentView.setText(spanText);
            }
        }
    }

    /**
     * Maps null to an empty string, so a missing title yields just the markers.
     */
    private static String escapeText(String text) {
        return text == null ? "" : Html.escapeHtml(text);
    }
}
