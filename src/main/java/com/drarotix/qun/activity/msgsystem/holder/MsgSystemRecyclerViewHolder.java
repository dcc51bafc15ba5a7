/*
 * Binds one system-message JSON object to a recycled row and wires the row's buttons. bind pads
 * the row, formats the time and builds the message span, then chooses a helper from the message
 * type and status. Each helper sets the visibility of the accept/deny container, the status badge
 * and the look-detail link, because a reused row still shows its previous state. Several helpers
 * store the message JSON, or its extra_param as a string, as a tag on ll_look_detail; the click
 * listeners read that tag back to launch tasks or screens. initViews must look up the view fields
 * before bind runs. Item clicks and long clicks report mPosition to the adapter listener.
 */
package com.drarotix.qun.activity.msgsystem.holder;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.util.Linkify;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.feedback.FeedbackDetailActivity;
import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.activity.live.RankByStudentActivity;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.LivePaperExam;
import com.drarotix.qun.activity.live.test.question.result.LaunchUtils;
import com.drarotix.qun.activity.live.test.question.task.ExamJumpTask;
import com.drarotix.qun.activity.msgsystem.MsgSystemFragment;
import com.drarotix.qun.activity.msgsystem.model.TextFormatOptions;
import com.drarotix.qun.activity.msgsystem.task.ActionInviteTask;
import com.drarotix.qun.activity.msgsystem.task.ActionQunAuditTask;
import com.drarotix.qun.activity.msgsystem.task.ActionTask;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.room.star.CourseRankActivity;
import com.drarotix.qun.adapter.FilteredRecyclerAdapter;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.PathH5Util;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.widget.textdrawable.util.ClickableMovementMethod;

import org.json.JSONException;
import org.json.JSONObject;

public final class MsgSystemRecyclerViewHolder extends BaseMsgSystemViewHolder {

    private final FilteredRecyclerAdapter.OnAdapterListener mListener;
    private final FilteredRecyclerAdapter.AdapterDataSource dataSource;
    /**
     * Horizontal and top padding of 10dp in pixels. bottomMargin doubles it for the last row; at
     * density 3 that gives 30px and 60px.
     */
    private final int margin;
    private final int bottomMargin;
    /**
     * Updated on every bind, so the item click listeners set once in initViews report the row's
     * current position.
     */
    private int mPosition;
    FrameLayout flParent;
    TextView tvTime;
    TextView tvDo;

    TextView tvMsg;

    TextView tvStatus;
    TextView tvAccept;
    TextView tvAcceptAndAdd;

    TextView tvDeny;

    LinearLayout ll_look_detail;
    View v_look_detail;

    LinearLayout ll_btn_container;
    LinearLayout ll_accept_add_container;

    public MsgSystemRecyclerViewHolder(View convertView, FilteredRecyclerAdapter.AdapterDataSource dataSource, FilteredRecyclerAdapter.OnAdapterListener listener) {
        super(convertView);
        margin = DensityUtil.dip2px(dataSource.getContext(), 10f);
        bottomMargin = margin * 2;
        this.dataSource = dataSource;
        mListener = listener;
    }

