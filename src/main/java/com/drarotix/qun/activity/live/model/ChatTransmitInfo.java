package com.drarotix.qun.activity.live.model;

import java.io.Serializable;

/**
 * The forwarding (中转) record a live chat message can carry (ChatBaseData.transmitInfo); it is
 * serialized with the message, and nothing fills it on this side.
 */
public final class ChatTransmitInfo implements Serializable {
    private static final long serialVersionUID = 1L;
}
