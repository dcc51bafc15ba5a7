/*
 * Fills the header of one entry in a comment list from a JSON comment record and wires three touch
 * points. The avatar opens the commenter's page, the like counter toggles a like on the server,
 * and the comment text opens an action menu. The like toggle and the delete both run on
 * CC.QueryTask: the request goes in doInBackground, and view updates or a broadcast follow in
 * onPostExecute. The menu offers reply or delete for other users' comments, and edit or delete for
 * the user's own.
 */
package com.drarotix.qun.widget.weiboItem;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.weiboviewholder.JournalBarHolder;

import org.json.JSONObject;

public final class MyCommentHeadView extends LinearLayout {
    private AsyncImageView avatarView;
    private ImageView teacherIcon;
    private TextView nameView;
    private TextView commentView;
    private TextView timeView;
    private TextView upView;
    private final Context context;

    public MyCommentHeadView(Context context) {
        this(context,null);
    }

    public MyCommentHeadView(Context context, @Nullable final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyCommentHeadView(Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        setGravity(Gravity.CENTER_VERTICAL);
        // 15dp padding on all four sides, converted to pixels for the current screen density.
        setPadding(DensityUtil.dip2px(context, 15),DensityUtil.dip2px(context, 15),DensityUtil.dip2px(context, 15),DensityUtil.dip2px(context, 15));
        initViews();
    }

    private void initViews() {
        final View view = LayoutInflater.from(Xnw.getInstance().getApplicationContext()).inflate(R.layout.mycomment_head_view, this);
        avatarView = view.findViewById(R.id.usericon);
        teacherIcon = view.findViewById(R.id.iv_identify_teacher);
        nameView = view.findViewById(R.id.tv_name);
        timeView = view.findViewById(R.id.tv_time);
        commentView = view.findViewById(R.id.tv_comment);
        upView = view.findViewById(R.id.tv_up);
    }

    /**
     * Binds the comment record. An exception at any step is printed, and the remaining steps are
     * skipped.
     */
    public void setData(final JSONObject json) {
        try {
            // The avatar handler captures this value, so its guard uses the uid logged in when the
            // record was bound, not when it is clicked.
            final long loginUid = AppUtils.getLoginUid();

            if (nameView != null) {
                final String id;
                String icon = "";
                String name = "";
                final JSONObject senderUser = json.optJSONObject("user");
                final JSONObject qun = json.optJSONObject("qun");
                // With no user object, id stays empty, which makes the avatar click a no-op.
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
                avatarView.setImageUrl(icon,R.drawable.user_default);
                if (teacherIcon != null) {
                    // The badge is hidden first and only a role of 1 shows it.
                    teacherIcon.setVisibility(View.GONE);
                    if (senderUser != null && senderUser.has("role")) { // senderRole 包含在 user
                        final int senderRole = SJ.optInt(senderUser, "role", 0);
                        if (senderRole == 1) { // 显示老师身份
                            teacherIcon.setVisibility(View.VISIBLE);
                        }
                    }
                }

                // Effectively final copies for the anonymous listener, since name and icon are
                // reassigned above.
                final String user_id = id;
                final String user_name = name;
                final String user_icon = icon;
                avatarView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Returns early when no one is logged in, when the id is empty, or when it
                        // is the user's own comment. An empty id short-circuits before parseLong,
                        // and a non-empty id must be numeric.
                        if (loginUid <= 0 || !T.isNotEmpty(user_id) || loginUid == Long.parseLong(user_id)) {
                            return;
                        }
                        if ("to_homepage".equals(v.getTag(R.id.tag_user_icon))) {
                            StartActivityUtils.openOtherHomePage(context, user_id, user_name, user_icon);
                        } else {
                            StartActivityUtils.startUserInfo(context, user_id);
                        }
                    }
                });
            }
            final String ctime = TimeUtil.formatTime(SJ.getLong(json, "ctime"));
            timeView.setText(ctime);
            // A zero or missing up count shows as empty text, not "0".
            final int up = json.optInt("up");
            upView.setText(up > 0 ? up + "" : "");