    private void bindCheckExam(JSONObject m, int type) {
        // Keeps only the message id and the extra_param exam fields; CheckExamClickListener
        // receives this bean.
        ItemBean itemBean = ExamParse.parseItemBean(m);
        ll_btn_container.setVisibility(View.GONE);
        this.tvStatus.setVisibility(View.GONE);
        this.ll_look_detail.setVisibility(View.VISIBLE);
        applyLookDetailStyle(false);
        // The whole message goes into the tag, which CheckExamClickListener reads back on click.
        this.ll_look_detail.setTag(m);
        ll_look_detail.setOnClickListener(new CheckExamClickListener(this, itemBean));
        tvDo.setText(R.string.str_check);

        // Type 20 messages whose exam has a subjective part show the correction label instead of
        // the check label.
        if (type == 20){
            if (itemBean.getLivePaperExam().isHavSubjective()) {
                tvDo.setText(R.string.str_to_correct);
            }

        }

        tvMsg.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_504f4f));
    }

    private void bindAcceptDeny(JSONObject m, int type) throws JSONException {
        ll_btn_container.setVisibility(View.VISIBLE);
        this.tvStatus.setVisibility(View.GONE);
        this.ll_look_detail.setVisibility(View.GONE);
        tvMsg.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_504f4f));
        // getString and getLong throw when id, uid or qid is missing; bind catches the exception
        // and leaves the row partly bound.
        String id = m.getString("id");
        JSONObject extra_param=m.optJSONObject("extra_param");
        String uid = null;
        if(extra_param!=null)
            uid=extra_param.optString("uid");
        // extra_param.uid is preferred, and the top-level numeric uid is used when it is empty or
        // absent.
        if(!T.isNotEmpty(uid))
            uid = Long.toString(m.getLong("uid"));
        String qid = m.getString("qid");
        String targe_class_id = null;
        // Only type 6 needs target_qid, and getString throws when extra_param lacks it.
        if (type == 6){
            if (extra_param != null) {
                targe_class_id = extra_param.getString("target_qid");
            }
        }

        // Final copies captured by the click listeners, which run after this method returns.
        final String finalUid = uid;
        final String finalQid = qid;
        final String finalId = id;
        final String finalTargeClassId = targe_class_id;
        tvAccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) itemView.getContext();
                // Type 2 uses the audit task and type 3 the invite task, both with the action
                // "access". Types 4, 6, 7 and 11 use ActionTask with extra arguments; type 6
                // passes the target class id and "1". Any other type uses the short ActionTask
                // form.
                if (type == 2) {
                    new ActionQunAuditTask(activity, mListener, finalQid, finalId, finalUid, "access").execute();
                } else if (type == 3) {
                    new ActionInviteTask(activity, mListener, finalQid, finalId, "access").execute();
                } else if (type == 4){
                    new ActionTask(activity, mListener,
                            type, finalQid, finalId, "accept", null, null).execute();
                } else if (type == 6){
                    new ActionTask(activity, mListener,
                            type, finalQid, finalId, "accept", finalTargeClassId, "1").execute();
                } else if (type == 7) {
                    new ActionTask(activity, mListener,
                            type, finalQid, finalId, "accept", null, null).execute();
                } else if (type == 11) {
                    new ActionTask(activity, mListener,
                            type, finalQid, finalId, "accept", finalUid, null).execute();
                } else {
                    new ActionTask(activity, mListener, type, finalQid, finalId, "accept").execute();
                }
            }
        });
        // Only type 11 gets the accept-and-request button; every other type hides its container so
        // a recycled row does not keep it.
        if (type == 11) {
            ll_accept_add_container.setVisibility(View.VISIBLE);
            tvAcceptAndAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Activity activity = (Activity) itemView.getContext();
                    new ActionTask(activity, mListener, type, finalQid, finalId, "accept_and_request", finalUid, null).execute();
                }
            });
        } else {
            ll_accept_add_container.setVisibility(View.GONE);
        }

        tvDeny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Activity activity = (Activity) itemView.getContext();
                if (type == 2) {
                    new ActionQunAuditTask(activity, mListener, finalQid, finalId, finalUid, "deny").execute();
                } else if (type == 3) {
                    new ActionInviteTask(activity, mListener, finalQid, finalId, "deny").execute();
                } else if (type == 4){
                    new ActionTask(activity, mListener,
                            type, finalQid, finalId, "deny", null, null).execute();
                }
                // Types 11, 6 and 7 pass extra arguments; any other type uses the generic deny
                // task.
                else if (type == 11) {
                    new ActionTask(activity, mListener,
                            type, finalQid, finalId, "deny", finalUid, null).execute();
                } else if (type == 6){
                    // Deny for type 6 passes "0" where accept passes "1".
                    new ActionTask(activity, mListener,
                            type, finalQid, finalId, "deny", finalTargeClassId, "0").execute();
                } else if (type == 7){
                    // Deny for type 7 passes the qid as its extra argument, whereas accept passes
                    // null.
                    new ActionTask(activity, mListener,
                            type, finalQid, finalId, "deny", finalQid, null).execute();
                } else {
                    new ActionTask(activity, mListener, type, finalQid, finalId, "deny").execute();
                }
            }
        });
    }

    /**
     * Finished requests: greys the text and, for the invitation types, shows an accepted or denied
     * badge. Any other status hides tvStatus.
     */
    private void bindStatus(int status, int type) {
        tvMsg.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_999999));
        ll_btn_container.setVisibility(View.GONE);
        ll_look_detail.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        // Only the invitation-style types get a badge: status 2 shows accepted and status 3 shows
        // denied. Every other status leaves tvStatus hidden after the reset above.
        if (type == 2 || type == 3 || type == 4 || type == 6 || type == 7 || type == 11) {
            switch (status) {
                case 2:
                    tvStatus.setVisibility(View.VISIBLE);
                    tvStatus.setText(R.string.str_auto_0310);
                    Drawable drawable = ContextCompat.getDrawable(itemView.getContext(), R.drawable.icon_system_msg_status_accept);
                    // setCompoundDrawables draws nothing without bounds, so the bounds are set to
                    // the drawable's minimum size.
                    drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                    tvStatus.setCompoundDrawables(drawable, null, null, null);
                    break;

                case 3:
                    tvStatus.setText(R.string.has_deny);
                    Drawable drawableDeny = ContextCompat.getDrawable(itemView.getContext(), R.drawable.icon_system_msg_status_deny);
                    drawableDeny.setBounds(0, 0, drawableDeny.getMinimumWidth(), drawableDeny.getMinimumHeight());
                    tvStatus.setCompoundDrawables(drawableDeny, null, null, null);
                    tvStatus.setVisibility(View.VISIBLE);
                    break;
            }
        } else {
            ll_look_detail.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
        }

    }

    private void bindGroupLink(JSONObject m) {
        ll_btn_container.setVisibility(View.GONE);
        this.tvStatus.setVisibility(View.GONE);
        this.ll_look_detail.setVisibility(View.VISIBLE);
        applyLookDetailStyle(false);
        ll_look_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The message is read from the captured m rather than from a tag; an absent
                // extra_param, qid_str or permission ends the click without action.
                JSONObject jsonExtraParam = m.optJSONObject("extra_param");
                if (jsonExtraParam == null)
                    return;
                String qids = jsonExtraParam.optString("qid_str");
                if (!T.isNotEmpty(qids))
                    return;
                // Only the first id of the comma list is used; for example "12,34" opens the list
                // for qun 12.
                String[] qidss = qids.split(",");
                if (qidss.length <= 0)
                    return;
                long qid = Long.valueOf(qidss[0]);
                QunPermission qunPermission = QunSrcUtil.getPermission(itemView.getContext(), qid);
                if (qunPermission == null)
                    return;
                Bundle bundle = new Bundle();
                String suids = jsonExtraParam.optString("s_uid");
                // s_uid is optional, and likewise only its first comma-separated entry is passed
                // on.
                if (T.isNotEmpty(suids)) {
                    String[] suidss = suids.split(",");
                    if (suidss.length > 0)
                        bundle.putString("s_uid", suidss[0]);
                }
                QunUtils.openCrmListWithBundle(itemView.getContext(), qid, "", qunPermission, bundle);
            }
        });

        tvMsg.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_504f4f));
    }

    // 对于包含链接的，把文字分为两半，两个半边有各自的样式，ll_look_detail 作为链接部分进行了样式再设置
    private void bindHomeworkLink(JSONObject m, String msg, int type) {
        SpannableString mShowSpan;
        int index = msg.lastIndexOf("http://");
        if (index >= 0) {
            String notHttpstr = msg.substring(0, index);
            mShowSpan = TextUtil.linkify(notHttpstr, itemView.getContext(), true);
            tvMsg.setText(mShowSpan);
        }
        // bind resets tvDo to its default label on every call, so only type 22 needs to override
        // it here.
        if (type == 22){
            tvDo.setText(R.string.re_do);
        }
        ll_btn_container.setVisibility(View.GONE);
        this.tvStatus.setVisibility(View.GONE);
        this.ll_look_detail.setVisibility(View.VISIBLE);
        applyLookDetailStyle(false);
        this.ll_look_detail.setTag(m);
        ll_look_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Object object = v.getTag();
                if (object instanceof JSONObject) {
                    JSONObject jsonObject = (JSONObject) object;
                    // Type 18 opens the submitted homework detail, using committed_wid and uid
                    // from extra_param and xid as the homework id. Both ids stay 0 when
                    // extra_param is absent.
                    if (type == 18) {
                        JSONObject jsonObjectExtraParam = SJ.getJSONObject(jsonObject, "extra_param");

                        long committedWid = 0;
                        long ruid = 0;
                        if (jsonObjectExtraParam != null) {
                            committedWid = jsonObjectExtraParam.optLong("committed_wid");
                            ruid = SJ.getLong(jsonObjectExtraParam, "uid");
                        }

                        long wid = SJ.getLong(jsonObject, "xid");

                        HomeworkUtils.openSubmittedDetail(itemView.getContext(), committedWid, wid, ruid);
                    } else if (type == 22) {
                        long wid = SJ.getLong(jsonObject, "xid");

                        JSONObject jsonObjectExtraParam = SJ.getJSONObject(jsonObject, "extra_param");

                        long qid = SJ.getLong(jsonObjectExtraParam, "qid");

                        long student_id = SJ.getLong(jsonObjectExtraParam,"student_id");

                        ExamJumpTask examJumpTask = new ExamJumpTask((Activity) itemView.getContext(),wid,qid,student_id);
                        examJumpTask.execute();
                    }

                }

            }
        });
        tvMsg.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_504f4f));
    }

    private void bindCorrectState(JSONObject m, String msg, int type) {
        JSONObject jsonExtraParam = SJ.getJSONObject(m, "extra_param");
        // Uses the same teacher rule as CorrectStateClickListener: is_teacher, or any
        // have_subjective value present. The button label matches what that listener will open.
        boolean istearch = SJ.getBoolean(jsonExtraParam, "is_teacher", false);
        if (!istearch) {
            int i = SJ.getInt(jsonExtraParam, "have_subjective", -5);
            if (i != -5) {
                istearch = true;
            }
        }

        if (istearch) {
            boolean have_subjective = SJ.getBoolean(jsonExtraParam, "have_subjective", false);
            // A teacher sees the check label when have_subjective is true and the correction label
            // otherwise.
            tvDo.setText((have_subjective) ? R.string.str_check : R.string.str_to_correct);
        } else {
            tvDo.setText(R.string.str_check);
        }
        ll_btn_container.setVisibility(View.GONE);
        this.tvStatus.setVisibility(View.GONE);
        this.ll_look_detail.setVisibility(View.VISIBLE);
        applyLookDetailStyle(false);
        this.ll_look_detail.setTag(m);
        ll_look_detail.setOnClickListener(new CorrectStateClickListener(this));
        tvMsg.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_504f4f));
    }

    private void bindChapterExam(JSONObject m, String msg, int type) {

        JSONObject jsonExtraParam = SJ.getJSONObject(m, "extra_param");

        tvDo.setText(R.string.str_check);
        ll_btn_container.setVisibility(View.GONE);
        this.tvStatus.setVisibility(View.GONE);
        this.ll_look_detail.setVisibility(View.VISIBLE);
        applyLookDetailStyle(true);
        // Stores extra_param as a string under the tv1 tag key, separate from the plain tag that
        // other bindings use. toString requires extra_param to be present.
        this.ll_look_detail.setTag(R.id.tv1,jsonExtraParam.toString());
        ll_look_detail.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                if (!(v.getTag(R.id.tv1) instanceof String)) {
                    return;
                }
                String strExtraParam = (String) v.getTag(R.id.tv1);

                if (!T.isNotEmpty(strExtraParam)) {
                    return;
                }

                try {
                    JSONObject jsonObject = new JSONObject(strExtraParam);

                    String courseID = SJ.getStringByKeys("", jsonObject, "course_id");
                    String suid = SJ.getStringByKeys("", jsonObject, "suid");
                    long startTime = SJ.getLong(jsonObject, "start_time", 0);
                    long endTime = SJ.getLong(jsonObject, "end_time", 0);

                    // Each of course_id, suid, start_time and end_time must be non-empty or
                    // positive; otherwise the click does nothing.
                    if (!T.isNotEmpty(courseID)) {
                        return;
                    }
                    if (!T.isNotEmpty(suid)) {
                        return;
                    }
                    if (startTime <= 0) {
                        return;
                    }
                    if (endTime <= 0) {
                        return;
                    }


                    StartActivityUtils.openWebWeibo(v.getContext(), PathH5Util.getWeeklyReportUrl(courseID, suid, startTime, endTime));

                } catch (JSONException e) {
                }

            }


        });

        tvMsg.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_504f4f));
    }

    private void bindFeedbackDetail(JSONObject m, String msg, int type) {
        JSONObject jsonExtraParam = SJ.getJSONObject(m, "extra_param");

        tvDo.setText(R.string.str_check);
        ll_btn_container.setVisibility(View.GONE);
        this.tvStatus.setVisibility(View.GONE);
        this.ll_look_detail.setVisibility(View.VISIBLE);
        applyLookDetailStyle(true);
        // Uses the same tag scheme as bindChapterExam; on click, id falls back to 0 when absent.
        this.ll_look_detail.setTag(R.id.tv1, jsonExtraParam.toString());
        ll_look_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!(v.getTag(R.id.tv1) instanceof String)) {
                    return;
                }
                String strExtraParam = (String) v.getTag(R.id.tv1);
                if (!T.isNotEmpty(strExtraParam)) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(strExtraParam);
                    long id = SJ.getLong(jsonObject, "id", 0);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", id);
                    // The cast requires the view's context to be an Activity.
                    FeedbackDetailActivity.Companion.start((Activity) v.getContext(), bundle);
                } catch (JSONException e) {
                }
            }
        });

        tvMsg.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_504f4f));
    }

    /**
     * Toggles ll_look_detail between an orange rounded button and a plain link row. Because rows
     * are reused, every binding that shows the link calls this method to undo the other style.
     * Orange uses 4.5dp text padding, hides the divider and sets 10dp bottom and 15dp side
     * margins. Plain uses 9dp padding, shows the divider and zeroes the margins.
     */
    private void applyLookDetailStyle(boolean isOrange) {
        Context context = itemView.getContext();
        if (isOrange) {
            int detailPadding = DensityUtil.dip2px(context, 4.5f);
            ll_look_detail.setBackground(ContextCompat.getDrawable(context, R.drawable.shape_corner15_orange_nor));
            tvDo.setPadding(0, detailPadding, 0, detailPadding);
            tvDo.setTextColor(ContextCompat.getColor(context, R.color.orange_fe9f19));
            // The divider is looked up again from tvDo's parent if initViews did not find it.
            if (v_look_detail == null) {
                v_look_detail = ((View) tvDo.getParent()).findViewById(R.id.v_look_detail);
            }
            if (v_look_detail != null) {
                v_look_detail.setVisibility(View.GONE);
            }
            ViewGroup.LayoutParams layoutParams = ll_look_detail.getLayoutParams();
            // Margins can be changed only when the parent's layout params support them; otherwise
            // only the background, padding and colour change.
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                int bottomMarginInOrange = DensityUtil.dip2px(context, 10f);
                int horizontalMargin = DensityUtil.dip2px(context, 15f);
                marginLayoutParams.bottomMargin = bottomMarginInOrange;
                marginLayoutParams.leftMargin = horizontalMargin;
                marginLayoutParams.rightMargin = horizontalMargin;
                ll_look_detail.setLayoutParams(marginLayoutParams);
            }
        } else {
            int detailPadding = DensityUtil.dip2px(itemView.getContext(), 9f);
            ll_look_detail.setBackground(null);
            tvDo.setPadding(0, detailPadding, 0, detailPadding);
            tvDo.setTextColor(ContextCompat.getColor(context, R.color.black_31));
            if (v_look_detail == null) {
                v_look_detail = ((View) tvDo.getParent()).findViewById(R.id.v_look_detail);
            }
            if (v_look_detail != null) {
                v_look_detail.setVisibility(View.VISIBLE);
            }
            ViewGroup.LayoutParams layoutParams = ll_look_detail.getLayoutParams();
            if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                marginLayoutParams.bottomMargin = 0;
                marginLayoutParams.leftMargin = 0;
                marginLayoutParams.rightMargin = 0;
                ll_look_detail.setLayoutParams(marginLayoutParams);
            }
        }
    }

    private void bindCourseRank(JSONObject m, String msg,
                                TextFormatOptions options) {
        JSONObject jsonExtraParam = SJ.getJSONObject(m, "extra_param");
        int TYPE_COURSE = 1;
        int TYPE_EXAM = 4;

        // The rank kind comes from extra_param.type; 1 opens the course rank, 4 opens the exam
        // rank, and any other value makes the link inert.
        final int type = SJ.getInt(jsonExtraParam, "type", -1);

        final long courseId = SJ.getLongByKeys(jsonExtraParam, -1, "course_id");
        final long chapterId = SJ.getLongByKeys(jsonExtraParam, -1, "chapter_id");
        final long qid = SJ.getLongByKeys(jsonExtraParam, -1, "qid");
        final long examId = SJ.getLongByKeys(jsonExtraParam, -1, "exam_id");
        final long paperId = SJ.getLongByKeys(jsonExtraParam, -1, "paper_id");
        SJ.getLongByKeys(jsonExtraParam, -1, "mid");

        // A marker is appended to the text, and extras2 maps that same marker to the localised
        // "see" string. TextUtil.buildSpannable then renders the clickable part from it.
        msg = msg + " \uD83C\uDF1F";

        options.styleFlags = 23;
        options.text = msg;
        options.extras2.put("\uD83C\uDF1F", itemView.getContext().getResources().getString(R.string.str_see));
        options.linkColor = DensityUtil.dip2px(itemView.getContext(), 14);
        options.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (type == TYPE_COURSE) {
                    // The course id is narrowed to int for this launcher.
                    CourseRankActivity.launch(itemView.getContext(), (int) courseId, qid);
                } else if (type == TYPE_EXAM) {
                    RankByStudentActivity.launch(itemView.getContext(),
                            new RankByStudentActivity.Companion.ExamInput(qid, courseId, chapterId, examId, paperId));
                }

            }
        };


        // This path hides all three action areas, since the link lives inside the message text.
        ll_look_detail.setVisibility(View.GONE);
        tvStatus.setVisibility(View.GONE);
        ll_btn_container.setVisibility(View.GONE);
        SpannableString spannableString = TextUtil.buildSpannable(options);
        tvMsg.setText(spannableString);
    }

    private void bindLaunchExam(JSONObject m) {
        ll_btn_container.setVisibility(View.GONE);
        this.tvStatus.setVisibility(View.GONE);
        this.ll_look_detail.setVisibility(View.VISIBLE);
        applyLookDetailStyle(false);
        this.ll_look_detail.setTag(m);
        ll_look_detail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll_look_detail.getTag() instanceof JSONObject) {
                    JSONObject mess = (JSONObject) ll_look_detail.getTag();
                    JSONObject jsonExtraParam = SJ.getJSONObject(mess, "extra_param");

                    boolean isTeacher = SJ.getBoolean(jsonExtraParam, "is_teacher", false);

                    long qunId = SJ.getLong(mess, "qid", 0);
                    if(qunId <= 0){
                        qunId = SJ.getLong(jsonExtraParam, "qid", 0);
                    }

                    long paperIdValue = SJ.getLong(mess, "paper_id", 0);
                    if(paperIdValue <= 0 ){
                        paperIdValue = SJ.getLong(jsonExtraParam, "paper_id", 0);
                    }

                    long courseId = SJ.getLong(jsonExtraParam, "course_id", 0);
                    long chapterId = SJ.getLong(jsonExtraParam, "chapter_id", 0);
                    long studentId = SJ.getLong(jsonExtraParam, "student_id", 0);
                    String studentName = SJ.getString(jsonExtraParam, "student_name");

                    long examId = SJ.getLong(mess, "xid", -1);

                    LaunchUtils.Param param = new LaunchUtils.Param(qunId, courseId, chapterId, examId, paperIdValue, studentId, studentName, isTeacher);

                    LaunchUtils.launch(itemView.getContext(),param);
                }
            }
        });
        tvMsg.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_504f4f));
    }

    @Override
    public void bind(int position, JSONObject m, int count) {
        mPosition = position;
        // Only the last row gets the doubled bottom padding; for example, with count 5 that is
        // position 4. When count is 0, every row gets zero bottom padding.
        if (count > 0 && position == count - 1) {
            flParent.setPadding(margin, margin, margin, bottomMargin);
        } else {
            flParent.setPadding(margin, margin, margin, 0);
        }
        try {
            // Reset on each bind because several helpers override the label and the row may be
            // recycled.
            tvDo.setText(R.string.str_auto_0446);
            String msg = m.optString("content");
            long time = m.optLong("ctime");
            // status and type use getInt, which throws when either is missing; the catch below
            // only logs the exception.
            int status = m.getInt("status");
            int type = m.getInt("type");
            SpannableString mShowSpan;

            // Type 25 shows extra_param.content instead of content when it is non-empty.
            if (type == 25){
                JSONObject jsonExtraParam = SJ.getJSONObject(m, "extra_param");
                String extraContent = SJ.getString(jsonExtraParam,"content");
                if (T.isNotEmpty(extraContent)){
                    msg = extraContent;
                }
            }
            tvDo.setVisibility(View.VISIBLE);
            if (type == 11) {
                tvDo.setVisibility(View.GONE);
            }

            String timeStr = TimeUtil.formatMsgTime(time);
            tvTime.setText(timeStr);

            TextFormatOptions options = new TextFormatOptions();
            options.context = itemView.getContext();
            options.text = msg;
            options.isSpanned = true;

            tvMsg.setMovementMethod(ClickableMovementMethod.getInstance());

            // The course-rank message builds its own span and returns, skipping the shared span
            // and action binding below.
            if (type == 23) {
                bindCourseRank(m, msg, options);
                return;
            }

            if (type == 1 && status == 1) {
                // For type 1 with status 1, the raw extra_param travels to buildSpannable in the
                // extras bundle.
                JSONObject jsonExtraParam = m.optJSONObject("extra_param");

                if (jsonExtraParam != null) {
                    options.extras = new Bundle();
                    options.extras.putString("extraParamJsonStr", jsonExtraParam.toString());
                }

            }

            mShowSpan = TextUtil.buildSpannable(options);

            tvMsg.setText(mShowSpan);

            // The redirectable check comes first, so any type/status pair it accepts gets
            // accept/deny buttons before the type branches below are tried.
            if (MsgSystemFragment.isRedirectable(type, status)) {
                bindAcceptDeny(m, type);
            } else if (type == 26) {
                bindFeedbackDetail(m, msg, type);
            } else if (type == 24) {
                // Type 24 binds its correction state here, so the later type 24 branch never runs.
                bindCorrectState(m, msg, type);
            } else if (type == 25) {
                bindChapterExam(m, msg, type);
            } else if (type == 24){
                bindCorrectState(m, msg, type);
            } else if (type == 18 || type == 22) {
                bindHomeworkLink(m, msg, type);
            } else if (type == 19) {
                bindLaunchExam(m);
            } else if (type == 9) {
                // Type 9 is bound inline: the link opens the receive detail using xid and
                // extra_param.ruid, both read from the captured m at click time.
                ll_btn_container.setVisibility(View.GONE);
                this.tvStatus.setVisibility(View.GONE);
                this.ll_look_detail.setVisibility(View.VISIBLE);
                applyLookDetailStyle(false);
                ll_look_detail.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        HomeworkUtils.openReceiveDetail(itemView.getContext(),
                                SJ.getLong(m, "xid"),
                                SJ.getLong(m.optJSONObject("extra_param"), "ruid"));
                    }
                });
                tvMsg.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.black_504f4f));
            } else if (type == 17) {
                bindGroupLink(m);
            } else if (type == 20 || type == 21) {
                bindCheckExam(m,  type);
            } else {
                // Every type not matched above, including finished requests, falls through to the
                // status badge.
                bindStatus(status, type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initViews() {
        // Every field used by bind is looked up here, so this method must run before the first
        // bind.
        flParent = itemView.findViewById(R.id.fl_root);
        tvTime = itemView.findViewById(R.id.tv_time);
        BaseActivityUtils.applyFontScale(tvTime, null);
        tvDo = itemView.findViewById(R.id.tvDo);
        tvMsg = itemView.findViewById(R.id.tv_systemmsg);
        // Plain URLs in message text become links, and the clickable movement method makes both
        // those links and the spans from buildSpannable respond to taps.
        tvMsg.setAutoLinkMask(Linkify.WEB_URLS);
        tvMsg.setMovementMethod(ClickableMovementMethod.getInstance());
        BaseActivityUtils.applyFontScale(tvMsg, null);
        tvStatus = itemView.findViewById(R.id.tv_status_accept_or_deny);
        tvAccept = itemView.findViewById(R.id.tv_accept);
        tvAcceptAndAdd = itemView.findViewById(R.id.tv_accept_and_add);
        tvDeny = itemView.findViewById(R.id.tv_deny);

        // The look-detail views are searched under flParent rather than itemView.
        ll_look_detail = flParent.findViewById(R.id.ll_look_detail);
        v_look_detail = flParent.findViewById(R.id.v_look_detail);

        ll_btn_container = itemView.findViewById(R.id.ll_btn_container);
        ll_accept_add_container = itemView.findViewById(R.id.ll_accept_add_container);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onItemClick(v, mPosition);
            }
        });
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mListener.onItemLongClick(v, mPosition);
                // Returning true consumes the long press, so no regular click follows it.
                return true;
            }
        });
    }

    static class ExamParse {

        /**
         * Builds the ItemBean that CheckExamClickListener passes to CorrectStartParam.create,
         * taking the message id and the exam fields from extra_param.
         */
        public static ItemBean parseItemBean(JSONObject jsonObject) {
            ItemBean itemBean = new ItemBean();

            itemBean.setId(jsonObject.optInt("id"));

            LivePaperExam livePaperExam = parseLivePaperExam(jsonObject.optJSONObject("extra_param"));

            itemBean.setLivePaperExam(livePaperExam);

            return itemBean;
        }

        public static LivePaperExam parseLivePaperExam(JSONObject jsonObject) {
            LivePaperExam livePaperExam = new LivePaperExam();

            // Requires a non-null extra_param object. have_subjective equal to 1 means true, and
            // any other value or an absent key means false.
            livePaperExam.setHavSubjective(jsonObject.optInt("have_subjective", 0) == 1);

            livePaperExam.setId(jsonObject.optInt("exam_id"));
            livePaperExam.setName(jsonObject.optString("exam_name"));

            livePaperExam.setChapterId(jsonObject.optInt("chapter_id"));
            livePaperExam.setCourseId(jsonObject.optInt("course_id"));

            return livePaperExam;
        }
    }
}
