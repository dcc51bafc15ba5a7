/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.drarotix.qun.activity.classCenter.chat;

public abstract class ChatStateBaseA {
}
