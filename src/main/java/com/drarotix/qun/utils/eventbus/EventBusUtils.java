/*
 * Static helpers around the default greenrobot EventBus for plain, sticky and delayed posting,
 * registration and sticky removal. Delayed posts go through one lazily created scheduled executor,
 * so those events are posted from its named worker thread after the delay, not from the caller's
 * thread. Registration checks for an existing registration first and logs instead of registering
 * twice.
 */
package com.drarotix.qun.utils.eventbus;

import android.util.Log;

import com.drarotix.productlibrary.thread.NameThreadFactory;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * 封装对EventBus的使用
 */

public final class EventBusUtils {

    private static ScheduledThreadPoolExecutor scheduler;

    /**
     * Synchronized so that concurrent first calls create only one executor. Nothing here ever
     * shuts it down.
     */
    private synchronized static ScheduledThreadPoolExecutor getScheduler() {
        if (scheduler == null) {
            scheduler = new ScheduledThreadPoolExecutor(1, new NameThreadFactory("EventBusUtils"));
        }
        return scheduler;
    }

    /**
     * 发送粘性事件
     * 此事件 会一直存在，直到手动清除
     */
    public static void postSticky(Object event) {
        EventBus.getDefault().postSticky(event);
    }

    /**
     * 发布一个事件，且仅会被发布前 注册的订阅者处理
     */
    public static void post(Object event) {
        EventBus.getDefault().post(event);
    }

    /**
     * 在指定延时后发送该通知
     *
     * @param delay 延时，单位毫秒
     */
    public static void postDelayed(final Object event, long delay) {
        // The executor has a single core thread, so delayed events are posted one at a time from
        // that thread.
        getScheduler().schedule(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(event);
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    /**
     * 移除指定的监听
     */
    public static void unregister(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }

    /**
     * 注册对象，其中的订阅方法会收到对应的消息通知
     */
    public static void register(Object subscriber) {
        // A repeated register call for the same subscriber is logged as an error and skipped,
        // instead of being passed to EventBus again.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            Log.e("EventBusUtils", "register: 注册失败 " + subscriber.getClass().getSimpleName());
        } else {
            EventBus.getDefault().register(subscriber);
        }
    }

    /**
     * 移除指定类型的 粘性事件
     */
    public static void removeStickyEvent(Class clazz) {
        // Looks up the current sticky event stored for exactly this class and removes it only if
        // one exists, so a missing event is a no-op.
        Object event = EventBus.getDefault().getStickyEvent(clazz);
        if (event != null) {
            EventBus.getDefault().removeStickyEvent(event);
        }
    }
}
