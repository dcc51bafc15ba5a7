/*
 * Mobile form for binding: it sets the title, the label and the hints for both the number and code
 * fields. After each text change it enables the get-code view only for a trimmed 11-digit number.
 */
package com.drarotix.qun.activity.login2.mobile.bind;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login2.view.BindView;

public class MobileBindView extends BindView {
    public MobileBindView(Context context) {
        super(context);

        initTexts();
    }

    public MobileBindView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTexts();
    }

    private void initTexts() {
        title.setText(R.string.str_mobile_bind);
        title1.setText(R.string.str_auto_0381);
        etAccount.setHint(R.string.str_hint_input_mobile);
        etCode.setHint(R.string.str_hint_number_in_mobile);
    }

    @Override
    public void afterTextChanged(Editable s) {
        super.afterTextChanged(s);
        updateSubmitState(s.toString().trim());
    }

    private void updateSubmitState(String account) {
        // Enabled state and colour always change together: bg_ffaa33 when clickable, gray_9b when
        // not.
        if (isValidMobile(account)) {
            getCodeView.setEnabled(true);
            getCodeView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.bg_ffaa33));
        } else {
            getCodeView.setEnabled(false);
            getCodeView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.gray_9b));
        }
    }

    private boolean isValidMobile(String account) {
        // Length is checked first because TextUtils.isDigitsOnly is true for an empty string. For
        // example, "13800138000" passes, while "1380013800" (10 digits) or "138-0013-800" fails.
        // isDigitsOnly uses Character.isDigit, so non-ASCII digits count too.
        return account.length() == 11 && TextUtils.isDigitsOnly(account);
    }
}
