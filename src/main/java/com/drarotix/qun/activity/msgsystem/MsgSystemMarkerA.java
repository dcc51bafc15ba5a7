/*
 * Empty abstract class with no members or behaviour of its own.
 */
package com.drarotix.qun.activity.msgsystem;

public abstract class MsgSystemMarkerA {
}
