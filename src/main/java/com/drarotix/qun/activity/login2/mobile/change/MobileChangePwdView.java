/*
 * Reuses the old-password view for the mobile change flow. Each constructor only swaps the
 * inherited title to the mobile-change string after the base view has built its children.
 */
package com.drarotix.qun.activity.login2.mobile.change;

import android.content.Context;
import android.util.AttributeSet;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login2.view.OldPwdBaseView;

public class MobileChangePwdView extends OldPwdBaseView {

    public MobileChangePwdView(Context context) {
        super(context);
        initViews();
    }

    public MobileChangePwdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    private void initViews() {
        title.setText(R.string.str_mobile_change);
    }

}
