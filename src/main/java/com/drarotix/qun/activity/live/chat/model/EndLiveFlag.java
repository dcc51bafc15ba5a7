/*
 * Plain holder pairing a live id with a notice text in public mutable fields.
 */
package com.drarotix.qun.activity.live.chat.model;

public final class EndLiveFlag {

    public String liveId;
    public String notice;
}
