/*
 * List entry exposing an evidence list that ModelImpl.setEvidenceList fills when at index 0.
 */
package com.drarotix.qun.activity.feedback.edit.model

class EvidenceItemData : BaseItemData(){

    private val evidenceList: ArrayList<Any>? = null

    fun getEvidenceList(): ArrayList<Any>? {
        return evidenceList
    }
}
