/*
 * Sends one asynchronous POST request built from an IApiParams and hands the reply to an
 * MccCallback that a subclass creates. execute notifies the request UI, builds an OkHttp client
 * with fixed timeouts and enqueues the call. If OkHttp rejects the URL or body, the callback
 * receives an IOException and a null call. The listener is held weakly and resolved when the
 * callback is made. Subclasses also provide a backup call, which MccCallback runs when it switches
 * sites.
 */
package com.drarotix.productlibrary.net;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public abstract class MccCall {

    private IApiParams params;
    private IApiRequestUi requestUi;
    private WeakReference<OnApiRequestListener> listenerRef;
    /**
     * Set only after execute has enqueued the request.
     */
    private Call call;

    protected MccCall(IApiParams params, IApiRequestUi requestUi, OnApiRequestListener listener) {
        this.params = params;
        this.requestUi = requestUi;
        this.listenerRef = new WeakReference<>(listener);
    }

    public IApiParams getParams() {
        return params;
    }

    public IApiRequestUi getRequestUi() {
        return requestUi;
    }

    public OnApiRequestListener getListener() {
        final OnApiRequestListener listener = listenerRef == null ? null : listenerRef.get();
        return listener == null ? null : listener;
    }

    public void execute() {
        // Without params, nothing happens; onRequestStart is not called either.
        if (params == null) {
            return;
        }
        if (requestUi != null) {
            requestUi.onRequestStart();
        }
        // The timeouts are 15 seconds to connect and 20 seconds each to read and to write.
        final OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS).build();
        // Resolved now, so the callback gets null if the listener has already been collected.
        final MccCallback callback = createCallback(requestUi, params, getListener());
        Request request;
        try {
            request = new Request.Builder().url(params.getUrl()).post(params.getBody()).build();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // The call argument is null here, so switchToBackupSite returns false and no backup
            // call is run for this failure.
            callback.onFailure(null, new IOException(e.getMessage()));
            return;
        }
        call = client.newCall(request);
        call.enqueue(callback);
    }

    protected abstract MccCallback createCallback(IApiRequestUi requestUi,
                                                  IApiParams params,
                                                  OnApiRequestListener listener);

    public abstract MccCall getBackupCall();
}
