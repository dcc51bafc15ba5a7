/*
 * A tap on the go-answer TextView passed to setTv_go_answer goes through viewAllClick to
 * viewAllListener, together with the view's question field. The title and respondent-total views
 * are only stored and returned.
 */
package com.drarotix.qun.activity.qun.questionnaire.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.activity.qun.questionnaire.model.QuestionResult;

/**
 * Holds the views of a written-answer result row. The parent view is built with the given Context
 * and the fields are filled through setters.
 */
public final class WritingDetailView extends LinearLayout {
    private QuestionResult question;
    private TextView title;
    private TextView totalInformant;
    /**
     * Public and may stay null. The click handler checks it on each tap, so it can be assigned
     * before or after the go-answer view.
     */
    public OnViewAllClickListener viewAllListener;
    private TextView goAnswer;

    /**
     * Only reachable from this package or from subclasses, since the constructor is protected.
     */
    protected WritingDetailView(Context context) {
        super(context);
    }

    private final View.OnClickListener viewAllClick = new View.OnClickListener() {
        @Override
        public void onClick(final View view) {
            if (viewAllListener != null) {
                viewAllListener.onViewAllClick(question);
            }
        }
    };

    public TextView getTv_go_answer() {
        return goAnswer;
    }

    public TextView getTv_title() {
        return title;
    }

    public TextView getTv_total_informant() {
        return totalInformant;
    }

    /**
     * Passing null stores null and attaches no click handler.
     */
    public void setTv_go_answer(TextView goAnswer) {
        this.goAnswer = goAnswer;
        if (goAnswer != null) {
            goAnswer.setOnClickListener(viewAllClick);
        }
    }

    public void setTv_title(TextView title) {
        this.title = title;
    }

    public void setTv_total_informant(TextView total) {
        this.totalInformant = total;
    }

    public interface OnViewAllClickListener {
        void onViewAllClick(QuestionResult question);
    }

}
