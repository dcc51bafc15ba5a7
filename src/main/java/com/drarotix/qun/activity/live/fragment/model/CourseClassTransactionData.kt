package com.drarotix.qun.activity.live.fragment.model

import com.drarotix.qun.activity.qun.model.QunContentTransactionData

/**
 * What the class tab of a course group hands to its content page: the group (qid), the class,
 * the root label, and whether the class is muted or a recorded course.
 */
class CourseClassTransactionData : QunContentTransactionData() {
    var courseId: Long = 0
    var classId: String = ""
    var longClassId: Long = 0
    var isShutup: Boolean = false
    var isRecord: Boolean = false
}
