/*
 * Password-check view for changing the email. It reuses OldPwdBaseView and only replaces its title
 * with the email-change string.
 */
package com.drarotix.qun.activity.settings.modify.email.change;

import android.content.Context;
import android.util.AttributeSet;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.settings.modify.view.OldPwdBaseView;

public final class EmailChangePwdView extends OldPwdBaseView {

    public EmailChangePwdView(Context context) {
        super(context);
        initViews();
    }

    public EmailChangePwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        tvTitle.setText(R.string.str_email_change);
    }
}
