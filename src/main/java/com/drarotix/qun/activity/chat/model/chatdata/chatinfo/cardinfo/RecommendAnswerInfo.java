/*
 * Holds a recommended-answer chat card parsed from a JSON string. The static fillFromJson parses
 * the object, writes the id into the inherited text, maps the numeric useful field onto three
 * mutually exclusive rating flags, and shortens long answer content before storing it. Callers
 * create the instance first and then pass it in to be filled.
 */
package com.drarotix.qun.activity.chat.model.chatdata.chatinfo.cardinfo;

import android.content.Context;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public final class RecommendAnswerInfo extends BaseCardInfo {
    private boolean longAnswer;
    private boolean useless;
    private boolean useful;
    private boolean unrated;
    private String answerContent;
    private String tipSuffix;

    /**
     * Does nothing when jsonStr fails the T.isNotEmpty check, and malformed JSON leaves the
     * instance unchanged because parsing happens before any setter runs.
     */
    public static void fillFromJson(Context context, RecommendAnswerInfo recommendAnswerInfo, String jsonStr) {
        if (T.isNotEmpty(jsonStr)) {
            try {
                JSONObject answerObj = new JSONObject(jsonStr);
                String id = SJ.getString(answerObj, "id");
                boolean isLong = SJ.getBoolean(answerObj, "is_long", false);
                String answerContent = SJ.getString(answerObj, "answer_content");
                // Rating states: -1 means unrated, 1 means useful, and any other value, such as 0,
                // means useless; exactly one of the three flags ends up true.
                int apprise = SJ.getInt(answerObj, "useful", -1);
                recommendAnswerInfo.setText(id);
                recommendAnswerInfo.setLongAnswer(isLong);
                recommendAnswerInfo.setUnrated(apprise == -1);
                if (apprise == -1) {
                    recommendAnswerInfo.setUseful(false);
                    recommendAnswerInfo.setUseless(false);
                } else if (apprise == 1) {
                    recommendAnswerInfo.setUseful(true);
                    recommendAnswerInfo.setUseless(false);
                } else {
                    recommendAnswerInfo.setUseful(false);
                    recommendAnswerInfo.setUseless(true);
                }
                if (T.isNotEmpty(answerContent)) {
                    String suffix = context.getString(R.string.str_auto_0446);
                    final int maxLength = 200;
                    // Example: a 250-character answer keeps its first 200 characters followed by
                    // "..." and the suffix, and that same "..." plus suffix is stored as
                    // tipSuffix. At 200 characters or fewer the content is kept whole and
                    // tipSuffix is not set.
                    if (answerContent.length() > maxLength) {
                        suffix = "..." + suffix;
                        answerContent = answerContent.substring(0, maxLength) + suffix;
                        recommendAnswerInfo.setTipSuffix(suffix);
                    }
                    recommendAnswerInfo.setAnswerContent(answerContent);
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Returns the stored content, or an empty string when it fails the T.isNotEmpty check.
     */
    public String getAnswerContent() {
        return T.isNotEmpty(answerContent) ? answerContent : "";
    }

    public boolean isUseless() {
        return this.useless;
    }

    public boolean isUseful() {
        return this.useful;
    }

    public boolean isUnrated() {
        return this.unrated;
    }

    public void setUseless(boolean useless) {
        this.useless = useless;
    }

    public void setUseful(boolean useful) {
        this.useful = useful;
    }

    public void setUnrated(boolean unrated) {
        this.unrated = unrated;
    }

    public void setAnswerContent(String answerContent) {
        this.answerContent = answerContent;
    }

    public void setTipSuffix(String tipSuffix) {
        this.tipSuffix = tipSuffix;
    }

    public void setLongAnswer(boolean longAnswer) {
        this.longAnswer = longAnswer;
    }
}
