package com.drarotix.qun.activity.live.fragment.model

import com.drarotix.qun.activity.qun.model.QunContentTransactionData

/**
 * What the forum tab of a course group hands to its content page: the group (qid), the root
 * label (label), and whether posting is shut.
 */
class CourseForumTransactionData : QunContentTransactionData() {
    var selected: Boolean = false
}
