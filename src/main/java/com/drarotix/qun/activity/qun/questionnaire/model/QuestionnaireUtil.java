/*
 * Decides which questionnaire screen to open for a post object, then starts it.
 * openQuestionnaireWithExtras reads the post JSON and follows any chain of shared-source objects
 * through pickQuestionnaireSource. It then looks up whether the current user is master of the
 * group. It picks a target by three tests: whether the user created the questionnaire, whether
 * answers exist or the user has finished it, and whether the end time is still ahead. Each private
 * open method builds an explicit Intent with the same extras and hands it to StartActivityUtils;
 * the class keeps no state.
 */
package com.drarotix.qun.activity.qun.questionnaire.model;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.drarotix.qun.activity.qun.questionnaire.answer.AnswerCoverActivity;
import com.drarotix.qun.activity.qun.questionnaire.answerdetails.CreatorCheckDetailActivity;
import com.drarotix.qun.activity.qun.questionnaire.answerdetails.MemberCheckDetailActivity;
import com.drarotix.qun.db.QunsContentProvider;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import org.json.JSONException;
import org.json.JSONObject;

public final class QuestionnaireUtil {

    /**
     * 获取问卷分享来源<br/>
     *
     * @param sourceObject 源JSON
     * @return 问卷来源
     */
    private static JSONObject pickQuestionnaireSource(final JSONObject sourceObject) {
        // Starts as null, so a null or empty input yields null, which the caller treats as having
        // no shared source.
        JSONObject result = null;
        if (T.isNonEmptyJsonObject(sourceObject)) {
            // Recurses while the object nests a non-empty rt_weibo. When A contains B and B
            // contains C, the innermost C is returned, and a non-empty input always yields a
            // non-empty result.
            if (T.isNonEmptyJsonObject(sourceObject.optJSONObject("rt_weibo"))) {
                result = pickQuestionnaireSource(sourceObject.optJSONObject("rt_weibo"));
            } else {
                result = sourceObject;
            }
        }
        return result;
    }

    /**
     * Starts MemberCheckDetailActivity. This method and the six siblings below put identical
     * extras (wid, rtwid, qid, top, isQunMaster, bundle) and differ only in the target class, so a
     * new extra must be added to all seven to reach every screen.
     */
    private static void openMemberDetailOngoing(final Context context, final String id,
                                                final String rtwid, final Bundle bundle, final String qid,
                                                final int isTop, final boolean isQunMaster) {

        Intent i = new Intent();
        i.setClass(context, MemberCheckDetailActivity.class);
        i.putExtra("wid", id);
        i.putExtra("rtwid", rtwid);
        i.putExtra("qid", qid);
        i.putExtra("top", isTop);
        i.putExtra("isQunMaster", isQunMaster);
        i.putExtra("bundle", bundle);
        // The launch is delegated to StartActivityUtils instead of calling startActivity on the
        // Context directly.
        StartActivityUtils.startActivityIfAllowed(context, i);
    }

    private static void openCreatorDetailOngoing(final Context context, final String id,
                                                 final String rtwid, final Bundle bundle, final String qid,
                                                 final int isTop, final boolean isQunMaster) {

        Intent i = new Intent();
        i.setClass(context, CreatorCheckDetailActivity.class);
        i.putExtra("wid", id);
        i.putExtra("rtwid", rtwid);
        i.putExtra("qid", qid);
        i.putExtra("top", isTop);
        i.putExtra("isQunMaster", isQunMaster);
        i.putExtra("bundle", bundle);

        StartActivityUtils.startActivityIfAllowed(context, i);
    }

