package com.drarotix.productlibrary.net.model;

/**
 * @param <T> 用于通用api调用的一个回调接口
 */
public abstract class BaseOnApiModelListener<T extends ApiResponse> {
    /**
     * Free slot for callers; the listener itself never reads it.
     */
    private Object tag;
    public void setTag(Object tag) {
        this.tag = tag;
    }
    public Object getTag() {
        return tag;
    }

    /**
     * 必须实现的接口方法 (called on the UI thread). The default hands the model to
     * onSuccessInUiThread, the name some listeners implement instead.
     */
    public void onSuccess(T mdl) {
        onSuccessInUiThread(mdl);
    }

    /** Same moment as onSuccess, for listeners written against this name. */
    public void onSuccessInUiThread(T mdl) {
    }

    /**
     * 请求得到响应的时候调用
     */
    public void onReceived(T mdl){}

    /**
     * Default is empty, so subclasses override only the error hooks they need.
     */
    public void onErrorCode(T mdl, int code) {
    }

    /**
     * The default hands the failure to onFailed and onError, the names some listeners implement
     * instead.
     */
    public void onErrorMessage(T mdl, int code, String msg) {
        onFailed(mdl, code, msg);
        onError(mdl, code, msg);
    }

    /** Same moment as onErrorMessage (default: nothing). */
    public void onFailed(T mdl, int code, String msg) {
    }

    /** Same moment as onErrorMessage (default: nothing). */
    public void onError(T mdl, int code, String msg) {
    }

    /** The reply's JSON text, before it is handed on as a model. */
    public void onJsonReceived(String json) {
    }

    /** A failed request, on the request's thread, before the UI hooks run. */
    public void onFailedInBackground(T mdl, int code) {
    }
}
