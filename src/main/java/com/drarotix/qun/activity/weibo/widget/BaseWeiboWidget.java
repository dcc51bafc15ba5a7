/*
 * Declares an empty abstract base type for weibo widgets.
 */
package com.drarotix.qun.activity.weibo.widget;

public abstract class BaseWeiboWidget {
}
