/*
 * Turns the AccountView form into registration. It removes the divider, register, find-password
 * and third-party entries from the layout, shows the agreement row with a two-color label built
 * from two string resources, and relabels the main button as register. The inherited agreed flag
 * still gates the button and starts true.
 */
package com.drarotix.qun.activity.login2.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;

import com.drarotix.qun.R;

/**
 * 注册
 */
public class RegisterView extends AccountView {

    public RegisterView(Context context) {
        super(context);
        initViews();
    }

    public RegisterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        lineView.setVisibility(View.GONE);
        registerView.setVisibility(View.GONE);
        registerView.setOnClickListener(null);
        findPwdView.setVisibility(View.GONE);
        findPwdView.setOnClickListener(null);
        thirdLoginView.setVisibility(View.GONE);

        agreementLayout.setVisibility(View.VISIBLE);

        String prefix = getResources().getString(R.string.str_register_agreement);
        String agreement = getResources().getString(R.string.str_aggreement);
        // With prefix "AB" and agreement "CDE", label is "ABCDE". The first span covers 0 to 2
        // and the second covers 2 to 5.
        String label = prefix + agreement;
        // prefixStart is 0 because the label begins with prefix.
        int prefixStart = label.indexOf(prefix);
        int prefixEnd = prefixStart + prefix.length();
        SpannableStringBuilder builder = new SpannableStringBuilder(label);
        // The builder keeps the label text and attaches one foreground color to each substring.
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black_31)),
                prefixStart, prefixEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        int agreementStart = label.indexOf(agreement);
        int agreementEnd = agreementStart + agreement.length();
        builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue_656af0)),
                agreementStart, agreementEnd, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        agreementView.setText(builder);
        loginButton.setText(R.string.register);
    }
}
