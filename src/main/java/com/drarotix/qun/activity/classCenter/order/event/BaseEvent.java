/*
 * Base for order events: an Observable that reports one EventType constant.
 */
package com.drarotix.qun.activity.classCenter.order.event;

import java.util.Observable;

public abstract class BaseEvent extends Observable {

    @EventType.Event
    public abstract int getEventType();

}
