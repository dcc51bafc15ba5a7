package com.drarotix.qun.task.base;

import android.content.Context;

import com.drarotix.qun.common.CC;

/**
 * {@link CC.GetArrayTask} under the name that some screens use.
 */
public abstract class ListAsyncTask extends CC.GetArrayTask {
    public ListAsyncTask(Context context, String showText) {
        super(context, showText);
    }
}
