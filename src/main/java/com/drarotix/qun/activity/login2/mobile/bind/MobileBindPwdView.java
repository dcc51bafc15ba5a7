package com.drarotix.qun.activity.login2.mobile.bind;

import android.content.Context;
import android.util.AttributeSet;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login2.view.OldPwdBaseView;

/**
 * Password screen view that only swaps in the mobile-binding title.
 */
public class MobileBindPwdView extends OldPwdBaseView {
    public MobileBindPwdView(Context context) {
        super(context);

        initTitle();
    }

    public MobileBindPwdView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initTitle();
    }

    private void initTitle() {
        // title is set by the base constructor, so this must run after super.
        title.setText(R.string.str_mobile_bind);
    }
}
