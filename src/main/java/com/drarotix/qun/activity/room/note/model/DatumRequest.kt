/*
 * Holds the JSON array string and type code built by RequestResBuilder.
 */
package com.drarotix.qun.activity.room.note.model

data class DatumRequest(val list: String?, val type: Int)
