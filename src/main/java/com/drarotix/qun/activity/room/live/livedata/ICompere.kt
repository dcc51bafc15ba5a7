/*
 * Marker interface with no members, so implementers add nothing.
 */
package com.drarotix.qun.activity.room.live.livedata

interface ICompere
