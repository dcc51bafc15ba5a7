/*
 * Thread factory that names each new thread with the prefix plus a running counter.
 */
package com.drarotix.productlibrary.thread;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class NameThreadFactory implements ThreadFactory {
    private final String namePrefix;
    private AtomicInteger threadCounter = new AtomicInteger(0);

    public NameThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
    }

    public String getNamePrefix() {
        return namePrefix;
    }

    @SuppressWarnings("NullableProblems")
    @Override
    public Thread newThread(Runnable r) {
        // The counter starts at 0 and is incremented before use, so with prefix "net-" the threads
        // are "net-1", "net-2" and so on.
        Thread t = new Thread(r);
        String threadName = getNamePrefix() + threadCounter.addAndGet(1);
        t.setName(threadName);
        return t;
    }
}
