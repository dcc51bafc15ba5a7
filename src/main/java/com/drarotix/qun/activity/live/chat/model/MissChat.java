/*
 * Plain pair of a count and a timestamp held in public mutable fields.
 */
package com.drarotix.qun.activity.live.chat.model;

public final class MissChat {
    public int missCount;
    public long lastChatTime;
}
