/*
 * Holds one integer status value, with an empty companion object.
 */
package com.drarotix.qun.activity.live.test.question.result.student.flag

class CorrectStatusFlag(val status: Int) {
    companion object
}
