package com.drarotix.qun.task.base;

import android.content.Context;

import com.drarotix.qun.common.CC;

/**
 * {@link CC.QueryTask} under the name that some screens use.
 */
public abstract class ProgressTask<Params, Progress, Result> extends CC.QueryTask {
    public ProgressTask(Context context, String showText) {
        super(context, showText);
    }

    public ProgressTask(Context context, String showText, boolean toastSucc) {
        super(context, showText, toastSucc);
    }

    public ProgressTask(Context context, int resId, boolean toastSucc) {
        super(context, resId, toastSucc);
    }
}
