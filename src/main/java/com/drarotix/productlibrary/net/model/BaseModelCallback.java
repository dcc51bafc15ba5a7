/*
 * Base for okhttp3 callbacks bound to one BaseCall. Subclasses can pull the JSON text out of a
 * reply with extractJsonBody and find the model class to parse it into from the listener's generic
 * type with getModelType. Given a failed Call, they can use tryBackupSite, which may start the
 * BaseCall's retry call.
 */
package com.drarotix.productlibrary.net.model;

import com.drarotix.productlibrary.debug.BackupSiteHelper;
import com.drarotix.productlibrary.debug.CurrentSite;
import com.drarotix.productlibrary.net.BaseCall;
import com.drarotix.productlibrary.net.NetStatus;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * 实现 okhttp3.Callback 部分公共方法
 */
public abstract class BaseModelCallback implements Callback {
    //用于效验返回内容是否合法
    public static final Pattern JSON_START_PATTERN = Pattern.compile("\\{\\s*\\\"");

    protected final BaseCall baseCall;

    public BaseModelCallback(BaseCall baseCall) {
        this.baseCall = baseCall;
    }

    /**
     * Runs the given call's retry call if it has one; with no retry call nothing happens.
     */
    private void cancelCallChain(BaseCall baseCall) {
        BaseCall nextCall = baseCall.getRetryCall();
        if (nextCall != null) {
            nextCall.execute();
        }
    }

    /**
     * Returns the first type argument of the listener class's direct generic superclass, e.g.
     * FooResponse for an anonymous subclass declared with <FooResponse>; a superclass that is not
     * parameterized makes the cast throw ClassCastException.
     */
    protected Type getModelType() {
        Type superType = this.baseCall.getModelListener().getClass().getGenericSuperclass();
        ParameterizedType parameterized = (ParameterizedType) superType;
        Type[] argTypes = parameterized.getActualTypeArguments();
        return argTypes[0];
    }

    /**********
     * return true indicate that we don't need to cover the source info that trying with backup site!!
     */
    protected boolean tryBackupSite(Call call, IOException exception) {
        if (call == null)
            return false;
        if ((this.baseCall.getUi()) == null)
            return false;
        // Only with a connection is the URL recorded and a retry considered; offline, or with no
        // Call or UI, the method returns false.
        if (NetStatus.isConnected(this.baseCall.getUi().getContext())) {
            String url = call.request().url().toString();
            BackupSiteHelper.updateBackupTime(url);
            if (CurrentSite.containsDefaultApi(url)) {
                cancelCallChain(this.baseCall);
                return true;
            }
        }
        return false;
    }

    /**********
     * 提取返回的JSON数据，如果解析不合法返回""
     */
    protected String extractJsonBody(Response response) {
        String result = "";
        try {
            String channelResult = response.body().string();
            Matcher matcher = JSON_START_PATTERN.matcher(channelResult);
            // The pattern needs "{", optional whitespace and a quote, so a body such as
            // cb({"a":1}) is cut to {"a":1}) with its trailing text kept, while {} or [1,2] give
            // "".
            if (matcher.find()) {
                int mark = matcher.start();
                if (mark > 0) {
                    channelResult = channelResult.substring(mark);
                }
                return channelResult;
            }
        } catch (NullPointerException e) {
            // ignored, an empty result is returned
        } catch (IOException e) {
            // ignored, an empty result is returned
        }
        return result;
    }
}
