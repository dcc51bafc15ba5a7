/*
 * A FrameLayout that inflates its header layout into itself once and fills it from a homework JSON
 * object in setData. Every constructor chains to the three-argument one, which runs initViews to
 * find each child view. setData first shows the deadline and the course. It then shows either the
 * current user (for a local item with localid > 0) or the item's user and qun, together with an
 * avatar click handler. Last it sets the send time and the address row.
 */
package com.drarotix.qun.activity.homework;

import android.content.Context;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.EmptyCheckUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

public class HomeworkHeaderView extends FrameLayout {
    private Context context;
    private AsyncImageView avatarView;
    private ImageView teacherIcon;
    private TextView nickView;
    private TextView accountView;
    private TextView sendTimeView;
    private TextView qunSrcView;
    private View addressLayout;

    private View infoLayout;
    private TextView commitTimeView;
    private TextView courseView;

    public HomeworkHeaderView(@NonNull Context context) {
        this(context, null);
    }

    public HomeworkHeaderView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other constructors end here, so the child views are found exactly once and are ready
     * before any setData call.
     */
    public HomeworkHeaderView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // With this view as the parent, the inflated layout is attached inside this frame, and the
        // returned view is this frame.
        View headerView = LayoutInflater.from(context).inflate(R.layout.view_homework_header, this);
        avatarView = headerView.findViewById(R.id.usericon);
        teacherIcon = headerView.findViewById(R.id.iv_identify_teacher);
        nickView = headerView.findViewById(R.id.usernick);
        accountView = headerView.findViewById(R.id.account);
        sendTimeView = headerView.findViewById(R.id.send_time);
        qunSrcView = headerView.findViewById(R.id.user_qun_src);
        addressLayout = headerView.findViewById(R.id.rl_send_address);
        infoLayout = headerView.findViewById(R.id.ll_homework_info);
        commitTimeView = headerView.findViewById(R.id.tv_commit_time);
        courseView = headerView.findViewById(R.id.tv_course);
    }

    public void setData(JSONObject workData) {
        // Empty or null data returns at once, which leaves whatever an earlier call showed.
        if (!EmptyCheckUtil.isNotEmpty(workData)) return;
        long deadline = workData.optLong("deadline");
        String course = workData.optString("course");
        // A deadline of 0 or less hides the info row and clears the time text.
        infoLayout.setVisibility(deadline > 0 ? View.VISIBLE : View.GONE);
        commitTimeView.setText(deadline > 0 ? HomeworkHolderUtils.formatDeadline(context, deadline) : "");
        // The deadline is in seconds, so it is scaled to milliseconds before it is compared with
        // the clock; a deadline already past gets the bg_ffaa33 colour.
        int textColor = context.getResources().getColor(deadline * 1000 < System.currentTimeMillis() ? R.color.bg_ffaa33 : R.color.user_name_color);
        commitTimeView.setTextColor(textColor);
        courseView.setText(course);

        final long currentUid = Xnw.getCurrentUserId();
        //检查是否为本地的动态
        if (workData.optLong("localid") > 0) {
            // A local item shows the current user's name and icon and clears the account, the
            // teacher badge, the qun source and the avatar click.
            nickView.setText(DisplayNameUtil.getDisplayName(context, currentUid));
            String iconUrl = Xnw.getUserIcon(context, currentUid);
            avatarView.setPicture(iconUrl, R.drawable.user_default);
            avatarView.setOnClickListener(null);
            accountView.setText("");
            teacherIcon.setVisibility(View.GONE);
            qunSrcView.setText("");
        } else {
            JSONObject user = workData.optJSONObject("user");
            JSONObject qun = workData.optJSONObject("qun");

            // These stay empty strings when the item has no user object.
            String uid = "", iconUrl = "", remark = "", nickName = "", account = "";
            if (user != null) {
                uid = user.optString("id");
                remark = user.optString("remark");
                // A non-empty remark is shown in place of the nickname.
                nickName = EmptyCheckUtil.isNotEmpty(remark) ? remark : user.optString("nickname");
                account = user.optString("account");
                iconUrl = user.optString("icon");
            }

            // An account equal to the shown name is hidden, and any other non-empty account gets
            // an @ prefix; for example, name amy with account amy shows no account, while account
            // amy2 shows @amy2.
            if (EmptyCheckUtil.isNotEmpty(nickName) && nickName.equals(account)) {
                account = "";
            } else if (EmptyCheckUtil.isNotEmpty(account)) {
                account = "@" + account;
            }

            nickView.setText(nickName != null ? nickName : "");
            accountView.setText(account);
            avatarView.setPicture(iconUrl, R.drawable.user_default);
            teacherIcon.setVisibility(View.GONE);
            // The badge appears only when role is present and equals 1.
            if (user != null && user.has("role") && SJ.getInt(user, "role", 0) == 1) {
                teacherIcon.setVisibility(VISIBLE);
            }
            String qunSrc = SJ.getString(qun, "full_name");
            qunSrcView.setText(qunSrc);
            // For weibo_type 1 the listener set earlier is cleared and no new one is set.
            avatarView.setOnClickListener(null);
            if (workData.optInt("weibo_type", 0) != 1) {
                // Final copies are needed so that the anonymous listener can capture these values.
                final String newUid = uid, newNickName = nickName, newIconUrl = iconUrl;
                OnClickListener listener = new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Nothing opens when no user is logged in, when the item has no uid, or
                        // when the item's user is the current user.
                        if (currentUid > 0 && EmptyCheckUtil.isNotEmpty(newUid) && currentUid != Long.parseLong(newUid)) {
                            // The avatar's tag under tag_user_icon picks the screen: to_homepage
                            // opens the other user's homepage, and anything else opens the user
                            // detail.
                            if ("to_homepage".equals(v.getTag(R.id.tag_user_icon))) {
                                StartActivityUtils.openOtherHomePage(context, newUid, newNickName, newIconUrl);
                            } else {
                                StartActivityUtils.openUserDetail(context, newUid);
                            }
                        }
                    }
                };
                avatarView.setOnClickListener(listener);
            }
        }
        String sendTime = TimeUtil.formatTime(SJ.getLong(workData, "ctime"));
        sendTimeView.setText(sendTime);
        // INVISIBLE keeps the address row's space for NORMAL items; every other type shows the
        // row.
        addressLayout.setVisibility(WeiboViewHolderUtils.getType(workData) == WeiboViewHolderUtils.JTYPE.NORMAL ? INVISIBLE : VISIBLE);
    }
}
