/*
 * Builds and sends one asynchronous form POST. The constructor registers the call with the UI;
 * execute() shows loading, picks a model callback when a model listener is still alive and the
 * subclass makes one, else the subclass's request callback, then builds the request from the
 * params and enqueues it. Both listeners are held weakly, so the caller must keep them alive until
 * the reply. The enqueued Call is kept for cancel() and isCanceled(), and retries come from
 * getRetryCall and getRetryDelay.
 */
package com.drarotix.productlibrary.net;

import com.drarotix.productlibrary.net.model.BaseModelCallback;
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class BaseCall {
    private final IApiRequestUi ui;
    private final IApiParams params;
    private final WeakReference modelListenerRef;
    private final WeakReference requestListenerRef;
    /**
     * Set only by execute(), so cancel() does nothing before then or when the request failed to
     * build.
     */
    private Call call;

    public BaseCall(IApiRequestUi ui, IApiParams params, BaseOnApiModelListener modelListener) {
        this(ui, params, modelListener, null);
    }

    public BaseCall(IApiRequestUi ui, IApiParams params, BaseOnApiModelListener modelListener, BaseOnApiRequestListener requestListener) {
        this.ui = ui;
        this.params = params;
        this.modelListenerRef = modelListener == null ? null : new WeakReference(modelListener);
        this.requestListenerRef = requestListener == null ? null : new WeakReference(requestListener);
        if (ui != null) {
            ui.attachCall(this);
        }
    }

    public abstract BaseCall getRetryCall();

    /**
     * Milliseconds BaseCallback sleeps before retrying on errcode -10; zero or less means no
     * retry.
     */
    public abstract long getRetryDelay();

    public void cancel() {
        if (this.call == null) {
            return;
        }
        if (!this.call.isCanceled()) {
            // OkHttp then reports the call to onFailure with a "Canceled" message, which the
            // callbacks use to skip error toasts.
            this.call.cancel();
        }
    }

    public IApiParams getParams() {
        return this.params;
    }

    public IApiRequestUi getUi() {
        return this.ui;
    }

    public BaseOnApiRequestListener getRequestListener() {
        BaseOnApiRequestListener listener = this.requestListenerRef == null ? null : (BaseOnApiRequestListener) this.requestListenerRef.get();
        if (listener != null) {
            return listener;
        }
        return null;
    }

    public BaseOnApiModelListener getModelListener() {
        BaseOnApiModelListener listener = this.modelListenerRef == null ? null : (BaseOnApiModelListener) this.modelListenerRef.get();
        if (listener != null) {
            return listener;
        }
        return null;
    }

    public boolean isCanceled() {
        return (this.call != null) && (this.call.isCanceled());
    }

    protected BaseModelCallback createModelCallback(IApiRequestUi ui, IApiParams params, BaseOnApiModelListener listener) {
        return null;
    }

    protected abstract BaseCallback createCallback(IApiRequestUi ui, IApiParams params, BaseOnApiRequestListener listener);

    public void execute() {
        // Without params nothing happens, not even the loading indicator.
        if (params == null) {
            return;
        }
        if (ui != null) {
            ui.showLoading();
        }
        // A new client with 15 s connect and 20 s read/write timeouts is built for each execute.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        Callback callback = null;
        BaseOnApiModelListener listener = getModelListener();
        if (listener != null) {
            callback = createModelCallback(ui, params, listener);
        }
        if (callback == null) {
            callback = createCallback(ui, params, getRequestListener());
        }
        if (callback == null) {
            return;
        }
        Request request;
        // A URL OkHttp cannot parse throws IllegalArgumentException; it becomes an IOException
        // passed to onFailure with a null Call, which tryBackupSite treats as no retry.
        try {
            request = new Request.Builder()
                    .url(params.getUrl())
                    .post(params.buildBody())
                    .build();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            callback.onFailure(null, new IOException(e.getMessage()));
            return;
        }
        // Callback methods run on OkHttp's dispatcher threads, not the UI thread.
        call = client.newCall(request);
        call.enqueue(callback);
    }
}
