/*
 * Executor that runs each task at once on the calling thread.
 */
package com.netease.LSMediaCapture.thread;

import java.util.concurrent.Executor;

final class DirectExecutor
        implements Executor
{
    public void execute(Runnable runnable)
    {
        runnable.run();
    }
}
