/*
 * Lets an activity supply a cover image URL; null or empty means none.
 */
package com.drarotix.qun.activity.room.note.control.media

interface IGetCoverImage {
    fun coverImageUrl():String?
}
