package com.drarotix.qun.domain;

/**
 * The device and app version facts sent with a login or a post.
 */
public class DevInfoBean {
    public String deviceId;
    public String deviceModel;
    public String deviceName;
    public String osName;
    public String osVersion;
    public String appVersion;
    public String versionName;
}
