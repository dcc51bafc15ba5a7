package com.drarotix.qun.activity.live.test.question.answer

/**
 * Holds no members; it is an empty singleton.
 */
object MakeAnswerUtils
