/*
 * Wraps an optional list of ExamEditBean items in one value.
 */
package com.drarotix.qun.activity.room.note.edit

import java.util.ArrayList

data class SelectedExamList(
    val list: ArrayList<ExamEditBean>?
)
