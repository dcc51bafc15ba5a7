/*
 * Declares PlayMedia, an empty class with no members or behavior.
 */
package com.drarotix.qun.activity.room.star.view

class PlayMedia
