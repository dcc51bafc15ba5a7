/*
 * Text constants for building shortened chat titles: bracket, full-width colon and ellipsis
 * strings, plus a 25-character title limit.
 */
package com.drarotix.qun.activity.live.chat.chatholder.doublevideo.model;

public final class SignalParam {

    public static String leftBracket = "(";
    public static String rightBracket = ")";
    public static String colon = "：";
    public static String ellipsis = "...";
    public static int maxTitleLength = 25;

}
