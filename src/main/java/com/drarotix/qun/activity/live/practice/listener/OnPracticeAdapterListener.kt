/*
 * Declares an empty listener interface that has no methods to implement.
 */
package com.drarotix.qun.activity.live.practice.listener

interface OnPracticeAdapterListener {

}
