package com.drarotix.qun.activity.weibo.task;

import android.app.Activity;

import androidx.annotation.NonNull;

import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;

import org.json.JSONObject;

/**
 * Adds a post to the user's favorites when its current state is 0, else removes it; the listener
 * hears of a successful change.
 */
public final class FavoriteTask {

    public interface OnFavoriteListener {
        void onSuccess(JSONObject resultJson);
    }

    private final boolean showLoading;
    private final Activity activity;
    private final String weiboId;
    private final int favoriteState;
    private OnFavoriteListener onFavoriteListener;

    public FavoriteTask(boolean showLoading, Activity activity, String weiboId, int favoriteState) {
        this.showLoading = showLoading;
        this.activity = activity;
        this.weiboId = weiboId;
        this.favoriteState = favoriteState;
    }

    public void setOnFavoriteListener(OnFavoriteListener listener) {
        this.onFavoriteListener = listener;
    }

    public void start() {
        ApiEnqueue.Builder builder = new ApiEnqueue.Builder(favoriteState == 0 ? "/v1/weibo/add_fav" : "/v1/weibo/delete_fav");
        builder.addString("wid", weiboId);
        ApiWorkflow.request(activity, builder, new OnWorkflowListener() {
            @Override
            public void onSuccessInUiThread(@NonNull JSONObject json) {
                // The listener may be set after start(); it is read when the answer arrives.
                if (onFavoriteListener != null) {
                    onFavoriteListener.onSuccess(json);
                }
            }
        }, showLoading);
    }
}
