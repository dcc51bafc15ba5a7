/*
 * Pairs a complaint type name with a numeric type code, defaulting to 10.
 */
package com.drarotix.qun.activity.complain.model

class ComplainTypeData {
    var typeName: String = ""
    var complainType: Int = 10
}
