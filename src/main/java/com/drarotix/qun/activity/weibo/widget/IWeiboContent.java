/*
 * Declares a single no-argument refresh callback for weibo content.
 */
package com.drarotix.qun.activity.weibo.widget;

public interface IWeiboContent {
    void refresh();
}
