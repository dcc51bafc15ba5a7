/*
 * Lazily built singleton whose only behaviour is its type code, ORDERS_INNER_TO_WAIT_PAY_ORDERS.
 * It offers no notifying method of its own, and setChanged is protected, so only code in this
 * class could mark it changed.
 */
package com.drarotix.qun.activity.classCenter.order.event;

public final class WaitPayToExpiredEvent extends BaseEvent {
    private static volatile WaitPayToExpiredEvent instance;

    public static WaitPayToExpiredEvent getInstance() {
        if (instance == null) {
            synchronized (WaitPayToExpiredEvent.class) {
                if (instance == null) {
                    instance = new WaitPayToExpiredEvent();
                }

            }
        }
        return instance;
    }

    private WaitPayToExpiredEvent() {
    }

    @Override
    public int getEventType() {
        return EventType.ORDERS_INNER_TO_WAIT_PAY_ORDERS;
    }

}
