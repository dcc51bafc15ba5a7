package com.drarotix.qun.activity.live.test.widget

/**
 * What an answer cell shows of an option (right or not, chosen or not, how many took part) and
 * what the cell view offers.
 */
class AnswerCellContract {
    interface IModel {
        // 1:正确  0:错误
        var isRight: Int
        // 1:选择    0:未选择
        var isAnswer: Int
        // 多少个人参与
        var totalNumber: Int

        fun isFormulaVersionHigher(): Boolean
    }
    interface IFunction
}
