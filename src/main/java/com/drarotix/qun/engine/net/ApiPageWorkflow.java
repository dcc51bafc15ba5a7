/*
 * Paged-list variant of ApiWorkflow that sends results to an OnPageListener together with the page
 * index given at construction. The listener is held weakly and is consulted only while an Activity
 * is live. Each UI hook lets it intercept the default success or failure handling, and the
 * background hook passes the page data to it.
 */
package com.drarotix.qun.engine.net;

import android.app.Activity;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

/**
 * 分页列表的业务处理结构。
 * 通过pageIndex的值可以知道是否是进行下拉刷新、上啦加载更多或者是其他
 */
public abstract class ApiPageWorkflow extends ApiWorkflow {

    /**
     * Weak, so the workflow does not keep the page alive.
     */
    private final WeakReference listenerRef;
    protected final int pageIndex;
    private final boolean checkListener;

    public ApiPageWorkflow(final int pageIndex, final Activity activity, OnPageListener listener, final boolean showDialog) {
        // showDialog true passes an empty string and false passes null, always with false as the
        // second argument.
        super(showDialog ? "" : null, false, activity);
        this.pageIndex = pageIndex;
        this.listenerRef = new WeakReference(listener);
        this.checkListener = isCheckListener(activity, listener);
    }

    /**
     * Returns null when the listener was collected or no live Activity exists; if the listener was
     * collected while the Activity is still live and checkListener is set, throws
     * IllegalStateException naming the API.
     */
    private OnPageListener getPageListener() {
        final OnPageListener listener = (null == listenerRef) ? null : (OnPageListener) listenerRef.get();
        if (null != listener && null != getLiveActivity()) {
            return listener;
        } else if (null != listenerRef && null != getLiveActivity() && checkListener) {
            throw new IllegalStateException("Error: OnPageListener be gc when activity is running. " + getLogApi());
        }
        return null;
    }

    /**
     * 业务成功，页面布局更新UI
     */
    @Override
    protected void onSuccessInUiThread(final JSONObject response) {
        if (null == getLiveActivity()) {
            return;
        }
        final OnPageListener listener = getPageListener();
        if (null == listener || !listener.interceptSuccess(pageIndex, response)) {
            super.onSuccessInUiThread(response);
        }
    }

    /**
     * 业务失败，关闭网络加载View,提示Api报错MSG
     */
    @Override
    protected void onFailedInUiThread(final JSONObject response, final int errCode, final String error) {
        if (null == getLiveActivity()) {
            return;
        }
        final OnPageListener listener = getPageListener();
        if (null == listener || !listener.interceptFailure()) {
            super.onFailedInUiThread(response, errCode, error);
        }
    }

    /**
     * Does not call super; the page listener receives the data with its pageIndex.
     */
    @Override
    protected void onSuccessInBackground(final JSONObject response) {
        final OnPageListener listener = getPageListener();
        if (null != listener) {
            listener.onPageDataLoaded(pageIndex, response);
        }
    }

    /**
     * Callbacks for a paged screen: the intercept methods are called from the UI-thread hooks,
     * onPageDataLoaded from onSuccessInBackground.
     */
    public interface OnPageListener {

        /**
         * 是否拦截接口请求成功的错误结果提示，当App特定页面不需要接口回调时进行页面的相关处理并拦截接口返回的成功提示
         *
         * @return true, 接口回调的结果不进行提示、进行拦截，表示业务页面自行处理。
         * false，接口回调进行默认提示；
         */
        boolean interceptSuccess(int pageIndex, JSONObject response);

        /**
         * 是否拦截接口请求失败的错误结果提示，当App特定页面不需要接口回调进行页面的相关处理并拦截接口返回的失败提示。
         *
         * @return true, 接口回调的结果不进行错误提示、进行拦截，表示业务页面自行处理。
         * false，接口回调进行默认提示。
         */
        boolean interceptFailure();

        void onPageDataLoaded(int pageIndex, JSONObject response);
    }

}
