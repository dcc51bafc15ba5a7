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
     * 必须实现的接口方法
     */
    public abstract void onSuccess(T mdl);

    /**
     * 请求得到响应的时候调用
     */
    public void onReceived(T mdl){}

    /**
     * Default is empty, so subclasses override only the error hooks they need.
     */
    public void onErrorCode(T mdl, int code) {
    }

    public void onErrorMessage(T mdl, int code, String msg) {
    }

    /** The reply's JSON text, before it is handed on as a model. */
    public void onJsonReceived(String json) {
    }

    /** A failed request, on the request's thread, before the UI hooks run. */
    public void onFailedInBackground(T mdl, int code) {
    }
}
