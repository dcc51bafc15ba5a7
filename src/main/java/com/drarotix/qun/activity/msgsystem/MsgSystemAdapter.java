/*
 * Renders the rows of a system-message list, where each row is a JSONObject carrying content,
 * ctime, status, type and often an extra_param object. getView reuses recycled row views through a
 * ViewHolder, then picks one rendering path by type: a rank notice with a clickable star (23);
 * accept and deny buttons for rows that MsgSystemActivity.isVisibleType approves; a "look detail"
 * entry that opens homework or exam screens (22, 18, 19, 9, 17, 20, 21); or a greyed status badge
 * for the rest. Because row views are recycled, each path resets the visibility of the button,
 * status and detail views. Clicks either launch another screen or run an action task on the host
 * activity.
 */
package com.drarotix.qun.activity.msgsystem;

import com.drarotix.qun.utils.BaseActivityUtils;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.BaseAsyncSrvActivity;
import com.drarotix.qun.activity.homework.HomeworkUtils;
import com.drarotix.qun.activity.live.LiveCourseUtils;
import com.drarotix.qun.activity.live.RankByStudentActivity;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean;
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.LivePaperExam;
import com.drarotix.qun.activity.live.test.question.result.ResultViewImpl;
import com.drarotix.qun.activity.live.test.question.result.student.StudentResultHomePageActivity;
import com.drarotix.qun.activity.live.test.question.task.ExamJumpTask;
import com.drarotix.qun.activity.msgsystem.model.TextFormatOptions;
import com.drarotix.qun.activity.msgsystem.task.ActionInviteTask;
import com.drarotix.qun.activity.msgsystem.task.ActionQunAuditTask;
import com.drarotix.qun.activity.msgsystem.task.ActionTask;
import com.drarotix.qun.activity.qun.QunUtils;
import com.drarotix.qun.activity.room.star.CourseRankActivity;
import com.drarotix.qun.adapter.FilteredAdapter;
import com.drarotix.qun.datadefine.QunPermission;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.widget.textdrawable.util.ClickableMovementMethod;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Count and item lookup go through the superclass when filterIndices is non-null, and otherwise
 * read the items list directly.
 */
class MsgSystemAdapter extends FilteredAdapter {
    /**
     * The host activity acts as the inflater's context, the source of resources and colours, and
     * the owner of every launched screen and action task.
     */
    private final BaseAsyncSrvActivity activity;
    private final LayoutInflater inflater;
    /**
     * Side and top padding for every row; bottomPadding is twice this value and is added only
     * under the last row.
     */
    private final int padding;
    private final int bottomPadding;

    /**
     * Holds the view lookups done once when a row is inflated. It is stored as the row's tag, so a
     * recycled row skips findViewById.
     */
    private class ViewHolder {
        FrameLayout root;
        TextView timeView;
        TextView contentView;
        TextView actionView;
        TextView statusView;
        TextView acceptView;
        TextView acceptAddView;
        TextView denyView;
        LinearLayout lookDetailContainer;
        LinearLayout buttonContainer;
        LinearLayout acceptAddContainer;
    }

    /**
     * ids may be null, which means unfiltered. Both lists are kept by reference, not copied, so
     * the caller's later changes to them show up at the next getCount or getView.
     */
    MsgSystemAdapter(BaseAsyncSrvActivity activity, List<Integer> ids, List<JSONObject> items) {
        inflater = LayoutInflater.from(activity);
        this.activity = activity;

        this.filterIndices = ids;
        this.items = items;
        padding = DensityUtil.dp2px(activity, 10);
        bottomPadding = 2 * padding;
    }