            final boolean isUp = JournalBarHolder.isPraised(json);
           // The initial icon and color reflect the liked state at bind time. The click handler
           // reads the state again on each click.
           int drawableId = isUp ?
                    R.drawable.praise_click :  R.drawable.praise_normal;
            upView.setCompoundDrawablesWithIntrinsicBounds(drawableId,0,0,0);
             upView.setTextColor(context.getResources().getColor(
                    isUp ? R.color.orange : R.color.selector_journal_toolbar_text));
            upView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    // Read at click time from the same json, so it picks both the endpoint and, on
                    // success, whether the count goes down or up.
                    final boolean praised = JournalBarHolder.isPraised(json);
                    new CC.QueryTask(context, T.getString(R.string.XNW_CommentItem_3)) {
                        @Override
                        protected Integer doInBackground(Void... params) {
                            final String id = json.optString("id");
                            // Cancels the like when the comment is already liked and likes it
                            // otherwise. The request carries the login uid, the path and the
                            // comment id.
                            final String path = praised ? "/v1/weibo/cancel_comment_up" : "/v1/weibo/comment_up";
                            return get(WeiBoData.deleteComment(AppUtils.getLoginUid() + "", path, id));
                        }

                        @Override
                        protected void onPostExecute(Integer status) {
                            super.onPostExecute(status);
                            // Status 0 and 3 both count as success and update the view; any other
                            // status leaves the counter unchanged.
                            if (3 == status || 0 == status) {
                                final TextView tv = (TextView) v;
                                // The new count comes from JournalBarHolder's decrement or
                                // increment on json, chosen by the state before the click. A
                                // non-positive result shows a single space, unlike the empty text
                                // set in setData.
                                final int count = praised ? JournalBarHolder.decrementUpCount(json)
                                        : JournalBarHolder.incrementUpCount(json);
                                final int drawableId = praised ? R.drawable.praise_normal
                                        : R.drawable.praise_click;
                                tv.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
                                tv.setTextColor(context.getResources().getColor(
                                        praised ? R.color.selector_journal_toolbar_text : R.color.orange));
                                Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.praise_1_scale);
                                tv.setAnimation(anim);
                                anim.start();
                                tv.setText(count > 0 ? count + "" : " ");
                            }
                        }
                    }.execute();
                }
            });

            commentView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(final View v) {
                    showCommentMenu(context,json);
                }
            });
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The comment must contain a weibo object, because its id and qid are read from it directly.
     * Called from the comment text's click listener.
     */
    public void showCommentMenu(final Context context, final JSONObject comment) {
        final long commentId = comment.optLong("id");
        final JSONObject weibo = comment.optJSONObject("weibo");
        final long weiboId = weibo.optLong("id");
        final long qid = weibo.optLong("qid");
        // The comment's uid is compared with the logged-in uid. Someone else's comment gets reply
        // and delete, and the user's own gets edit and delete.
        if (AppUtils.getLoginUid() != comment.optLong("uid")) {
            final String[] arr = {T.getString(R.string.XNW_WithCommentActivity_2), T.getString(R.string.XNW_AddQuickLogActivity_4)};
            new MyAlertDialog.Builder(context)
                    .setItems(arr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            // which is the index of the chosen item in arr, and arr holds only two
                            // items.
                            switch (which) {
                                case 0:
                                    StartActivityUtils.openReplyComment(context, Long.toString(weiboId), commentId + "", qid, comment);
                                    break;
                                case 1:
                                    deleteComment(context, commentId);
                                    break;
                            }
                        }
                    })
                    .create()
                    .show();
        } else {
            final String[] arr = {T.getString(R.string.modify), T.getString(R.string.XNW_AddQuickLogActivity_4)};
            new MyAlertDialog.Builder(context)
                    .setItems(arr, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(final DialogInterface dialog, final int which) {
                            switch (which) {
                                case 0:
                                    // The edit screen receives the whole comment object and the
                                    // weibo id.
                                    StartActivityUtils.openWriteComment(context, comment, weiboId);
                                    break;
                                case 1:
                                    deleteComment(context, commentId);
                                    break;
                            }
                        }
                    })
                    .create()
                    .show();
        }
    }
    /**
     * Starts the delete request. The result is reported by MyDeleteCommentTask.onPostExecute.
     */
    private void deleteComment(final Context context, long commentId) {
        final CC.QueryTask task = new MyDeleteCommentTask(context, commentId);
        task.execute();
    }

    /**
     * Deletes one comment by id through the delete_comment endpoint. Only status 0 counts as
     * success and sends an ACTION_DELETE_COMMENT broadcast; either way a toast reports success or
     * failure.
     */
    private class MyDeleteCommentTask extends CC.QueryTask {
        private final long commentId;

        public MyDeleteCommentTask(final Context context, final long commentId) {
            super(context, "");
            this.commentId = commentId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return get(WeiBoData.deleteComment(AppUtils.getLoginUid() + "", "/v1/weibo/delete_comment", commentId + ""));
        }

        @Override
        protected void onPostExecute(final Integer status) {
            super.onPostExecute(status);
            // Stricter than the like toggle, which also treats status 3 as success.
            if (status.intValue() == 0) {
                mContext.sendBroadcast(new Intent(Constants.ACTION_DELETE_COMMENT));
            }
            Toast.makeText(mContext, T.getString(status.intValue() == 0 ? R.string.XNW_CommentItem_1 : R.string.XNW_CommentItem_2), Toast.LENGTH_SHORT).show();
        }
    }
}
