/*
 * Binds an exam or practice chat message into a card with a title, an optional image and body, a
 * status label, a publish time and a bottom line that names either the answering student or the
 * question type. bindCommonInfo lets the base class bind first, fills the card only when data is a
 * ChatExamData, and then refreshes the unread dot. onBindNormal stores the bound item as a tag on
 * the card container, and onClick reads it back to hand it to the practice listener. initViews has
 * to run before any bind, because binding uses every view it looks up.
 */
package com.drarotix.qun.activity.live.chat.chatholder;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.chat.listener.OnClickPracticeListener;
import com.drarotix.qun.activity.live.model.ChatAnswerData;
import com.drarotix.qun.activity.live.model.ChatExamData;
import com.drarotix.qun.activity.live.test.model.QuestionType;
import com.drarotix.qun.activity.room.supplier.ScreenSupplier;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

public class LiveChatItemExamBaseHolder extends LiveChatItemBaseHolder implements View.OnClickListener{

    private RelativeLayout rlNameCardContainer;
    protected AsyncImageView aivIcon;
    protected TextView tvTop;
    protected TextView tvMiddle;
    protected TextView tvBottom;
    private TextView tvTypeName;
    private ImageView ivSubmit;
    private TextView tvPublishTime;
    private ImageView ivUnread;
    protected OnClickPracticeListener mIPracticeListener;

    /**
     * Resolved once in the constructor and used with String.format to wrap the answering student's
     * display name.
     */
    private final String mAnswerFormat;
    /**
     * Colors are resolved once per holder, so binding repeats no resource lookups; the committed
     * color and the unsubmitted gray tint tvTypeName.
     */
    private final int mCommittedColor;
    private final int mUnsubmittedColor;

    public LiveChatItemExamBaseHolder(Context context, View itemView) {
        super(context, itemView);
        mAnswerFormat = context.getString(R.string.format_somebody_answer);
        mCommittedColor = ContextCompat.getColor(context, R.color.yellow_ffaa33);
        mUnsubmittedColor = ContextCompat.getColor(context, R.color.gray_99);
    }

    @Override
    public void initViews() {
        super.initViews();
        rlNameCardContainer = itemView.findViewById(R.id.rl_name_card_container);
        aivIcon = itemView.findViewById(R.id.aiv_icon);
        tvTop = itemView.findViewById(R.id.tv_top);
        tvMiddle = itemView.findViewById(R.id.tv_middle);
        tvBottom = itemView.findViewById(R.id.tv_bottom);
        tvTypeName = itemView.findViewById(R.id.tv_type_name);
        ivSubmit = itemView.findViewById(R.id.iv_submit);
        tvPublishTime = itemView.findViewById(R.id.tv_publish_time);
        ivUnread = itemView.findViewById(R.id.iv_practise_unread);
    }

    /**
     * May stay null; onClick checks for that before it forwards any tap.
     */
    public void setPracticeListener(OnClickPracticeListener listener) {
        mIPracticeListener = listener;
    }

