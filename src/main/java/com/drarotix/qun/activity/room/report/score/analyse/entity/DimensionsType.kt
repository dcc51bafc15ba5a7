/*
 * Plain holder for a dimension choice: an Int id and a display name.
 */
package com.drarotix.qun.activity.room.report.score.analyse.entity

class DimensionsType {
    var id = 0
    var name: String = ""
}
