/*
 * Integer constants naming post formats: normal, Markdown and HTML, each with a separate code for
 * its long form.
 */
package com.drarotix.qun.model.weibo;

public final class WeiboFormat {
    public static final int NORMAL_WEIBO = 0;
    public static final int NORMAL_WEIBO_LONG = 5;
    public static final int MARKDOWN_WEIBO = 4;
    public static final int MARKDOWN_WEIBO_LONG = 6;
    public static final int HTML_WEIBO = 7;
    public static final int HTML_WEIBO_LONG = 8;
}
