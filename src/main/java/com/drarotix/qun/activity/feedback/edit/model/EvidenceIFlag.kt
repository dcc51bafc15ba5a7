/*
 * Event object with an evidence list that EditPresenter.onEvent receives through EventBus.
 */
package com.drarotix.qun.activity.feedback.edit.model

class EvidenceIFlag {

    private val evidenceList: ArrayList<Any>? = null

    fun getEvidenceList(): ArrayList<Any>? {
        return evidenceList
    }
}