    @Override
    protected void bindCommonInfo() {
        super.bindCommonInfo();
        if (data instanceof ChatExamData) {
            ChatExamData examData = (ChatExamData) data;

            tvTop.setText(examData.title);
            aivIcon.setImageUrl(examData.image, R.drawable.icon_live_practise);
            if (T.isNotEmpty(examData.examContent)) {
                tvMiddle.setVisibility(View.VISIBLE);
                tvMiddle.setText(examData.examContent);
            } else {
                tvMiddle.setVisibility(View.GONE);
            }

            // Only owners change the icon: it is hidden in landscape and shown otherwise. For
            // other viewers its visibility is left as it already was.
            if (dataSource != null && dataSource.isOwner()) {
                boolean isLandscape = ScreenSupplier.getScreenParam().isLandscape;
                aivIcon.setVisibility(isLandscape ? View.GONE : View.VISIBLE);
            }

            // When the source is enabled or in landscape, the submit icon is hidden and a plain
            // exercise label is shown. Otherwise submitStatus -1 means unsubmitted, and any other
            // value counts as submitted.
            if (dataSource != null && (dataSource.isEnabled() || dataSource.isLandscape())) {
                ivSubmit.setVisibility(View.GONE);
                tvTypeName.setText(R.string.str_exercise);
            } else {
                ivSubmit.setVisibility(View.VISIBLE);
                if (examData.submitStatus == -1) {
                    ivSubmit.setImageResource(R.drawable.icon_excise_not_submit);
                    tvTypeName.setText(R.string.uncommited_tip);
                    tvTypeName.setTextColor(mUnsubmittedColor);
                } else {
                    ivSubmit.setImageResource(R.drawable.icon_excise_submit);
                    tvTypeName.setText(R.string.commited_tip);
                    tvTypeName.setTextColor(mCommittedColor);
                }
            }
            // The time is cleared while the source is visible or recording; otherwise it is
            // formatted from sendSecond.
            if (dataSource != null &&
                    (dataSource.isVisible() || dataSource.isRecording())) {
                tvPublishTime.setText("");
            } else {
                tvPublishTime.setText(TimeUtil.formatPublishTime(examData.sendSecond));
            }

            // This check sits inside the ChatExamData branch, so it matches only items that are
            // both types. For those items it overrides the status set above: the submit icon is
            // hidden and the label becomes the answer label in gray.
            if (data instanceof ChatAnswerData) {
                ChatAnswerData answerData = (ChatAnswerData) data;
                String answerNick = "";
                if (answerData.student != null) {
                    // Empty strings go in the first and third slots, so the name can come only
                    // from the student's nick or account. If it is empty, tvBottom stays visible
                    // with empty text.
                    answerNick = DisplayNameUtil.getDisplayName("", answerData.student.getNick(),
                            "", answerData.student.getAccount());
                    if (T.isNotEmpty(answerNick)) {
                        answerNick = String.format(mAnswerFormat, answerNick);
                    }
                }
                tvBottom.setVisibility(View.VISIBLE);
                tvBottom.setText(answerNick);
                ivSubmit.setVisibility(View.GONE);
                tvTypeName.setText(R.string.str_exercise_answer);
                tvTypeName.setTextColor(mUnsubmittedColor);
            } else {
                // A question type with no name hides the bottom line instead of leaving it blank.
                String type = QuestionType.getTypeName(itemView.getContext(), examData.questionType);
                if (Macro.isNotEmptyString(type)) {
                    tvBottom.setText(type);
                    tvBottom.setVisibility(View.VISIBLE);
                } else {
                    tvBottom.setVisibility(View.GONE);
                }
            }
        }

        // Runs even when data is not a ChatExamData; refreshUnreadIcon does its own type check.
        refreshUnreadIcon();
    }

    @Override
    protected void onBindNormal() {
        // The item is stored on the view at bind time, so onClick gets the item that was bound to
        // this container. Long presses go to the base class's long-click handling.
        rlNameCardContainer.setTag(R.id.decode, data);
        rlNameCardContainer.setOnClickListener(this);
        rlNameCardContainer.setOnLongClickListener(this);
    }

    private void refreshUnreadIcon() {
        // The dot is updated only under the same condition that hides the submit icon; in other
        // cases it is left untouched. findViewById returns null when the layout lacks the id,
        // which is why ivUnread is checked.
        if (dataSource != null && (dataSource.isEnabled() || dataSource.isLandscape()) &&
                ivUnread != null && data instanceof ChatExamData) {
            ivUnread.setVisibility(((ChatExamData) data).hasRead ? View.GONE : View.VISIBLE);
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_name_card_container:
                // The instanceof test also rejects a missing tag. setContent receives a fixed
                // label before onExamClick is called.
                if (mIPracticeListener != null && v.getTag(R.id.decode) instanceof ChatExamData) {
                    mIPracticeListener.setContent("click_live_chat_exam");
                    mIPracticeListener.onExamClick((ChatExamData) v.getTag(R.id.decode));
                }
                break;
        }
    }
}
