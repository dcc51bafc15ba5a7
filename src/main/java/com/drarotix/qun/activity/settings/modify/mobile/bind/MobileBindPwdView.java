/*
 * Password-entry view for the mobile bind flow that keeps OldPwdBaseView's layout and only sets
 * the bind title.
 */
package com.drarotix.qun.activity.settings.modify.mobile.bind;

import android.content.Context;
import android.util.AttributeSet;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.settings.modify.view.OldPwdBaseView;

public final class MobileBindPwdView extends OldPwdBaseView {

    public MobileBindPwdView(Context context) {
        super(context);
        initViews();
    }

    public MobileBindPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructors end by setting the title, so it appears whether the view is built in
        // code or inflated from XML.
        initViews();
    }

    private void initViews() {
        tvTitle.setText(R.string.str_mobile_bind);
    }
}
