package com.drarotix.qun.activity.live.test.question.result.student

import com.drarotix.qun.activity.live.test.question.result.bean.ScoreSheet

class ResultModel {
    private var loaded = false
    var sheet: ScoreSheet? = null
    get() {
        field?.also { loaded = true }
        return field
    }
    val isLoaded: Boolean
        get() = loaded
    /** Set by the teacher's result page before the first load. */
    var isTeacher = false
}
