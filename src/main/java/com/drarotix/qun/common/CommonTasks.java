package com.drarotix.qun.common;

import android.content.Context;

/**
 * The shared background tasks of {@link CC} under the name that the newer screens use; each
 * class here is its CC twin.
 */
public final class CommonTasks {

    private CommonTasks() {
    }

    public abstract static class AsyncQueryTask extends CC.AsyncQueryTask {
        public AsyncQueryTask(Context context, String showText) {
            super(context, showText);
        }

        public AsyncQueryTask(Context context, String showText, boolean toastSucc) {
            super(context, showText, toastSucc);
        }
    }

    public abstract static class QueryTask extends CC.QueryTask {
        public QueryTask(Context context, String showText, boolean toastSucc) {
            super(context, showText, toastSucc);
        }

        public QueryTask(Context context, int resId, boolean toastSucc) {
            super(context, resId, toastSucc);
        }

        public QueryTask(Context context, String showText) {
            super(context, showText);
        }
    }

    public abstract static class GetArrayTask extends CC.GetArrayTask {
        public GetArrayTask(Context context, String showText) {
            super(context, showText);
        }
    }

    public static class MakeChatTopTask extends CC.MakeChatTopTask {
        public MakeChatTopTask(Context context, int type, long chatId, boolean isTop) {
            super(context, type, chatId, isTop);
        }
    }
}
