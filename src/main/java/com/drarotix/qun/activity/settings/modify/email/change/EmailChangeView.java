/*
 * Input view for changing the email. It extends EmailBindView and, after the parent constructor
 * has set the binding texts, replaces the title and hint with the new-email texts. It keeps the
 * same email check that enables the get-code view.
 */
package com.drarotix.qun.activity.settings.modify.email.change;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.settings.modify.email.bind.EmailBindView;
import com.drarotix.qun.utils.TextUtil;

public final class EmailChangeView extends EmailBindView {

    public EmailChangeView(Context context) {
        super(context);
        initViews();
    }

    public EmailChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Runs after EmailBindView's own initViews, so these texts overwrite the binding ones.
     */
    private void initViews() {
        tvTitle.setText(R.string.str_title_email_change);
        tvTitle1.setText(R.string.emailbox);
        etAccount.setHint(R.string.str_hint_input_new_email);
    }

    /**
     * This method is private, so it does not override the parent's method of the same name.
     * afterTextChanged therefore sets the button state once in each class, with the same result.
     */
    private void updateButtonState(String account) {
        if (isValidEmail(account)) {
            tvGetCode.setEnabled(true);
            tvGetCode.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.bg_ffaa33));
        } else {
            tvGetCode.setEnabled(false);
            tvGetCode.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.gray_9b));
        }
    }

    private boolean isValidEmail(String account) {
        return TextUtil.isEmailAddress(account);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        final String account = s.toString().trim();
        updateButtonState(account);
    }

}
