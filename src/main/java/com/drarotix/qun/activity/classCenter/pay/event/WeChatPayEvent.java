/*
 * Lazily creates one shared WeChat payment event source that reports event type 6. Its publish
 * method hands any object to the observers registered on it.
 */
package com.drarotix.qun.activity.classCenter.pay.event;

import com.drarotix.qun.activity.classCenter.order.event.BaseEvent;
import com.drarotix.qun.activity.classCenter.order.event.PayEvent;

/**
 * 微信支付相关
 */
public final class WeChatPayEvent extends BaseEvent {

    private volatile static WeChatPayEvent instance;

    private WeChatPayEvent() {
    }

    public static WeChatPayEvent getInstance() {
        if (instance == null) {
            // The volatile field and the second null check inside the lock mean that threads
            // racing on first access still create only one instance.
            synchronized (PayEvent.class) {
                if (instance == null) {
                    instance = new WeChatPayEvent();
                }
            }
        }
        return instance;
    }

    @Override
    public int getEventType() {
        return 6;
    }

    public void publish(Object o) {
        // Marks the source as changed so that the following notifyObservers call reaches the
        // registered observers.
        setChanged();
        notifyObservers(o);
    }

}
