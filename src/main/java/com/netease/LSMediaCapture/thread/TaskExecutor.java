/*
 * Wraps a ThreadPoolExecutor built from a ThreadPoolConfig, with named non-daemon worker threads,
 * and lets it be started later or restarted after shutdown. execute and start share the instance
 * lock, so a task reaches the pool only while a live pool exists and is otherwise dropped.
 * directExecutor offers the same Executor interface but runs tasks inline.
 */
package com.netease.LSMediaCapture.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 自定义线程池
 */
public class TaskExecutor implements Executor {
    public static final Executor directExecutor = new DirectExecutor();
    private final String name;
    private final ThreadPoolConfig config;
    private ExecutorService executor;

    public TaskExecutor(String name, ThreadPoolConfig config) {
        this(name, config, true);
    }

    /**
     * Passing start as false leaves the pool unbuilt, so every execute call is ignored until start
     * is called.
     */
    public TaskExecutor(String name, ThreadPoolConfig config, boolean start) {
        this.name = name;
        this.config = config;
        if (start) {
            start();
        }
    }

    public void start() {
        synchronized (this) {
            // Builds a fresh pool only when none exists or the old one was shut down, so repeated
            // start calls reuse a live pool.
            if((this.executor== null) || (this.executor.isShutdown())){
                this.executor = createExecutor(this.config);
            }
        }
    }

    private ExecutorService createExecutor(ThreadPoolConfig config) {
        // The queue holds 20 tasks; threads beyond the core size start only once it is full, and
        // past maxPoolSize DiscardPolicy drops tasks silently, e.g. core 2, max 4 takes at most 4
        // running plus 20 queued. A core size above the maximum makes the constructor throw
        // IllegalArgumentException.
        ThreadPoolExecutor threadPoolExecutor = new ThreadPoolExecutor(config.corePoolSize, config.maxPoolSize, config.keepAliveMillis, TimeUnit.MILLISECONDS, new LinkedBlockingQueue(20), new NamedThreadFactory(this.name),new ThreadPoolExecutor.DiscardPolicy());
        threadPoolExecutor.allowCoreThreadTimeOut(config.allowCoreThreadTimeOut);
        return threadPoolExecutor;
    }

    public void execute(Runnable runnable) {
        synchronized (this) {
            // tasks submitted while no executor is running are dropped
            if ((this.executor != null)&&(!this.executor.isShutdown())){
                this.executor.execute(runnable);
            }
        }
    }


    static class NamedThreadFactory implements ThreadFactory {

        private final AtomicInteger threadNumber = new AtomicInteger(1);
        private final ThreadGroup group;
        private final String namePrefix;

        NamedThreadFactory(String name) {
            SecurityManager s = System.getSecurityManager();
            group = (s != null) ? s.getThreadGroup() :
                    Thread.currentThread().getThreadGroup();
            // Threads are named name#1, name#2 and so on, counting from 1 for each new pool.
            namePrefix = name + "#";
        }

        public Thread newThread(Runnable r) {
            Thread t = new Thread(group, r,
                    namePrefix + threadNumber.getAndIncrement(),
                    0);
            if (t.isDaemon()) {
                t.setDaemon(false);
            }
            if (t.getPriority() != Thread.NORM_PRIORITY) {
                t.setPriority(Thread.NORM_PRIORITY);
            }
            return t;
        }

    }


    public static class ThreadPoolConfig{
        public int corePoolSize;
        public int maxPoolSize;
        public int keepAliveMillis;
        public boolean allowCoreThreadTimeOut;

        public ThreadPoolConfig(int corePoolSize, int maxPoolSize, int keepAliveMillis, boolean allowCoreThreadTimeOut) {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveMillis = keepAliveMillis;
            this.allowCoreThreadTimeOut = allowCoreThreadTimeOut;
        }
    }


}
