package com.drarotix.qun.task;

import android.content.Context;

import com.drarotix.qun.common.CC;

/**
 * The shared tasks of {@link CC} under the names that some screens use.
 */
public final class AsyncTasks {

    private AsyncTasks() {
    }

    public abstract static class BaseAsyncTask extends CC.QueryTask {
        public BaseAsyncTask(Context context, String showText) {
            super(context, showText);
        }

        public BaseAsyncTask(Context context, String showText, boolean toastSucc) {
            super(context, showText, toastSucc);
        }
    }

    public abstract static class ListAsyncTask extends CC.GetArrayTask {
        public ListAsyncTask(Context context, String showText) {
            super(context, showText);
        }
    }
}
