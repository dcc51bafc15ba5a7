/*
 * Collects POST form fields for an API request, writing each accepted pair both to an OkHttp
 * FormBody.Builder and to a key=value& text log. build() passes that log with the API path to
 * SdLogUtils.writeLog and returns the body. Subclasses give only the path, which also serves as
 * the URL. The add and put overloads forward to the typed adders and return this for chaining.
 */
package com.drarotix.productlibrary.net;

import com.drarotix.productlibrary.utils.SdLogUtils;

import okhttp3.FormBody;

public abstract class BaseApiBuilder implements IApiParams {
    protected final FormBody.Builder formBuilder;
    /**
     * Mirror of the fields, e.g. addInt("page", 2) then addString("q", "x") gives "page=2&q=x&",
     * trailing ampersand included.
     */
    protected final StringBuilder paramsLog;

    public BaseApiBuilder() {
        this.formBuilder = new FormBody.Builder();
        this.paramsLog = new StringBuilder();
    }

    public abstract String getApiPath();

    @Override
    public String getUrl() {
        // The path is used unchanged as the URL; a value OkHttp cannot parse makes BaseCall report
        // a failure.
        return getApiPath();
    }

    @Override
    public FormBody buildBody(){
        return build();
    }

    public BaseApiBuilder addInt(String key, int value) {
        // A null key drops the pair and keeps the chain going.
        if (key == null) {
            return this;
        }
        this.formBuilder.add(key, String.valueOf(value));
        this.paramsLog.append(key).append("=").append(value).append("&");
        return this;
    }

    public BaseApiBuilder addLong(String key, long value) {
        if (key == null) {
            return this;
        }
        this.formBuilder.add(key, String.valueOf(value));
        this.paramsLog.append(key).append("=").append(value).append("&");
        return this;
    }

    public BaseApiBuilder addString(String key, String value) {
        // Unlike the numeric adders, a null value also drops the pair.
        if ((key == null)||(value == null)) {
            return this;
        }
        this.formBuilder.add(key, value);
        this.paramsLog.append(key).append("=").append(value).append("&");
        return this;
    }

    /**
     * paramsLog is never cleared, so a second build logs the earlier fields again.
     */
    public FormBody build() {
        SdLogUtils.writeLog(getApiPath(), this.paramsLog.toString());
        return this.formBuilder.build();
    }

    // ---- addString/addInt/addLong under the other names callers use

    public BaseApiBuilder add(String key, String value) {
        return addString(key, value);
    }

    public BaseApiBuilder add(String key, int value) {
        return addInt(key, value);
    }

    public BaseApiBuilder add(String key, long value) {
        return addLong(key, value);
    }

    public BaseApiBuilder put(String key, String value) {
        return addString(key, value);
    }

    public BaseApiBuilder put(String key, int value) {
        return addInt(key, value);
    }

    public BaseApiBuilder put(String key, long value) {
        return addLong(key, value);
    }
}
