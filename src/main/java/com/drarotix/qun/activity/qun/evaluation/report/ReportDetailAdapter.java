/*
 * Builds one list row per EvaluationCategory, each row a title plus one child view per
 * EvaluationItem. An item whose score detail has a non-zero max score gets a progress-bar view
 * with a positioned score label; any other item gets a plain score view. Both views join the count
 * entries through ReportUtil.formatCountText. Items of type 5 with a positive mark count become
 * clickable and carry the item as the view tag for the shared listener. The adapter reads the
 * caller's list directly, so the caller refills that list and then calls notifyDataSetChanged.
 */
package com.drarotix.qun.activity.qun.evaluation.report;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.evaluation.model.CountItem;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationCategory;
import com.drarotix.qun.activity.qun.evaluation.model.EvaluationItem;
import com.drarotix.qun.activity.qun.evaluation.model.ScoreDetail;
import com.drarotix.qun.adapter.base.XnwBaseAdapter;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.ScreenUtils;

import java.util.ArrayList;

public final class ReportDetailAdapter extends XnwBaseAdapter {

    private final Context context;
    /**
     * Raw list expected to hold EvaluationCategory objects; getView casts each element.
     */
    private final ArrayList items;
    private final View.OnClickListener clickListener;

    public ReportDetailAdapter(Context context, ArrayList items, View.OnClickListener clickListener) {
        this.context = context;
        this.items = items;
        this.clickListener = clickListener;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        EvaluationCategory category = (EvaluationCategory) items.get(position);

        View view;
        // convertView is ignored and a fresh row is inflated on every call, so item views added
        // below never pile up on a reused row.
        view = View.inflate(parent.getContext(), R.layout.layout_evaluation_report_detail1, null);

        TextView titleText = view.findViewById(R.id.title_txt);
        titleText.setText(category.getName());

        ViewGroup layout = view.findViewById(R.id.layout);

        ArrayList<EvaluationItem> evaluationItems = category.getItems();
        for (int i = 0; i < evaluationItems.size(); i++) {
            EvaluationItem item = evaluationItems.get(i);
            // Routing rule: no detail, or max score 0, goes to the score-only view. This keeps
            // createProgressItemView from dividing by zero at its progress step.
            if (item.getScoreDetail() == null || item.getScoreDetail().getMaxScore() == 0) {
                layout.addView(createScoreOnlyView(item));
            } else {
                layout.addView(createProgressItemView(item));
            }
        }

        return view;
    }

