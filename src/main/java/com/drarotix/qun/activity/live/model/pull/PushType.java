/*
 * String constants for the top-level push type; PushObject.parseObject uses CHAT and CONTROL to
 * choose the payload class.
 */
package com.drarotix.qun.activity.live.model.pull;

public final class PushType {
    /**
     * chat type
     */
    public final static String CHAT = "chat";

    /**
     * Control type
     */
    public final static String CONTROL = "control";

    /**
     * P2P push
     */
    public static final String P2P ="p2p";

    public static final String BOARD = "board";
}