    @Override
    public int getCount() {
        // A non-null filter list, even an empty one, makes the superclass decide the count.
        if (filterIndices != null) {
            return super.getCount();
        }
        // With no filter, the count is the items size when T.hasItems passes, and 0 otherwise.
        if (T.hasItems(items)) {
            return items.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int p) {
        if (filterIndices != null) {
            return super.getItem(p);
        }
        // A position at or beyond items.size() returns null instead of throwing.
        if (T.hasItems(items) && p < items.size()) {
            return items.get(p);
        }

        return null;
    }

    /**
     * Every row reports id 0, so rows have no stable ids.
     */
    @Override
    public long getItemId(int p) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v;
        ViewHolder holder;
        // A null convertView means a fresh row, so the views are inflated and looked up once. A
        // non-null one is a recycled row whose ViewHolder comes back from its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            v = inflater.inflate(R.layout.msgsystem_item, null);

            holder.root = v.findViewById(R.id.fl_root);
            holder.timeView = v.findViewById(R.id.tv_time);
            BaseActivityUtils.fitFontSize(holder.timeView, null);
            holder.actionView = v.findViewById(R.id.tvDo);

            holder.contentView = v.findViewById(R.id.tv_systemmsg);
            holder.contentView.setAutoLinkMask(1);
            // The movement method makes the link spans built later respond to taps.
            holder.contentView.setMovementMethod(ClickableMovementMethod.getInstance());
            BaseActivityUtils.fitFontSize(holder.contentView, null);
            holder.statusView = v.findViewById(R.id.tv_status_accept_or_deny);
            holder.acceptView = v.findViewById(R.id.tv_accept);
            holder.acceptAddView = v.findViewById(R.id.tv_accept_and_add);
            holder.denyView = v.findViewById(R.id.tv_deny);
            holder.lookDetailContainer = holder.root.findViewById(R.id.ll_look_detail);
            holder.buttonContainer = v.findViewById(R.id.ll_btn_container);
            holder.acceptAddContainer = v.findViewById(R.id.ll_accept_add_container);
            v.setTag(holder);
        } else {
            v = convertView;
            holder = (ViewHolder) v.getTag();
        }

        // Only the final row gets the larger bottom padding. For 5 rows, position 4 gets
        // bottomPadding and positions 0 to 3 get 0. Both branches set padding because a recycled
        // row may have been the last row before.
        if (getCount() > 0 && (position == getCount() - 1)) {
            holder.root.setPadding(padding, padding, padding, bottomPadding);
        } else {
            holder.root.setPadding(padding, padding, padding, 0);
        }

        try {
            // The action label is reset on every bind because types 22 and 20 relabel it, and a
            // recycled row would otherwise keep the old text.
            holder.actionView.setText(R.string.str_auto_0446);
            // getItem applies the filter, so position is a visible index, not an index into items.
            final JSONObject json = (JSONObject) getItem(position);
            final String content = json.optString("content");
            final long time = json.optLong("ctime");
            // getInt throws when "status" or "type" is missing; the catch below then hides the
            // buttons, status and detail views, leaving any text set before the throw.
            final int status = json.getInt("status");
            final int type = json.getInt("type");

            // ctime defaults to 0 when missing, and that 0 is still passed to TimeUtil.formatTime.
            final String ts = TimeUtil.formatTime(time);
            holder.timeView.setText(ts);

            // Default text options for most types: the raw content, linkable. Type 23 overrides
            // the text and adds style, link and click settings.
            final TextFormatOptions options = new TextFormatOptions();
            options.context = activity;
            options.text = content;
            options.isLinkable = true;

            holder.contentView.setMovementMethod(ClickableMovementMethod.getInstance());

            // Type 23 is a rank notice. Every id read from extra_param defaults to -1 when it is
            // missing.
            if (type == 23) {
                JSONObject extraParam = SJ.optJsonObject(json, "extra_param");
                final int rankType = SJ.optInt(extraParam, "type", -1);
                final long courseId = SJ.optLong(extraParam, -1, "course_id");
                final long chapterId = SJ.optLong(extraParam, -1, "chapter_id");
                final long qid = SJ.optLong(extraParam, -1, "qid");
                final long examId = SJ.optLong(extraParam, -1, "exam_id");
                final long paperId = SJ.optLong(extraParam, -1, "paper_id");
                final long mid = SJ.optLong(extraParam, -1, "mid");

                // the trailing star is shown as a clickable "see" link
                String text = content + " ";
                text += "\uD83C\uDF1F";
                // The style flag matches the type, and extras2 maps the star character to the
                // localized "see" string that the span builder uses.
                options.styleFlags = 23;
                options.text = text;
                options.extras2.put("\uD83C\uDF1F", activity.getResources().getString(R.string.str_see));
                options.linkColor = DensityUtil.dp2px(activity, 14);
                // rankType 1 opens the course ranking, with courseId narrowed to int. rankType 4
                // opens the per-student exam ranking with all five ids. Any other rankType,
                // including the -1 default, does nothing on click.
                options.clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (rankType == 1) {
                            CourseRankActivity.launch(activity, (int) courseId, qid);
                        } else if (rankType == 4) {
                            RankByStudentActivity.launch(activity, new RankByStudentActivity.Companion.ExamInput(qid, courseId, chapterId, examId, paperId));
                        }
                    }
                };
                // The early return below skips every later branch, so all three containers must be
                // hidden here for a recycled row.
                holder.lookDetailContainer.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.buttonContainer.setVisibility(View.GONE);

