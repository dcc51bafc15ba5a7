/*
 * Carries an evidence list that EditPresenter receives on the main thread and copies into the
 * model.
 */
package com.drarotix.qun.activity.complain.model

class EvidenceIFlag {
    val evidences = ArrayList<Any>()
}
