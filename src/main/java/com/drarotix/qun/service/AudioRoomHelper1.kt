/*
 * Declares an empty singleton object with no state or behavior.
 */
package com.drarotix.qun.service

object AudioRoomHelper1
