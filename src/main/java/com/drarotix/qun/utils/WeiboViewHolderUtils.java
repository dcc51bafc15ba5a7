package com.drarotix.qun.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.drarotix.qun.R;
import com.drarotix.qun.model.weibo.WeiboType;
import com.drarotix.qun.view.MyWebviewclient;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * Reads a post ("weibo") as the server sends it: its "type" (see WeiboType), its author ("uid" or
 * "user"."id"), its group ("qun") and counters; and the texts of the counter bars.
 */
public final class WeiboViewHolderUtils {

    /** How a post is shown. */
    public enum JTYPE {
        NORMAL,
        HOMEWORK,
        COMMITTED_HOMEWORK,
        EVALUATION_HOMEWORK,
        ZP_COMMITTED_HOMEWORK,
        NOTICE,
        QUN_ACTIVITY,
        ALBUM_CARD,
        MATERIAL,
        QUESTIONNAIRE,
        QUESTIONNAIRE_DRAFT,
        COMMENT
    }

    // categories of getWeiboType
    private static final int CATEGORY_NORMAL = 0;
    private static final int CATEGORY_NOTICE = 2;
    private static final int CATEGORY_HOMEWORK = 3;
    private static final int CATEGORY_ACTIVITY = 4;
    private static final int CATEGORY_COMMITTED = 5;
    private static final int CATEGORY_COURSE_HOMEWORK = 8;
    private static final int CATEGORY_EVALUATION_HOMEWORK = 11;
    private static final int CATEGORY_QUESTIONNAIRE = 13;

    private WeiboViewHolderUtils() {
    }

    private static int rawType(JSONObject weibo) {
        return weibo == null ? WeiboType.NORMAL : weibo.optInt("type", WeiboType.NORMAL);
    }

    public static JTYPE getJType(JSONObject weibo) {
        switch (rawType(weibo)) {
            case WeiboType.WORK:
            case WeiboType.COURSE_HOMEWORK:
                return JTYPE.HOMEWORK;
            case WeiboType.COMMIT_WORK:
            case WeiboType.COURSE_COMMIT_WORK:
                return JTYPE.COMMITTED_HOMEWORK;
            case WeiboType.EVALUATION_HOMEWORK:
                return JTYPE.EVALUATION_HOMEWORK;
            case WeiboType.ZP_COMMIT_WORK:
                return JTYPE.ZP_COMMITTED_HOMEWORK;
            case WeiboType.NOTIFY:
                return JTYPE.NOTICE;
            case WeiboType.QUN_ACTIVITY:
                return JTYPE.QUN_ACTIVITY;
            case WeiboType.ALBUM_CARD:
                return JTYPE.ALBUM_CARD;
            case WeiboType.MATERIAL:
                return JTYPE.MATERIAL;
            case WeiboType.QUESTIONNAIRE:
                return JTYPE.QUESTIONNAIRE;
            case WeiboType.QUESTIONNAIRE_DRAFT:
                return JTYPE.QUESTIONNAIRE_DRAFT;
            case WeiboType.GRADE_BLOG:
                return JTYPE.COMMENT;
            default:
                return JTYPE.NORMAL;
        }
    }

    public static JTYPE getType(JSONObject weibo) {
        return getJType(weibo);
    }

