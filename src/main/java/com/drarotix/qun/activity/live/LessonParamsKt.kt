/*
 * Declares an empty class with no members.
 */
package com.drarotix.qun.activity.live

@Suppress("unused")
class LessonParamsKt
