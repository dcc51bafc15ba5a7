/*
 * Lets a list row show one not-submitted student at an adapter position.
 */
package com.drarotix.qun.activity.live.test.question.result.teacher.correct.holder

import com.drarotix.qun.activity.live.test.question.result.teacher.correct.model.UnCommitStudent

interface IHolderView {
    fun bind(position: Int, student: UnCommitStudent?)
}
