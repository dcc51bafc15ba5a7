/*
 * Point-type holder with only an empty companion object.
 */
package com.drarotix.qun.activity.room.point.data

/**
 * 点类型
 */
class PointType {
    companion object
}
