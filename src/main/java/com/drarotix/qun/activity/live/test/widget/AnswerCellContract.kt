package com.drarotix.qun.activity.live.test.widget

/**
 * Marker interfaces for answer cells with no members.
 */
class AnswerCellContract {
    interface IModel
    interface IFunction
}
