/*
 * Declares a final class that has no fields or methods and carries no state.
 */
package com.drarotix.qun.engine.push.model;

public final class PushSystemMsgFlag {
}
