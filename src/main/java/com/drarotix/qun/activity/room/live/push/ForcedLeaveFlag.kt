/*
 * Declares a class with no fields, methods or nested types.
 */
package com.drarotix.qun.activity.room.live.push

class ForcedLeaveFlag{

}
