package com.drarotix.qun.activity.login2.email.bind;

import android.content.Context;
import android.util.AttributeSet;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login2.view.OldPwdBaseView;

/**
 * Password screen view that only swaps in the email-binding title.
 */
public class EmailBindPwdView extends OldPwdBaseView {
    public EmailBindPwdView(Context context) {
        super(context);

        initTitle();
    }

    public EmailBindPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTitle();
    }

    private void initTitle() {
        // title is set by the base constructor, so this must run after super.
        title.setText(R.string.title_binding_email_box);
    }

}
