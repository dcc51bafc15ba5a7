package com.drarotix.qun.activity.login2.email.change;

import android.content.Context;
import android.util.AttributeSet;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login2.view.OldPwdBaseView;

/**
 * Password screen view that only swaps in the email-change title.
 */
public class EmailChangePwdView extends OldPwdBaseView {
    public EmailChangePwdView(Context context) {
        super(context);

        initTitle();
    }

    public EmailChangePwdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTitle();
    }

    private void initTitle() {
        // title is set by the base constructor, so this must run after super.
        title.setText(R.string.str_email_change);
    }
}
