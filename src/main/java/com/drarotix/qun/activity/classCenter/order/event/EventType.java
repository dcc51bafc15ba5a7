/*
 * Integer codes 0 to 5 for order events, which getInstance-based event classes return from
 * getEventType. The Event IntDef is kept only in source and lets lint reject other ints wherever
 * that annotation is applied.
 */
package com.drarotix.qun.activity.classCenter.order.event;

import androidx.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class EventType {

    public static final int DRAWBACK_STARTED = 0;
    public static final int DELETE = 1;
    public static final int CANCEL = 2;
    public static final int PAY = 3;
    public static final int COMMENT = 4;
    public static final int ORDERS_INNER_TO_WAIT_PAY_ORDERS = 5;

    @IntDef({DRAWBACK_STARTED, DELETE, CANCEL, PAY, COMMENT, ORDERS_INNER_TO_WAIT_PAY_ORDERS})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Event {
    }
}
