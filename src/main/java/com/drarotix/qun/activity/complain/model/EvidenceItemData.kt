/*
 * First list row, holding selected evidence; any evidence here alone can enable submission.
 */
package com.drarotix.qun.activity.complain.model

class EvidenceItemData : BaseItemData() {
    val evidences = ArrayList<Any>()
}
