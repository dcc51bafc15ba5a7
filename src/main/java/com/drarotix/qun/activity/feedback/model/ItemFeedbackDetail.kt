/*
 * Holds only a mutable status flag, starting at 1.
 */
package com.drarotix.qun.activity.feedback.model

class ItemFeedbackDetail {
    var status = 1
}