    private static void openAnswerCover(final Context context, final String id,
                                        final String rtwid, final Bundle bundle, final String qid,
                                        final int isTop, final boolean isQunMaster) {

        Intent i = new Intent();
        // This is the only route to AnswerCoverActivity, taken when a non-creator has not finished
        // and the end time is still ahead.
        i.setClass(context, AnswerCoverActivity.class);
        i.putExtra("wid", id);
        i.putExtra("rtwid", rtwid);
        i.putExtra("qid", qid);
        i.putExtra("top", isTop);
        i.putExtra("isQunMaster", isQunMaster);
        i.putExtra("bundle", bundle);

        StartActivityUtils.startActivityIfAllowed(context, i);
    }

    private static void openMemberDetailEnded(final Context context, final String id,
                                              final String rtwid, final Bundle bundle, final String qid,
                                              final int isTop, final boolean isQunMaster) {

        Intent i = new Intent();
        i.setClass(context, MemberCheckDetailActivity.class);
        i.putExtra("wid", id);
        i.putExtra("rtwid", rtwid);
        i.putExtra("qid", qid);
        i.putExtra("top", isTop);
        i.putExtra("isQunMaster", isQunMaster);
        i.putExtra("bundle", bundle);
        StartActivityUtils.startActivityIfAllowed(context, i);
    }

    private static void openCreatorDetailEnded(final Context context, final String id,
                                               final String rtwid, final Bundle bundle, final String qid,
                                               final int isTop, final boolean isQunMaster) {

        Intent i = new Intent();
        i.setClass(context, CreatorCheckDetailActivity.class);
        i.putExtra("wid", id);
        i.putExtra("rtwid", rtwid);
        i.putExtra("qid", qid);
        i.putExtra("top", isTop);
        i.putExtra("isQunMaster", isQunMaster);
        i.putExtra("bundle", bundle);

        StartActivityUtils.startActivityIfAllowed(context, i);
    }

    private static void openMemberDetailUnfinishedEnded(final Context context, final String id,
                                                        final String rtwid, final Bundle bundle, final String qid,
                                                        final int isTop, final boolean isQunMaster) {

        Intent i = new Intent();
        i.setClass(context, MemberCheckDetailActivity.class);
        i.putExtra("wid", id);
        i.putExtra("rtwid", rtwid);
        i.putExtra("qid", qid);
        i.putExtra("top", isTop);
        i.putExtra("isQunMaster", isQunMaster);
        i.putExtra("bundle", bundle);
        StartActivityUtils.startActivityIfAllowed(context, i);
    }

    private static void openCreatorDetailNoAnswersEnded(final Context context, final String id,
                                                        final String rtwid, final Bundle bundle, final String qid,
                                                        final int isTop, final boolean isQunMaster) {

        Intent i = new Intent();
        i.setClass(context, CreatorCheckDetailActivity.class);
        i.putExtra("wid", id);
        i.putExtra("rtwid", rtwid);
        i.putExtra("qid", qid);
        i.putExtra("top", isTop);
        i.putExtra("isQunMaster", isQunMaster);
        i.putExtra("bundle", bundle);

        StartActivityUtils.startActivityIfAllowed(context, i);
    }

    private static void openCreatorDetailNoAnswersOngoing(final Context context, final String id,
                                                          final String rtwid, final Bundle bundle, final String qid,
                                                          final int isTop, final boolean isQunMaster) {
        Intent i = new Intent();
        i.setClass(context, CreatorCheckDetailActivity.class);
        i.putExtra("wid", id);
        i.putExtra("rtwid", rtwid);
        i.putExtra("qid", qid);
        i.putExtra("top", isTop);
        i.putExtra("isQunMaster", isQunMaster);
        i.putExtra("bundle", bundle);

        StartActivityUtils.startActivityIfAllowed(context, i);
    }

    /**
     * 打开问卷<br/>
     *
     * @param context             上下文
     * @param questionnaireObject 问卷json
     */
    public static void openQuestionnaire(final Context context, final JSONObject questionnaireObject) {
        // Passes a null extras Bundle, so the opened screen receives null under the bundle extra.
        openQuestionnaireWithExtras(context, questionnaireObject, null);
    }

