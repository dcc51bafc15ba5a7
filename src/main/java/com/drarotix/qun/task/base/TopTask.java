package com.drarotix.qun.task.base;

import android.content.Context;

import com.drarotix.qun.common.CC;

/**
 * {@link CC.MakeChatTopTask} under the name that some screens use.
 */
public class TopTask extends CC.MakeChatTopTask {
    public TopTask(Context context, int type, long chatId, boolean isTop) {
        super(context, type, chatId, isTop);
    }
}
