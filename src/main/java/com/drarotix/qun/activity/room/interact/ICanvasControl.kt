/*
 * Declares an interface with no members.
 */
package com.drarotix.qun.activity.room.interact

interface ICanvasControl {
}
