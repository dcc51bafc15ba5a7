/*
 * Adapts a list of JSON records into rows that show date, course, colored status and teacher name.
 * Each row's section_color_type parity chooses one of two layouts, and both layouts use the same
 * view ids so a single ViewHolder and bindItem serve both. Rows whose "comment" is non-empty make
 * their status area clickable. Such a click turns the tagged record into an EvaluateData and opens
 * EvaluationInspectActivity with it.
 */
package com.drarotix.qun.activity.qun.classroom;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.classroom.model.CrmRecord;
import com.drarotix.qun.activity.qun.classroom.model.EvaluateData;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;

import java.util.List;

import org.json.JSONObject;

public final class CrmDetailOnFamilyAdapter extends XnwBaseAdapter implements View.OnClickListener {

    private final int normalColor;
    private final int highlightColor;

    private final LayoutInflater inflater;
    private final List items;

    /**
     * Kept so onClick can start the inspection screen from this context.
     */
    private Context context;

    public CrmDetailOnFamilyAdapter(Context context, List items) {
        this.context = context;

        inflater = LayoutInflater.from(context);
        this.context = context;
        this.items = items;

        normalColor = ContextCompat.getColor(context, R.color.gray_ae9b85);
        highlightColor = ContextCompat.getColor(this.context, R.color.yellow_ffaa33);
        invalidText = context.getResources().getString(R.string.invalid_evaluation);
    }


    private final String invalidText;

    private void bindItem(JSONObject item, ViewHolder holder) {

        String date = item.optString("a_date");
        String course = item.optString("course");
        int status = item.optInt("status");
        String statusName = SJ.getStringByKeys("", item, "status_name");

        JSONObject user = item.optJSONObject("user");
        String teacherName = null;
        if (T.isNonEmptyJsonObject(user)) {
            // Left null when "user" is missing or empty; TextView.setText shows null as empty
            // text.
            teacherName = DisplayNameUtil.getNicknameOrAccount(user.optString("nickname"), user.optString("account"));
        }

        holder.timeText.setText(date);

        holder.courseText.setText(course);

        // Statuses 1 to 4 get the highlight color; 0, a missing status or any other value gets the
        // normal color.
        int color = status == 1 || status == 2 || status == 3 || status == 4 ? highlightColor : normalColor;

        // An empty or missing status_name is shown as the invalid-evaluation text.
        holder.statusText.setText(!T.isNotEmpty(statusName) ? invalidText : statusName);
        holder.statusText.setTextColor(color);

        holder.nameText.setText(teacherName);

        // Recycled views keep the click listener, so a row without a comment clears its tag, and
        // onClick then ignores that tag as null.
        if (T.isNotEmpty(item.optString("comment"))) {
            holder.commentTip.setVisibility(View.VISIBLE);
            holder.statusLayout.setOnClickListener(this);
            holder.statusLayout.setTag(item);
        } else {
            holder.commentTip.setVisibility(View.GONE);
            holder.statusLayout.setTag(null);
        }
    }

    @Override
    public int getCount() {
        return T.isNonEmptyList(items) ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return T.isNonEmptyList(items) ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getViewTypeCount() {
        // Must match the two values getItemViewType returns, 0 and 1, so the ListView keeps
        // separate recycle pools per layout.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        if (T.isNonEmptyList(items)) {
            JSONObject jo = (JSONObject) items.get(position);

            if (T.isNonEmptyJsonObject(jo)) {
                int colorValue = jo.optInt("section_color_type");
                // Even values pick layout 0 and odd values pick 1: section_color_type 3 gives 1,
                // the orange layout, while a missing key reads as 0.
                return colorValue % 2 == 0 ? 0 : 1;
            } else {
                return 0;
            }
        } else {
            return 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        JSONObject item = (JSONObject) getItem(position);

        ViewHolder holder;
        // A convertView handed back is always from the same view type, so its tag is a holder
        // built for that layout.
        switch (getItemViewType(position)) {
            case 0:

                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_crm_detail_on_family, null);

                    BaseActivityUtils.applyFontScale(convertView, null);

                    holder.timeText = convertView.findViewById(R.id.tv_time);
                    holder.courseText = convertView.findViewById(R.id.tv_course);
                    holder.statusLayout = convertView.findViewById(R.id.rl_status);
                    holder.statusText = convertView.findViewById(R.id.tv_status);
                    holder.nameText = convertView.findViewById(R.id.tv_name);
                    holder.commentTip = convertView.findViewById(R.id.iv_comment_tip);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                break;
            default:

                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = inflater.inflate(R.layout.item_crm_detail_on_family_orange, null);

                    BaseActivityUtils.applyFontScale(convertView, null);

                    holder.timeText = convertView.findViewById(R.id.tv_time);
                    holder.courseText = convertView.findViewById(R.id.tv_course);
                    holder.statusLayout = convertView.findViewById(R.id.rl_status);
                    holder.statusText = convertView.findViewById(R.id.tv_status);
                    holder.nameText = convertView.findViewById(R.id.tv_name);
                    holder.commentTip = convertView.findViewById(R.id.iv_comment_tip);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                break;
        }
        bindItem(item, holder);

        return convertView;
    }

    private final class ViewHolder {
        public TextView timeText;
        public TextView courseText;
        public TextView statusText;
        public RelativeLayout statusLayout;
        public TextView nameText;
        public ImageView commentTip;
    }

    @Override
    public void onClick(View v) {
        // Only the status area registers this listener; a null tag means the row has no comment.
        switch (v.getId()) {
            case R.id.rl_status:
                JSONObject jo = (JSONObject) v.getTag();
                if (jo != null) {

                    CrmRecord record = new CrmRecord();
                    record.evaluate = new EvaluateData();
                    // Copies status, status_name, comment, pics_list and audio_list into the
                    // evaluation data, with 0 or empty-string defaults, and sends the record as
                    // parcel "data" together with the course as "subjectName".
                    record.evaluate.score = SJ.getIntByKeys(jo, 0, "status");
                    record.evaluate.comment = SJ.getStringByKeys("", jo, "status_name");
                    record.evaluate.evaluateRemark = SJ.getString(jo, "comment");
                    record.evaluate.scores = SJ.getStringByKeys("", jo, "pics_list");
                    record.evaluate.tags = SJ.getStringByKeys("", jo, "audio_list");
                    Bundle bundle = new Bundle();
                    bundle.putString("subjectName", SJ.getStringByKeys("", jo, "course"));
                    bundle.putParcelable("data", record.evaluate);
                    StartActivityUtils.startActivityWithBundle(context, bundle,EvaluationInspectActivity.class);
                }
                break;
        }
    }
}
