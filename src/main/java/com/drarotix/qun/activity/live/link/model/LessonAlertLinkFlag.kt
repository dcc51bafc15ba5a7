/*
 * Immutable pairing of a course id with a boolean alert flag.
 */
package com.drarotix.qun.activity.live.link.model

data class LessonAlertLinkFlag(val isAlert:Boolean,val courseId:Long)
