/*
 * Lets a host, such as an Activity, hand out the live class model.
 */
package com.drarotix.qun.activity.live.widget

import com.drarotix.qun.activity.live.model.EnterClassModel

interface IGetLiveModel {
    fun getModel() : EnterClassModel
}
