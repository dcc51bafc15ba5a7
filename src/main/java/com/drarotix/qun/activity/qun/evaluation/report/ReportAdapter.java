/*
 * Fills a list with one row per report item: the nickname, a 0-to-max score bar and a score label
 * placed along the bar. Each row's progress is the score as a whole percentage of the maximum. The
 * label's left margin and background both follow that percentage. Row views are reused through a
 * holder stored as the view's tag.
 */
package com.drarotix.qun.activity.qun.evaluation.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ScreenUtils;

import java.util.ArrayList;

public final class ReportAdapter extends XnwBaseAdapter {

    private Context context;

    private ArrayList<ReportItem> items;

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(context, R.layout.layout_evaluation_report_item1, null);
            holder = new ViewHolder();
            holder.nameTxt = view.findViewById(R.id.name_txt);
            holder.scoreTxt = view.findViewById(R.id.score_txt);
            holder.minScoreTxt = view.findViewById(R.id.min_score_txt);
            holder.maxScoreTxt = view.findViewById(R.id.max_score_txt);
            holder.additionalTxt = view.findViewById(R.id.additional_txt);
            holder.progressBar = view.findViewById(R.id.progress_bar);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        ReportItem item = items.get(i);
        holder.nameTxt.setText(item.getNickname());
        String unit = context.getString(R.string.evaluation_unit_1);
        holder.minScoreTxt.setText("0");
        // A max of 0 or -1 would break the division below, so it is replaced. A score of 0 gets a
        // max of 1, giving 0 percent; any other score becomes its own max, giving 100 percent. The
        // new max is stored in the item, so later binds see it.
        if (item.getMaxScore() == 0 || item.getMaxScore() == -1) {
            if (item.getScore() == 0) {
                item.setMaxScore(1);
            } else {
                item.setMaxScore(item.getScore());
            }
        }
        holder.maxScoreTxt.setText(String.valueOf(item.getMaxScore()));
        // Integer percentage, rounded down: a score of 45 out of 60 gives 4500 / 60 = 75.
        int progress = item.getScore() * 100 / item.getMaxScore();
        holder.progressBar.setProgress(progress);
        holder.scoreTxt.setText(item.getScore() + unit);

        // The label starts 100dp in and moves across the screen width less 135dp, in proportion to
        // progress. Take a 1080 px screen at 3 px per dp and progress 75: 300 + 675 * 75 / 100 =
        // 300 + 506 = 806. Taking off 10dp gives 776, and another 10dp above 50 percent gives 746.
        int deviant = DensityUtil.dp2px(context, 135);
        int scoreWith = DensityUtil.dp2px(context, 100);
        int screenWidth = ScreenUtils.getScreenWidth(context);
        int totalWidth = screenWidth - deviant;
        int width = (int) (scoreWith + totalWidth * progress / 100);
        width = width - DensityUtil.dp2px(context, 10);
        if (progress > 50) {
            width -= DensityUtil.dp2px(context, 10);
        }
        // The cast needs the score label's layout params to be margin params, or it throws
        // ClassCastException.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) holder.scoreTxt.getLayoutParams();
        marginLayoutParams.leftMargin = width;
        holder.scoreTxt.setLayoutParams(marginLayoutParams);
        // This tests the raw score, not the percentage, so a score of exactly 100 gets the third
        // background whatever the maximum.
        if (item.getScore() == 100) {
            holder.scoreTxt.setBackgroundResource(R.drawable.report_progress_score_txt3);
        } else if (progress > 50) {
            holder.scoreTxt.setBackgroundResource(R.drawable.report_progress_score_txt2);
        } else {
            holder.scoreTxt.setBackgroundResource(R.drawable.report_progress_score_txt1);
        }
        if (item.getAdditionalScore() > 0) {
            holder.additionalTxt.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the row's layout the same whether or not the extra
            // reward label shows.
            holder.additionalTxt.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    static class ViewHolder {
        TextView nameTxt;// 标题
        TextView scoreTxt;// 总分
        TextView maxScoreTxt;// 最大值
        TextView minScoreTxt;// 最小值
        TextView additionalTxt;// 额外奖励
        ProgressBar progressBar;// 进度条
    }

}
