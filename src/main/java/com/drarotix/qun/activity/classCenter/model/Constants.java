/*
 * Defines four string key constants; the last uses snake case, unlike the three camel-case keys.
 */
package com.drarotix.qun.activity.classCenter.model;

public final class Constants {
    public static final String KEY_ORDER_CTIME = "orderCtime";
    public static final String KEY_ORDER_CODE = "orderCode";
    public static final String KEY_PAY_STATE = "payState";
    public static final String KEY_ORDER_TYPE = "order_type";
}
