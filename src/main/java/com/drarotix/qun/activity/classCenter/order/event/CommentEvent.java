/*
 * Holds a single lazily built CommentEvent, reported as EventType.COMMENT. getInstance locks the
 * class only while the volatile field is still null, and notifyChanged calls setChanged so that
 * notifyObservers reaches the observers.
 */
package com.drarotix.qun.activity.classCenter.order.event;

public final class CommentEvent extends BaseEvent {
    private static volatile CommentEvent instance;

    public static CommentEvent getInstance() {
        if (instance == null) {
            synchronized (CommentEvent.class) {
                if (instance == null) {
                    instance = new CommentEvent();
                }

            }
        }
        return instance;
    }

    private CommentEvent() {
    }

    @Override
    public int getEventType() {
        return EventType.COMMENT;
    }

    public void notifyChanged() {
        setChanged();
        notifyObservers();
    }
}
