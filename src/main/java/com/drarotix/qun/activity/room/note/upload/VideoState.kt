/*
 * Declares an empty annotation with no targets, retention or members.
 */
package com.drarotix.qun.activity.room.note.upload

annotation class VideoState
