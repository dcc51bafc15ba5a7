/*
 * Builds the header row of a detail page: avatar, teacher badge, name, group name and date, laid
 * out in a padded, vertically centred strip. The constructor chain ends in the three-argument
 * constructor, which styles the row and inflates its children, so setData works on views that
 * already exist. setData reads the post's "user", "qun" and "ctime" entries and puts one click
 * listener on the whole row, which opens the author's page for anyone but the logged-in user.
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
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

public final class FindInfoDetailHeadView extends LinearLayout {

    /**
     * Kept so the click listener built in setData can start activities from the view's own
     * context.
     */
    private final Context mContext;

    public FindInfoDetailHeadView(Context context) {
        this(context, null);
    }

    public FindInfoDetailHeadView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FindInfoDetailHeadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // The background is set before inflation; the four padding values below are the same 15
        // dp, converted to pixels for this device.
        setBackgroundDrawable(getResources().getDrawable(R.drawable.bg_white_top_bottom_line));
        //设置对齐方式
        setGravity(Gravity.CENTER_VERTICAL);
        //设置内边距
        setPadding(DensityUtil.dip2px(context, 15),
                DensityUtil.dip2px(context, 15),
                DensityUtil.dip2px(context, 15),
                DensityUtil.dip2px(context, 15));
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(Xnw.getInstance().getApplicationContext());
        // Passing this as the root attaches the layout's views directly as children of this
        // LinearLayout.
        View content = inflater.inflate(R.layout.find_info_detail_head_view, this);
        AsyncImageView mAsyncImageView = content.findViewById(R.id.usericon);
        ImageView mivIdentifyTeacher = content.findViewById(R.id.iv_identify_teacher);
        TextView mTvName = content.findViewById(R.id.tv_name);
        TextView mTvStatus = content.findViewById(R.id.tv_status);
        TextView mTvDate = content.findViewById(R.id.tv_date);

        this.avatarView = mAsyncImageView;
        this.teacherIcon = mivIdentifyTeacher;
        this.nameView = mTvName;
        this.statusView = mTvStatus;
        this.dateView = mTvDate;
    }

    private ImageView teacherIcon;

    private AsyncImageView avatarView;
    private TextView nameView;
    private TextView statusView;
    private TextView dateView;

    @SuppressWarnings("ConstantConditions")
    public void setData(JSONObject obj) {
        try {
            final long loginUid = AppUtils.getLoginUid();
            if (nameView != null) {
                // Shows the name of the post's group, taken from the "qun" object.
                statusView.setVisibility(View.VISIBLE);
                JSONObject qun = obj.optJSONObject("qun");
                statusView.setText(SJ.getString(qun,"name"));
                String userId = "",nick = "",icon = "";
                JSONObject jUser = obj.optJSONObject("user");
                if (jUser != null) {
                    userId = jUser.optString("id");
                    nick = jUser.optString("remark");
                    // The remark wins and the nickname is used only when the remark is empty, so
                    // remark "Coach" with nickname "c42" shows "Coach".
                    if (!T.isNotEmpty(nick)) {
                        nick = jUser.optString("nickname");
                    }
                    icon = jUser.optString("icon");
                }
                nameView.setText(nick != null ? nick : "");
                avatarView.setImageUrl(icon, R.drawable.user_default);
                // The badge is hidden first and shown again only for role 1, so a reused row never
                // keeps a badge from earlier data.
                if (teacherIcon != null) {
                    teacherIcon.setVisibility(View.GONE);
                    if (jUser != null && jUser.has("role") && SJ.getInt(jUser, "role", 0) == 1) {
                        teacherIcon.setVisibility(View.VISIBLE);
                    }
                }
                final String clickUserId = userId;
                final String clickName = nick;
                final String clickIcon = icon;
                setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A click does nothing unless a user is logged in (uid above 0) and the
                        // author id is non-empty and differs from that uid. A "to_homepage" tag on
                        // the clicked view opens the home page; any other tag opens the user
                        // detail screen.
                        if (loginUid > 0 && T.isNotEmpty(clickUserId) && loginUid != Long.parseLong(clickUserId)) {
                            Object tag = v.getTag(R.id.tag_user_icon);
                            if ("to_homepage".equals(tag)) {
                                StartActivityUtils.openOtherHomePage(mContext, clickUserId, clickName, clickIcon);
                            } else {
                                StartActivityUtils.openUserDetailIfNotSelf(mContext, clickUserId);
                            }
                        }
                    }
                });
            }

            // The date comes from "ctime" and is filled outside the nameView check. Any exception
            // in this method is caught and printed, and views already set keep their new values.
            String ctime = TimeUtil.formatDetailTime(SJ.getLong(obj, "ctime"));
            dateView.setText(ctime);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
