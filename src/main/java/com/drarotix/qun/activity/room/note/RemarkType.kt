/*
 * An empty class holding only an empty companion object.
 */
package com.drarotix.qun.activity.room.note

class RemarkType {

    companion object
}
