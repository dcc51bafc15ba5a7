/*
 * Binds the header of a homework list row: avatar, name and account, teacher badge, publish time,
 * deadline and course, evaluation label and group-source label. setData takes one of two paths. An
 * item with a positive "localid" is shown with the logged-in user's own details and starts a
 * one-second send-status poll against DbSending. Any other item is filled from its "user" and
 * "qun" objects by bindUserInfo. The poll reschedules itself through pendingPoll, posted on
 * qunSrcText, and setData cancels any earlier poll before either path, so one row drives at most
 * one poll loop. The hosting context must be a BaseActivity, because status changes are logged
 * through it.
 */
package com.drarotix.qun.activity.homework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.homework.HomeworkHolderUtils;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

/**
 * 作业页面  列表item 头部
 */
public final class HomeworkHeaderView extends FrameLayout {

    private AsyncImageView avatarView;

    private TextView qunSrc1Text;

    private TextView qunSrcText;

    private ImageView teacherIcon;

    private TextView nickText;

    private TextView accountText;

    private TextView sendTimeText;

    private View homeworkInfoLayout;

    private TextView commitTimeText;

    private TextView courseText;

    private TextView evaluationText;

    /**
     * The runnable currently posted on qunSrcText for the next poll, or null; it is kept so
     * clearPendingCallbacks can remove exactly that callback.
     */
    private Runnable pendingPoll;