    /**
     * 打开问卷<br/>
     *
     * @param context             上下文
     * @param questionnaireObject 问卷json
     * @param ext                 额外参数Bundle
     */
    public static void openQuestionnaireWithExtras(final Context context, final JSONObject questionnaireObject, Bundle ext) {
        // A null or empty input opens nothing and returns silently.
        if (T.isNonEmptyJsonObject(questionnaireObject)) {
            final JSONObject rtWeiboObject = questionnaireObject.optJSONObject("rt_weibo");
            // The shared source is the innermost object in the rt_weibo chain of the post.
            JSONObject weiboObject = pickQuestionnaireSource(rtWeiboObject);
            if (!T.isNonEmptyJsonObject(weiboObject)) {
                weiboObject = rtWeiboObject;
            }
            final String myUid = AppUtils.getCurrentUidString();
            // optLong yields 0 when qid is missing or unreadable. That skips the group lookup, and
            // the text comparison below then uses "0".
            final long qid = questionnaireObject.optLong("qid");
            final String id = questionnaireObject.optString("id");
            final int isTop = questionnaireObject.optInt("is_top", 0);
            boolean isQunMaster = false;
            if (qid > 0) {
                // Reads the stored group info for the logged-in user. A NullPointerException or
                // JSONException while parsing it is caught and leaves isQunMaster false, so the
                // flag is true only when the lookup parses and reports a master role.
                String qunInfo = QunsContentProvider.getQunInfo(context, AppUtils.getLoginUid(), qid);
                try {
                    JSONObject jsonObject = new JSONObject(qunInfo);
                    isQunMaster = QunSrcUtil.isQunMaster(jsonObject);
                } catch (final NullPointerException | JSONException e) {
                    e.printStackTrace();
                }
            }
            // A non-empty shared source marks the post as a repost, so the uid, ids and status
            // fields come from that source rather than from the post.
            if (T.isNonEmptyJsonObject(weiboObject)) {
                // 是来源分享的
                final String uid = weiboObject.optString("uid");
                final String rtwid = weiboObject.optString("id");
                final String rtQid = weiboObject.optString("qid");
                // Status fields may be nested under "questionnaire" or sit on the shared source
                // itself; the nested object takes priority when present.
                final JSONObject questionnaireObjRTNested = weiboObject.optJSONObject("questionnaire");
                // For example, a source holding {"questionnaire":{"finish_count":3}} yields
                // finish_count 3 from the nested object, and a source without that key is read
                // directly.
                final JSONObject questionnaireObjRT = (questionnaireObjRTNested != null) ? questionnaireObjRTNested : weiboObject;
                final int finishCount = questionnaireObjRT.optInt("finish_count");
                // end_time is in seconds and is scaled to milliseconds to compare with
                // System.currentTimeMillis(); 1500000000 becomes 1500000000000. A missing end_time
                // gives 0, so the questionnaire counts as ended.
                final long endTime = questionnaireObjRT.optLong("end_time") * 1000;
                final boolean finished = questionnaireObjRT.optBoolean("finish");
                // Compares the post's qid as text with the source's qid. For qid 42 and a source
                // qid of "42" this takes the same-group branch, while a missing source qid (empty
                // string) never matches.
                if (String.valueOf(qid).equals(rtQid)) {
                    // 由本群分享
                    if (myUid.equals(uid)) {
                        // 是创建者
                        if (finishCount > 0) {
                            // 已经有人提交过，且尚未关闭
                            if (endTime > System.currentTimeMillis()) {
                                openCreatorDetailOngoing(context, id, rtwid, ext, rtQid, isTop, isQunMaster);
                            } else {
                                openCreatorDetailEnded(context, id, rtwid, ext, rtQid, isTop, isQunMaster);
                            }
                        } else {
                            // 无人提交且尚未关闭时
                            if (endTime > System.currentTimeMillis()) {
                                openCreatorDetailNoAnswersOngoing(context, id, rtwid, ext, rtQid, isTop, isQunMaster);
                            } else {
                                // 无人提交且已关闭
                                openCreatorDetailNoAnswersEnded(context, id, rtwid, ext, rtQid, isTop, isQunMaster);
                            }
                        }
                    } else {
                        // 非本群创建者
                        if (finished) {
                            if (endTime > System.currentTimeMillis()) {
                                openMemberDetailOngoing(context, id, rtwid, ext, rtQid, isTop, isQunMaster);
                            } else {
                                openMemberDetailEnded(context, id, rtwid, ext, rtQid, isTop, isQunMaster);
                            }
                        } else {
                            if (endTime > System.currentTimeMillis()) {
                                openAnswerCover(context, id, rtwid, ext, rtQid, isTop, isQunMaster);
                            } else {
                                openMemberDetailUnfinishedEnded(context, id, rtwid, ext, rtQid, isTop, isQunMaster);
                            }
                        }
                    }
                } else {
                    // 非本群分享
                    if (finished) {
                        if (endTime > System.currentTimeMillis()) {
                            openMemberDetailOngoing(context, id, rtwid, ext, rtQid, isTop, isQunMaster);
                        } else {
                            openMemberDetailEnded(context, id, rtwid, ext, rtQid, isTop, isQunMaster);
                        }
                    } else {
                        if (endTime > System.currentTimeMillis()) {
                            openAnswerCover(context, id, rtwid, ext, rtQid, isTop, isQunMaster);
                        } else {
                            openMemberDetailUnfinishedEnded(context, id, rtwid, ext, rtQid, isTop, isQunMaster);
                        }
                    }
                }
            } else {
                // 非分享，则同一个问卷
                final JSONObject nestedQuestionnaire = questionnaireObject.optJSONObject("questionnaire");
                // As in the shared case, a nested questionnaire object supplies the status fields
                // when it is present.
                JSONObject questionnaireObjectSelf = (nestedQuestionnaire != null) ? nestedQuestionnaire : questionnaireObject;
                final int finishCount = questionnaireObjectSelf.optInt("finish_count");
                final long endTime = questionnaireObjectSelf.optLong("end_time") * 1000;
                final boolean finished = questionnaireObjectSelf.optBoolean("finish");
                // The creator uid is read from the post itself, not from the nested questionnaire
                // object.
                final String uid = questionnaireObject.optString("uid");
                final String qidStr = String.valueOf(qid);
                if (myUid.equals(uid)) {
                    // 是创建者
                    if (finishCount > 0) {
                        if (endTime > System.currentTimeMillis()) {
                            // No shared source exists here, so rtwid is passed as null and qid is
                            // the post's own qid as text.
                            openCreatorDetailOngoing(context, id, null, ext, qidStr, isTop, isQunMaster);
                        } else {
                            openCreatorDetailEnded(context, id, null, ext, qidStr, isTop, isQunMaster);
                        }
                    } else {
                        if (endTime > System.currentTimeMillis()) {
                            openCreatorDetailNoAnswersOngoing(context, id, null, ext, qidStr, isTop, isQunMaster);
                        } else {
                            openCreatorDetailNoAnswersEnded(context, id, null, ext, qidStr, isTop, isQunMaster);
                        }
                    }
                } else {
                    // 非创建者
                    if (finished) {
                        if (endTime > System.currentTimeMillis()) {
                            openMemberDetailOngoing(context, id, null, ext, qidStr, isTop, isQunMaster);
                        } else {
                            openMemberDetailEnded(context, id, null, ext, qidStr, isTop, isQunMaster);
                        }
                    } else {
                        if (endTime > System.currentTimeMillis()) {
                            openAnswerCover(context, id, null, ext, qidStr, isTop, isQunMaster);
                        } else {
                            openMemberDetailUnfinishedEnded(context, id, null, ext, qidStr, isTop, isQunMaster);
                        }
                    }
                }
            }
        }
    }
}
