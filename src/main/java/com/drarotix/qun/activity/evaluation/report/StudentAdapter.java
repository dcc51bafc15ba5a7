/*
 * Adapts a list of StudentListActivity.StudentBean entries into score rows. Each row shows the
 * nickname, the score with a unit, a scale from 0 to a maximum, and a progress bar. The score
 * label is shifted along the bar by setting its left margin from the progress and the screen
 * width. The label background depends on the score, and an extra marker is shown when the
 * additional score is positive.
 */
package com.drarotix.qun.activity.evaluation.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ScreenUtils;

import java.util.List;

public final class StudentAdapter extends XnwBaseAdapter {

    /**
     * Cached in the row's tag, so the findViewById lookups run only when a row is first inflated.
     */
    static class ViewHolder {
        TextView nameTxt;
        TextView scoreTxt;
        TextView maxScoreTxt;
        TextView minScoreTxt;
        TextView additionalTxt;
        ProgressBar progressBar;
    }

    /**
     * Top of the scale for every row. The values 0 and -1 make getView derive it from the data
     * instead.
     */
    private int maxScore;
    /**
     * Every element must be a StudentListActivity.StudentBean, because getView casts each one,
     * including while scanning for the maximum.
     */
    private final List items;
    private final Context context;

    public StudentAdapter(Context context, List items, int maxScore) {
        this.context = context;
        this.items = items;
        this.maxScore = maxScore;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder vh;

        if (convertView == null) {
            convertView = View.inflate(context, R.layout.layout_evaluation_report_item1, null);
            vh = new ViewHolder();
            vh.nameTxt = convertView.findViewById(R.id.name_txt);
            vh.scoreTxt = convertView.findViewById(R.id.score_txt);
            vh.minScoreTxt = convertView.findViewById(R.id.min_score_txt);
            vh.maxScoreTxt = convertView.findViewById(R.id.max_score_txt);
            vh.additionalTxt = convertView.findViewById(R.id.additional_txt);
            vh.progressBar = convertView.findViewById(R.id.progress_bar);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        StudentListActivity.StudentBean bean = (StudentListActivity.StudentBean) items.get(position);
        vh.nameTxt.setText(bean.getNickname());

        String unit = context.getString(R.string.evaluation_unit_1);

        vh.minScoreTxt.setText("0");
        // A maxScore of 0 or -1 is replaced, for this row, by the highest score among all rows,
        // or 1 if that is 0, so the division below never divides by zero.
        int max = maxScore;
        if (max == 0 || max == -1) {
            max = 0;
            // This scan runs over all items each time a row is bound.
            for (Object o : items) {
                max = Math.max(max, ((StudentListActivity.StudentBean) o).getScore());
            }
            if (max == 0) {
                max = 1;
            }
        }

        vh.maxScoreTxt.setText(String.valueOf(max));
        // 计算分数比例
        int progress = bean.getScore() * 100 / max;
        vh.progressBar.setProgress(progress);
        vh.scoreTxt.setText(bean.getScore() + unit);

        int screenWidth = ScreenUtils.getScreenWidth(context);
        // Left margin = (screen width − 135dp) × progress / 100 + 100dp, then minus 10dp, and
        // minus another 10dp past the halfway point. Example at 3 px/dp on a 1080 px screen with
        // progress 50: (1080 − 405) × 50 / 100 = 337, plus 300 is 637, minus 30 is 607, with no
        // second step because 50 is not over 50.
        int baseMs = (screenWidth
                - DensityUtil.dip2px(context, 135.f))
                * progress
                / 100
                + DensityUtil.dip2px(context, 100.f);
        baseMs -= DensityUtil.dip2px(context, 10.f);
        if (progress > 50) {
            baseMs -= DensityUtil.dip2px(context, 10.f);
        }
        ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) vh.scoreTxt.getLayoutParams();
        mlp.leftMargin = baseMs;
        vh.scoreTxt.setLayoutParams(mlp);

        // This tests the raw score, not the progress, so a score of 100 on a scale of 200 still
        // gets the third background.
        if (bean.getScore() == 100) {
            vh.scoreTxt.setBackgroundResource(R.drawable.report_progress_score_txt3);
        } else if (progress > 50) {
            vh.scoreTxt.setBackgroundResource(R.drawable.report_progress_score_txt2);
        } else {
            vh.scoreTxt.setBackgroundResource(R.drawable.report_progress_score_txt1);
        }

        // additional_score is nullable in the Kotlin bean; a missing value counts as none.
        if (bean.getAdditionalScore() != null && bean.getAdditionalScore() > 0) {
            vh.additionalTxt.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the marker's space, so the row layout does not
            // shift between rows.
            vh.additionalTxt.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }
}
