/*
 * Service-buy screen for users whose phone number is already known: it shows the number from the
 * "mobile" intent extra as read-only text and submits orders with it through payOrder, with no
 * code check. A missing extra shows empty text and passes a null number.
 */
package com.drarotix.qun.activity.messageservice.servicefill;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.pay.PayFragment;
import com.drarotix.qun.activity.messageservice.servicefill.bean.MsgProduct;
import com.drarotix.qun.activity.messageservice.servicefill.bean.Qun;

public class ServiceBuyWithMobileActivity extends AbsServiceBuyActivity {
    private TextView mobileText;
    private String mobile;
    @Override
    public View createMobileView(Context context) {
        View mobileView = View.inflate(context, R.layout.layout_mobile_input, null);
        mobileText = mobileView.findViewById(R.id.tv_mobile);
        // Read while the view is built in onCreate, so the number is set before any submit.
        mobile = getIntent().getStringExtra("mobile");
        mobileText.setText(TextUtils.isEmpty(mobile) ? "" : mobile);
        return mobileView;
    }

    @Override
    public void submitOrder(MsgProduct product, Qun qun, PayFragment payFragment) {
        presenter.payOrder(product, qun, payFragment, mobile);
    }
}
