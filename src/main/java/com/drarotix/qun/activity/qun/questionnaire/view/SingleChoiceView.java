/*
 * Shows a single-choice question for answering and keeps one option picked once the user chooses.
 * initView builds the numbered title, hides the option-count hint and adds one option row per
 * getSequence, each TextView tagged with a Boolean selected state. A tap on an unpicked option
 * clears every option and marks the tapped one. It then stores a one-hot selection in the question
 * through setChecked and reports the question as answered to the obligation listener.
 */
package com.drarotix.qun.activity.qun.questionnaire.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.questionnaire.model.IObligatoryListener;
import com.drarotix.qun.activity.qun.questionnaire.model.QuestionResult;

public final class SingleChoiceView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private final QuestionResult question;
    private TextView[] optionViews;
    public IObligatoryListener obligatoryListener;
    private final int questionNumber;

    public SingleChoiceView(Context context, QuestionResult question, IObligatoryListener listener, int index) {
        super(context);
        this.context = context;
        this.question = question;
        obligatoryListener = listener;
        questionNumber = index;
        initView();
    }

    private void initView() {
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached to container and the container is returned, so titleView is that
        // wrapper rather than a title TextView.
        View titleView = inflater.inflate(R.layout.view_question_title, container);
        LinearLayout layout = titleView.findViewById(R.id.layout);
        TextView title = titleView.findViewById(R.id.tv_title);
        String format = context.getString(R.string.str_single_answered_title);
        Object[] args = new Object[2];
        args[0] = questionNumber;
        args[1] = question.getTitle();
        title.setText(String.format(format, args));
        String remark = question.getRemark();
        if (!"1".equals(remark)) {
            title.setCompoundDrawables(null, null, null, null);
        }

        int count = question.getSequence();
        TextView hintView = titleView.findViewById(R.id.tv_option_hint);
        hintView.setVisibility(GONE);
        // 赋值选项
        optionViews = new TextView[count];
        for (int i = 0; i < count; i++) {
            View optionView = inflater.inflate(R.layout.answer_question_single_choice, null);
            TextView textView = optionView.findViewById(R.id.tv_option);
            textView.setText(question.getOptions()[i]);
            textView.setTag(false);
            textView.setOnClickListener(this);
            optionViews[i] = textView;
            layout.addView(optionView);
        }

        addView(titleView);

    }

    /**
     * Returns the first option whose tag is true. When none is true it falls back to 0, so a pick
     * must be set first, as onClick does.
     */
    private int getCheckedIndex() {
        for (int i = 0; i < question.getSequence(); i++) {
            if ((boolean) optionViews[i].getTag()) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Resets every option's tag to false and its icon to the unchecked drawable. Each drawable
     * needs bounds before setCompoundDrawables can show it.
     */
    private void clearChecked() {
        for (int i = 0; i < question.getSequence(); i++) {
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.img_member_not_checked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            TextView optionView = optionViews[i];
            optionView.setTag(false);
            optionView.setCompoundDrawables(drawable, null, null, null);
        }
    }

    @Override
    public void onClick(View v) {
        // A tap on the option that is already picked is ignored. So a choice can be changed but
        // never cleared, and the listener is only ever told true.
        if (!(boolean) v.getTag()) {
            clearChecked();

            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.img_member_checked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            v.setTag(true);
            ((TextView) v).setCompoundDrawables(drawable, null, null, null);

            // Example with three options and a tap on the second: the flags become false, true,
            // false.
            int selectedIndex = getCheckedIndex();
            boolean[] flag = new boolean[question.getSequence()];
            for (int i = 0; i < question.getSequence(); i++) {
                flag[i] = i == selectedIndex ? true : false;
            }

            question.setChecked(flag);
            if (obligatoryListener != null) {
                obligatoryListener.onObligatoryChanged(true);
            }
        }
    }
}
