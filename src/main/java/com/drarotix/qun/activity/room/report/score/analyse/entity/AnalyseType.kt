/*
 * Plain holder for an analysis type: a numeric id and a display name.
 */
package com.drarotix.qun.activity.room.report.score.analyse.entity

class AnalyseType {
    var id: Long = 0
    var name: String = ""
}
