/*
 * Binds a received-homework entry, held as a JSONObject, into a list row: poster details,
 * deadline, course and one status or action button chosen from the teacher_review, committed and
 * signed fields. A tap on the visible button goes through computeReviewState, which either posts a
 * sign request or opens a submit or detail page. A successful sign posts a HomeworkFlag on
 * EventBus, and onUpdateItem takes such flags, marks the matching JSONObject as signed or
 * committed and returns a code to the list. The context field is refreshed on every convert and
 * read by both listeners, so convert must have run before any click or request callback.
 */
package com.drarotix.qun.activity.homework.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.homework.HomeworkHolderUtils;
import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.activity.homework.course.CourseWorkUtil;
import com.drarotix.qun.activity.homework.model.HomeworkFlag;
import com.drarotix.qun.activity.homework.view.ItemContentView;
import com.drarotix.qun.activity.weibolist.base.IWeiboItemKernal;
import com.drarotix.qun.activity.weibolist.base.WeiboTypeViewHolder;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.DrawableTextView;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public final class HomeWorkReceiveItem implements IWeiboItemKernal<JSONObject> {

    /**
     * Compile-time constants, so they can serve as case labels; computeReviewState returns them,
     * and convert also compares raw redo_state values against them.
     */
    private final int actionNone = -1;
    private final int actionSign = 0;
    private final int actionCommit = 1;
    private final int actionRedo = 2;
    /**
     * Holds the context of the most recently bound row; the shared listeners use it for navigation
     * and toasts, and cast it to BaseActivity for requests.
     */
    private Context context;

    /**
     * One listener is shared by tvAction and tvSign in every row. The row's JSONObject travels as
     * the view tag, so the action is recomputed from the data at click time, not from which button
     * was pressed.
     */
    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            JSONObject tag = (JSONObject) v.getTag();
            int state = computeReviewState(tag);
            switch (state) {
                case actionSign:
                    postSignWork(tag);
                    break;
                // A redo result does nothing here; convert leaves tvAction disabled in the
                // matching display state.
                case actionRedo:
                    break;
                case actionCommit:
                    long wid = SJ.getLongByKeys(tag, "wid", "id");
                    long ruid = SJ.getLong(tag, "ruid");
                    long qid = SJ.getLong(tag, "qid");
                    // Entries of type 14 go to the course-work submit page with the entry's commit
                    // format and qid; every other type opens the receive detail page.
                    if (isCourseWorkType(tag)) {
                        CourseWorkUtil.openSubmitPage(context, CourseWorkUtil.getCommitFormat(tag), qid, wid, ruid);
                    } else {
                        HomeworkUtils.openReceiveDetail(context, wid, ruid);
                    }
                    break;
                case actionNone:
                default:
                    break;
            }
        }
    };

    // which action the button triggers: sign, commit, redo or none
    private int computeReviewState(JSONObject tag) {
        // When a non-empty teacher_review object exists, signed and committed are not checked at
        // all. Only redo_state == 1 gives an action, and every other case falls to none.
        JSONObject teacherReview = tag.optJSONObject("teacher_review");
        if (T.isNonEmptyJsonObject(teacherReview)) {
            int redoState = teacherReview.optInt("redo_state", 0);
            if (redoState == 1) {
                return actionRedo;
            }
        } else {
            // A missing "signed" defaults to 99, as in convert, so it counts as signed. A missing
            // "committed" defaults to -1, which gives no action.
            int signed = tag.optInt("signed", 99);
            if (signed == 0) {
                return actionSign;
            }
            int committed = tag.optInt("committed", -1);
            if (committed == 0) {
                return actionCommit;
            }
        }
        return actionNone;
    }

    private boolean isCourseWorkType(JSONObject tag) {
        int type = SJ.getInt(tag, "type");
        // Only type 14 selects the course-work submit path in the click listener.
        return type == 14;
    }

    private boolean isUnsigned(int signed) {
        return signed == 0;
    }

    private boolean isNotStatusOne(int status) {
        return status != 1;
    }

    /**
     * Sends the sign request. wid falls back to "id" when it is missing or not positive, so
     * {"id":42} signs wid 42. ruid is added only when the key exists and its value is above zero.
     */
    private void postSignWork(JSONObject tag) {
        long wid = tag.optLong("wid");
        if (wid <= 0) {
            wid = tag.optLong("id");
        }
        long ruid = tag.has("ruid") ? SJ.getLong(tag, "ruid") : 0;
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/sign_work");
        builder.addLong("wid", wid);
        if (ruid > 0) {
            builder.addLong("ruid", ruid);
        }
        // The single listener instance keeps the tag of the latest request and reads it back in
        // onSuccessInUiThread, so it refers to whichever sign request was started last.
        workflowListener.setTag(tag);
        ApiWorkflow.request((BaseActivity) context, builder, workflowListener, true);
    }

    private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            JSONObject tag = (JSONObject) getTag();
            String msg = SJ.getString(json, "msg");
            AppUtils.showToast(context, msg, true);
            // Type 1 carries the entry's "id" and ruid. onUpdateItem's case 1 matches on that id
            // and compares ruid with flag.qunId, then sets signed to 1, so the next bind shows the
            // commit state instead of the sign button.
            HomeworkFlag flag = new HomeworkFlag(1, tag.optLong("id"),
                    SJ.getLong(tag, "ruid"));
            EventBus.getDefault().post(flag);
        }
    };

    @Override
    public void convert(WeiboTypeViewHolder helper, JSONObject tag, int position) {
        // Refreshed on each bind because the shared listeners above have no other source for it.
        context = helper.getRootView().getContext();
        ItemContentView content_view = helper.getViewById(R.id.wb_contentView);
        content_view.setData(tag);

        AsyncImageView usericon = helper.getViewById(R.id.usericon);
        ImageView iv_identify_teacher = helper.getViewById(R.id.iv_identify_teacher);
        TextView usernick = helper.getViewById(R.id.usernick);
        TextView account = helper.getViewById(R.id.account);
        TextView send_time = helper.getViewById(R.id.send_time);
        TextView user_qun_src = helper.getViewById(R.id.user_qun_src);
        TextView tvPrompt = helper.getViewById(R.id.tv_commit_prompt);
        TextView tvCommitTime = helper.getViewById(R.id.tv_commit_time);
        TextView tvCourse = helper.getViewById(R.id.tv_course);
        TextView tvPrivacy = helper.getViewById(R.id.tv_homework_item_privacy_permission);
        DrawableTextView tvAction = helper.getViewById(R.id.tv_action);
        TextView tvSign = helper.getViewById(R.id.tv2Sign);
        // Rows are recycled, so old listeners are cleared first, and both buttons start hidden;
        // only the branches below reveal one.
        tvSign.setOnClickListener(null);
        tvAction.setOnClickListener(null);
        ViewCompat.setElevation(tvAction, 5);
        ViewCompat.setTranslationZ(tvAction, 5);

        View user_qun_src_1 = helper.getViewById(R.id.user_qun_src_1);
        View tvEvaluation = helper.getViewById(R.id.tvEvaluation);
        tvAction.setVisibility(View.GONE);
        tvSign.setVisibility(View.GONE);
        try {
            // is_zp equal to 1 shows the evaluation marker; a missing key defaults to 0 and hides
            // it.
            tvEvaluation.setVisibility(SJ.getInt(tag, "is_zp", 0) == 1 ? View.VISIBLE : View.GONE);
            if (TextUtils.equals(SJ.getString(tag, "receiver_type"), "part")) {
                tvPrivacy.setVisibility(View.VISIBLE);
            } else {
                tvPrivacy.setVisibility(View.GONE);
            }
            // deadline is in seconds, since it is multiplied by 1000 before being compared with
            // currentTimeMillis. A zero deadline makes the prompt INVISIBLE, keeping its space,
            // and empties the time text.
            long deadline = tag.optLong("deadline");
            String course = tag.optString("course");
            int r = View.INVISIBLE;
            if (deadline > 0) {
                r = View.VISIBLE;
            }
            tvPrompt.setVisibility(r);
            tvCommitTime.setText(deadline > 0 ? HomeworkHolderUtils.formatSubmitTime(context, deadline) : "");
            //若截止时间比当前时间小, 高亮
            int colorId = deadline * 1000 < System.currentTimeMillis() ? R.color.bg_ffaa33 : R.color.user_name_color;
            // With deadline 0 the comparison 0 < now holds, so the highlight colour is set, but on
            // empty text.
            tvCommitTime.setTextColor(ContextCompat.getColor(context, colorId));

            tvCourse.setText(course);
            // The defaults match computeReviewState: a missing signed becomes 99 and counts as
            // signed, and a missing committed becomes -1 and falls into the no-submission branch.
            int signed = tag.optInt("signed", 99);
            int committed = tag.optInt("committed", -1);
            int need_commit = tag.optInt("need_commit", -1);
            tvAction.setText("");
            tvAction.setDrawable(0, null, 0, 0);
            // tvAction starts disabled, and Android delivers no clicks to a disabled view. Only
            // the uncommitted-and-signed branch enables it, which is the one case
            // computeReviewState maps to actionCommit.
            tvAction.setEnabled(false);

            // 12dp converted to pixels; passed with each icon to setDrawable.
            int pad = DensityUtil.dip2px(context, 12);
            ContextCompat.getDrawable(context,
                    R.drawable.commit_icon);
            ContextCompat.getDrawable(context, R.drawable.sign_icon);
            Drawable iconInfo = ContextCompat
                    .getDrawable(context, R.drawable.icon_info);
            Drawable iconYiTiJiao = ContextCompat
                    .getDrawable(context, R.drawable.icon_yitijiao);

            Drawable iconYiDianPing = ContextCompat
                    .getDrawable(context, R.drawable.icon_yidianping);
            JSONObject jsonObject = SJ.getJSONObject(tag, "comment");

            JSONObject teacherReview = SJ.getJSONObject(tag, "teacher_review"); // 老师点评
            boolean displayTeacherReview = T.isNonEmptyJsonObject(teacherReview);
            // A non-empty teacher_review overrides committed and signed. redo_state 2 shows the
            // submitted text and icon, 1 shows a disabled commit-again label, and 0 shows the
            // commented label; any other value leaves both buttons hidden.
            if (displayTeacherReview) { // 老师点评
                int redo_state = SJ.getInt(teacherReview, "redo_state");
                switch (redo_state) {
                    case actionRedo:
                        tvAction.setText(T.getStringById(R.string.XNW_HomeworkRecvBarHolder_1));
                        tvAction.setDrawable(0, iconYiTiJiao, pad, pad);
                        tvAction.setVisibility(View.VISIBLE);
                        tvSign.setVisibility(View.GONE);
                        break;
                    case actionCommit:
                        tvAction.setText(T.getStringById(R.string.str_commit_again));
                        tvAction.setEnabled(false);
                        tvAction.setDrawable(0, null, pad, pad);
                        tvAction.setVisibility(View.VISIBLE);
                        tvSign.setVisibility(View.GONE);
                        break;
                    case actionSign:
                        tvAction.setText(T.getStringById(R.string.commented));
                        tvAction.setDrawable(0, iconYiDianPing, pad, pad);
                        tvAction.setVisibility(View.VISIBLE);
                        tvSign.setVisibility(View.GONE);
                        break;
                }
            } else {
                if (committed == 1) { // 已提交
                    // Within a committed entry, comment.is_corrected equal to 1 switches the label
                    // from submitted to annotated.
                    if (SJ.getInt(jsonObject, "is_corrected") == 1) { // 已经点评
                        tvAction.setText(T.getStringById(R.string.str_yi_pizhu));
                        tvAction.setDrawable(0, null, pad, pad);
                        tvAction.setVisibility(View.VISIBLE);
                        tvSign.setVisibility(View.GONE);
                    } else {
                        tvAction.setText(T.getStringById(R.string.XNW_HomeworkRecvBarHolder_1));
                        tvAction.setDrawable(0, iconYiTiJiao, pad, pad);
                        tvAction.setVisibility(View.VISIBLE);
                        tvSign.setVisibility(View.GONE);
                    }
                } else if (committed == 0) { // 未提交
                    // An unsigned, uncommitted entry shows the separate tvSign button and hides
                    // tvAction; a click there maps to actionSign.
                    if (isUnsigned(signed)) { // 未签到
                        tvAction.setText(T.getStringById(R.string.sign));
                        tvAction.setVisibility(View.GONE);
                        tvSign.setVisibility(View.VISIBLE);
                    } else {
                        tvAction.setText(T.getStringById(R.string.uncommited_tip));
                        tvAction.setDrawable(0, iconInfo, pad, pad);
                        tvAction.setEnabled(true);
                        tvAction.setVisibility(View.VISIBLE);
                        tvSign.setVisibility(View.GONE);
                    }
                } else if (committed == -1) { // 无须提交
                    tvAction.setText(T.getStringById(R.string.XNW_HomeworkRecvBarHolder_2));
                    tvAction.setVisibility(View.VISIBLE);
                    tvSign.setVisibility(View.GONE);
                }
            }
            // hide the actions unless status is 1
            if (tag.has("status") && isNotStatusOne(tag.optInt("status"))) {
                tvAction.setVisibility(View.GONE);
                tvSign.setVisibility(View.GONE);
            }

            // Tags and the listener are attached even to hidden buttons, so a later visibility
            // change needs no rebinding.
            tvAction.setTag(tag);
            tvAction.setOnClickListener(clickListener);
            tvSign.setTag(tag);
            tvSign.setOnClickListener(clickListener);

            {
                // locally created item: show the logged-in user
                final long loginUid = AppUtils.getLoginUid();
                // A positive localid marks an entry created on this device: the logged-in user's
                // name and avatar are shown, with no account, badge or avatar click.
                if (tag.optLong("localid") > 0) {
                    usernick.setText(DisplayNameUtil.getDisplayName(context, loginUid));
                    usericon.setImageUrl(AppUtils.getMyAccountInfo(context, loginUid), R.drawable.user_default);
                    usericon.setOnClickListener(null);
                    account.setText("");
                    iv_identify_teacher.setVisibility(View.GONE);
                    user_qun_src.setText(SJ.getString(tag.optJSONObject("qun"), "full_name"));
                } else {

                    JSONObject u = tag.optJSONObject("user");
                    JSONObject qunObj = tag.optJSONObject("qun");
                    String remark;
                    String sAccount;
                    final String iconUrl;
                    final String sUid;
                    if (u != null) {
                        sUid = u.optString("id");
                        remark = u.optString("remark");
                        // An empty remark falls back to the nickname.
                        if (!T.isNotEmpty(remark)) {
                            remark = u.optString("nickname");
                        }
                        sAccount = u.optString("account");
                        iconUrl = u.optString("icon");
                    } else {
                        sUid = remark = sAccount = iconUrl = "";
                    }

                    // An account equal to the displayed name is hidden; otherwise a non-empty one
                    // is prefixed, so remark "amy" with account "amy" shows no account, and
                    // account "bob" shows "@bob".
                    if (T.isNotEmpty(remark) && remark.equals(sAccount)) {
                        sAccount = "";
                    } else if (T.isNotEmpty(sAccount)) {
                        sAccount = "@" + sAccount;
                    }

                    final String mNickName = remark;
                    usernick.setText(remark != null ? remark : "");
                    account.setText(sAccount);
                    usericon.setImageUrl(iconUrl, R.drawable.user_default);
                    iv_identify_teacher.setVisibility(View.GONE);
                    // Only a user with role 1 shows the teacher badge, which was hidden just above
                    // for recycled rows.
                    if (u != null && u.has("role") && SJ.getInt(u, "role", 0) == 1) {
                        iv_identify_teacher.setVisibility(View.VISIBLE);
                    }

                    user_qun_src.setText(SJ.getString(qunObj, "full_name"));
                    // Items with weibo_type 1 get no avatar click handler; an earlier one is
                    // cleared.
                    if (tag.optInt("weibo_type", 0) != 1) {
                        usericon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Nothing opens when no one is logged in, the poster id is empty,
                                // or the poster is the logged-in user.
                                if (loginUid > 0 && T.isNotEmpty(sUid)) {
                                    if (loginUid != Long.parseLong(sUid)) {
                                        // A "to_homepage" value stored under R.id.tag_user_icon on
                                        // the avatar opens the other user's home page; anything
                                        // else opens the user detail page.
                                        if ("to_homepage".equals(
                                                v.getTag(R.id.tag_user_icon))) {
                                            StartActivityUtils.openOtherHomePage(context,
                                                    sUid, mNickName, iconUrl);
                                        } else {
                                            StartActivityUtils.openUserDetailIfNotSelf(context, sUid);
                                        }
                                    }
                                }
                            }
                        });
                    } else {
                        usericon.setOnClickListener(null);
                    }
                }
                // ctime is formatted for both local and server entries, since this sits outside
                // the localid branch.
                final long time = SJ.getLong(tag, "ctime");
                send_time.setText(TimeUtil.formatTime(time));
            }


            // Weibo type 0 hides both group-source views with INVISIBLE, keeping their space.
            if (WeiboViewHolderUtils.getWeiboType(tag) == 0) {
                user_qun_src.setVisibility(View.INVISIBLE);
                user_qun_src_1.setVisibility(View.INVISIBLE);
            } else {
                user_qun_src.setVisibility(View.VISIBLE);
                user_qun_src_1.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // A failure anywhere above leaves the row as far as it was set; the row click below is
            // still bound because it sits outside the try.
            e.printStackTrace();
        }

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click uses "id" directly, without the wid fallback used by the commit
                // button and the sign request.
                long wid = SJ.getLong(tag, "id");
                long ruid = SJ.getLong(tag, "ruid");

                HomeworkUtils.openReceiveDetail(context, wid, ruid);
            }
        });
    }

    @Override
    public int getItemViewLayoutId() {
        return R.layout.homework_receive_item;
    }

    @Override
    public boolean isForViewType(JSONObject item, int position) {
        // Takes type 3 entries only when the item is not a manageable group member.
        return (WeiboViewHolderUtils.getWeiboType(item) == 3
                && !WeiboViewHolderUtils.isManageableQunMember(item));
    }

    @Override
    public int onUpdateItem(JSONObject tag, Object obj) {
        // Any object other than a HomeworkFlag, and any flag whose id differs from the entry's,
        // returns 1000 with no change.
        if (obj instanceof HomeworkFlag) {
            HomeworkFlag flag = (HomeworkFlag) obj;
            if (flag.id == SJ.getLong(tag, "id")) {
                try {
                    switch (flag.type) {
                        case 1:
                            if (SJ.getLong(tag, "ruid") == flag.qunId) {
                                tag.put("signed", 1);
                                return 1002;
                            }
                            break;
                        // Type 3 sets committed to 1 without the ruid check that case 1 makes.
                        case 3:
                            tag.put("committed", 1);
                            return 1002;
                        // Type 5 changes nothing in the entry and returns 1003.
                        case 5:
                            return 1003;
                    }
                } catch (JSONException e) {
                    // A JSONException from put is logged, and the method then returns 1000.
                    e.printStackTrace();
                }
            }
        }
        return 1000;
    }
}
