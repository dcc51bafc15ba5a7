/*
 * Binds a questionnaire post row on top of the shared journal row. bindViews sets up the journal
 * views and then the questionnaire views; bind fills the journal part, fills the questionnaire
 * part and hides the journal bar. bindContent branches three ways: type 14 shows plain question
 * text, a forwarded post takes its questionnaire from rt_weibo, and an original post takes it from
 * its own questionnaire object or from itself. A status badge shows either "answered" or an answer
 * prompt. The badge is hidden once end_time has passed and for a post owned by the current user,
 * though for forwarded posts only when both qids match.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.widget.weiboItem.JournalItemHeadView;

import org.json.JSONObject;

/**
 * 调查处理
 */
public final class QuestionnaireItem extends WeiboItem{

    /**
     * Adds the questionnaire badge, name, count and header views to the journal holder.
     */
    public static class QuestionHolder extends WeiboItem.Holder {
        RelativeLayout container;
        TextView statusView, nameView, numberView;
        JournalItemHeadView headView;
    }

    /**
     * Must run before bind, which uses the views found here without null checks for the badge,
     * name, count and header.
     */
    public static void bindViews(View convertView, QuestionHolder bovh, View.OnClickListener clickListener) {
        WeiboItem.initJournalViews(convertView, bovh, 0, clickListener);
        BaseActivityUtils.applyFontScale(bovh.container, null);
        bovh.statusView = (TextView) convertView.findViewById(R.id.tv_question_status);
        bovh.nameView = (TextView) convertView.findViewById(R.id.tv_questionnaire_name);
        bovh.numberView = (TextView) convertView.findViewById(R.id.tv_user_number);
        bovh.headView = convertView.findViewById(R.id.view_header);
    }

    public static void bind(Context context, QuestionHolder bovh, JSONObject weibo) {
        WeiboItem.bindJournalItem(context, bovh, weibo);
        bindContent(context, weibo, bovh);
        // The journal bar is hidden for every questionnaire row after the journal part is bound;
        // bovh.journalBar itself must not be null.
        View bar = bovh.journalBar.journalBar;
        if (bar != null) {
            bar.setVisibility(View.GONE);
        }
    }

