/*
 * Renders the header of a post detail page from a post JSON object: author avatar and name,
 * publish time, where it was published, a private tag, featured markers and, for posts with is_zp
 * set, an assessment result. setData is the only entry point; it sets the child views in one pass.
 * It also installs click handlers whose data is either captured as final locals or stored as the
 * status label's tag. Tapping the label opens the home page through the avatar's handler, an
 * online activity page or a group; tapping the avatar opens another user's home page or detail
 * page. An exception inside setData is printed and leaves the views partly updated.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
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
import com.drarotix.qun.activity.onlineactivities.ActivitiesInfoActivity;
import com.drarotix.qun.activity.weibo.DetailActivity;
import com.drarotix.qun.controller.UeModelManager;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboDataUtil;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

public final class JournalDetailHeadView extends LinearLayout {

    private final Context context;
    private AsyncImageView avatarView;
    private ImageView teacherIcon;
    private TextView nameText;
    private TextView statusText;
    private TextView dateText;
    /**
     * Created on the first activity-label tap and reused after that; only its channel id and top
     * type are read.
     */
    private DetailActivity detailActivity;
    private TextView noPublicTag;

    private View perfectIcon;
    private LinearLayout markYesLayout;
    private ImageView img;
    private TextView tv;

    private View recommendIcon;
    /**
     * Values of score_type; as final fields with constant initialisers they can be used as case
     * labels in setData.
     */
    private final int noScoreType = 0;
    private final int reachStandardType = 301;
    private final int notUpToStandardType = 302;
    private final int failStandardType = 303;

    public JournalDetailHeadView(Context context) {
        this(context, null);
    }

    public JournalDetailHeadView(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Vertical orientation and a white background; unlike the comment header, no padding is set
     * here.
     */
    public JournalDetailHeadView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setBackgroundColor(getResources().getColor(R.color.white));

        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(Xnw.getInstance().getApplicationContext());
        View layout = inflater.inflate(R.layout.weibo_detail_head_view, this);
        avatarView = layout.findViewById(R.id.usericon);
        teacherIcon = layout.findViewById(R.id.iv_identify_teacher);
        noPublicTag = layout.findViewById(R.id.tv_tag_no_public);
        nameText = layout.findViewById(R.id.tv_name);
        statusText = layout.findViewById(R.id.tv_status);
        dateText = layout.findViewById(R.id.tv_date);

        recommendIcon = layout.findViewById(R.id.ivRecommend);
        perfectIcon = layout.findViewById(R.id.ivPerfect);
        markYesLayout = layout.findViewById(R.id.ll_mark_yes);
        img = layout.findViewById(R.id.img);
        tv = layout.findViewById(R.id.tv);
    }

    /**
     * Builds prefix, space and name in one string. For example, a 5-character prefix including the
     * space plus a 6-character name gives 11 characters: grey size-11 style on 0 to 5 and orange
     * on 5 to 11.
     */
    private SpannableString buildLabelText(String name, Context context, boolean isEnjoy) {
        //to 活动前缀是“参加”，日志与群前缀是“发表到”
        String prefixContent = isEnjoy ? context.getResources().getString(R.string.activities_enjoy) + " "
                : context.getResources().getString(R.string.published_to) + " ";
        SpannableString ss = new SpannableString(prefixContent + name);
        // With an empty name the string is only the prefix, and no spans are added.
        if (ss.length() > prefixContent.length()) {
            ss.setSpan(new TextAppearanceSpan(context, R.style.style_text_999999_size11), 0,
                    prefixContent.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new TextAppearanceSpan(context, R.style.style_text_e59927_size11),
                    prefixContent.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        return ss;
    }

    /**
     * A null item throws at the first lookup, and the catch swallows it, so the views keep their
     * previous content.
     */
    public void setData(JSONObject item) {

        try {
            int isZp = item.optInt("is_zp");
            // The assessment block appears only for posts with is_zp above 0; otherwise it is
            // hidden.
            if (isZp > 0) {

                long currentUid = SJ.getLong(item, "uid");
                QunPermission permission = QunSrcUtil.buildPermission(OnlineData.getCurrentGidFor(), item.optJSONObject("qun"));

                // The author always sees the result. Others see it only in UE model mode, and only
                // when the permission built from the current gid and the post's qun object marks
                // them as teacher or moderator.
                if (currentUid == AppUtils.getCurrentUid()) {
                    markYesLayout.setVisibility(View.VISIBLE);
                } else {
                    // 不是本人时，老师或管理者才显示是否达到标准
                    if (UeModelManager.INSTANCE.isUeModel()) {
                        if (permission.isTeacher || permission.canModerate) {
                            markYesLayout.setVisibility(View.VISIBLE);
                        } else {
                            markYesLayout.setVisibility(View.GONE);
                        }
                    } else {
                        markYesLayout.setVisibility(View.GONE);

                    }
                }

                // A missing score_type reads as 0 and shows the no-remark text. An unlisted value
                // hits default and leaves the icon and text from the previous setData call
                // unchanged.
                switch (SJ.getInt(item, "score_type", 0)) {
                    case reachStandardType:
                        img.setVisibility(View.VISIBLE);
                        img.setBackgroundResource(R.drawable.zongping_db_yes);
                        tv.setText(context.getString(R.string.reach_the_standard));
                        break;
                    case notUpToStandardType:
                        img.setVisibility(View.VISIBLE);
                        img.setBackgroundResource(R.drawable.zongping_db_no);
                        tv.setText(context.getString(R.string.not_up_to_standard));
                        break;
                    case failStandardType:
                        img.setVisibility(View.GONE);
                        tv.setText(context.getString(R.string.fail_remark_standard));
                        break;
                    case noScoreType:
                        img.setVisibility(View.GONE);
                        tv.setText(context.getString(R.string.no_remark_standard));
                        break;
                    default:
                        break;
                }

            } else {
                markYesLayout.setVisibility(View.GONE);
            }

            //to 非公开标识限制
            if (SJ.getBoolean(item, "isMyHomePage") && SJ.getInt(item, "public") == 0) {
                noPublicTag.setVisibility(VISIBLE);
            } else {
                noPublicTag.setVisibility(GONE);
            }

            //to 精选日志标志
            if (SJ.getInt(item, "perfect") == 1) {
                perfectIcon.setVisibility(GONE);
                recommendIcon.setVisibility(VISIBLE);
            } else if (SJ.getInt(item, "perfect") == 3) {
                perfectIcon.setVisibility(VISIBLE);
                recommendIcon.setVisibility(GONE);
            } else if (SJ.getInt(item, "perfect") == 4) {
                perfectIcon.setVisibility(VISIBLE);
                recommendIcon.setVisibility(VISIBLE);
            } else {
                perfectIcon.setVisibility(GONE);
                recommendIcon.setVisibility(GONE);
            }

            final long loginUid = AppUtils.getLoginUid();
            statusText.setVisibility(VISIBLE);
            JSONObject qunObj = item.optJSONObject("qun");
            final JSONObject activityObj;
            //to 首页/班级/活动状态文本
            if (WeiboDataUtil.isPersonalQun(item)) {
                statusText.setText(buildLabelText(context.getString(R.string.home_page), context, false), TextView.BufferType.SPANNABLE);
                statusText.setTag(qunObj);
            } else if (WeiboDataUtil.isType21(item)) {
                activityObj = item.optJSONObject("online_activity");
                statusText.setText(buildLabelText(
                        SJ.getString(activityObj, "title"), context, true),
                        TextView.BufferType.SPANNABLE);
                statusText.setTag(item);
            } else if (T.isNonEmptyJsonObject(qunObj)) {
                statusText.setText(buildLabelText(SJ.getString(qunObj, "name"), context, false), TextView.BufferType.SPANNABLE);
                statusText.setTag(qunObj);
            } else {
                statusText.setVisibility(GONE);
                statusText.setTag(null);
            }

            statusText.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    JSONObject objTag = (JSONObject) view.getTag();
                    // The same classification runs again on the stored tag, so the branch taken
                    // depends on which object setData stored.
                    if (WeiboDataUtil.isPersonalQun(objTag)) {//首页
                        avatarView.performClick();
                    } else if (WeiboDataUtil.isType21(objTag)) {//活动
                        JSONObject activityObj = objTag.optJSONObject("online_activity");
                        if (detailActivity == null) {
                            detailActivity = new DetailActivity();
                        }
                        QunPermission qunPermission = QunSrcUtil.buildPermission(OnlineData.getCurrentGidFor(), objTag.optJSONObject("qun"));
                        // Admin status comes from the tag's qun object; the opus count defaults to
                        // 0 when absent.
                        boolean isAdmin = qunPermission.isAdmin;
                        int getOpusCount = activityObj.optInt("opus_count", 0);
                        String channel = detailActivity.getChannelId();
                        int topType = detailActivity.getTopType();
                        String transmitId = objTag.optString("id");
                        String activitiesId = activityObj.optString("id");
                        ActivitiesInfoActivity.start(context, activitiesId, transmitId, getOpusCount, false, isAdmin, channel, topType, false);
                    } else {//班级
                        StartActivityUtils.openQunWithEnterFlag(context, objTag, false);
                    }
                }
            });

            String uid = "";
            String userName = "";
            String userIcon = "";

            //to 头像/发布人
            JSONObject userObj = item.optJSONObject("user");
            // Remark is preferred, and nickname is used when the remark is empty; with no user
            // object the name is blank and the avatar uses the default image.
            if (null != userObj) {
                uid = userObj.optString("id");
                userName = userObj.optString("remark");

                if (!T.isNotEmpty(userName)) {
                    userName = userObj.optString("nickname");
                }

                userIcon = userObj.optString("icon");
            }
            nameText.setText(userName != null ? userName : "");
            avatarView.setImageUrl(userIcon, R.drawable.user_default);
            if (teacherIcon != null) {
                // The badge is reset to hidden first and shown only when role is 1.
                teacherIcon.setVisibility(View.GONE);
                if (userObj != null && userObj.has("role") && SJ.getInt(userObj, "role", 0) == 1) {
                    teacherIcon.setVisibility(View.VISIBLE);
                }
            }

            // Copied into finals for the click handler; the loginUid used there is also the value
            // read during setData, not at click time.
            final String userId = uid;
            final String userNickName = userName;
            final String userIconUrl = userIcon;
            avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Does nothing for a logged-out user or on one's own avatar. A to_homepage tag
                    // under R.id.tag_user_icon selects the other user's home page, passed name and
                    // icon, over the detail page; this class never sets that tag itself.
                    if (loginUid > 0 && T.isNotEmpty(userId)
                            && loginUid != Long.parseLong(userId)) {
                        // 头像标记为 to_homepage 时进入TA的个人主页
                        if ("to_homepage".equals(view.getTag(R.id.tag_user_icon))) {
                            StartActivityUtils.openOtherHomePage(context, userId, userNickName, userIconUrl);
                        } else {
                            StartActivityUtils.openUserDetailIfNotSelf(context, userId);
                        }
                    }
                }
            });

            // The date is the last view filled, so an exception earlier in setData leaves the
            // previous date shown.
            String time = TimeUtil.formatTime(SJ.getLong(item, "ctime"));

            dateText.setText(time);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
