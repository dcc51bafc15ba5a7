/*
 * Builds the header of a feed post: author avatar, teacher badge, nickname, send time and group
 * source, with different layouts for topic posts and ordinary posts. Each constructor inflates the
 * layout and caches its views in fields, and setData rebinds them from one post JSON object. Posts
 * with a positive "localid" show the logged-in user's own name and avatar. Other posts take their
 * author from "user" and their group from "qun", and get click handling chosen by "weibo_type":
 * topic posts open the group, and other posts open the author's page from the avatar.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

public final class ItemHeadView extends FrameLayout {
    public ItemHeadView(Context context) {
        super(context);
        initView();
    }

    public ItemHeadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ItemHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so the fields below are set before setData can run. The layout
     * is inflated with this view as its root.
     */
    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(Xnw.getInstance().getApplicationContext());
        View content = inflater.inflate(R.layout.brick_weibo_above_content, this);
        RelativeLayout mRlToDetail = content.findViewById(R.id.rl_to_detail);
        AsyncImageView mUsericon = content.findViewById(R.id.usericon);
        ImageView mIvIdentifyTeacher = content.findViewById(R.id.iv_identify_teacher);
        TextView mUsernick = content.findViewById(R.id.usernick);
        TextView mAccount = content.findViewById(R.id.account);
        TextView mSendTime = content.findViewById(R.id.send_time);
        ImageView mIvWeiboFindRight = content.findViewById(R.id.iv_weibo_find_right);
        TextView mUserQunSrc1 = content.findViewById(R.id.user_qun_src_1);
        TextView mUserQunSrc = content.findViewById(R.id.user_qun_src);
        RelativeLayout mRlsendAddress = content.findViewById(R.id.rl_send_address);
        RelativeLayout llUserMsg = content.findViewById(R.id.ll_user_msg);
        ImageView mIvFindLine = content.findViewById(R.id.iv_find_line);

        this.contentLayout = mRlToDetail;
        this.avatarView = mUsericon;
        this.teacherIcon = mIvIdentifyTeacher;
        this.nickView = mUsernick;
        this.accountView = mAccount;
        this.sendTimeView = mSendTime;
        this.rightArrow = mIvWeiboFindRight;
        this.qunSrcView1 = mUserQunSrc1;
        this.qunSrcView = mUserQunSrc;
        this.addressLayout = mRlsendAddress;
        this.userMsgLayout = llUserMsg;
        this.lineView = mIvFindLine;
    }

    /**
     * Filled once in initView and rebound in place by every setData call.
     */
    private RelativeLayout contentLayout;
    private AsyncImageView avatarView;
    private ImageView teacherIcon;
    private TextView nickView;
    private TextView accountView;
    private TextView sendTimeView;
    private ImageView rightArrow;
    private TextView qunSrcView1;
    private TextView qunSrcView;
    private RelativeLayout addressLayout;
    private RelativeLayout userMsgLayout;
    private ImageView lineView;

    /**
     * context is used both to load display data and to start activities from the click listeners.
     */
    @SuppressWarnings("ConstantConditions")
    public void setData(final Context context, JSONObject obj) {
        try {
            final long loginUid = AppUtils.getLoginUid();
            long localId = obj.optLong("localid");
            if (nickView != null) {
                // The local-post branch clears the avatar click and empties the account text. It
                // leaves the topic and group views as the previous binding set them.
                if (localId > 0) {
                    nickView.setText(DisplayNameUtil.getDisplayName(context, loginUid));
                    String myIcon = AppUtils.getMyAccountInfo(context, loginUid);
                    avatarView.setImageUrl(myIcon, R.drawable.user_default);
                    avatarView.setOnClickListener(null);
                    accountView.setText("");
                } else {
                    String userId = "", nick = "", account = "", icon = "";
                    JSONObject jUser = obj.optJSONObject("user");
                    JSONObject qun = obj.optJSONObject("qun");
                    if (jUser != null) {
                        userId = jUser.optString("id");
                        // The remark wins over the nickname; the nickname is used only when the
                        // remark is empty.
                        nick = jUser.optString("remark");
                        if (!T.isNotEmpty(nick)) {
                            nick = jUser.optString("nickname");
                        }
                        account = jUser.optString("account");
                        icon = jUser.optString("icon");
                    }

                    if (!T.isNotEmpty(nick) || !nick.equals(account)) {
                        if (!T.isNotEmpty(account)) {
                            account = "";
                        }
                    }

                    int weiboType = obj.optInt("weibo_type", 0);
                    // 如果有地址信息，就添加 显示地址
                    if (addressLayout != null) {
                        addressLayout.setVisibility(WeiboViewHolderUtils.getWeiboType(obj) == 0 ? View.INVISIBLE : View.VISIBLE);
                    }
                    //话题
                    if (weiboType == 1) {
                        avatarView.setCircle(false);
                        lineView.setVisibility(View.VISIBLE);
                        rightArrow.setImageResource(R.drawable.qun_set_right_bg);
                        rightArrow.setVisibility(View.VISIBLE);
                        qunSrcView1.setVisibility(View.GONE);
                        qunSrcView.setVisibility(View.GONE);


                        // The row click is attached only when the post has a "qun" key. It passes
                        // the group id, as a string, to enterQunIfAllowed.
                        if (obj.has("qun")) {
                            JSONObject jqun = obj.optJSONObject("qun");
                            final long qunId = SJ.getLong(jqun, "id");
                            final String qunName = SJ.getString(jqun, "name");
                            final String qunIcon = SJ.getString(jqun, "icon");
                            contentLayout.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    StartActivityUtils.enterQunIfAllowed(context, Long.toString(qunId));
                                }
                            });
                        }
                    } else {
                        // An ordinary post gets a round avatar, hides the line and arrow, and
                        // shows both group-source labels.
                        avatarView.setCircle(true);
                        lineView.setVisibility(View.GONE);
                        rightArrow.setVisibility(View.GONE);
                        qunSrcView1.setVisibility(View.VISIBLE);
                        qunSrcView.setVisibility(View.VISIBLE);
                    }
                    nickView.setText(nick != null ? nick : "");
                    // The account line is cleared for every non-local post.
                    accountView.setText("");
                    avatarView.setImageUrl(icon, R.drawable.user_default);
                    // The badge is reset to hidden and shown only for a user whose role is 1, so a
                    // recycled header never keeps a stale badge.
                    if (teacherIcon != null) {
                        teacherIcon.setVisibility(View.GONE);
                        if (jUser != null && jUser.has("role") && SJ.getInt(jUser, "role", 0) == 1) {
                            teacherIcon.setVisibility(View.VISIBLE);
                        }
                    }

                    // The full group name is written even for topic posts, where qunSrcView is
                    // hidden.
                    String qunSrc = SJ.getString(qun, "full_name");
                    qunSrcView.setText(qunSrc);

                    // Only non-topic posts get an avatar click; topic posts have it cleared.
                    if (weiboType != 1) {
                        final String clickUserId = userId;
                        final String clickNick = nick;
                        final String clickIcon = icon;
                        avatarView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Navigation needs a logged-in uid above 0 and a non-empty author
                                // id that differs from it. The "to_homepage" tag on the clicked
                                // view picks the home page; anything else opens user details.
                                if (loginUid > 0 && T.isNotEmpty(clickUserId) && loginUid != Long.parseLong(clickUserId)) {
                                    Object tag = view.getTag(R.id.tag_user_icon);
                                    if ("to_homepage".equals(tag)) {
                                        StartActivityUtils.openOtherHomePage(context, clickUserId, clickNick, clickIcon);
                                    } else {
                                        StartActivityUtils.openUserDetailIfNotSelf(context, clickUserId);
                                    }
                                }
                            }
                        });
                    } else {
                        avatarView.setOnClickListener(null);
                    }
                }
            }

            // The send time is set for local and remote posts alike, formatted from "ctime".
            if (sendTimeView != null) {
                String ctime = TimeUtil.formatSendTime(SJ.getLong(obj, "ctime"));
                sendTimeView.setText(ctime);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
