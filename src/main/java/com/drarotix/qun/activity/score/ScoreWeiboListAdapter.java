/*
 * Renders a list of exam report JSON objects as rows of `score_weibo_list_item`, reusing recycled
 * rows through a `ViewHolder` stored as the row's tag. The list passed to the constructor is kept
 * by reference, so the caller changes it and calls `notifyDataSetChanged`. `bindItem` fills one
 * row from one JSON object and stores that object as the score table's tag, which the list
 * activity reads back when a row is tapped.
 */
package com.drarotix.qun.activity.score;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.ScoreUtil;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ScoreWeiboListAdapter extends XnwBaseAdapter {

    /**
     * The empty list given here is replaced by the constructor argument.
     */
    private List<JSONObject> items = new ArrayList<JSONObject>();
    private final Context context;

    public ScoreWeiboListAdapter(Context context, List<JSONObject> items) {
        this.items = items;
        this.context = context;
    }

    public final class ViewHolder {
        public AsyncImageView avatar;
        public TextView publisher;
        public TextView from;
        public TextView examDate;
        public TextView examTitle;
        public TextView examTime;
        public TextView examType;
        public LinearLayout examDetailLayout;
        public TextView examDetail;
        public TextView examDetailLeft;
        public View bottomDivider;
        public LinearLayout scoreTable;
        public ImageView evaluationIcon;
    }

    /**
     * Called once per inflated row; the holder then keeps these views for every later bind of that
     * row.
     */
    private void bindViews(View convertView, ViewHolder holder) {
        holder.avatar = convertView.findViewById(R.id.iv_user_icon);
        holder.publisher = convertView.findViewById(R.id.tv_publisher);
        holder.from = convertView.findViewById(R.id.tv_from);
        holder.examDate = convertView.findViewById(R.id.tv_exam_date);
        holder.examTitle = convertView.findViewById(R.id.tv_exam_title);
        holder.examTime = convertView.findViewById(R.id.tv_exam_time);
        holder.examType = convertView.findViewById(R.id.tv_exam_type);
        holder.examDetailLayout = convertView.findViewById(R.id.ll_exam_detail);
        holder.examDetail = convertView.findViewById(R.id.tv_exam_detail);
        holder.examDetailLeft = convertView.findViewById(R.id.tv_exam_detail_left);
        holder.bottomDivider = convertView.findViewById(R.id.v_bottom);
        holder.scoreTable = convertView.findViewById(R.id.rl_score_table);
        holder.evaluationIcon = convertView.findViewById(R.id.iv_evaluation);
    }

    /**
     * Fields are set in order inside one try. If any step throws, the later fields keep whatever a
     * recycled row showed before.
     */
    public static void bindItem(Context context, ViewHolder viewHolder, JSONObject json) {
        try {
            viewHolder.scoreTable.setTag(json);

            String s = "";
            s = json.optString("title");
            viewHolder.examTitle.setText(s);

            s = "";
            s = json.optString("type_name");
            viewHolder.examType.setText(s);

            JSONObject authorJson = json.optJSONObject("user");
            s = null;
            // With no `user` object the URL stays null, and the default user drawable is requested
            // instead.
            if (ValueUtil.isNonEmptyJsonObject(authorJson)) {
                s = authorJson.optString("icon");
            }
            viewHolder.avatar.setImageUrl(s, R.drawable.user_default);

            s = DisplayNameUtil.getDisplayName(authorJson);
            viewHolder.publisher.setText(s);

            s = "";
            JSONObject qunJson = json.optJSONObject("qun");
            if (ValueUtil.isNonEmptyJsonObject(qunJson)) {
                s = qunJson.optString("name");
            }
            // The "from" line is a fixed prefix string, a space, then the group name, or the
            // prefix alone when there is no `qun` object.
            s = context.getString(R.string.XNW_WeiboItem_14) + " " + s;
            viewHolder.from.setText(s);

            int schemeId = json.optInt("scheme_id");
            // The evaluation icon uses `INVISIBLE` rather than `GONE`, so its space is kept
            // whether or not `scheme_id` is positive.
            if (schemeId > 0) {
                viewHolder.evaluationIcon.setVisibility(View.VISIBLE);
            } else {
                viewHolder.evaluationIcon.setVisibility(View.INVISIBLE);
            }

            long ctime = json.optLong("ctime");
            s = TimeUtil.getCtimeText(ctime);
            viewHolder.examDate.setText(s);

            int isExamReport = json.optInt("is_exam_report", 0);
            // The detail line is shown only for items with `is_exam_report` 0, the same items the
            // activity opens through `openExamReport`.
            boolean isVisible = isExamReport == 0;

            // `exam_time` is in seconds and is scaled to milliseconds before formatting as
            // `yyyy.MM.dd`.
            long examTime = json.optLong("exam_time") * 1000;
            s = TimeUtil.formatTime(examTime, "yyyy.MM.dd");
            viewHolder.examTime.setText(s);

            if (isVisible) {
                JSONArray scoreArray = json.optJSONArray("score_list");

                s = "";
                if (ValueUtil.isNonEmptyJsonArray(scoreArray)) {
                    // Only the first inner array of `score_list` is summarised; any further inner
                    // arrays are ignored.
                    scoreArray = scoreArray.getJSONArray(0);
                    s = "";
                    for (int j = 0; j < scoreArray.length(); j++) {
                        JSONObject subJson = scoreArray.getJSONObject(j);

                        String lesson = "" + subJson.optString("course");
                        String score = "" + subJson.optString("score");

                        if (!"".equals(s)) {
                            s = s + ",";
                        }
                        // Entries are joined with commas as course followed by score. For example,
                        // `[[{"course":"Math","score":"90"},{"course":"Art","score":"A"}]]` gives
                        // `Math90` plus the suffix, then `,ArtA`, with no suffix because "A" does
                        // not start with a digit.
                        s = s + lesson + score;
                        // The suffix is added only for a non-level score whose first character is
                        // a digit; an empty score gets none.
                        if (!ScoreUtil.isLevelScore(subJson) && score.length() > 0) {
                            if (score.charAt(0) >= '0' && score.charAt(0) <= '9') {
                                s = s
                                        + ValueUtil
                                        .getStringById(R.string.XNW_ExamReportAdapter_3);
                            }
                        }
                    }
                }
                viewHolder.examDetail.setText(s);
            }

            viewHolder.examDetailLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public JSONObject getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // A new view is inflated only when there is nothing to recycle; otherwise the holder saved
        // in its tag is reused, and `bindItem` overwrites its contents.
        if (convertView == null) {
            holder = new ViewHolder();

            convertView = View.inflate(context, R.layout.score_weibo_list_item, null);

            bindViews(convertView, holder);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject json = getItem(position);
        bindItem(context, holder, json);

        return convertView;
    }

    @Override
    public int getCount() {
        return items.size();
    }
}