    public HomeworkHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public HomeworkHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeworkHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.view_homework_header, this);
        //头像
        avatarView = rootView.findViewById(R.id.usericon);
        qunSrc1Text = rootView.findViewById(R.id.user_qun_src_1);
        qunSrcText = rootView.findViewById(R.id.user_qun_src);
        teacherIcon = rootView.findViewById(R.id.iv_identify_teacher);
        nickText = rootView.findViewById(R.id.usernick);
        accountText = rootView.findViewById(R.id.account);
        sendTimeText = rootView.findViewById(R.id.send_time);
        homeworkInfoLayout = rootView.findViewById(R.id.ll_homework_info);
        commitTimeText = rootView.findViewById(R.id.tv_commit_time);
        courseText = rootView.findViewById(R.id.tv_course);
        evaluationText = rootView.findViewById(R.id.tvEvaluation);
        // Both group-source labels start hidden; configSendView and bindUserInfo decide later
        // which of them shows.
        qunSrc1Text.setVisibility(View.GONE);
        qunSrcText.setVisibility(View.GONE);
    }

    private void clearPendingCallbacks() {
        // Removes the pending poll on this view, which stops the send-status
        // polling started for a previous item when the row is rebound.
        qunSrcText.removeCallbacks(pendingPoll);
        // A null field means no poll is pending until pollSendStatus posts a new one.
        pendingPoll = null;
    }

    public void logToSd(String message) {
        // The cast throws ClassCastException unless the view's context is a BaseActivity itself,
        // for example when it is inflated with an application or wrapped context.
        BaseActivity activity = (BaseActivity) getContext();
        activity.log2sd(message);
    }

    public void setQunSrcVisibility(int visibility) {
        qunSrcText.setVisibility(visibility);
    }

    public void setStatusText(int id) {
        // Takes a string resource id rather than text. qunSrc1Text receives both the send-status
        // text and the label set in bindUserInfo.
        qunSrc1Text.setText(id);
    }

    /**
     * Reads the commit status for localId from DbSending once per call. Statuses -1 and 3 set the
     * XNW_WeiboItem_14 label and end the loop without rescheduling. Statuses 0 and 1 show
     * R.string.sending, 2 shows err_sent_failed, and any other value changes nothing. Every case
     * except -1 and 3 posts another check 1000 ms later. Example: successive statuses 1, 2, 3 show
     * sending, then failed, then the fixed label and stop.
     */
    private void pollSendStatus(final long localId) {
        int status = new DbSending().queryCommitStatus(localId);
        switch (status) {
            case -1:
            case 3:
                setStatusText(R.string.XNW_WeiboItem_14);
                logToSd("loopSendView -1,2 localId=" + localId);
                return;
            case 0:
            case 1:
                configSendView(true);
                break;
            case 2:
                configSendView(false);
                break;
            default:
                break;
        }
        pendingPoll = () -> pollSendStatusDelayed(localId);
        // Posting on qunSrcText ties the callback to that view, so clearPendingCallbacks must
        // remove it from the same view.
        qunSrcText.postDelayed(pendingPoll, 1000);
    }

    private void pollSendStatusDelayed(final long localId) {
        pollSendStatus(localId);
    }

    private void configSendView(boolean isSending) {
        if (isSending) {
            setStatusText(R.string.sending);
        } else {
            setStatusText(R.string.err_sent_failed);
        }
        // INVISIBLE rather than GONE keeps the group name's space in the layout while the status
        // label shows.
        qunSrcText.setVisibility(View.INVISIBLE);
        qunSrc1Text.setVisibility(View.VISIBLE);
        String info = "configSendView isSending=" + isSending;
        logToSd(info);
    }

    /**
     * Does nothing unless the login uid is positive, the item's user id is non-empty, and that id
     * differs from the login uid. Long.parseLong throws NumberFormatException for a non-numeric
     * id.
     */
    private void onAvatarClick(long loginUid, String userIdString, String userNick, String avatarUrl, View view) {
        if (loginUid <= 0 || !T.isNotEmpty(userIdString)) {
            return;
        }
        long userId = Long.parseLong(userIdString);
        if (loginUid == userId) {
            return;
        }

        // 跳转到个人详情
        Object tag = view.getTag(R.id.tag_user_icon);
        // The tag stored under tag_user_icon picks the target. The exact string "to_homepage"
        // opens the other user's home page with nick and avatar; anything else, including null,
        // opens the user detail page.
        if ("to_homepage".equals(tag)) {
            StartActivityUtils.openOtherHomePage(getContext(), userIdString, userNick, avatarUrl);
        } else {
            StartActivityUtils.openUserDetailIfNotSelf(getContext(), userIdString);
        }
    }

    public void setData(JSONObject json) {
        if (!T.isNonEmptyJsonObject(json)) {
            return;
        }
        //是否显示评价
        int isEvaluation = SJ.getInt(json, "is_zp", 0);
        // Only an "is_zp" value of 1 shows the evaluation label; any other value or a missing key
        // hides it.
        evaluationText.setVisibility(isEvaluation == 1 ? View.VISIBLE : View.GONE);

        //截止提交时间
        long commitTime = json.optLong("deadline");
        String course = json.optString("course");
        homeworkInfoLayout.setVisibility(commitTime > 0 ? View.VISIBLE : View.GONE);
        String submitTime = commitTime > 0 ? HomeworkHolderUtils.formatSubmitTime(getContext(), commitTime) : "";
        commitTimeText.setText(submitTime);
        // deadline is in seconds and is scaled to milliseconds before being compared with the
        // clock. A past deadline uses bg_ffaa33 and a future one uses user_name_color. A deadline
        // of 0 also takes the past colour, but its layout is already hidden.
        int textColorId = commitTime * 1000 < System.currentTimeMillis() ? R.color.bg_ffaa33 : R.color.user_name_color;
        commitTimeText.setTextColor(getContext().getResources().getColor(textColorId));
        courseText.setText(course);

        //发布时间
        long ctime = SJ.getLong(json, "ctime");
        String sendTime = TimeUtil.formatTime(ctime);
        sendTimeText.setText(sendTime);

        //用户信息
        long loginUid = AppUtils.getLoginUid();
        // Cancelling before the localid branch stops a poll left by the previous item, whether or
        // not this item starts a new one.
        clearPendingCallbacks();
        long localId = json.optLong("localid");

        // A positive localid selects the sending path: the "user" object is not read, the account
        // text is blanked, and avatar clicks are removed.
        if (localId > 0) {
            //使用登录用户信息
            nickText.setText(DisplayNameUtil.getDisplayName(getContext(), loginUid));
            String accountInfo = AppUtils.getMyAccountInfo(getContext(), loginUid);
            avatarView.setImageUrl(accountInfo, R.drawable.user_default);
            avatarView.setOnClickListener(null);
            accountText.setText("");
            pollSendStatus(localId);
            return;
        }
        //使用作业用户信息
        bindUserInfo(json, loginUid);
    }

    private void bindUserInfo(JSONObject jsonWeibo, long loginUid) {
        //默认用户姓名
        String userIdString = "", userNick = "", userAccount = "", avatarUrl = "";
        JSONObject userJson = jsonWeibo.optJSONObject("user");
        JSONObject qunJson = jsonWeibo.optJSONObject("qun");
        if (userJson != null) {
            JSONObject user2Json = userJson;
            //用户id
            userIdString = userJson.optString("id");
            //用户昵称
            String userNick2 = user2Json.optString("remark");

            //昵称是否为空
            boolean isEmpty = !T.isNotEmpty(userNick2);
            // "remark" takes priority; "nickname" is used only when remark is empty.
            if (isEmpty) {
                userNick2 = user2Json.optString("nickname");
            }

            userNick = userNick2;
            //用户账号
            String userAccount2 = user2Json.optString("account");
            userAccount = userAccount2;
            //用户头像
            avatarUrl = user2Json.optString("icon");
        }

        //账号处理
        String account;
        // Example: nick "amy" with account "amy" shows nothing; nick "Amy" with account "amy01"
        // shows "@amy01"; an empty account shows the empty string.
        if (T.isNotEmpty(userNick) && userNick.equals(userAccount)) {
            account = "";
        } else if (T.isNotEmpty(userAccount)) {
            account = "@" + userAccount;
        } else {
            account = userAccount;
        }

        //昵称
        nickText.setText(userNick);
        //账号
        accountText.setText(account);
        //头像
        avatarView.setImageUrl(avatarUrl, R.drawable.user_default);
        //身份
        teacherIcon.setVisibility(View.GONE);
        // Only role 1 shows the teacher badge. The badge is reset to GONE first so a recycled row
        // does not keep an earlier item's badge.
        if (userJson != null && userJson.has("role")) {
            int role = SJ.getInt(userJson, "role", 0);
            if (role == 1) {
                teacherIcon.setVisibility(View.VISIBLE);
            }
        }

        final int isPublic = jsonWeibo.optInt("weibo_type", 0);
        // Avatar clicks are wired only when "weibo_type" is not 1. Otherwise any listener from an
        // earlier bind is cleared.
        if (isPublic != 1) {
            // Copied into effectively final locals so the lambda below can capture them.
            String finalUserIdString = userIdString;
            String finalUserNick1 = userNick;
            String finalAvartarUrl = avatarUrl;
            avatarView.setOnClickListener(view -> {
                onAvatarClick(loginUid, finalUserIdString, finalUserNick1, finalAvartarUrl, view);
            });
        } else {
            avatarView.setOnClickListener(null);
        }

        int itemType = WeiboViewHolderUtils.getItemType(jsonWeibo);
        // A non-zero item type shows the group's "full_name" next to the status label; type 0
        // hides both labels but keeps their space.
        boolean showQun = (itemType != 0);
        if (showQun) {
            setStatusText(R.string.XNW_WeiboItem_14);
            String qunName = SJ.getString(qunJson, "full_name");
            qunSrcText.setText(qunName);
            qunSrcText.setVisibility(View.VISIBLE);
            qunSrc1Text.setVisibility(View.VISIBLE);
        } else {
            qunSrcText.setVisibility(View.INVISIBLE);
            qunSrc1Text.setVisibility(View.INVISIBLE);
        }
    }
}
