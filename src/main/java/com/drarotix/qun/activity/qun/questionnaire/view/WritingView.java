/*
 * Shows a free-text question for answering and writes each edit back into the question. initView
 * nests the input layout inside the title layout, picks the title format from answerType and
 * limits the input length. It also attaches a TextWatcher whose afterTextChanged stores the whole
 * text with setDescription and tells the obligation listener whether any text is present.
 */
package com.drarotix.qun.activity.qun.questionnaire.view;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.qun.questionnaire.model.IObligatoryListener;
import com.drarotix.qun.activity.qun.questionnaire.model.QuestionResult;

public final class WritingView extends LinearLayout {
    private final Context context;
    private final QuestionResult question;
    private final int answerType;  //3=填空 4=问答
    public IObligatoryListener obligatoryListener;
    private final int questionNumber;
    private final int maxLength = 500;   //限制输入字数

    public WritingView(Context context, QuestionResult question, IObligatoryListener listener, int index, int answerType) {
        super(context);

        this.context = context;
        this.question = question;
        obligatoryListener = listener;
        this.answerType = answerType;
        questionNumber = index;
        initView();
    }

    private void initView() {
        LinearLayout container = new LinearLayout(context);
        container.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        LayoutInflater inflater = LayoutInflater.from(context);
        // The layout is attached to container, which is returned and later added to this view.
        View rootView = inflater.inflate(R.layout.view_writting_question_title, container);
        LinearLayout layout = rootView.findViewById(R.id.layout);
        View contentView = inflater.inflate(R.layout.item_question_writing, null);
        layout.addView(contentView);
        TextView titleView = rootView.findViewById(R.id.tv_title);

        // Any answerType other than 3 or 4 leaves the title text as the layout defines it.
        if (answerType == 4) {
            String str = String.format(context.getString(R.string.str_writting_answered_title), questionNumber, question.getTitle());
            titleView.setText(str);
        } else if (answerType == 3) {
            String str = String.format(context.getString(R.string.str_filling_answered_title), questionNumber, question.getTitle());
            titleView.setText(str);
        }


        EditText contentEdit = rootView.findViewById(R.id.et_writing);
        // LengthFilter counts chars, so the 500 limit weighs every char the same, unlike the
        // weighted filter in InputFilterUtil. setFilters replaces any filters set in the layout.
        InputFilter filter= new InputFilter.LengthFilter(maxLength);
        contentEdit.setFilters(new InputFilter[]{filter});
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {

            }

            @Override
            public void afterTextChanged(final Editable s) {
                // The description is overwritten on every change, so clearing the field stores an
                // empty string and reports false.
                question.setDescription(s.toString());

                if (obligatoryListener != null) {
                    boolean isObligatory = false;
                    if (s.toString().length() > 0) {
                        isObligatory = true;
                    }

                    obligatoryListener.onObligatoryChanged(isObligatory);
                }
            }
        });

        String remark = question.getRemark();
        // The title keeps its compound drawable only when the remark is "1".
        if (!"1".equals(remark)) {
            titleView.setCompoundDrawables(null, null, null, null);
        }

        addView(rootView);
    }
}
