/*
 * Renders exam and answer messages in a landscape live-chat row as one formatted line. bindView
 * fills chatData.formatMap with labels keyed by marker characters and builds a marker string with
 * the escaped, length-capped title between the markers. It passes both to TextUtil.buildSpannable
 * together with the practice listener. Which markers and which exam_user value are used depends on
 * landscape mode and on submitStatus. An answer message then overwrites that line with the
 * student's name and the result label.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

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
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.widget.textdrawable.util.ClickableMovementMethod;

/**
 * 横屏消息体直接继承
 */
public class LiveChatItemLandscapeExamHolder extends LiveChatItemLandscapeBaseHolder {

    /**
     * Labels are read once from resources; their lengths also decide how much of a title fits.
     */
    private final String resultLabel;
    private final String answerLabel;
    private final String questionLabel;
    private final String scoreLabel;
    private final String answerQuestionLabel;

    /**
     * Pixel sizes for 15dp, 13dp and 1.5dp, passed as chatRole, chatType and chatStatus.
     */
    private final int largePadding;
    private final int smallPadding;
    private final int mediumPadding;

    public LiveChatItemLandscapeExamHolder(Context context, View itemView) {
        super(context, itemView);
        resultLabel = context.getString(R.string.resultofanswer);
        answerLabel = context.getString(R.string.str_exercise_answer);
        questionLabel = context.getString(R.string.question2);
        scoreLabel = context.getString(R.string.str_auto_0233);
        answerQuestionLabel = context.getString(R.string.answer_question);

        smallPadding = DensityUtil.dip2px(itemView.getContext(),1.5f);
        largePadding = DensityUtil.dip2px(itemView.getContext(),15);
        mediumPadding = DensityUtil.dip2px(itemView.getContext(),13);
    }

