/*
 * Case type strategy that observes integer codes, handles case actions and refreshes the case.
 */
package com.drarotix.qun.activity.room.cases.control

import androidx.lifecycle.Observer
import com.drarotix.qun.activity.room.cases.ICaseAction

interface ICaseTypeManager: Observer<Int>,ICaseAction {


    fun refreshCase()
}
