/*
 * Renders one comment's header row (avatar, name, time, floor number, top and flower markers, like
 * count) from a comment JSON object, and handles taps on it. setData fills the child views. It
 * stores the same JSON object as the tag of the avatar, the like area, the comment text and the
 * request listener, so onClick and the listener later read their ids from it. A tap on the like
 * area sends a like or cancel request, and its success posts a NormalCommentFlag event. The other
 * taps open a user's detail page or the reply writer.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.model.NormalCommentFlag;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONObject;

public final class JournalCommentHeadVivew extends LinearLayout implements View.OnClickListener {

    /**
     * Used for strings, colours, drawables and activity launches; requestCommentUp casts it to
     * BaseActivity, so the like path needs a BaseActivity host.
     */
    private final Context context;
    private AsyncImageView avatarView;
    private ImageView teacherIcon;
    private TextView nameText;
    private TextView timeText;
    private TextView commentText;
    private TextView upText;
    private View upLayout;
    private TextView floorNumText;
    private ImageView topIcon;
    private View perfectIcon;

    public JournalCommentHeadVivew(Context context) {
        this(context, null);
    }

    public JournalCommentHeadVivew(Context context, @Nullable  AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here: 15dp padding on all sides and a white background are set before
     * the child layout is inflated.
     */
    public JournalCommentHeadVivew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        setGravity(Gravity.CENTER_VERTICAL);
        setPadding(
                DensityUtil.dip2px(context, 15F),
                DensityUtil.dip2px(context, 15F),
                DensityUtil.dip2px(context, 15F),
                DensityUtil.dip2px(context, 15F));
        setBackgroundColor(getResources().getColor(R.color.white));

        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(Xnw.getInstance().getApplicationContext());
        // Attaches the layout directly to this view, so the lookups below find this view's own
        // children.
        View layout = inflater.inflate(R.layout.journal_comment_head_view, this);
        avatarView = layout.findViewById(R.id.usericon);
        teacherIcon = layout.findViewById(R.id.iv_identify_teacher);
        nameText = layout.findViewById(R.id.tv_name);
        timeText = layout.findViewById(R.id.tv_time);
        commentText = layout.findViewById(R.id.tv_comment);
        upText = layout.findViewById(R.id.tv_up);
        upLayout = layout.findViewById(R.id.fl_up);
        floorNumText = layout.findViewById(R.id.tv_floor_num);
        topIcon = layout.findViewById(R.id.iv_topIcon);
        perfectIcon = layout.findViewById(R.id.iv_perfectIcon);
    }

    public void setData(JSONObject obj) {
        // Hides the row first; it becomes visible again only at the end of the try block, so empty
        // input or an exception part way through leaves it hidden.
        setVisibility(GONE);

        if (!T.isNonEmptyJsonObject(obj)) {
            return;
        }

        // The listener keeps this object so onSuccessInUiThread can read wid, id and yizan when
        // the request returns; each setData call replaces it.
        workflowListener.setTag(obj);

        try {
            //to 置顶
            topIcon.setVisibility(SJ.getInt(obj, "is_top") == 1 ? VISIBLE : GONE);
            // The top marker is shown only when is_top is 1; its image is the highlighted drawable
            // when top_item is true and the grey one otherwise.
            topIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                            context, SJ.getBoolean(obj, "top_item") ? R.drawable.icon_top : R.drawable.top_gray));
            //to 鲜花标志
            perfectIcon.setVisibility(SJ.getInt(obj, "perfect") == 1 ? VISIBLE : GONE);
            //to 设置楼层
            floorNumText.setText(String.format(context.getString(R.string.str_floor_num), SJ.getString(obj, "floor_num")));

            long loginUid = AppUtils.getLoginUid();
            JSONObject userObj = obj.optJSONObject("user");
            String uid = "";
            String userName = "";
            String userIcon = "";
            // Without a user object the name stays blank and the avatar falls back to the default
            // drawable; the remark is preferred, and nickname is used only when the remark is
            // empty.
            if (null != userObj) {
                uid = userObj.optString("id");
                userName = userObj.optString("remark");

                if (!T.isNotEmpty(userName)) {
                    userName = userObj.optString("nickname");
                }

                userIcon = userObj.optString("icon");
            }

            //日志发表人在评论区修改标题添加“作者”标识
            String wUid = SJ.getString(obj, "w_uid");
            // A commenter whose id equals the post's w_uid is shown with the author string in
            // yellow; the else branch restores the normal colour, needed because the row can be
            // refilled with other data.
            if (TextUtils.equals(uid, wUid)) {
                userName = context.getString(R.string.weibo_author);
                nameText.setTextColor(ContextCompat.getColor(context, R.color.yellow_e0a44f));
            } else {
                nameText.setTextColor(ContextCompat.getColor(context, R.color.txt_313131));
            }

            nameText.setText(userName != null ? userName : "");
            avatarView.setImageUrl(userIcon, R.drawable.user_default);
            if (teacherIcon != null) {
                teacherIcon.setVisibility(View.GONE);
                // The badge is reset to hidden first and shown only when role is 1.
                if (userObj != null && userObj.has("role") && SJ.getInt(userObj, "role", 0) == 1) {
                    teacherIcon.setVisibility(View.VISIBLE);
                }
            }

            long up = SJ.getLong(obj, "up");
            upText.setText(String.valueOf(up));
            // Enabled means the current user has already liked (yizan 1); onClick reads the same
            // flag to choose like or cancel.
            upText.setEnabled(SJ.getInt(obj, "yizan") == 1);

            // All three clickable views carry the same object; onClick tells them apart by view
            // id.
            avatarView.setTag(obj);
            avatarView.setOnClickListener(this);

            String time = TimeUtil.formatTime(SJ.getLong(obj, "ctime"));

            timeText.setText(time);

            upLayout.setTag(obj);
            upLayout.setOnClickListener(this);

            commentText.setTag(obj);
            commentText.setOnClickListener(this);

            setVisibility(VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * cancel selects the cancel endpoint, otherwise the like endpoint; the shared workflowListener
     * receives the result.
     */
    private void requestCommentUp(boolean cancel, int cid) {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(cancel ? "/v1/weibo/cancel_comment_up" : "/v1/weibo/comment_up");
        builder.addInt("cid", cid);
        ApiWorkflow.request((BaseActivity) context, builder, workflowListener, true);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {

        @Override
        public void onSuccessInUiThread(JSONObject response) {
            // yizan here is the value from before the request, so code 5 is posted after a cancel
            // and 4 after a like; the stored object itself is not updated.
            final JSONObject data = (JSONObject) getTag();
            boolean on = SJ.getInt(data, "yizan") == 1;
            int wid = SJ.getInt(data, "wid");
            int cid = SJ.getInt(data, "id");
            final NormalCommentFlag eventData = new NormalCommentFlag(on ? 5 : 4, wid, cid);
            EventBusUtils.post(eventData);
        }
    };

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Taps on views that setData never tagged are ignored.
        if (tag == null) {
            return;
        }
        JSONObject data = (JSONObject) tag;
        long loginUid = AppUtils.getLoginUid();
        JSONObject userObj;
        int viewId = v.getId();
        if (viewId == R.id.usericon) {
            userObj = SJ.getJSONObject(data, "user");
            if (T.isNonEmptyJsonObject(userObj)) {
                String uid = userObj.optString("id");
                // Opens a profile only for a logged-in user tapping someone else's avatar; uid is
                // parsed as a long for the comparison.
                if (loginUid > 0 && T.isNotEmpty(uid)
                        && loginUid != Long.parseLong(uid)) {
                    StartActivityUtils.openUserDetailIfNotSelf(context, uid);
                }
            }
        } else if (viewId == R.id.fl_up) {
            // Toggle: yizan 1 sends a cancel request, any other value sends a like.
            boolean on = SJ.getInt(data, "yizan") == 1;
            int cid = SJ.getInt(data, "id");
            requestCommentUp(on, cid);
        } else if (viewId == R.id.tv_comment) {
            long id = data.optLong("id");// 评论Id
            long wid = data.optLong("wid");
            long qid = data.optLong("qid");// 群id
            StartActivityUtils.openWriteCommentReply(context, Long.toString(wid), id + "", qid, data);
        }
    }
}
