/*
 * Keeps a process-wide singleton that maps names to started HandlerThreads, creating each thread
 * on first request. It hands out Handlers bound to those threads or to the main looper.
 */
package com.netease.LSMediaCapture.thread;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * 多线程管理类
 */
public final class HandlerManager {
    private final HashMap<String, HandlerThread> threads = new HashMap<>();
    private static Handler mainHandler;
    private static HandlerManager instance;

    private HandlerManager() {
    }

    public synchronized static HandlerManager getInstance() {
        if (instance == null) {
            instance = new HandlerManager();
        }
        return instance;
    }

    public static Handler getMainHandler(Context context) {
        if (mainHandler == null) {
            mainHandler = new Handler(context.getMainLooper());
        }
        return mainHandler;
    }

    public final Handler getHandler(String name) {
        HandlerThread thread = getThread(name);
        // A new Handler is made on every call, but handlers for the same name post to the same
        // thread; getLooper waits until the started thread has its looper.
        Handler handler = new Handler(thread.getLooper());
        return handler;
    }

    private HandlerThread getThread(String name) {
        HandlerThread thread;
        synchronized (threads) {
            thread = threads.get(name);
            if (thread == null) {
                thread = new HandlerThread(threadName(name));
                thread.start();
                threads.put(name, thread);
            }
        }
        return thread;
    }

    private static String threadName(String name) {
        // Null and empty names both become "HT-Default", though they stay separate map keys.
        if (TextUtils.isEmpty(name)) {
            name = "Default";
        }

        return "HT-" + name;
    }
}
