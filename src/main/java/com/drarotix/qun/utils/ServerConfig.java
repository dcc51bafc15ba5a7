package com.drarotix.qun.utils;

/**
 * The API host; see {@link PathUtil}.
 */
public final class ServerConfig {
    private ServerConfig() {
    }

    public static String getApiHost() {
        return PathUtil.getApiHost();
    }
}
