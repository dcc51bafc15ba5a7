package com.drarotix.qun.activity.room.note

/**
 * Marks an int holding the upload/processing state of a note's media.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class VideoState
