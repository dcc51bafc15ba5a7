package com.drarotix.qun.activity.live.test.question.answer.finished

/**
 * Declares no methods, so implementing it adds no obligations.
 */
interface SetDataListener
