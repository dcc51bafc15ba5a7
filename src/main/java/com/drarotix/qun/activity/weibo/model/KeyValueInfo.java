/*
 * Mutable pair of two strings, key and value, both set by the constructor.
 */
package com.drarotix.qun.activity.weibo.model;

public final class KeyValueInfo {
    public String key;
    public String value;

    public KeyValueInfo(String key, String value) {
        this.key = key;
        this.value = value;
    }
}
