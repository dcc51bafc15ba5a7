package com.drarotix.qun.activity.live.test.question.result.student

import com.drarotix.qun.activity.live.test.question.result.bean.ScoreSheet

class ResultModel {
    private var loaded = false
    var sheet: ScoreSheet? = null
    set(value) {
        field = value
        loaded = value != null
    }
    val isLoaded: Boolean
        get() = loaded
    /** Set by the teacher's result page before the first load. */
    var isTeacher = false
}
