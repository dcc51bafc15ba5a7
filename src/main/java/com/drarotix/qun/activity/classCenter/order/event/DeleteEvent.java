/*
 * Single shared event for deletions, created lazily under a class lock. Unlike its siblings,
 * notifyChanged passes the order code to observers as the update argument, after setChanged so
 * that notifyObservers is not skipped.
 */
package com.drarotix.qun.activity.classCenter.order.event;

public final class DeleteEvent extends BaseEvent {
    private static volatile DeleteEvent instance;

    public static DeleteEvent getInstance() {
        if (instance == null) {
            synchronized (DeleteEvent.class) {
                if (instance == null) {
                    instance = new DeleteEvent();
                }

            }
        }
        return instance;
    }

    private DeleteEvent() {
    }

    @Override
    public int getEventType() {
        return EventType.DELETE;
    }


    public void notifyChanged(String order_code) {
        setChanged();
        notifyObservers(order_code);
    }

}
