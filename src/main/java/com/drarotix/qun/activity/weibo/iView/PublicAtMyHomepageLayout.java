/*
 * A RelativeLayout that inflates the public-homepage checkbox layout into itself and exposes that
 * checkbox as the public-at-homepage flag of the write contract. All three constructors run the
 * same setup, so the view works whether it is built in code or from XML.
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
import com.drarotix.qun.activity.weibo.contract.IContractWriteWeibo;

public final class PublicAtMyHomepageLayout extends RelativeLayout implements IContractWriteWeibo.IViewPublicAtHomepage {

    private CheckBox checkBox;

    public PublicAtMyHomepageLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public PublicAtMyHomepageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PublicAtMyHomepageLayout(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER_VERTICAL);
        // Passing this as the root attaches the inflated layout directly and returns this layout,
        // so the lookup searches the inflated children.
        View v = LayoutInflater.from(context).inflate(R.layout.write_public_homepage, this);
        checkBox = v.findViewById(R.id.cb_public_homepage);
    }


    @Override
    public void setPublicAtHomepage(boolean isPublic) {
        checkBox.setChecked(isPublic);
    }

    @Override
    public boolean isPublicAtHomepage() {
        return checkBox.isChecked();
    }


}
