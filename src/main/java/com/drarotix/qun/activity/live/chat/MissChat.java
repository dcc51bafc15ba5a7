/*
 * One gap in the chat history: a server chat id and a missing-chat count.
 */
package com.drarotix.qun.activity.live.chat;

public class MissChat {
    public int count;
    public long mid;
}
