/*
 * Keeps one map from event names to MutableLiveData channels, created lazily through a
 * holder-class singleton. Callers that use the same name share a single channel. The class
 * argument does not affect which channel is returned or what type it holds.
 */
package com.drarotix.qun.utils.eventbus;

import androidx.lifecycle.MutableLiveData;

import java.util.HashMap;
import java.util.Map;

/**
 * 基于 {@link MutableLiveData} 的总线实现
 * 使用 {@link #getChannel(String,Class)}获取指定通道
 */
public final class LiveEventBus {

    private final Map channels = new HashMap();

    private static final class InstanceHolder {
        private static final LiveEventBus INSTANCE = new LiveEventBus();
    }

    private static LiveEventBus getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private LiveEventBus() {

    }

    /**
     * 通过事件名称 获取指定通道，不存在时创建
     */
    public static MutableLiveData getChannel(String event, Class clazz) {
        return getInstance().getOrCreateChannel(event, clazz);
    }


    /**
     * The first request for a name creates and stores the channel. Two getChannel("login", ...)
     * calls return the same instance.
     */
    private MutableLiveData getOrCreateChannel(String event, Class clazz) {
        if (!channels.containsKey(event)) {
            MutableLiveData<Object> liveData = new MutableLiveData<Object>();
            channels.put(event, liveData);
        }
        return (MutableLiveData) channels.get(event);
    }
}
