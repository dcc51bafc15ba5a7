/*
 * Input view for binding a mobile number, built on BindView, with mobile-specific title and hints.
 * Each text change passes the trimmed text to updateButtonState. That method enables the get-code
 * label in an accent color when the number is valid and disables it in gray otherwise.
 */
package com.drarotix.qun.activity.settings.modify.mobile.bind;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.settings.modify.view.BindView;

public final class MobileBindView extends BindView {

    public MobileBindView(Context context) {
        super(context);
        initViews();
    }

    public MobileBindView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        tvTitle.setText(R.string.str_mobile_bind);
        tvTitle1.setText(R.string.str_auto_0381);

        etAccount.setHint(R.string.str_hint_input_mobile);
        etCode.setHint(R.string.str_hint_number_in_mobile);
    }

    private void updateButtonState(String phone) {
        if (isValidMobile(phone)) {
            tvGetCode.setEnabled(true);
            tvGetCode.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_ffaa33));
        } else {
            tvGetCode.setEnabled(false);
            tvGetCode.setTextColor(ContextCompat.getColor(getContext(), R.color.gray_9b));
        }
    }

    private boolean isValidMobile(String input) {
        // Valid means exactly 11 characters, all digits: "12345678901" passes, while "1234567890"
        // (10 characters) and "1234567890x" fail, and an empty field fails on length.
        return input.length() == 11 && TextUtils.isDigitsOnly(input);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The base handling runs first, then the label state is recomputed from the trimmed text.
        super.afterTextChanged(s);
        updateButtonState(s.toString().trim());
    }
}
