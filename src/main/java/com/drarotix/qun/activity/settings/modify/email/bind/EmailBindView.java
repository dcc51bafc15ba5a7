/*
 * Input view for binding an email, built on BindView's fields. It sets the title, label and hint,
 * and watches the account field. The get-code view is enabled only while the trimmed text passes
 * TextUtil.isEmailAddress.
 */
package com.drarotix.qun.activity.settings.modify.email.bind;

import android.content.Context;
import android.text.Editable;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.settings.modify.view.BindView;
import com.drarotix.qun.utils.TextUtil;

/**
 * 绑定邮箱
 *
 */
public class EmailBindView extends BindView {

    public EmailBindView(Context context) {
        super(context);
        initViews();
    }

    public EmailBindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        tvTitle.setText(R.string.title_binding_email_box);
        tvTitle1.setText(R.string.emailbox);
        etAccount.setHint(R.string.str_hint_input_email);
    }

    /**
     * Enabled uses the highlight colour and disabled uses grey, the same two colours the
     * BindChangeManager countdown switches between.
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

    /**
     * super runs first so BindView's own handling happens before the button state is set from the
     * trimmed text.
     */
    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);

        final String account = s.toString().trim();
        updateButtonState(account);
    }

}
