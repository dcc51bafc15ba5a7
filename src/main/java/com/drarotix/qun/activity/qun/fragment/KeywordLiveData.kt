/*
 * A MutableLiveData<String> subtype with no added behaviour, used to hold the search keyword.
 */
package com.drarotix.qun.activity.qun.fragment

import androidx.compose.runtime.internal.StabilityInferred
import androidx.lifecycle.MutableLiveData

@StabilityInferred(parameters = 0)
class KeywordLiveData : MutableLiveData<String>()
