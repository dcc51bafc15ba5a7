/*
 * Relabels the email-bind form for a mobile number. The constructors replace the titles and hints,
 * and every text change re-checks the trimmed text to enable or grey out the get-code view.
 */
package com.drarotix.qun.activity.login2.mobile.change;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login2.email.bind.EmailBindView;

public class MobileChangeView extends EmailBindView {

    public MobileChangeView(Context context) {
        super(context);
        initTexts();
    }

    public MobileChangeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTexts();
    }

    private void initTexts() {

        title.setText(R.string.str_mobile_change);
        title1.setText(R.string.str_auto_0381);

        etAccount.setHint(R.string.str_hint_input_mobile);
        etCode.setHint(R.string.str_hint_number_in_mobile);
    }

    @Override
    public void afterTextChanged(Editable editable) {
        super.afterTextChanged(editable);

        // Runs the inherited handling first, then enables or disables the get-code view based on
        // the edited text.
        updateSubmitState(editable.toString().trim());
    }

    /**
     * Switches the enabled state and the text colour together, so a disabled get-code view also
     * looks inactive.
     */
    private void updateSubmitState(String s) {
        if (isValidMobile(s)) {
            getCodeView.setEnabled(true);
            getCodeView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.bg_ffaa33));
        } else {
            getCodeView.setEnabled(false);
            getCodeView.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.gray_9b));
        }
    }

    private boolean isValidMobile(String str) {

        // Example: "12345678901" has 11 digits and passes, while "1234567890" (10 digits) or
        // "1234567890a" fails. An empty field has length 0, so it disables the view.
        return str.length() == 11 && TextUtils.isDigitsOnly(str);
    }

}
