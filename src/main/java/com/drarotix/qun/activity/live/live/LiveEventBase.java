/*
 * An empty abstract base type that declares no members.
 */
package com.drarotix.qun.activity.live.live;

public abstract class LiveEventBase {
}