    /**
     * The category the lists and detail screens switch on: 0 a plain post, 2 a notice,
     * 3 homework, 4 an activity, 5 a handed-in homework, 8 course homework, 11 homework shown
     * for evaluation; other types keep their own number.
     */
    public static int getWeiboType(JSONObject weibo) {
        int type = rawType(weibo);
        switch (type) {
            case WeiboType.NORMAL:
            case WeiboType.QUICK_LOG:
            case WeiboType.ALBUM_PIC:
                return CATEGORY_NORMAL;
            case WeiboType.NOTIFY:
                return CATEGORY_NOTICE;
            case WeiboType.WORK:
                return CATEGORY_HOMEWORK;
            case WeiboType.QUN_ACTIVITY:
            case WeiboType.ACTIVITIES_PRODUCTION:
                return CATEGORY_ACTIVITY;
            case WeiboType.COMMIT_WORK:
            case WeiboType.COURSE_COMMIT_WORK:
                return CATEGORY_COMMITTED;
            case WeiboType.COURSE_HOMEWORK:
                return CATEGORY_COURSE_HOMEWORK;
            case WeiboType.EVALUATION_HOMEWORK:
                return CATEGORY_EVALUATION_HOMEWORK;
            case WeiboType.QUESTIONNAIRE:
                return CATEGORY_QUESTIONNAIRE;
            default:
                return type;
        }
    }

    public static int getItemType(JSONObject weibo) {
        return getWeiboType(weibo);
    }

    public static int getMsgType(JSONObject weibo) {
        return getWeiboType(weibo);
    }

    public static boolean isHomework(JSONObject weibo) {
        JTYPE type = getJType(weibo);
        return type == JTYPE.HOMEWORK || type == JTYPE.EVALUATION_HOMEWORK;
    }

    public static boolean isWork(JSONObject weibo) {
        return isHomework(weibo);
    }

    public static boolean isVote(JSONObject weibo) {
        return hasVoteInfo(weibo);
    }

    public static boolean hasVoteInfo(JSONObject weibo) {
        return weibo != null && (weibo.optJSONObject("vote_info") != null || weibo.optJSONObject("vote") != null);
    }

    /** A repost of a handed-in homework. */
    public static boolean isRetweetOfType5(JSONObject weibo) {
        JSONObject rt = weibo == null ? null : weibo.optJSONObject("rt_weibo");
        return rt != null && rawType(rt) == WeiboType.COMMIT_WORK;
    }

    public static boolean isRedirectNotify(JSONObject weibo) {
        JSONObject rt = weibo == null ? null : weibo.optJSONObject("rt_weibo");
        return rt != null && rawType(rt) == WeiboType.NOTIFY;
    }

    /** Homework that is handed in opens in the homework screens, unless it is a repost. */
    public static boolean canOpenAsJournal(JSONObject weibo) {
        return weibo != null && weibo.has("rt_weibo");
    }

    public static int is_special_rt(JSONObject weibo) {
        return weibo == null ? 0 : weibo.optInt("is_special_rt");
    }

    public static boolean isTop(JSONObject weibo) {
        return weibo != null && weibo.optInt("is_top") == 1;
    }

    public static boolean isTopItem(JSONObject weibo) {
        return isTop(weibo);
    }

    public static boolean isTopWeibo(JSONObject weibo) {
        return isTop(weibo);
    }

    public static boolean isLongWeibo(JSONObject weibo) {
        return weibo != null && weibo.optInt("is_long") == 1;
    }

    public static boolean isLongContent(JSONObject weibo) {
        return isLongWeibo(weibo);
    }

    public static boolean hasAddress(JSONObject weibo) {
        return weibo != null && weibo.optString("address").length() > 0;
    }

    public static int getSendStatus(JSONObject weibo) {
        return weibo == null ? 0 : weibo.optInt("sending_status");
    }

    public static int getCommitState(JSONObject homework) {
        return homework == null ? 0 : homework.optInt("is_commit");
    }

    /** Homework can be handed in until its deadline (seconds; 0 for none). */
    public static boolean canCommit(JSONObject homework) {
        long deadline = homework == null ? 0 : homework.optLong("deadline");
        return deadline <= 0 || deadline * 1000L > System.currentTimeMillis();
    }

    public static int getStateCode(JSONObject response) {
        return response == null ? -1 : response.optInt("errcode", -1);
    }

    /** The response carries a post to show again. */
    public static boolean needsRefresh(JSONObject response) {
        return response != null && (response.optJSONObject("content") != null || response.optJSONObject("weibo") != null);
    }

