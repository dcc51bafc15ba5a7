/*
 * Input view for changing the mobile number that extends EmailBindView and replaces its title and
 * hints with mobile wording. On every text change, isValidMobile checks the trimmed text. The
 * get-code label is then enabled in an accent color or disabled in gray.
 */
package com.drarotix.qun.activity.settings.modify.mobile.change;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.settings.modify.email.bind.EmailBindView;

public final class MobileChangeView extends EmailBindView {

    public MobileChangeView(Context context) {
        super(context);
        initViews();
    }

    public MobileChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        tvTitle.setText(R.string.str_mobile_change);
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
        // Needs exactly 11 characters, all digits: "12345678901" enables the label, while
        // "1234567890" or "1234567890x" does not, and an empty field fails on length.
        return input.length() == 11 && TextUtils.isDigitsOnly(input);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The EmailBindView handling runs first, so within this callback the label state set below
        // is applied last.
        super.afterTextChanged(s);
        updateButtonState(s.toString().trim());
    }
}
