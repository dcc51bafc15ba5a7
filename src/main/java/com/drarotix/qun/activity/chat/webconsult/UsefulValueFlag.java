/*
 * Holds a single public int that any holder of the same instance can read or change.
 */
package com.drarotix.qun.activity.chat.webconsult;

public final class UsefulValueFlag {
    public int value;
}
