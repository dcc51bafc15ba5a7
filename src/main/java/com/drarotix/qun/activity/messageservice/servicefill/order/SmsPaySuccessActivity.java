/*
 * Shows a paid message-service order, passed in the launching Intent under "order_info", and
 * offers two ways out. onCreate binds the views before fillData reads the order. Both buttons post
 * UpdateFlag(0) on the event bus and then finish. The check button also opens the order detail
 * first, using the order number and type.
 */
package com.drarotix.qun.activity.messageservice.servicefill.order;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.classCenter.center.ClassCenterUtils;
import com.drarotix.qun.activity.messageservice.list.UpdateFlag;
import com.drarotix.qun.activity.messageservice.servicefill.bean.MsOrderInfo;
import com.drarotix.qun.activity.messageservice.servicefill.bean.MsgProduct;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

/**
 * 信息提醒服务订单支付成功
 */

public class SmsPaySuccessActivity extends BaseActivity {

    private TextView orderTimeText, orderNumText, orderTypeText, schoolNameText, serviceExpireText,
            mobileNumberText, finishText, checkText;

    private MsOrderInfo orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_pay_success);
        initView();
        fillData();
    }

    /**
     * Returns with the fields left as the layout defines them when the extra is absent. Order
     * times are in seconds and are multiplied by 1000L for TimeUtil. For example, 1700000000
     * becomes 1700000000000 ms, and the L keeps the product in long range.
     */
    private void fillData() {
        orderInfo = getIntent().getParcelableExtra("order_info");
        if (orderInfo == null) {
            return;
        }

        MsgProduct product = orderInfo.getProduct();
        orderTimeText.setText(TimeUtil.formatTime(orderInfo.getOrderTime() * 1000L));
        orderNumText.setText(orderInfo.getOrderNum());
        // Only type "school_sms" gets a type label; any other type leaves the field unchanged.
        if ("school_sms".equals(orderInfo.getType())) {
            orderTypeText.setText(getString(R.string.str_info_reminder_service));
        }
        if (orderInfo.getSchool() != null) {
            schoolNameText.setText(orderInfo.getSchool().getName());
        }
        // The service period is shown as the start and end dates joined by a hyphen, each in
        // yyyy.MM.dd form.
        serviceExpireText.setText(TimeUtil.format(product.getStartTime() * 1000L, "yyyy.MM.dd")
                + "-" + TimeUtil.format(product.getEndTime() * 1000L, "yyyy.MM.dd"));
        mobileNumberText.setText(orderInfo.getMobile());
    }

    private void initView() {
        orderTimeText = (TextView) findViewById(R.id.tv_order_time);
        orderNumText = (TextView) findViewById(R.id.tv_order_num);
        orderTypeText = (TextView) findViewById(R.id.tv_order_type);
        schoolNameText = (TextView) findViewById(R.id.tv_school_name);
        serviceExpireText = (TextView) findViewById(R.id.tv_service_expire);
        mobileNumberText = (TextView) findViewById(R.id.tv_mobile_number);
        finishText = (TextView) findViewById(R.id.tv_finish);
        checkText = (TextView) findViewById(R.id.tv_check);

        finishText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBusUtils.post(new UpdateFlag(0));
                finish();
            }
        });

        checkText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the orderInfo loaded by fillData. The order detail opens first, then the
                // update is posted and this screen closes.
                ClassCenterUtils.openOrderDetail(SmsPaySuccessActivity.this, orderInfo.getOrderNum(), orderInfo.getType());
                EventBusUtils.post(new UpdateFlag(0));
                finish();
            }
        });

    }
}