                SpannableString span = TextUtil.buildSpannable(options);
                holder.contentView.setText(span);
                return v;
            }

            // This span is the final text for every type except 22 and 18, where the text before
            // the last URL can replace it.
            SpannableString span = TextUtil.buildSpannable(options);
            holder.contentView.setText(span);

            // The actionable check runs before the type branches, so a type it approves never
            // reaches the detail or status paths below.
            if (MsgSystemActivity.isVisibleType(type, status)) {
                bindAcceptDenyButtons(holder, json, type);
            } else if (type == 22 || type == 18) {
                int index = content.lastIndexOf("http://");
                if (index >= 0) {
                    SpannableString spanv = TextUtil.linkify(content.substring(0, index), activity, true);
                    holder.contentView.setText(spanv);
                }
                // Only type 22 gets the "redo" label; type 18 keeps the default label set at the
                // top of the bind.
                if (type == 22) {
                    holder.actionView.setText(R.string.re_do);
                }
                holder.buttonContainer.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.lookDetailContainer.setVisibility(View.VISIBLE);
                holder.lookDetailContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For type 18, a missing extra_param makes both committedWid and uid 0,
                        // and xid is still read from the top-level row.
                        if (type == 18) {
                            JSONObject extraParam = SJ.optJsonObject(json, "extra_param");
                            long committedWid = extraParam != null ? extraParam.optLong("committed_wid") : 0;
                            long uid = extraParam != null ? SJ.getLong(extraParam, "uid") : 0;
                            HomeworkUtils.openSubmittedDetail(activity, committedWid, SJ.getLong(json, "xid"), uid);
                        } else if (type == 22) {
                            // The exam's group and student come with extra_param (as the recycler row reads them).
                            JSONObject examParam = SJ.optJsonObject(json, "extra_param");
                            // The jump task receives the row's xid together with the group and
                            // student ids from extra_param.
                            new ExamJumpTask(activity, SJ.getLong(json, "xid"), SJ.getLong(examParam, "qid"),
                                    SJ.getLong(examParam, "student_id")).execute();
                        }
                    }
                });
                // Rows with a detail entry use the darker text colour; bindStatusView uses a
                // lighter grey.
                holder.contentView.setTextColor(ContextCompat.getColor(activity, R.color.black_504f4f));
            } else if (type == 19) {
                holder.buttonContainer.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.lookDetailContainer.setVisibility(View.VISIBLE);
                holder.lookDetailContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // xid is read as a string and parsed with Integer.parseInt at click time.
                        // A non-numeric value, or one outside the int range, throws
                        // NumberFormatException inside the click handler, not in getView's catch.
                        ResultViewImpl.start(activity, StudentResultHomePageActivity.class, -1, -1, -1, Integer.parseInt(SJ.getString(json, "xid")), -1, -1, "");
                    }
                });
                holder.contentView.setTextColor(ContextCompat.getColor(activity, R.color.black_504f4f));
            } else if (type == 9) {//作业
                holder.buttonContainer.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.lookDetailContainer.setVisibility(View.VISIBLE);
                holder.lookDetailContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        long wid = SJ.getLong(json, "xid");
                        JSONObject extraParam = json.optJSONObject("extra_param");
                        long uid = SJ.getLong(extraParam, "ruid");
                        HomeworkUtils.openReceiveDetail(activity, wid, uid);
                    }
                });
                holder.contentView.setTextColor(ContextCompat.getColor(activity, R.color.black_504f4f));
            } else if (type == 17) {
                holder.buttonContainer.setVisibility(View.GONE);
                holder.statusView.setVisibility(View.GONE);
                holder.lookDetailContainer.setVisibility(View.VISIBLE);
                holder.lookDetailContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The qun opens only when extra_param has qid_str text and a permission
                        // exists for its first id.
                        JSONObject extraParam = json.optJSONObject("extra_param");
                        if (extraParam != null) {
                            String qidStr = extraParam.optString("qid_str");
                            if (T.hasText(qidStr)) {
                                // Only the first id of the comma list is used. For "12,34", the
                                // qun with id 12 opens.
                                String[] qids = qidStr.split(",");
                                if (qids.length > 0) {
                                    // Long.valueOf throws NumberFormatException if the first piece
                                    // is not a number, for example an empty piece from ",34".
                                    long qid = Long.valueOf(qids[0]);
                                    // A null permission means the click does nothing.
                                    QunPermission permission = QunSrcUtil.getPermission(activity, qid);
                                    if (permission != null) {
                                        Bundle bundle = new Bundle();
                                        String suid = extraParam.optString("s_uid");
                                        if (T.hasText(suid)) {
                                            String[] suids = suid.split(",");
                                            if (suids.length > 0) {
                                                bundle.putString("s_uid", suids[0]);
                                            }
                                        }
                                        QunUtils.openQun(activity, qid, "");
                                    }

                                }
                            }
                        }
                    }
                });
                holder.contentView.setTextColor(ContextCompat.getColor(activity, R.color.black_504f4f));
            } else if (type == 20 || type == 21) {
                // Exam rows (20 and 21) get a detail entry and an action label chosen from the
                // parsed exam.
                bindExamButtons(holder, json, type);
            } else {
                // Every remaining type falls through to the greyed status rendering.
                bindStatusView(holder, status, type);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            holder.buttonContainer.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);
            holder.lookDetailContainer.setVisibility(View.GONE);
        }

        return v;
    }

    /**
     * Builds the exam item once per bind, and the detail click opens it. The label starts as
     * "check" and changes to "to correct" only for type 20 when the exam has subjective questions.
     * For example, have_subjective 1 with type 20 gives "to correct", while type 21 always shows
     * "check".
     */
    private void bindExamButtons(final ViewHolder holder, final JSONObject json, final int type) {
        final ItemBean itemBean = ExamParse.parseItemBean(json);
        holder.buttonContainer.setVisibility(View.GONE);
        holder.statusView.setVisibility(View.GONE);
        holder.lookDetailContainer.setVisibility(View.VISIBLE);
        holder.lookDetailContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveCourseUtils.openExam(activity, itemBean);
            }
        });
        holder.actionView.setText(R.string.str_check);
        if (type == 20) {
            if (itemBean.getLivePaperExam().isHavSubjective()) {
                holder.actionView.setText(R.string.str_to_correct);
            }
        }
        holder.contentView.setTextColor(ContextCompat.getColor(activity, R.color.black_504f4f));
    }

    /**
     * Shows the accept and deny buttons for a pending request. It throws JSONException when id or
     * qid is missing, when the top-level uid is needed but missing, or when action 6 has
     * extra_param without target_qid; getView's catch then hides the buttons.
     */
    private void bindAcceptDenyButtons(final ViewHolder holder, final JSONObject json, final int action) throws JSONException {
        holder.buttonContainer.setVisibility(View.VISIBLE);
        holder.statusView.setVisibility(View.GONE);
        holder.lookDetailContainer.setVisibility(View.GONE);
        holder.contentView.setTextColor(ContextCompat.getColor(activity, R.color.black_504f4f));
        final String id = json.getString("id");
        JSONObject extraParamJson = json.optJSONObject("extra_param");

        // The uid comes from extra_param.uid when that has text, and otherwise from the top-level
        // numeric uid. For example, extra_param {"uid":"42"} gives "42"; with no extra_param, a
        // top-level uid of 7 gives "7".
        String uid = null;
        if (extraParamJson != null) {
            uid = extraParamJson.optString("uid");
        }
        if (T.hasText(uid)) {
            uid = uid;
        } else {
            uid = Long.toString(json.getLong("uid"));
        }

        final String qid = json.getString("qid");
        String expVal = null;
        // Only action 6 carries a target qun id. If action 6 has no extra_param at all, expVal
        // stays null.
        if (action == 6 && extraParamJson != null) {
            expVal = extraParamJson.getString("target_qid");
        }

        // Final copies so the anonymous click listeners can capture them.
        final String finalExpVal = expVal;
        final String finalUid = uid;
        // Accept dispatch by type. Type 2 runs the qun audit task with finalUid and "access"; 3
        // runs the invite task with "access"; 4 and 7 pass no extras; 6 passes the target qid and
        // "1"; 11 passes finalUid; any other type uses the four-argument ActionTask.
        holder.acceptView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == 2) {
                    new ActionQunAuditTask(activity, null,
                            qid, id, finalUid, "access").execute();
                } else if (action == 3) {
                    new ActionInviteTask(activity, null,
                            qid, id, "access").execute();
                } else if (action == 4) {
                    new ActionTask(activity, null,
                            action, qid, id, "accept", null, null).execute();
                } else if (action == 6) {
                    new ActionTask(activity, null,
                            action, qid, id, "accept", finalExpVal, "1").execute();
                } else if (action == 7) {
                    new ActionTask(activity, null,
                            action, qid, id, "accept", null, null).execute();
                } else if (action == 11) {
                    new ActionTask(activity, null,
                            action, qid, id, "accept", finalUid, null).execute();
                } else {
                    new ActionTask(activity, null,
                            action, qid, id, "accept").execute();
                }
            }
        });
        // Accept-and-add appears only for type 11. Other types hide it, because a recycled row may
        // still show it from an earlier bind.
        if (action == 11) {
            holder.acceptAddContainer.setVisibility(View.VISIBLE);
            holder.acceptAddView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new ActionTask(activity, null,
                            action, qid, id, "accept_and_request", finalUid, null).execute();
                }
            });
        } else {
            holder.acceptAddContainer.setVisibility(View.GONE);
        }

        // Deny mirrors accept, with two differences: type 6 sends "0" instead of "1", and type 7
        // sends the row's qid as its extra value.
        holder.denyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (action == 2) {// 入群申请
                    new ActionQunAuditTask(activity, null,
                            qid, id, finalUid, "deny").execute();
                } else if (action == 3) {// 邀请入群
                    new ActionInviteTask(activity, null,
                            qid, id, "deny").execute();
                } else if (action == 4) {
                    new ActionTask(activity, null,
                            action, qid, id, "deny", null, null).execute();
                } else if (action == 11) {
                    new ActionTask(activity, null,
                            action, qid, id, "deny", finalUid, null).execute();
                } else if (action == 6) {
                    new ActionTask(activity, null,
                            action, qid, id, "deny", finalExpVal, "0").execute();
                } else if (action == 7) {
                    new ActionTask(activity, null,
                            action, qid, id, "deny", qid, null).execute();
                } else {
                    new ActionTask(activity, null,
                            action, qid, id, "deny").execute();
                }
            }
        });
    }

    /**
     * Handles rows with no action: grey text and no buttons or detail entry. A badge appears only
     * for the request types listed below, once they are resolved.
     */
    private void bindStatusView(ViewHolder holder, int status, int type) {
        holder.contentView.setTextColor(ContextCompat.getColor(activity, R.color.black_999999));
        holder.buttonContainer.setVisibility(View.GONE);
        holder.lookDetailContainer.setVisibility(View.GONE);
        holder.statusView.setVisibility(View.GONE);
        // These are the types whose buttons are bound by bindAcceptDenyButtons, so a handled
        // request shows its outcome here.
        if (type == 2
                || type == 3
                || type == 4
                || type == 6
                || type == 7
                || type == 11) {
            // A status other than 2 or 3 shows no badge.
            if (status == 2) {
                holder.statusView.setVisibility(View.VISIBLE);
                holder.statusView.setText(R.string.str_auto_0310);
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.icon_system_msg_status_accept);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // 画在左边
                holder.statusView.setCompoundDrawables(drawable, null, null, null);
            } else if (status == 3) {
                // Status 3 uses the deny text and icon. Visibility is set last here, the reverse
                // of the status 2 branch, and both end visible.
                holder.statusView.setText(R.string.has_deny);
                Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.icon_system_msg_status_deny);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                // 画在左边
                holder.statusView.setCompoundDrawables(drawable, null, null, null);
                holder.statusView.setVisibility(View.VISIBLE);
            }
        } else {
            // Any other type keeps the detail and status views hidden, as already set above.
            holder.lookDetailContainer.setVisibility(View.GONE);
            holder.statusView.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a type 20 or 21 message into the ItemBean that LiveCourseUtils.openExam takes.
     */
    static class ExamParse {
        public static ItemBean parseItemBean(JSONObject json) {
            ItemBean item = new ItemBean();
            // The item id is the message's own top-level id, read with optInt, so a missing id
            // gives 0.
            int xid = json.optInt("id");
            item.setId(xid);
            // The exam fields come from extra_param, which optJSONObject returns as null when it
            // is absent.
            item.setLivePaperExam(ExamParse.parsePaperExam(json.optJSONObject("extra_param")));

            return item;
        }

        /**
         * json must be non-null, because its first use dereferences it. Missing numeric fields
         * become 0 and a missing name becomes an empty string.
         */
        public static LivePaperExam parsePaperExam(JSONObject json) {
            LivePaperExam paperExam = new LivePaperExam();
            // Only the value 1 counts as subjective. For example, have_subjective 2 or a missing
            // key both give false.
            paperExam.setHavSubjective(json.optInt("have_subjective", 0) == 1);
            paperExam.setId(json.optInt("exam_id"));
            paperExam.setName(json.optString("exam_name"));
            paperExam.setChapterId(json.optInt("chapter_id"));
            paperExam.setCourseId(json.optInt("course_id"));

            return paperExam;
        }
    }
}
