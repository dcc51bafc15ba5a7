/*
 * Base for a task whose doInBackground result is delivered to main-thread callbacks. The
 * constructor wraps doInBackground in a Callable and that in a FutureTask whose done() hook reads
 * the outcome. A value goes to postResult, which drops it once the task is cancelled and otherwise
 * messages one static main-looper handler that calls back into the task. Any exception from get()
 * leads to onError on the thread that completed the future.
 */
package com.drarotix.qun.common.scheduletask;

import android.annotation.SuppressLint;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.MainThread;
import androidx.annotation.WorkerThread;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SingleAsyncTask<Progress,Result> {
    private static final int MESSAGE_POST_RESULT = 0x1;
    private static final int MESSAGE_POST_PROGRESS = 0x2;

    /**
     * Every instance shares this one handler, and because it is tied to the main looper, each
     * message it handles runs on the main thread whichever thread sent it.
     */
    private static final Handler mainHandler = new InternalHandler();

    private final AtomicBoolean cancelled = new AtomicBoolean();

    protected SingleAsyncTask() {
        Callable<Result> asyncTask = new Callable<Result>() {
            @Override
            public Result call() {
                // Pushes any Binder commands queued on this worker thread to the kernel before the
                // background work starts.
                Binder.flushPendingCommands();
                return doInBackground();
            }
        };
        new FutureTask<Result>(asyncTask) {
            @Override
            protected void done() {
                super.done();
                try {
                    // get() rethrows a failure inside doInBackground as ExecutionException and a
                    // cancelled future as CancellationException, so both end in onError.
                    Result result = get();
                    postResult(result);
                } catch (Exception e) {
                    onError();
                }
            }
        };
    }
    @MainThread
    protected void onPostExecute(){

    }
    @WorkerThread
    protected void onError(){

    }
    @MainThread
    protected void onCancelled(){

    }
    @MainThread
    protected void onProgressUpdate(){

    }

    private void finish(Result data) {
        if (isCancelled()) {
            onPostExecute( );
        } else {
            onCancelled();
        }
    }
    private void postResult(Result result) {
        if (cancelled.get())
            return;
        // The handler is static, so the message carries the task together with its result to say
        // which instance to call back.
        mainHandler.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult<Result>(this, result))
                .sendToTarget();
    }

    public boolean isCancelled() {
        return cancelled.get();
    }

    @WorkerThread
    protected abstract Result doInBackground();

    private static class InternalHandler extends Handler {
        @SuppressLint("HandlerLeak")
        InternalHandler() {
            super(Looper.getMainLooper());
        }

        @SuppressWarnings({"unchecked"})
        @Override
        public void handleMessage(Message msg) {
            AsyncTaskResult result = (AsyncTaskResult) msg.obj;
            switch (msg.what) {
                case MESSAGE_POST_RESULT:
                    result.task.finish(result.data);
                    break;
                case MESSAGE_POST_PROGRESS:
                    result.task.onProgressUpdate();
                    break;
                default:
                    break;
            }
        }
    }

    private static class AsyncTaskResult<Data> {
        final SingleAsyncTask task;
        final Data data;
        AsyncTaskResult(SingleAsyncTask task, Data data) {
            this.task = task;
            this.data = data;
        }
    }
}
