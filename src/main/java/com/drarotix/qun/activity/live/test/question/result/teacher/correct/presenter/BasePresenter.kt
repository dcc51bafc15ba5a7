/*
 * Common base for the cached presenters; start is a no-op unless overridden.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.presenter

interface BasePresenter {
    fun start() {
    }
}
