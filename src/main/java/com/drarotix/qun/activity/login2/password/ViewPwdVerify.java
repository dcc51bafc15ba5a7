package com.drarotix.qun.activity.login2.password;

import android.content.Context;
import android.util.AttributeSet;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.login2.view.OldPwdBaseView;

/**
 * 验证旧密码
 */
public class ViewPwdVerify extends OldPwdBaseView {

    public ViewPwdVerify(Context ctx) {
        super(ctx);
        initView();
    }

    public ViewPwdVerify(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Runs after super, so the title and title2 set up by the base class are already in
     * place.
     */
    private void initView() {
        title.setText(R.string.str_title_verify);
        title2.setVisibility(GONE);
    }

}
