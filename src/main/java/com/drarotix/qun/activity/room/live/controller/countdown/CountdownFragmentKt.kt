/*
 * Declares an empty class with no members.
 */
package com.drarotix.qun.activity.room.live.controller.countdown

class CountdownFragmentKt
