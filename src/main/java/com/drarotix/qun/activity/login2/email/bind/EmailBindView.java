/*
 * Email form for binding: it sets the title, label and account hint. On every text change it
 * enables the get-code view only while the trimmed text passes TextUtil.isEmail, and tints the
 * view accent or grey to match.
 */
package com.drarotix.qun.activity.login2.email.bind;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.util.AttributeSet;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login2.view.BindView;
import com.drarotix.qun.utils.TextUtil;

public class EmailBindView extends BindView {
    public EmailBindView(Context context) {
        super(context);

        initTexts();
    }

    public EmailBindView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTexts();
    }

    /**
     * Both constructors call this only after super(...) returns, so the BindView fields it writes
     * to exist by then.
     */
    private void initTexts() {
        title.setText(R.string.title_binding_email_box);
        title1.setText(R.string.emailbox);
        etAccount.setHint(R.string.str_hint_input_email);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        updateSubmitState(s.toString().trim());
    }

    private void updateSubmitState(String account) {
        if (isValidEmail(account)) {
            getCodeView.setEnabled(true);
            getCodeView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.bg_ffaa33));
        } else {
            getCodeView.setEnabled(false);
            getCodeView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.gray_9b));
        }
    }

    private boolean isValidEmail(String account) {
        return TextUtil.isEmail(account);
    }
}
