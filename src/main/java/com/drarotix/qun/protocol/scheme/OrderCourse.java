/*
 * Pays an existing order for the /course/order_pay path. With a non-empty order_code it gets an
 * order-type course from CourseFactory, requests that order's details on the current activity,
 * and, when report is non-empty, queues a purchase-popup behavior record for the order. An empty
 * code does nothing, yet handle still returns true.
 */
package com.drarotix.qun.protocol.scheme;

import android.app.Activity;
import android.net.Uri;

import com.drarotix.productlibrary.utils.Macro;
import com.drarotix.qun.engine.behavior.BehaviorReporter;
import com.drarotix.qun.engine.behavior.PopupBuy;
import com.drarotix.qun.model.course.CourseFactory;

/**
 * 根据订单号支付
 * xnw://com.drarotix.xnw/course/order_pay?order_code={订单号}
 *              &report={购买行为ID}
 */
public final class OrderCourse implements ISchemeItem {
    private Activity activity;

    @Override
    public boolean handle(Activity activity, String strUri) {
        final Uri uri = Uri.parse(strUri);
        final String path = uri.getPath();
        if ("/course/order_pay".equals(path)) {
            this.activity = activity;
            orderPay(uri);
            return true;
        }

        return false;
    }

    private void orderPay(Uri uri) {
        String orderCode = uri.getQueryParameter("order_code");
        if (Macro.isNotEmptyString(orderCode)) {
            // The cast relies on CourseFactory returning the model OrderCourse for the type
            // "orderCourse"; any other type would throw a ClassCastException.
            final com.drarotix.qun.model.course.OrderCourse course =
                    (com.drarotix.qun.model.course.OrderCourse) CourseFactory.getCourse("orderCourse", false, null, 0);
            course.requestOrderDetail(activity, orderCode);
            String report = uri.getQueryParameter("report");
            if (Macro.isNotEmptyString(report)) {
                BehaviorReporter.INSTANCE.addBehavior(new PopupBuy().configure(orderCode, report));
            }
        }
    }

}