    private View createProgressItemView(EvaluationItem item) {
        View view;
        view = View.inflate(context, R.layout.layout_evaluation_report_detail_item2, null);

        TextView nameText;
        View scoreLayout;
        TextView detailsText;
        TextView scoreText;
        TextView minScoreTxt;
        TextView maxScoreTxt;
        ProgressBar progressBar;
        ImageView rightImg;
        nameText = view.findViewById(R.id.name_txt);
        scoreLayout = view.findViewById(R.id.score_layout);
        detailsText = view.findViewById(R.id.details_txt);
        scoreText = view.findViewById(R.id.score_txt);
        minScoreTxt = view.findViewById(R.id.min_score_txt);
        maxScoreTxt = view.findViewById(R.id.max_score_txt);
        progressBar = view.findViewById(R.id.progress_bar);
        rightImg = view.findViewById(R.id.right_image);

        nameText.setText(item.getName());

        ScoreDetail scoreDetail = item.getScoreDetail();
        // getView routes null details to the score-only view, so this branch is not reached from
        // it.
        if (scoreDetail == null) {
            scoreLayout.setVisibility(View.INVISIBLE);
            scoreText.setVisibility(View.INVISIBLE);
        } else {
            String unit = context.getString(R.string.evaluation_unit_1);

            minScoreTxt.setText(scoreDetail.getMinScore() + "");
            maxScoreTxt.setText(scoreDetail.getMaxScore() + "");
            // Integer percentage, e.g. score 7 and max 20 give 700 / 20 = 35.
            int progress = scoreDetail.getScore() * 100 / scoreDetail.getMaxScore();
            progressBar.setProgress(progress);
            scoreText.setText(scoreDetail.getScore() + unit);

            final int MAX_WIDTH = DensityUtil.dip2px(context, 100.0F);
            int cellScoreWidth = ScreenUtils.getScreenWidth(context) - DensityUtil.dip2px(context, 135.0F);
            // Places the label over the bar: 100dp + (screen width - 135dp) * progress / 100 -
            // 10dp. At density 3 on a 1080px screen with progress 35: 300 + 675 * 35 / 100 (236) -
            // 30 = 506px.
            int leftMargin = MAX_WIDTH + cellScoreWidth * progress / 100 - DensityUtil.dip2px(context, 10.0F);

            // Past half, the label moves another 10dp left, e.g. 506 would become 476.
            if (progress > 50) {
                leftMargin -= DensityUtil.dip2px(context, 10.0F);
            }

            ViewGroup.MarginLayoutParams margin = (ViewGroup.MarginLayoutParams) scoreText.getLayoutParams();
            margin.leftMargin = leftMargin;
            scoreText.setLayoutParams(margin);

            // Exactly 100, above 50 and the rest each get their own label background.
            if (progress == 100) {
                scoreText.setBackgroundResource(R.drawable.report_progress_score_txt3);
            } else if (progress > 50) {
                scoreText.setBackgroundResource(R.drawable.report_progress_score_txt2);
            } else {
                scoreText.setBackgroundResource(R.drawable.report_progress_score_txt1);
            }

            StringBuilder builder = new StringBuilder();
            // Entries are joined with "、" only between them, e.g. three entries give "a、b、c".
            // Pairs that formatCountText does not know add "" but still get a separator.
            for (int m = 0; m < scoreDetail.getItems().size(); m++) {
                CountItem item2 = (CountItem) scoreDetail.getItems().get(m);
                builder.append(ReportUtil.formatCountText(context, item.getType(), item2.getType(), item2.getCount()));
                if (m < scoreDetail.getItems().size() - 1) {
                    builder.append("、");
                }
            }

            // Made visible only when there is text; otherwise it keeps its layout visibility.
            if (builder.toString().length() > 0) {
                detailsText.setText(builder.toString());
                detailsText.setVisibility(View.VISIBLE);
            }

            // The tag lets the shared listener, ReportDetailsActivity.onClick, find the item that
            // was tapped.
            if (item.getType() == 5 && scoreDetail.getMarkCount() > 0) {
                rightImg.setVisibility(View.VISIBLE);
                view.setTag(item);
                view.setOnClickListener(clickListener);
            }
        }
        return view;
    }

    /**
     * Used for items with no detail or with max score 0; with no detail, only the name is filled
     * in.
     */
    private View createScoreOnlyView(EvaluationItem item) {
        View view;
        view = View.inflate(context, R.layout.layout_evaluation_report_detail_item1, null);

        TextView titleText;
        TextView detailsText;
        TextView scoreText;
        ImageView arrowImage;

        titleText = view.findViewById(R.id.title_txt);
        detailsText = view.findViewById(R.id.details_txt);
        scoreText = view.findViewById(R.id.score_txt);
        arrowImage = view.findViewById(R.id.right_image);

        titleText.setText(item.getName());

        ScoreDetail scoreDetail = item.getScoreDetail();
        if (scoreDetail != null) {
            String unit = context.getString(R.string.evaluation_unit_1);
            // The score is wrapped in full-width parentheses with the localized unit.
            scoreText.setText("（" + scoreDetail.getScore() + unit + "）");
            StringBuilder builder = new StringBuilder();
            for (int m = 0; m < scoreDetail.getItems().size(); m++) {
                CountItem item2 = (CountItem) scoreDetail.getItems().get(m);
                builder.append(ReportUtil.formatCountText(context, item.getType(), item2.getType(), item2.getCount()));
                if (m < scoreDetail.getItems().size() - 1) {
                    builder.append("、");
                }
            }
            if (builder.toString().length() > 0) {
                detailsText.setText(builder.toString());
                detailsText.setVisibility(View.VISIBLE);
            }

            if (item.getType() == 5 && scoreDetail.getMarkCount() > 0) {
                arrowImage.setVisibility(View.VISIBLE);
                view.setTag(item);
                view.setOnClickListener(clickListener);
                // Unlike the progress view, clickable rows here also get a selector background for
                // press feedback.
                view.setBackgroundResource(R.drawable.my_set_item_middle_selector);
            }
        }
        return view;
    }
}
