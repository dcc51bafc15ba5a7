/*
 * Fills the header row of a journal list item from one JSON record: avatar, name, teacher badge,
 * sending status, creation time, recommend and perfect badges and, for review-type items, a score
 * block. The three constructors chain into the last one. It stores the context, inflates the
 * layout and caches the child views in fields, so setData can only run after construction and can
 * run again for each new record. Most visibilities are set on both branches, so binding a new
 * record resets what the previous one showed. Any exception during binding is caught and printed,
 * which leaves the views partly updated.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

public final class JournalItemHeadView extends LinearLayout {
    private AsyncImageView avatarView;
    private ImageView teacherIcon;
    private TextView nameView;
    private TextView statusView;
    private TextView dateView;
    private LinearLayout markYesLayout;
    private View remarkIcon;
    private ImageView scoreIcon;
    private TextView scoreText;

    private View recommendIcon;
    private View perfectIcon;
    private final Context context;

    /**
     * Score codes compared against the record's score_type. Zero means no review result, and 301,
     * 302 and 303 pick the three result texts in setData. They are final ints with constant
     * initializers, so they are valid switch case labels.
     */
    private final int defaultScore = 0;
    private final int scoreYes = 301;
    private final int scoreNo = 302;
    private final int scoreFail = 303;
    public JournalItemHeadView(Context context) {
        this(context,null);
    }

    public JournalItemHeadView(Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Shared constructor. The stored context is used later for string lookups and for click
     * navigation.
     */
    public JournalItemHeadView(Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setGravity(Gravity.CENTER_VERTICAL);
        initViews();
    }

    private void initViews() {
        // With a non-null root and attach enabled, inflate returns this view itself, so the
        // findViewById calls below search the freshly attached children.
        final View view = LayoutInflater.from(Xnw.getInstance().getApplicationContext()).inflate(R.layout.weibo_item_head_view, this);
        avatarView = view.findViewById(R.id.usericon);
        teacherIcon = view.findViewById(R.id.iv_identify_teacher);
        nameView = view.findViewById(R.id.tv_name);
        statusView = view.findViewById(R.id.tv_status);
        dateView = view.findViewById(R.id.tv_date);
        recommendIcon = view.findViewById(R.id.ivRecommend);
        perfectIcon = view.findViewById(R.id.ivPerfect);
        remarkIcon = view.findViewById(R.id.ivRemark);
        markYesLayout = view.findViewById(R.id.ll_mark_yes);
        scoreIcon = view.findViewById(R.id.img);
        scoreText = view.findViewById(R.id.tv);
    }

    /**
     * Binding order is the review block, then the two badges, then either the local branch
     * (positive localid) or the server branch, then the date. json must be non-null: a null throws
     * at the first optInt, is caught below, and no view changes.
     */
    public void setData(final JSONObject json) {
        try {
            // A missing is_zp defaults to -1, so only a positive value takes the review branch;
            // for example is_zp 0 hides both review views.
            if (json.optInt("is_zp",-1) > 0) {
                final long uid = SJ.getLong(json,"uid");
                final JSONObject qunObj = json.optJSONObject("qun");
                final QunPermission per = QunSrcUtil.getPermission(OnlineData.getUid(), qunObj);
                // The review views show for qun managers or owners, as computed for the online
                // uid, and for the record's own author.
                if (per.isManager || uid == AppUtils.getCurrentUid() || per.isOwner) {
                    markYesLayout.setVisibility(View.VISIBLE);
                    remarkIcon.setVisibility(View.VISIBLE);
                } else {
                    markYesLayout.setVisibility(View.GONE);
                    remarkIcon.setVisibility(View.GONE);
                }

                // A missing score_type falls back to defaultScore, which takes the no-remark
                // branch below.
                final int scoreType = SJ.optInt(json,"score_type",defaultScore);
                if (scoreType != defaultScore) {
                    // Any value other than 0, 301, 302 or 303 matches no case and leaves scoreIcon
                    // and scoreText as they were.
                    switch (scoreType) {
                        case scoreYes:
                            scoreIcon.setVisibility(VISIBLE);
                            scoreIcon.setBackgroundResource(R.drawable.zongping_db_yes);
                            scoreText.setText(context.getString(R.string.reach_the_standard));
                            break;
                        case scoreNo:
                            scoreIcon.setVisibility(VISIBLE);
                            scoreIcon.setBackgroundResource(R.drawable.zongping_db_no);
                            scoreText.setText(context.getString(R.string.not_up_to_standard));
                            break;
                        case scoreFail:
                            // A failed review hides the icon but still sets a text.
                            scoreIcon.setVisibility(GONE);
                            scoreText.setText(context.getString(R.string.fail_remark_standard));
                            break;
                    }
                } else {
                    scoreIcon.setVisibility(GONE);
                    scoreText.setText(context.getString(R.string.no_remark_standard));
                }
            } else {
                remarkIcon.setVisibility(View.GONE);
                markYesLayout.setVisibility(View.GONE);
            }

            // Both badges are hidden first, so each record starts from hidden before its perfect
            // value is applied.
            recommendIcon.setVisibility(View.GONE);
            perfectIcon.setVisibility(View.GONE);

            final int perfect = SJ.getInt(json, "perfect");
            // The non-short-circuit | gives the same result as ||. A perfect value of 1 or 4 shows
            // the recommend badge, so 4 can show both badges at once.
            recommendIcon.setVisibility((perfect == 1 | perfect == 4) ? View.VISIBLE : View.GONE);

            // 是否来自群全部日志
            final boolean fromQunAllWeibo = SJ.getBoolean(json, "from_qun_all_weibo");
            // 是否朋友圈 true代表朋友圈
            final boolean isFriendCircle = SJ.getBoolean(json, "isFriendCircle");
            // 来自群全部日志或朋友圈时隐藏精华图标
            if (fromQunAllWeibo || isFriendCircle) {
                perfectIcon.setVisibility(View.GONE);
            } else {
                // A perfect value of 3 or 4 shows the perfect badge; for example 1 shows only the
                // recommend badge and 3 only this one.
                perfectIcon.setVisibility((perfect == 4 | perfect == 3) ? View.VISIBLE : View.GONE);
            }

            // The logged-in uid is both the author shown in the local branch and the guard value
            // captured by the avatar click handler.
            final long sender = AppUtils.getLoginUid();
            final long localid = json.optLong("localid");

            if (nameView != null) {
                // A positive localid shows the logged-in user's own name and icon plus a status
                // text, and removes any avatar click listener left from an earlier record.
                if (localid > 0) {
                    // Only a commit value of "failed" shows the failure text. Any other value,
                    // including a missing one, shows the sending text.
                    if ("failed".equals(SJ.getString(json, "commit"))) {
                        statusView.setText(context.getString(R.string.err_sent_failed));
                    } else {
                        statusView.setText(context.getString(R.string.msg_sending));
                    }
                    statusView.setVisibility(View.VISIBLE);
                    nameView.setText(DisplayNameUtil.getDisplayName(context, sender));
                    final String icon = AppUtils.getUserIcon(context, sender);
                    avatarView.setImageUrl(icon, R.drawable.user_default);
                    avatarView.setOnClickListener(null);
                    if (teacherIcon != null) {
                        teacherIcon.setVisibility(View.GONE);
                    }
                } else {
                    statusView.setVisibility(View.GONE);
                    final String id;
                    String icon = "";
                    String name = "";
                    // With no user object, name and icon stay empty and id is empty, which turns
                    // the avatar click into a no-op.
                    final JSONObject senderUser = json.optJSONObject("user");
                    final JSONObject qun = json.optJSONObject("qun");
                    if (senderUser != null) {
                        id = senderUser.optString("id");
                        // 用户有备注时显示备注
                        final String remark = senderUser.optString("remark");
                        if (T.isNotEmpty(remark)) {
                            name = remark;
                        } else {
                            name = senderUser.optString("nickname");
                        }
                        icon = senderUser.optString("icon");
                    } else {
                        id = "";
                    }

                    nameView.setText(name != null ? name : "");
                    avatarView.setImageUrl(icon, R.drawable.user_default);
                    if (teacherIcon != null) {
                        // The badge is hidden first and only a role of 1 turns it back on, so a
                        // record without role never inherits a shown badge.
                        teacherIcon.setVisibility(View.GONE);
                        if (senderUser != null && senderUser.has("role")) { // senderRole 包含在 user
                            final int senderRole = SJ.optInt(senderUser, "role", 0);
                            if (senderRole == 1) { // 显示老师身份
                                teacherIcon.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                    // The listener can capture only effectively final locals, and name and icon
                    // are reassigned above, so these copies are needed.
                    final String user_id = id;
                    final String user_name = name;
                    final String user_icon = icon;
                    avatarView.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The click does nothing if no one is logged in, if the id is empty,
                            // or if it is the user's own id. The empty check short-circuits before
                            // parseLong. A non-empty id must be numeric, because this runs at
                            // click time, outside setData's catch.
                            if (sender <= 0 || !T.isNotEmpty(user_id) || sender == Long.parseLong(user_id)) {
                                return;
                            }
                            // A tag of "to_homepage" opens the user's homepage with name and icon.
                            // Any other tag value, or none, opens the user info screen.
                            if ("to_homepage".equals(v.getTag(R.id.tag_user_icon))) {
                                StartActivityUtils.openOtherHomePage(context, user_id, user_name, user_icon);
                            } else {
                                StartActivityUtils.startUserInfo(context, user_id);
                            }
                        }
                    });
                }
            }
            // Both branches reach this line, so the date is refreshed on every bind unless an
            // earlier step threw.
            final String datetime = TimeUtil.formatTime(SJ.getLong(json, "ctime"));
            dateView.setText(datetime);
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