    // texts

    public static String getWeiboContent(JSONObject weibo) {
        return weibo == null ? "" : weibo.optString("content");
    }

    public static String getContent(JSONObject weibo) {
        return getWeiboContent(weibo);
    }

    public static String getTitle(JSONObject weibo) {
        return weibo == null ? "" : weibo.optString("title");
    }

    /** The title, else the start of the content. */
    public static String getFindWeiboTitle(JSONObject weibo) {
        String title = getTitle(weibo);
        if (title.length() > 0) {
            return title;
        }
        String content = getWeiboContent(weibo);
        return content.length() > 30 ? content.substring(0, 30) : content;
    }

    /** Puts the full text of a long post in its "content". */
    public static void convertLongType(JSONObject weibo) {
        if (weibo == null) {
            return;
        }
        String longContent = weibo.optString("long_content");
        if (longContent.length() > 0) {
            try {
                weibo.put("content", longContent);
            } catch (JSONException ignored) {
                // a key and a string always fit
            }
        }
    }

    public static void prepareWeibo(JSONObject weibo) {
        convertLongType(weibo);
    }

    public static void normalizeWeibo(JSONObject weibo) {
        convertLongType(weibo);
    }

    public static void prepareComment(JSONObject comment) {
        convertLongType(comment);
    }

    public static void formatComment(JSONObject comment) {
        convertLongType(comment);
    }

    public static void markCommentApp(JSONObject comment) {
        convertLongType(comment);
    }

    public static String passThrough(String content) {
        return content;
    }

    // who is who

    /** The id of the author: "uid", else "user"."id". */
    private static long authorId(JSONObject weibo) {
        if (weibo == null) {
            return 0;
        }
        long uid = weibo.optLong("uid");
        if (uid == 0) {
            JSONObject user = weibo.optJSONObject("user");
            if (user != null) {
                uid = user.optLong("id");
            }
        }
        return uid;
    }

    public static boolean isSentBy(JSONObject weibo, long uid) {
        return uid > 0 && authorId(weibo) == uid;
    }

    public static boolean isOwnWeibo(JSONObject weibo, long uid) {
        return isSentBy(weibo, uid);
    }

    public static boolean isWriter(JSONObject weibo, long uid) {
        return isSentBy(weibo, uid);
    }

    public static boolean isMine(JSONObject weibo, long uid) {
        return isSentBy(weibo, uid);
    }

    public static boolean isSender(JSONObject weibo, long uid) {
        return isSentBy(weibo, uid);
    }

    public static boolean isOwnWork(JSONObject weibo, long uid) {
        return isSentBy(weibo, uid);
    }

    public static boolean isOwner(JSONObject weibo, long uid) {
        return isSentBy(weibo, uid);
    }

    public static boolean isSentByMe(JSONObject weibo) {
        return isSentBy(weibo, AppUtils.getCurrentUid());
    }

    public static boolean isMySentHomework(JSONObject weibo) {
        return isHomework(weibo) && isSentByMe(weibo);
    }

    /** The user manages the group the post is in. */
    public static boolean isQunManager(JSONObject weibo) {
        JSONObject qun = weibo == null ? null : weibo.optJSONObject("qun");
        return QunSrcUtil.isQunAdmin(qun) || (weibo != null && SJ.getBoolean(weibo, "is_qunmaster"));
    }

    public static boolean isManageableQunMember(JSONObject weibo) {
        return isQunManager(weibo);
    }

    public static boolean isManagerView(JSONObject weibo) {
        return isQunManager(weibo);
    }

    /** The author or a manager may see who signed up. */
    public static boolean isSignedManager(JSONObject weibo, long uid) {
        return isSentBy(weibo, uid) || isQunManager(weibo);
    }

    /** The author or a manager may see who handed in the homework. */
    public static boolean canCheckWork(JSONObject weibo, long uid) {
        return isSentBy(weibo, uid) || isQunManager(weibo);
    }

