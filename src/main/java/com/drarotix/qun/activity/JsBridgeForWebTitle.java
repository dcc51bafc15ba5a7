package com.drarotix.qun.activity;

/**
 * A screen whose title bar a web page may show or hide through WebTitleInterface.
 */
public interface JsBridgeForWebTitle {
    void setTitleVisible(boolean show);
}
