/*
 * A marker annotation with no members, kept at runtime.
 */
package com.drarotix.qun.activity.room.note.upload

@Retention(AnnotationRetention.RUNTIME)
annotation class SceneType
