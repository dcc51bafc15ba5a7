/*
 * Password-check view for email binding. It reuses OldPwdBaseView and only sets the title to the
 * binding-email string once the base constructor has run.
 */
package com.drarotix.qun.activity.settings.modify.email.bind;

import android.content.Context;
import android.util.AttributeSet;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.settings.modify.view.OldPwdBaseView;

/**
 * 绑定邮箱时，验证用户密码
 *
 */
public final class EmailBindPwdView extends OldPwdBaseView {

    public EmailBindPwdView(Context context) {
        super(context);
        initViews();
    }

    public EmailBindPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        tvTitle.setText(R.string.title_binding_email_box);
    }
}
