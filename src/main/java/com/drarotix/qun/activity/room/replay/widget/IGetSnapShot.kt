/*
 * Lets an activity receive snapshot requests that carry an untyped flag.
 */
package com.drarotix.qun.activity.room.replay.widget

interface IGetSnapShot {

    fun handleSnapShot(flag: Any)
}
