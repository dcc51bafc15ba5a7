/*
 * Process-wide LiveData holders; overlayShown starts false and drives WorkAccessibilityService's
 * floating view.
 */
package com.drarotix.qun.service.access

import androidx.lifecycle.MutableLiveData

object ViewModelMain {
  val stateData = MutableLiveData<Any>()
  val eventData = MutableLiveData<Any>()
  val overlayShown: MutableLiveData<Boolean> = MutableLiveData<Boolean>().apply {
    value = false
  }
}
