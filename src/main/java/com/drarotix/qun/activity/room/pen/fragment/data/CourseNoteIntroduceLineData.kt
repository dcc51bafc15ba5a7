/*
 * Groups CourseNoteIntroduceData entries in one list that starts empty and is never reassigned.
 */
package com.drarotix.qun.activity.room.pen.fragment.data

class CourseNoteIntroduceLineData {
    val lines = ArrayList<CourseNoteIntroduceData>()
}
