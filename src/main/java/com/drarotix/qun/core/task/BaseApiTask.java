package com.drarotix.qun.core.task;

import android.content.Context;

import com.drarotix.qun.common.CC;

/**
 * {@link CC.QueryTask} under the name that some screens use.
 */
public abstract class BaseApiTask extends CC.QueryTask {
    public BaseApiTask(Context context) {
        super(context);
    }

    public BaseApiTask(Context context, String showText) {
        super(context, showText);
    }
}
