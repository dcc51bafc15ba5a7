/*
 * Shows a multiple-choice question for answering and records the picks. initView builds the
 * numbered title, a hint with the minimum and maximum number of choices, and one option row per
 * getSequence. Each option's TextView tag holds its selected state as a Boolean. onClick toggles
 * one option and refuses a new pick once the limit is reached. It then writes the full selection
 * into the question with setChecked and tells the obligation listener whether the count lies
 * within the allowed range.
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
import com.drarotix.qun.utils.AppUtils;

public final class MultiChoiceView extends LinearLayout implements View.OnClickListener {
    private final Context context;
    private final QuestionResult question;
    private TextView[] optionViews;
    public IObligatoryListener obligatoryListener;
    private final int questionNumber;

    public MultiChoiceView(Context context, QuestionResult result, IObligatoryListener listener, int index) {
        super(context);

        this.context = context;
        question = result;
        obligatoryListener = listener;
        questionNumber = index;

        initView();
    }

    private void initView() {
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        // With a non-null root, the inflated layout is attached to container and container is
        // returned. So rootView is that wrapper, and the findViewById calls search inside it.
        View rootView = inflater.inflate(R.layout.view_question_title, container);
        LinearLayout layout = rootView.findViewById(R.id.layout);
        TextView titleView = rootView.findViewById(R.id.tv_title);
        String format = context.getString(R.string.str_multi_answered_title);
        Object[] args = new Object[2];
        args[0] = questionNumber;
        args[1] = question.getTitle();
        titleView.setText(String.format(format, args));
        String remark = question.getRemark();
        // The title's compound drawable stays only when the remark is "1"; any other value, null
        // included, removes it.
        if (!"1".equals(remark)) {
            titleView.setCompoundDrawables(null, null, null, null);
        }

        int count = question.getSequence();
        TextView hintView = rootView.findViewById(R.id.tv_option_hint);
        hintView.setText(String.format(context.getString(R.string.str_option_hint), question.getMinChoices(), question.getLimit()));
        // 赋值选项
        optionViews = new TextView[count];
        // getOptions() must hold at least getSequence entries, or the indexing below throws.
        for (int i = 0; i < count; i++) {
            View optionView = inflater.inflate(R.layout.answer_question_multi_choice, null);
            TextView textView = optionView.findViewById(R.id.tv_option);
            textView.setText(question.getOptions()[i]);
            textView.setTag(false);
            textView.setOnClickListener(this);
            optionViews[i] = textView;
            layout.addView(optionView);
        }

        addView(rootView);
    }

    @Override
    public void onClick(View v) {

        Drawable drawable;
        boolean[] flag = new boolean[question.getSequence()];
        boolean checked = (boolean) v.getTag();
        // Only adding a pick is capped; unselecting is always allowed. The count is taken before
        // the click, so with a limit of 3 and three options already picked, a fourth tap shows the
        // toast and changes nothing.
        if (!checked) {
            int count = 0;
            for (int i = 0; i < question.getSequence(); i++) {
                if ((boolean) optionViews[i].getTag()) count++;
            }


            if (count == question.getLimit()) {
                AppUtils.showToast(context, String.format(context.getString(R.string.str_max_count), question.getLimit()), false);
                return;
            }

            drawable = ContextCompat.getDrawable(context, R.drawable.img_member_checked);
        } else {
            drawable = ContextCompat.getDrawable(context,R.drawable.img_member_not_checked);
        }
        v.setTag(!checked);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        v.setTag(!checked);
        ((TextView) v).setCompoundDrawables(drawable, null, null, null);

        // The selection is rebuilt from every option's tag rather than patched, so setChecked
        // always receives one flag per option.
        int selectedCount = 0;
        for (int i = 0; i < question.getSequence(); i++) {
            if ((boolean) optionViews[i].getTag()) {
                selectedCount++;
                flag[i] = true;
            } else {
                flag[i] = false;
            }
        }
        question.setChecked(flag);

        if (obligatoryListener != null) {
            boolean isObligatory = true;
            // Example with min 2 and limit 3: one pick reports false, and two or three picks
            // report true.
            if (selectedCount < question.getMinChoices() || selectedCount > question.getLimit()) {
                isObligatory = false;
            }
            obligatoryListener.onObligatoryChanged(isObligatory);
        }
    }
}