    public static boolean canCheckNotify(JSONObject weibo, long uid) {
        return isSentBy(weibo, uid) || isQunManager(weibo);
    }

    /** A manager reviews the work of others. */
    public static boolean isReviewable(JSONObject work, long uid) {
        return !isSentBy(work, uid) && isQunManager(work);
    }

    /** A notice or homework that was sent to the user, not by the user. */
    public static boolean isReceiverOf(JSONObject weibo, long uid) {
        return !isSentBy(weibo, uid);
    }

    // the counter bars

    public static String appendCount(String tip, int count, boolean always) {
        return count > 0 || always ? tip + " " + count : tip;
    }

    /** The tip's words (its string, without the spaces it ends with) and the count: "Comment 3". */
    private static String count(Context context, int tip, int count) {
        return String.format(Locale.getDefault(), "%s %d", context.getString(tip).trim(), count);
    }

    public static String getBeReadTipText(Context context, int count, boolean readOnly) {
        return count(context, R.string.be_read_tip, count);
    }

    public static String getMsgCommentText(Context context, int count) {
        return count(context, R.string.comment, count);
    }

    public static String getRepostTipText(Context context, int count) {
        return count(context, R.string.repost_weibo_tip, count);
    }

    public static String getApplyTipText(Context context, int limit, int applied) {
        return limit > 0
                ? String.format(Locale.getDefault(), "%s %d/%d", context.getString(R.string.apply_count_tip), applied, limit)
                : count(context, R.string.apply_count_tip, applied);
    }

    public static String getReceiptedTipText(Context context, int count) {
        return count(context, R.string.receipted_tip, count);
    }

    public static String getUnreceiptedTipText(Context context, int count) {
        return count(context, R.string.unreceipted_tip, count);
    }

    public static String getCommittedTipText(Context context, int count) {
        return count(context, R.string.commited_tip, count);
    }

    public static String getReceiptedText(Context context, int count) {
        return getReceiptedTipText(context, count);
    }

    public static String getUnreceiptedText(Context context, int count) {
        return getUnreceiptedTipText(context, count);
    }

    public static String getCommittedText(Context context, int count) {
        return getCommittedTipText(context, count);
    }

    public static String getUncommittedText(Context context, int count) {
        return count(context, R.string.uncommited_tip, count);
    }

    public static String getNotifyReceiptedTipText(Context context, int count) {
        return getReceiptedTipText(context, count);
    }

    public static String getNotifyUnreceiptedTipText(Context context, int count) {
        return getUnreceiptedTipText(context, count);
    }

    public static String getSendSmsCountText(Context context, int count) {
        return count(context, R.string.send_sms_count, count);
    }

    public static String getUnsendSmsCountText(Context context, int count) {
        return count(context, R.string.unsend_sms_count, count);
    }

    /** A size in bytes a second, as "12.3K/s". */
    public static String formatSpeed(long bytesPerSecond) {
        return lavaSize(bytesPerSecond) + "/s";
    }

    public static String formatRate(long bytesPerSecond) {
        return formatSpeed(bytesPerSecond);
    }

    private static String lavaSize(long size) {
        return com.drarotix.qun.lava.sizeDisp(size);
    }

    /** A web view for the rich content of a post: scripts on, links handled by MyWebviewclient. */
    @SuppressLint("SetJavaScriptEnabled")
    public static void initWebView(WebView webView, Context context, Handler handler) {
        if (webView == null) {
            return;
        }
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        MyWebviewclient client = new MyWebviewclient(context, handler);
        webView.setWebViewClient(client);
        webView.setTag(client);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
    }

    public static String getSayGoodTipText(Context context, int count) {
        return count(context, R.string.praise_str, count);
    }

    public static String getUncommittedTipText(Context context, int count) {
        return count(context, R.string.uncommited_tip, count);
    }
}
