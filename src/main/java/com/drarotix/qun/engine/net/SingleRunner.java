/*
 * Throttles a task: runIfDue runs it only if the interval has passed since its last run, and reset
 * makes the next call run at once.
 */
package com.drarotix.qun.engine.net;

public final class SingleRunner {
    private final Runnable task;
    private final int intervalSeconds;
    private long lastRunTime;

    public SingleRunner(final int second, final Runnable task) {
        // Zero or negative seconds fall back to 2.
        this.intervalSeconds = second<=0 ? 2: second;
        this.task = task;
    }

    public synchronized void runIfDue() {
        // With lastRunTime 0 the first call always runs; with 2 s, a call at 1.5 s is skipped.
        long t1 = lastRunTime + intervalSeconds * 1000;
        long t2 = System.currentTimeMillis();
        if(t1 <= t2) {
            lastRunTime = System.currentTimeMillis();
            task.run();
        }
    }

    /** The next runIfDue runs at once. */
    public synchronized void reset() {
        lastRunTime = 0;
    }
}
