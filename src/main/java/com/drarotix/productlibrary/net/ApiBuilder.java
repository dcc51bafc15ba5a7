/*
 * Collects request parameters into an OkHttp form body and mirrors them as "key=value&" text for
 * logging. Subclasses supply the path, which also serves as the URL. Callers chain addParam calls
 * and then call getBody, which logs the path with the parameter text and builds the form.
 */
package com.drarotix.productlibrary.net;

import androidx.annotation.NonNull;

import com.drarotix.productlibrary.utils.SdLogUtils;

import okhttp3.FormBody;

public abstract class ApiBuilder implements IApiParams {

    protected final FormBody.Builder formBuilder;
    /**
     * Log text only; each pair ends with "&", so after two pairs it reads "a=1&b=2&".
     */
    protected final StringBuilder paramsBuilder;

    public ApiBuilder() {
        formBuilder = new FormBody.Builder();
        paramsBuilder = new StringBuilder();
    }

    @Override
    public String getUrl() {
        // The URL is the path as returned, with nothing added to it here.
        return getPath();
    }

    @Override
    public FormBody getBody() {
        return buildBody();
    }

    @NonNull
    public ApiBuilder addParam(@NonNull final String key, @NonNull final String value) {
        // A null key or value drops the pair from both the form and the log, whatever the
        // annotations say.
        if (null != key && null != value) {
            formBuilder.add(key, value);
            paramsBuilder.append(key).append("=").append(value).append("&");
        }
        return this;
    }

    @NonNull
    public ApiBuilder addParam(@NonNull final String key, final long value) {
        if (null != key) {
            formBuilder.add(key, String.valueOf(value));
            paramsBuilder.append(key).append("=").append(value).append("&");
        }
        return this;
    }

    @NonNull
    public ApiBuilder addParam(@NonNull final String key, final int value) {
        if (null != key) {
            formBuilder.add(key, String.valueOf(value));
            paramsBuilder.append(key).append("=").append(value).append("&");
        }
        return this;
    }

    public FormBody buildBody() {
        // Logs each time a body is built, so calling getBody twice logs the same parameters twice.
        SdLogUtils.writeLog(getPath(), paramsBuilder.toString());

        return formBuilder.build();
    }

    public abstract String getPath();
}
