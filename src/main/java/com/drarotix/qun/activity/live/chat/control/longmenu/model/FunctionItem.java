/*
 * Mutable holder pairing an int code with a title string, with no behaviour of its own.
 */
package com.drarotix.qun.activity.live.chat.control.longmenu.model;

public final class FunctionItem {

    public int code;
    public String title;
}
