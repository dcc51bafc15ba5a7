/*
 * Lazily built singleton that reports EventType.DRAWBACK_STARTED. The null check is repeated
 * inside the lock, so a caller that waited there reuses the instance another caller created.
 * notifyChanged sets the changed flag before notifying observers without an argument.
 */
package com.drarotix.qun.activity.classCenter.order.event;

public final class DrawbackEvent extends BaseEvent {
    private static volatile DrawbackEvent instance;

    public static DrawbackEvent getInstance() {
        if (instance == null) {
            synchronized (DrawbackEvent.class) {
                if (instance == null) {
                    instance = new DrawbackEvent();
                }

            }
        }
        return instance;
    }

    private DrawbackEvent() {
    }

    @Override
    public int getEventType() {
        return EventType.DRAWBACK_STARTED;
    }


    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }

}
