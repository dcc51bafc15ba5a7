package com.drarotix.qun.task.base;

import android.content.Context;

import com.drarotix.qun.common.CC;

/**
 * {@link CC.QueryTask} under the name that some screens use (with or without type arguments).
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends CC.QueryTask {
    public BaseAsyncTask(Context context, String showText) {
        super(context, showText);
    }

    public BaseAsyncTask(Context context, String showText, boolean toastSucc) {
        super(context, showText, toastSucc);
    }

    public BaseAsyncTask(Context context, int resId, boolean toastSucc) {
        super(context, resId, toastSucc);
    }
}
