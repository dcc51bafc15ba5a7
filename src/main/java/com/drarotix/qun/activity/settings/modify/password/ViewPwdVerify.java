/*
 * Old-password view used by the verification screen; it retitles the base view and hides its
 * second title.
 */
package com.drarotix.qun.activity.settings.modify.password;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.settings.modify.view.OldPwdBaseView;

public final class ViewPwdVerify extends OldPwdBaseView {

    public ViewPwdVerify(final Context context) {
        super(context);
        initDefaults();
    }

    private void initDefaults() {
        tvTitle.setText(R.string.str_title_verify);
        // INVISIBLE keeps the space the second title takes, so the layout does not shift.
        tvTitle2.setVisibility(View.INVISIBLE);
    }

    public ViewPwdVerify(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initDefaults();
    }

}
