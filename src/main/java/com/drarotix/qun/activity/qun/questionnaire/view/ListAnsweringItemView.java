/*
 * Wraps the answering view of one question and picks its kind from getQuestionIndex: 1 builds a
 * SingleChoiceView, 2 a MultiChoiceView, and any other value a WritingView that receives the value
 * as its answer type. The question, obligation listener and index go unchanged to the chosen view.
 */
package com.drarotix.qun.activity.qun.questionnaire.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.drarotix.qun.activity.qun.questionnaire.model.IObligatoryListener;
import com.drarotix.qun.activity.qun.questionnaire.model.QuestionResult;

public final class ListAnsweringItemView extends LinearLayout {
    private final Context context;
    private final QuestionResult question;
    private final boolean visible;
    private View contentView;
    private final IObligatoryListener obligatoryListener;
    private final int index;

    public ListAnsweringItemView(final Context context, final QuestionResult question, final boolean visible, final IObligatoryListener obligatoryListener, final int index) {
        super(context);
        this.context = context;
        this.question = question;
        this.visible = visible;
        this.obligatoryListener = obligatoryListener;
        this.index = index;
        // All fields must be set before this call, since initView reads question, visible,
        // obligatoryListener and index.
        initView();
    }

    private void initView() {
        if (question.getQuestionIndex() == 1) {
            contentView = new SingleChoiceView(context, question, obligatoryListener, index);
        } else if (question.getQuestionIndex() == 2) {
            contentView = new MultiChoiceView(context, question, obligatoryListener, index);
        } else {
            contentView = new WritingView(context, question, obligatoryListener, index, question.getQuestionIndex());

        }

        // Only the inner view is hidden when visible is false; the wrapper itself stays visible.
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        if (visible == true) {
            contentView.setVisibility(View.VISIBLE);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }
}
