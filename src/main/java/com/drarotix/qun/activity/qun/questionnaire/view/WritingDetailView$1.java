package com.drarotix.qun.activity.qun.questionnaire.view;

import android.view.View;

import com.drarotix.qun.activity.qun.questionnaire.model.QuestionResult;

/**
 * Forwards a click to viewAllListener with the view's question; nothing happens when no listener
 * is set.
 */
class WritingDetailView$1 implements View.OnClickListener {
    WritingDetailView detailView;

    WritingDetailView$1() {
    }

    @Override
    public void onClick(final View view) {
        if (detailView.viewAllListener != null) {
            WritingDetailView.OnViewAllClickListener onViewAllClickListener = detailView.viewAllListener;
            QuestionResult question = WritingDetailView.getQuestion(detailView);
            onViewAllClickListener.onViewAllClick(question);
        }
    }
}
