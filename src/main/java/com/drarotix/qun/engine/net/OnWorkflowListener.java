/*
 * Base for ApiWorkflow callbacks: only onSuccessInUiThread is required, the other hooks default to
 * no-ops, and both onSuccessInBackground overloads are called, string first.
 */
package com.drarotix.qun.engine.net;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.json.JSONObject;

/**
 * Qun端 {@link ApiWorkflow} 的回调基类。
 * <p>
 * {@code isWeak()==false} 时 {@link ApiWorkflow} 强引用回调。</p>
 */
public abstract class OnWorkflowListener {
    @Nullable
    private Object tag;
    /**
     * Subclasses set false before constructing ApiWorkflow to be held strongly instead of only
     * weakly.
     */
    protected boolean isWeak = true;

    @Nullable
    public Object getTag() {
        return tag;
    }

    public boolean isWeak() {
        return isWeak;
    }

    public void onFailedInUiThread(JSONObject json, int errcode, String errmsg) {
    }

    public void onSuccessInBackground(@NonNull String result) {
    }

    public void setTag(@Nullable Object tag) {
        this.tag = tag;
    }

    public void onSuccessInBackground(@NonNull JSONObject json) {
    }

    public abstract void onSuccessInUiThread(JSONObject jsonObject);
}
