package com.drarotix.qun.activity.homework.selfcomment

/**
 * Event that SelfCommentActivity posts with the student's self appraisal for the homework writer.
 */
class SelfCommentFlag(val selfAppraisal: String)
