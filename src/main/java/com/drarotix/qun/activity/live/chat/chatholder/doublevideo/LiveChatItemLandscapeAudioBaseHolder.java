/*
 * Renders a landscape live-chat row for a voice message: a duration badge, an optional transcript,
 * a sender line and a background colored by role. Views are looked up in findViews, which the base
 * constructor calls before this constructor's body runs. After that, bind calls bindView and then
 * bindListeners. bindView writes marker characters into a string and matching entries into
 * chatData.formatMap, then hands both to TextUtil.buildSpannable through LiveChatFormatOptions.
 * Tapping the duration badge plays the audio, and long-pressing it opens a menu supplied by the
 * data source.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.composechat.recyclermode.ChatLongMenuUtilsForLive;
import com.drarotix.qun.activity.live.chat.chatholder.doublevideo.model.SignalParam;
import com.drarotix.qun.activity.live.chat.model.LiveChatFormatOptions;
import com.drarotix.qun.activity.live.model.ChatAudioData;
import com.drarotix.qun.activity.live.model.LiveChatPageEntity;
import com.drarotix.qun.activity.room.supplier.InteractApplySupplier;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.protocol.VoicePlayManager;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.widget.textdrawable.util.ClickableMovementMethod;

/**
 * 横屏消息体直接继承
 */
public class LiveChatItemLandscapeAudioBaseHolder extends LiveChatItemLandscapeBaseHolder {

    /**
     * Assigned in the constructor body, unlike the views below, which findViews assigns during
     * super(...).
     */
    private final FrameLayout contentBackground;
    /**
     * findViews sets these during super(...), before subclass field initializers run, so adding an
     * initializer such as = null here would wipe out the view that was found.
     */
    private LinearLayout durationLayout;
    private ImageView voiceIcon;
    private TextView durationView;

    private TextView audioTextView;

    /**
     * Pixel sizes for 15dp and 13dp, computed once per holder and passed into every
     * LiveChatFormatOptions.
     */
    private final int paddingLarge;
    private final int paddingSmall;

    /**
     * Role labels read once from resources; bindView wraps one of them in SignalParam brackets
     * after the nickname.
     */
    private final String tutorLabel;
    private final String assistantLabel;
    private final String headTeacherLabel;

    public LiveChatItemLandscapeAudioBaseHolder(Context context, View itemView) {
        super(context, itemView);
        tutorLabel = context.getString(R.string.str_tutor2);
        assistantLabel = context.getString(R.string.assistant);
        headTeacherLabel = context.getString(R.string.head_teacher);
        contentBackground = itemView.findViewById(R.id.fl_content_bg);
        paddingLarge = DensityUtil.dip2px(this.itemView.getContext(),15);
        paddingSmall = DensityUtil.dip2px(this.itemView.getContext(),13);
    }

    @Override
    protected void bindListeners() {
        // Replaces the base no-op. Only the text line gets this long-click, which goes to
        // onLongClick in the base class; the duration badge's long press is bound separately in
        // bindView.
        contentText.setOnLongClickListener(this);
    }

