/*
 * Shows a score table in a RecyclerView. Position 0 is a header row of view type 1, and every
 * later position n shows items[n - 1] as type 2. Body rows show course, max, min and average with
 * a unit suffix, or "--" when a score is missing. Body rows alternate two backgrounds and share
 * one click listener that reads the row position from a tag.
 */
package com.drarotix.qun.activity.score;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwRecyclerAdapter;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.T;

import java.util.List;

import org.json.JSONObject;

public final class ScoreRankRecyclerAdapter extends XnwRecyclerAdapter {

    private Context context;
    private List<JSONObject> items;
    private View.OnClickListener itemClickListener;

    @Override
    public int getItemCount() {
        // One extra slot for the header, so the count is 1 even when items is null, giving a
        // header-only table.
        return null != items ? items.size() + 1 : 1;
    }

    /**
     * Shifts by one for the header. Returns null for position 0 and whenever the list is null or
     * empty.
     */
    public JSONObject getItem(int position) {
        if (T.hasItems(items) && position - 1 >= 0) {
            return items.get(position - 1);
        } else {
            return null;
        }
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // The header row has fixed content and binds nothing.
        if (getItemViewType(position) == 1) {
        } else if (getItemViewType(position) == 2) {
            MyViewHolder h = (MyViewHolder) holder;

            JSONObject jso = getItem(position);
            h.courseText.setText("" + jso.optString("course"));
            String maxScore = "" + SJ.getString(jso, "max_score");
            String minScore = "" + SJ.getString(jso, "min_score");
            String avgScore = "" + SJ.getString(jso, "avg_score");
            // All three scores must be non-empty and not "-" to be shown; otherwise each of the
            // three shows "--".
            if (T.isNotEmpty(maxScore)
                    && T.isNotEmpty(minScore)
                    && T.isNotEmpty(avgScore)
                    && !"-".equals(maxScore)
                    && !"-".equals(minScore)
                    && !"-".equals(avgScore)) {
                h.maxScoreText.setText(maxScore + T.getString(R.string.XNW_ExamReportAdapter_4));
                h.minScoreText.setText(minScore + T.getString(R.string.XNW_ExamReportAdapter_4));
                h.avgScoreText.setText(avgScore + T.getString(R.string.XNW_ExamReportAdapter_4));
            } else {
                h.maxScoreText.setText("--");
                h.minScoreText.setText("--");
                h.avgScoreText.setText("--");
            }

            // Even positions get the light background and odd ones the dark one. Because the
            // header is position 0, the first body row (position 1) is dark.
            if (position % 2 == 0)
                h.itemView.setBackgroundResource(R.drawable.bg_score_item_body_light_yellow);
            else
                h.itemView.setBackgroundResource(R.drawable.bg_score_item_body_dark_yellow);

            holder.itemView.setOnClickListener(itemClickListener);
            // The stored position includes the header offset, so the listener's matching items
            // index is position - 1.
            holder.itemView.setTag(R.id.decode_succeeded, position);


        }

    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The context is taken from the parent on each create and is the one used for inflating.
        context = parent.getContext();

        if (viewType == 1) {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_total_score_header_new, parent, false);
            return new HeaderViewHolder(inflate);
        } else {
            View inflate = LayoutInflater.from(context).inflate(R.layout.item_score_sheet_body, parent, false);
            return new MyViewHolder(inflate);
        }

    }

    /**
     * Only position 0 is the header; every other position is a body row.
     */
    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 1;
        else
            return 2;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public HeaderViewHolder(View itemView) {
            super(itemView);
        }
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {

        public TextView courseText;
        public TextView maxScoreText;
        public TextView minScoreText;
        public TextView avgScoreText;

        public MyViewHolder(View itemView) {
            super(itemView);
            bindViews(itemView);
        }

        private void bindViews(View itemView) {
            courseText = itemView.findViewById(R.id.tv_1);
            maxScoreText = itemView.findViewById(R.id.tv_2);
            minScoreText = itemView.findViewById(R.id.tv_3);
            avgScoreText = itemView.findViewById(R.id.tv_4);
        }
    }

}
