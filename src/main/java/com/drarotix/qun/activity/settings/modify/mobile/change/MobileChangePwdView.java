/*
 * Password-entry view for the mobile change flow that keeps OldPwdBaseView's layout and only sets
 * the change title.
 */
package com.drarotix.qun.activity.settings.modify.mobile.change;

import android.content.Context;
import android.util.AttributeSet;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.settings.modify.view.OldPwdBaseView;

public final class MobileChangePwdView extends OldPwdBaseView {

    public MobileChangePwdView(Context context) {
        super(context);
        initViews();
    }

    public MobileChangePwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both constructor paths set the title, so it appears whether the view is built in code or
        // inflated from XML.
        initViews();
    }

    private void initViews() {
        tvTitle.setText(R.string.str_mobile_change);
    }
}
