/*
 * Holds a single long position value in a public mutable field.
 */
package com.drarotix.qun.activity.live.chat.model;

public final class ScrollPositionFlag {

    public long position;
}
