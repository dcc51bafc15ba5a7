/*
 * Declares an empty class with no members, state or behavior.
 */
package com.drarotix.qun.activity.room.live.speaker.major

class AudioLessonStartFlag
