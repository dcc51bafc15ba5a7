/*
 * Empty final class with no fields or methods.
 */
package com.drarotix.qun.activity.live.chat.model;

public final class LiveChatSignSet {
}