    public static void bindContent(Context context, JSONObject weibo, QuestionHolder bovh) {
        if (ValueUtil.isNonEmptyJsonObject(weibo) == false) {
            return;
        }
        // Null unless rt_weibo exists and is non-empty, so the forwarded branch runs only for a
        // real forwarded post.
        JSONObject rt_weibo = getRetweetObject(weibo);
        String uid = AppUtils.getCurrentUidString();
        String qid = weibo.optString("qid");
        // The header always gets the outer post, even when the questionnaire comes from a
        // forwarded post.
        bovh.headView.setData(weibo);

        int weiboType = WeiboViewHolderUtils.getWeiboType(weibo);
        // Type 14 hides the sender address, user message block and badge, shows the user icon
        // instead of the teacher icon, and prefixes the post's content with the question label.
        // The null checks allow layouts without those views.
        if (weiboType == 14) {
            if (null != bovh.sendAddressLayout) {
                bovh.sendAddressLayout.setVisibility(View.GONE);
            }
            if (null != bovh.userMsgLayout) {
                bovh.userMsgLayout.setVisibility(View.GONE);
            }
            if (null != bovh.userIcon) {
                bovh.userIcon.setVisibility(View.VISIBLE);
            }
            if (null != bovh.teacherIcon) {
                bovh.teacherIcon.setVisibility(View.GONE);
            }
            bovh.statusView.setVisibility(View.GONE);
            String content = weibo.optString("content");
            bovh.nameView.setText( context.getString(R.string.str_question)+content);
        }else if (ValueUtil.isNonEmptyJsonObject(rt_weibo)) {// 转发
            String rtUid = rt_weibo.optString("uid");
            String rtQid = rt_weibo.optString("qid");
            String rtContent = rt_weibo.optString("content");
            JSONObject questionnaire = rt_weibo.optJSONObject("questionnaire");
            boolean finish = false;
            long startTime = 0;
            int finishCount = 0;
            if (ValueUtil.isNonEmptyJsonObject(questionnaire)) {
                finishCount = questionnaire.optInt("finish_count");
                // end_time is in seconds and is converted to milliseconds for comparison with
                // System.currentTimeMillis(). A missing value gives 0, which takes the expired
                // branch unless finish is true.
                startTime = questionnaire.optLong("end_time") * 1000;
                finish = questionnaire.optBoolean("finish");
            }
            // When the forwarded qid matches the outer one, the current user's own forwarded post
            // gets no badge; when the qids differ, the owner check is skipped.
            if (qid.equals(rtQid)) {
                if (uid.equals(rtUid)) {
                    hideStatus(bovh);
                } else if (finish) {
                    showAnswered(bovh);
                } else if (startTime > System.currentTimeMillis()){
                    showAnswerPrompt(bovh);
                }else{
                    hideExpiredStatus(bovh);
                }
                bovh.nameView.setText( context.getString(R.string.str_question)+rtContent);
                bovh.numberView.setText( context.getString(R.string.vote_tv_number)+rtContent);
            } else {
                if (finish) {
                    showAnswered(bovh);
                }else if (startTime > System.currentTimeMillis()){
                    showAnswerPrompt(bovh);
                }else{
                    hideExpiredStatus(bovh);
                }
            }
            // These two lines run for both qid cases and set the final name and finish-count
            // texts.
            bovh.nameView.setText( context.getString(R.string.str_question)+rtContent);
            bovh.numberView.setText( context.getString(R.string.vote_tv_number)+finishCount);
        } else {// 原创
            JSONObject questionnaire = weibo.optJSONObject("questionnaire");
            if (questionnaire == null) {
                // With no questionnaire object, finish_count, end_time and finish are read from
                // the post itself.
                questionnaire = weibo;
            }
            int finishCount = questionnaire.optInt("finish_count");
            long startTime = questionnaire.optLong("end_time") * 1000;
            boolean finish = questionnaire.optBoolean("finish");
            String content = weibo.optString("content");
            // The owner check comes first, so the author never sees a badge, even for an
            // unanswered open questionnaire.
            if (uid.equals(weibo.optString("uid"))) {
                hideStatus(bovh);
            }
            else if (finish) {
                showAnswered(bovh);
            } else if (startTime > System.currentTimeMillis()){
                showAnswerPrompt(bovh);
            }else{
                hideExpiredStatus(bovh);
            }
            bovh.nameView.setText( context.getString(R.string.str_question)+content);
            bovh.numberView.setText( context.getString(R.string.vote_tv_number)+finishCount);
        }
    }
    /**
     * Returns null for a null or empty post, or when rt_weibo is missing or empty.
     */
    private static JSONObject getRetweetObject(JSONObject weibo) {
        JSONObject rt = null;
        if (ValueUtil.isNonEmptyJsonObject(weibo)) {
            rt = weibo.optJSONObject("rt_weibo");
            if (ValueUtil.isNonEmptyJsonObject(rt)) {
                return rt;
            }
        }
        return null;
    }

    private static void hideStatus(QuestionHolder bovh) {
        bovh.statusView.setVisibility(View.GONE);
    }

    /**
     * Hides the badge exactly as hideStatus does, and is used at the call sites for the
     * past-end_time case.
     */
    private static void hideExpiredStatus(QuestionHolder bovh) {
        bovh.statusView.setVisibility(View.GONE);
    }

    /**
     * Sets visibility, text color, background and text together, so a recycled badge never mixes
     * the answered look with the prompt look set below.
     */
    private static void showAnswered(QuestionHolder bovh) {
        bovh.statusView.setVisibility(View.VISIBLE);
        Context context = bovh.statusView.getContext();
        bovh.statusView.setTextColor(ContextCompat.getColor(context, R.color.gray_99));
        bovh.statusView.setBackgroundResource(R.drawable.vote_tv_bg_normal);
        bovh.statusView.setText(R.string.str_answered);
    }

    private static void showAnswerPrompt(QuestionHolder bovh) {
        bovh.statusView.setVisibility(View.VISIBLE);
        Context context = bovh.statusView.getContext();
        bovh.statusView.setTextColor(ContextCompat.getColor(context, R.color.yellow_ffaa33));
        bovh.statusView.setBackgroundResource(R.drawable.vote_tv_bg);
        bovh.statusView.setText(R.string.str_answer_question);
    }
}