    @Override
    protected void bindView() {
        // Runs first so the send-failure icon and tip match commitedState before the audio parts
        // are drawn.
        super.bindView();
        // Non-audio data keeps only the base rendering.
        if (!(chatData instanceof ChatAudioData)) {
            return;
        }
        ChatAudioData audioData = (ChatAudioData) chatData;
        // Divides duration by 1000 and appends a double-quote mark.
        durationView.setText(audioData.duration / 1000 + "\"");
        // The transcript shows only when the text is non-empty and the show flag is set; otherwise
        // it is hidden, so a recycled row does not keep an earlier transcript.
        if (ValueUtil.isNotEmpty(audioData.audioText) && audioData.audioTextShow) {
            audioTextView.setText(audioData.audioText);
            audioTextView.setVisibility(View.VISIBLE);
        } else {
            audioTextView.  setVisibility(View.GONE);
        }
        if (dataSource != null){
            final ChatLongMenuUtilsForLive longMenuUtil = dataSource.getLongMenuUtils();
            if (longMenuUtil != null) {
                // position is the adapter index that was passed to bind.
                longMenuUtil.bindLongClick(durationLayout, audioData, position);
            }
        }

        // Created lazily. Entries stay on the data object across binds and are overwritten key by
        // key.
        if(chatData.formatMap == null) {
            chatData.formatMap = new ArrayMap<>();
        }
        // True only when the hosting activity is a BaseActivity that reports landscape. This flag
        // picks the text color and the teacher background.
        boolean hasCarrier = (context instanceof BaseActivity) &&
                ((BaseActivity) context).isLandScape();

        if (contentText !=null){
            if (hasCarrier){
                if (isHeadTeacher()){
                    contentText.setTextColor(ContextCompat.getColor(context,R.color.black_31));
                }else {
                    contentText.setTextColor(ContextCompat.getColor(context,R.color.black_31));
                }
            }else {
                contentText.setTextColor(ContextCompat.getColor(context, R.color.white));
            }
        }

        LiveChatFormatOptions options = new LiveChatFormatOptions();
        options.context = context;
        options.isLinkable = true;
        options.enableEmotion = true;
        options.chatData = (chatData);
        // The two pixel sizes travel to TextUtil.buildSpannable in the chatRole and chatType
        // fields of the options.
        options.chatRole = (paddingLarge);
        options.chatType = (paddingSmall);
        String role;
        // Checked in this order, so a sender who passes several role checks gets the first match.
        // Each check asks dataSource about the sender.
        if (isTeacher()){
            role = "teacher";
        }else if (isHeadTeacher()){
            role = "headteacher";
        }else if (isAssistant()){
            role = "assistant";
        }else {
            role = "student";
        }
        chatData.formatMap.put("identity",role);
        // Staff senders get their bracketed role label after the nickname; all other senders get
        // just the nickname and a colon.
        if (isTeacher() || isAssistant() || isHeadTeacher()){
            String identify = "";
            if (isTeacher()){
                identify = SignalParam.leftBracket + tutorLabel + SignalParam.rightBracket;
            }else if (isHeadTeacher()){
                identify = SignalParam.leftBracket + headTeacherLabel + SignalParam.rightBracket;
            }else{
                identify = SignalParam.leftBracket + assistantLabel + SignalParam.rightBracket;
            }
            String selHeadNick = DisplayNameUtil.getDisplayName(null,chatData.sender.nickname,null,chatData.sender.account);
            String title = "";
            // Example: for a teacher, the title is the nickname, left bracket, tutor label, right
            // bracket, colon.
            title = selHeadNick + identify + SignalParam.colon;
            // Type 8 messages show no title; the ☾ marker is still placed in result and maps to an
            // empty string.
            if (chatData.type == 8){
                title = "";
            }
            chatData.formatMap.put("☾",title);
            String result = "";
            // The online marker is added only in landscape, and only for a sender whose uid
            // differs from OnlineData.getCurrentGidFor() and whom InteractApplySupplier reports as
            // applied. Its map entry and its marker in result are set together.
            if (dataSource.isLandscape() && OnlineData.getCurrentGidFor()!=chatData.sender.uid && InteractApplySupplier.isUidApplied(dataSource.isRecording(),chatData.sender.uid)){
                chatData.formatMap.put("Ⓐ",itemView.getContext().getString(R.string.online));
                result += "Ⓐ" +" ";
            }
            result = result+"☾";
            // State 2 is the same state in which the base shows the send-failure icon. Example: a
            // teacher who is not applied, in state 2, gives the result "☾☀".
            if (chatData.commitedState == 2){
                result = result + "☀";
            }
            // The marker string is parsed as HTML, then formatted with chatData's formatMap, which
            // the options carry along.
            options.text = Html.fromHtml(result, null, null);
            SpannableString spannable = TextUtil.buildSpannable(options);
            // Needed so clickable spans produced with isLinkable respond to taps.
            contentText.setMovementMethod(ClickableMovementMethod.getInstance());
            contentText.setText(spannable);
        }else{
            String title = "";
            String selHeadNick = DisplayNameUtil.getDisplayName(null,chatData.sender.nickname,null,chatData.sender.account);
            title = selHeadNick + SignalParam.colon;
            if (chatData.type == 8){
                title = "";
            }
            chatData.formatMap.put("☾",title);
            String result = "";
            // Same online-marker rule as in the staff branch.
            if (dataSource.isLandscape() && OnlineData.getCurrentGidFor()!=chatData.sender.uid && InteractApplySupplier.isUidApplied(dataSource.isRecording(),chatData.sender.uid)){
                chatData.formatMap.put("Ⓐ",itemView.getContext().getString(R.string.online));
                result += "Ⓐ" +" ";
            }
            result = result + "☾";
            if (chatData.commitedState == 2){
                result = result + "☀";
            }
            options.text = Html.fromHtml(result, null, null);
            SpannableString spannable = TextUtil.buildSpannable(options);
            contentText.setMovementMethod(ClickableMovementMethod.getInstance());
            contentText.setText(spannable);
        }
        // Teachers and head teachers get solid blue in landscape and a yellow gradient otherwise.
        // Assistants always get green, and everyone else gets the student background, so every
        // bind resets the background of a recycled row.
        if (isTeacher() || isHeadTeacher()){
            if (hasCarrier){
                contentBackground.setBackgroundColor(ContextCompat.getColor(context,R.color.blue_cee7f4));
            }else {
                contentBackground.setBackground(ContextCompat.getDrawable(context,R.drawable.live_chat_gradient_yellow));
            }

        }else if (isAssistant()){
            contentBackground.setBackground(ContextCompat.getDrawable(context,R.drawable.live_chat_gradient_green));
        }else{
            contentBackground.setBackground(ContextCompat.getDrawable(context,R.drawable.live_chat_landscape_bg_student));
        }
    }

    @Override
    protected void findViews() {
        // Super runs first so contentText, sendFailIcon and sendFailTip exist before the audio
        // views are looked up.
        super.findViews();
        audioTextView = itemView.findViewById(R.id.tv_audio_text);
        durationLayout = itemView.findViewById(R.id.ll_duration);
        voiceIcon = itemView.findViewById(R.id.iv_msg_voice);
        durationView = itemView.findViewById(R.id.tv_audio_duration);
        // The listener reads dataSource and chatData at click time, not when it is set, so it
        // always plays the audio currently bound to this row.
        durationLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveChatPageEntity entity = dataSource.getPageEntity();
                // Without a page entity, neither playback nor the animation starts.
                if (entity == null){
                    return;
                }
                if (chatData instanceof ChatAudioData){
                    ChatLongMenuUtilsForLive.playAudio(view.getContext(),entity, (ChatAudioData) chatData);
                    VoicePlayManager.startVoiceAnimation(voiceIcon,true);
                }
            }
        });
    }
}
