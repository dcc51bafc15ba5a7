/*
 * Shared PayEvent, created on the first getInstance call and reported as EventType.PAY.
 * notifyChanged must set the changed flag before notifyObservers, which otherwise returns without
 * calling any observer.
 */
package com.drarotix.qun.activity.classCenter.order.event;

public final class PayEvent extends BaseEvent {

    private static volatile PayEvent instance;

    public static PayEvent getInstance() {
        if (instance == null) {
            synchronized (PayEvent.class) {
                if (instance == null) {
                    instance = new PayEvent();
                }

            }
        }
        return instance;
    }

    private PayEvent() {
    }

    @Override
    public int getEventType() {
        return EventType.PAY;
    }


    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }

}
