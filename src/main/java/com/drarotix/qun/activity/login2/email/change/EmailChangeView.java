/*
 * Email-change form built on EmailBindView: it keeps the parent's email check on text changes and
 * replaces the title and account hint with change-specific text.
 */
package com.drarotix.qun.activity.login2.email.change;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.util.AttributeSet;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login2.email.bind.EmailBindView;
import com.drarotix.qun.utils.TextUtil;

public class EmailChangeView extends EmailBindView {
    public EmailChangeView(Context context) {
        super(context);

        initTexts();
    }

    public EmailChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTexts();
    }

    /**
     * EmailBindView's own setup has already run inside super(...), so these assignments overwrite
     * its title and hint. title1 ends up with the same emailbox text.
     */
    private void initTexts() {
        title.setText(R.string.str_title_email_change);
        title1.setText(R.string.emailbox);
        etAccount.setHint(R.string.str_hint_input_new_email);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // super runs EmailBindView's handler, which already applies the same TextUtil.isEmail
        // rule, so the get-code view ends in the same state after both calls.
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
