/*
 * Declares an empty class with no fields or methods.
 */
package com.drarotix.qun.activity.live.live.model

class ChangeMicConnectingFlag {//因连麦导致的视图状态改变
}
