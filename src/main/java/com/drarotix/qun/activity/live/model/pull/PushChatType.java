/*
 * String constant for the shared-answer chat push kind.
 */
package com.drarotix.qun.activity.live.model.pull;

public final class PushChatType {

    public static final String SHARE_ANSWER = "share_answer";
}
