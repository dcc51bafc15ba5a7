/*
 * Holds the current order in LiveData, so PayMessageFragment can read it from an activity-scoped
 * instance.
 */
package com.drarotix.qun.activity.classCenter.pay

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drarotix.qun.activity.classCenter.model.order.OrderBean

class PayMessageViewModel : ViewModel() {
    val orderLiveData = MutableLiveData<OrderBean?>()
}
