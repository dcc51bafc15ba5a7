/*
 * Lazily creates one shared CancelEvent using double-checked locking on a volatile field.
 * notifyChanged marks it changed first, because Observable.notifyObservers does nothing otherwise,
 * and then notifies observers with no argument.
 */
package com.drarotix.qun.activity.classCenter.order.event;

public final class CancelEvent extends BaseEvent {

    private static volatile CancelEvent instance;

    public static CancelEvent getInstance() {
        if (instance == null) {
            synchronized (CancelEvent.class) {
                if (instance == null) {
                    instance = new CancelEvent();
                }

            }
        }
        return instance;
    }

    private CancelEvent() {
    }

    @Override
    public int getEventType() {
        return EventType.CANCEL;
    }

    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }
}
