/*
 * Runs HTTP requests on a background thread pool and delivers each result on the main thread. init
 * must run before send; until then send drops requests silently, and later init calls are ignored.
 * Each send wraps its arguments in an HttpTask, which calls HttpUtil and posts an
 * HttpResultDispatcher to the main-looper handler.
 */
package com.netease.LSMediaCapture.nim.common.http;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

public class HttpManager {

    private static HttpManager instance;

    private com.netease.LSMediaCapture.nim.common.thread.TaskExecutor executor;

    private Handler handler;

    private boolean started = false;

    private HttpManager() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized HttpManager getInstance() {
        if (instance == null) {
            instance = new HttpManager();
        }

        return instance;
    }

    /**
     * Builds the executor and a handler bound to the context's main looper; thread counts of zero
     * or below become 1.
     */
    public void init(Context context, int threads) {
        if (started) {
            return;
        }

        if (threads <= 0) {
            threads = 1;
        }

        executor = new com.netease.LSMediaCapture.nim.common.thread.TaskExecutor("NIM_HTTP_TASK_EXECUTOR",
                new com.netease.LSMediaCapture.nim.common.thread.TaskExecutor.ThreadPoolConfig(1, threads, 10000, true));

        handler = new Handler(context.getMainLooper());

        started = true;
    }

    public void send(String url, Map<String, String> headers, String body, HttpCallback callback) {
        // Defaults to POST.
        send(url, headers, body, true, callback);
    }

    public void send(String url, Map<String, String> headers, String body, boolean post, HttpCallback callback) {
        if (!started) {
            return;
        }

        executor.execute(new HttpTask(url, headers, body, callback, post));
    }

    public interface HttpCallback {
        void onResponse(String jsonResponse, int errorCode, Throwable err);
    }

    public class HttpTask implements Runnable {

        private String url;

        private Map<String, String> headers;

        private String body;

        /**
         * Package-private so HttpResultDispatcher can read it.
         */
        HttpCallback callback;

        private boolean post;

        public HttpTask(String url, Map<String, String> headers, String body, HttpCallback callback, boolean post) {
            this.url = url;
            this.headers = headers;
            this.body = body;
            this.callback = callback;
            this.post = post;
        }

        @Override
        public void run() {
            // Runs on an executor thread, so the blocking request happens here; posting to the
            // handler makes the callback run on the main thread.
            HttpUtil.HttpResult result = post ? HttpUtil.post(url, headers, body) : HttpUtil.get(url, headers);
            handler.post(new HttpResultDispatcher(this, result));
        }
    }
}
