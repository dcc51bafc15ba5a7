/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.drarotix.qun.activity.room.live.push;

public final class LivePushConst {

}
