/*
 * Runs on the main-thread handler and passes a finished request's response, status code and
 * exception to the task's callback, skipping tasks without one.
 */
package com.netease.LSMediaCapture.nim.common.http;

class HttpResultDispatcher implements Runnable {

    final HttpManager.HttpTask task;

    final HttpUtil.HttpResult result;

    HttpResultDispatcher(HttpManager.HttpTask task, HttpUtil.HttpResult result) {
        this.task = task;
        this.result = result;
    }

    @Override
    public void run() {
        if (task.callback != null) {
            task.callback.onResponse((String) result.response, result.code, result.exception);
        }
    }
}
