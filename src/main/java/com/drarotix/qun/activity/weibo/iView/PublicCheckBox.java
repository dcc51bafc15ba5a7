/*
 * Uses the same inflation and checkbox as PublicAtMyHomepageLayout, but exposes them through the
 * plain IViewCheckBox interface, so setChecked and isChecked write and read the public-homepage
 * checkbox.
 */
package com.drarotix.qun.activity.weibo.iView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;

import com.drarotix.qun.R;

public final class PublicCheckBox extends RelativeLayout implements IViewCheckBox {

    private CheckBox checkBox;

    public PublicCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public PublicCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PublicCheckBox(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        // Vertical centering applies to the inflated children, which are attached straight to this
        // layout.
        setGravity(Gravity.CENTER_VERTICAL);
        View v = LayoutInflater.from(context).inflate(R.layout.write_public_homepage, this);
        checkBox = v.findViewById(R.id.cb_public_homepage);
    }

    @Override
    public void setChecked(boolean isPublic) {
        checkBox.setChecked(isPublic);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

}