    @Override
    protected void bindView() {
        // Base binding runs first so the failure icon matches commitedState.
        super.bindView();
        if (!(chatData instanceof  ChatExamData)) {
            return;
        }
        ChatExamData examData = (ChatExamData) chatData;

        if(chatData.formatMap == null) {
            chatData.formatMap = new ArrayMap<>();
        }

        LiveChatFormatOptions options = new LiveChatFormatOptions();
        options.context = (context);
        options.isLinkable = true;
        options.enableEmotion = true;
        // Practice taps go to practiceListener, which the adapter sets through
        // setPracticeListener.
        options.practiceClickListener = (practiceListener);
        options.chatData = (examData);
        options.chatRole = (largePadding);
        options.chatType = (mediumPadding);
        options.chatStatus = (smallPadding);

        // Landscape always uses the question marker, the title and the score marker, and records
        // exam_user as teacher_look.
        if (dataSource.isLandscape()){
            String identify = "";
            // Online marker only for an applied sender whose uid differs from
            // OnlineData.getCurrentGidFor().
            if (InteractApplySupplier.isUidApplied(dataSource.isRecording(),chatData.sender.uid) && OnlineData.getCurrentGidFor()!=chatData.sender.uid){
                chatData.formatMap.put("Ⓐ",itemView.getContext().getString(R.string.online));
                identify += "Ⓐ" + " ";
            }
            identify += "★" +" ";
            chatData.formatMap.put("★", questionLabel);
            // Reserves space for both labels plus one separator; the title gets the rest of
            // SignalParam.maxTitleLength.
            int length_diff_1 = questionLabel.length()+scoreLabel.length()+1 ;
            int temp_title_max = SignalParam.maxTitleLength - length_diff_1;
            String title = "";
            // Trace: if maxTitleLength were 20, both labels 2 chars and the ellipsis 1 char, the
            // cap is 20 - 5 = 15, so a 30-char title becomes its first 14 chars plus the ellipsis,
            // 15 in all. substring needs the cap to be at least the ellipsis length.
            if (ValueUtil.isNotEmpty(examData.title) && examData.title.length()>temp_title_max ){
                title = examData.title.substring(0,temp_title_max-SignalParam.ellipsis.length()) + SignalParam.ellipsis;
                identify = identify + escapeText(title);
            }else{
                // A null title escapes to an empty string.
                identify = identify + escapeText(examData.title);
            }
            identify += " " + "➳";
            chatData.formatMap.put("➳", scoreLabel);
            chatData.formatMap.put("exam_user", "teacher_look");
            options.text = Html.fromHtml(identify, null, null);
            SpannableString spannable = TextUtil.buildSpannable(options);
            contentText.setMovementMethod(ClickableMovementMethod.getInstance());
            contentText.setText(spannable);
        }else{
            // A submitStatus of -1 shows the answer-question label; any other value shows the
            // score label.
            if (examData.submitStatus == -1) {
                String identify = "";
                if (dataSource.isLandscape() && OnlineData.getCurrentGidFor()!=chatData.sender.uid && InteractApplySupplier.isUidApplied(dataSource.isRecording(),chatData.sender.uid)){
                    chatData.formatMap.put("Ⓐ",itemView.getContext().getString(R.string.online));
                    identify += "Ⓐ" +" ";
                }
                identify = identify+"★"+" ";
                chatData.formatMap.put("★", questionLabel);
                // Here the cap is based on the answer-question label instead of the score label.
                int length_diff_1 = questionLabel.length()+answerQuestionLabel.length()+1 ;
                int temp_title_max = SignalParam.maxTitleLength - length_diff_1;
                String title = "";
                if (ValueUtil.isNotEmpty(examData.title) && examData.title.length()>temp_title_max ){
                    title = examData.title.substring(0,temp_title_max-SignalParam.ellipsis.length()) + SignalParam.ellipsis;
                    identify = identify + escapeText(title);
                }else{
                    identify = identify + escapeText(examData.title);
                }
                // No space is added before ☆, unlike the space before ➳ in the other branches.
                identify += "☆";
                chatData.formatMap.put("☆", answerQuestionLabel);
                //学生答题
                chatData.formatMap.put("exam_user", "student_answer");
                options.text = Html.fromHtml(identify, null, null);
                SpannableString spannable = TextUtil.buildSpannable(options);
                contentText.setMovementMethod(ClickableMovementMethod.getInstance());
                contentText.setText(spannable);
            } else {
                String identify = "";
                if (dataSource.isLandscape() && OnlineData.getCurrentGidFor()!=chatData.sender.uid && InteractApplySupplier.isUidApplied(dataSource.isRecording(),chatData.sender.uid)){
                    chatData.formatMap.put("Ⓐ",itemView.getContext().getString(R.string.online));
                    identify += "Ⓐ" +" ";
                }
                identify = identify+"★"+" ";
                chatData.formatMap.put("★", questionLabel);
                int length_diff_1 = questionLabel.length()+scoreLabel.length()+1 ;
                int temp_title_max = SignalParam.maxTitleLength - length_diff_1;
                String title = "";
                if (ValueUtil.isNotEmpty(examData.title) && examData.title.length()>temp_title_max ){
                    title = examData.title.substring(0,temp_title_max-SignalParam.ellipsis.length()) + SignalParam.ellipsis;
                    identify = identify + escapeText(title);
                }else{
                    identify = identify + escapeText(examData.title);
                }
                identify += " " + "➳";
                chatData.formatMap.put("➳", scoreLabel);
                //学生查看
                chatData.formatMap.put("exam_user", "student_look");
                options.text = Html.fromHtml(identify, null, null);
                SpannableString spannable = TextUtil.buildSpannable(options);
                contentText.setMovementMethod(ClickableMovementMethod.getInstance());
                contentText.setText(spannable);
            }
        }
        // Runs after the branches above, and only for data that passed the ChatExamData check and
        // is also ChatAnswerData. Its text replaces the text just set, while the earlier formatMap
        // entries remain.
        if (chatData instanceof ChatAnswerData){
            ChatAnswerData answerData = (ChatAnswerData) chatData;
            String identify = "";
            if (dataSource.isLandscape() && OnlineData.getCurrentGidFor()!=chatData.sender.uid && InteractApplySupplier.isUidApplied(dataSource.isRecording(),chatData.sender.uid)){
                chatData.formatMap.put("Ⓐ",itemView.getContext().getString(R.string.online));
                identify += "Ⓐ" +" ";
            }
            identify = identify + "☽" +" ";
            chatData.formatMap.put("☽", answerLabel);
            int length_diff_1 = answerLabel.length() + scoreLabel.length()+1 ;
            int temp_title_max = SignalParam.maxTitleLength - length_diff_1;
            String title = "";
            String studentName = "";
            // Without a student or nickname, the title is just the result label.
            if (answerData.student!=null && ValueUtil.isNotEmpty(answerData.student.getNick())){
                studentName = answerData.student.getNick();
            }
            title = studentName+resultLabel;
            // The same truncation as above, applied to the name plus the label.
            if (ValueUtil.isNotEmpty(title) && title.length()>temp_title_max ){
                title = title.substring(0,temp_title_max-SignalParam.ellipsis.length()) + SignalParam.ellipsis;
            }
            identify = identify + escapeText(title);
            identify += " " + "➳";
            chatData.formatMap.put("➳", scoreLabel);
            //查看标准答案
            if (chatData.commitedState == 2){
                // In state 2 the whole line becomes just ☀, dropping the online marker, the title
                // and the score marker.
                identify = "☀";
            }
            chatData.formatMap.put("exam_user", "typical_answer");
            options.text = Html.fromHtml(identify, null, null);
            SpannableString spannable = TextUtil.buildSpannable(options);
            contentText.setMovementMethod(ClickableMovementMethod.getInstance());
            contentText.setText(spannable);
        }
    }

    /**
     * Escapes the text so characters such as < and & in a title appear literally after
     * Html.fromHtml instead of being parsed as tags; null yields an empty string.
     */
    private static String escapeText(String text) {
        return text == null ? "" : Html.escapeHtml(text);
    }
}
