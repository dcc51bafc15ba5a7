/*
 * Turns the score_list array of a JSON object into list rows, each showing a course with its
 * maximum, minimum and average score followed by a unit string, on alternating yellow backgrounds.
 * The constructor and setData share one parsing path, and each row reads its JSON object back
 * through getItem.
 */
package com.drarotix.qun.activity.score;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ScoreRankAdapter extends XnwBaseAdapter {
    private final Context context;
    private JSONObject data;
    private List scoreList = new ArrayList();

    public ScoreRankAdapter(Context context, JSONObject data) {
        this.context = context;
        setData(data);
    }

    /**
     * A null data keeps the previous rows. So does data without score_list, because getJSONArray
     * throws before the list is replaced. If an element fails to parse partway, the rows already
     * added stay.
     */
    public void setData(JSONObject data) {
        this.data = data;
        if (data != null) {
            try {
                JSONArray array = data.getJSONArray("score_list");
                scoreList = new ArrayList();
                for (int i = 0; i < array.length(); i++) {
                    scoreList.add(array.getJSONObject(i));
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public int getCount() {
        // An empty list counts as zero rows, and getItem then returns null.
        return T.isNonEmptyList(scoreList) ? scoreList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return T.isNonEmptyList(scoreList) ? scoreList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        JSONObject obj = (JSONObject) getItem(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_score_sheet_body, null);
            holder.layout = convertView.findViewById(R.id.ll_body);
            holder.course = convertView.findViewById(R.id.tv_1);
            holder.maxScore = convertView.findViewById(R.id.tv_2);
            holder.minScore = convertView.findViewById(R.id.tv_3);
            holder.avgScore = convertView.findViewById(R.id.tv_4);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.course.setText(obj.optString("course") + "");
        String max = SJ.getString(obj, "max_score") + "";
        String min = SJ.getString(obj, "min_score") + "";
        String avg = SJ.getString(obj, "avg_score") + "";
        // The three statistics are shown only together: if any one is empty or the dash
        // placeholder, all three cells show "--". For example max "95" with min "-" gives three
        // "--" cells.
        if (T.isNotEmpty(max) && T.isNotEmpty(min) && T.isNotEmpty(avg) && !"-".equals(max) && !"-".equals(min) && !"-".equals(avg)) {
            holder.maxScore.setText(max + T.getStringById(R.string.XNW_ExamReportAdapter_4));
            holder.minScore.setText(min + T.getStringById(R.string.XNW_ExamReportAdapter_4));
            holder.avgScore.setText(avg + T.getStringById(R.string.XNW_ExamReportAdapter_4));
        } else {
            holder.maxScore.setText("--");
            holder.minScore.setText("--");
            holder.avgScore.setText("--");
        }
        // Even positions get the light background and odd ones the dark, so rows alternate.
        if (position % 2 == 0) {
            holder.layout.setBackgroundResource(R.drawable.bg_score_item_body_light_yellow);
        } else {
            holder.layout.setBackgroundResource(R.drawable.bg_score_item_body_dark_yellow);
        }
        // Keeps the row's JSON under a keyed tag, apart from the holder tag, so code holding only
        // the view can read the row data.
        convertView.setTag(R.id.decode_succeeded, obj);
        return convertView;
    }

    static class ViewHolder {
        public TextView avgScore;
        public TextView course;
        public LinearLayout layout;
        public TextView maxScore;
        public TextView minScore;
    }
}
