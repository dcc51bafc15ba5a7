/*
 * Live data holding the search text, set to an empty string at creation, plus an interface that
 * provides it.
 */
package com.drarotix.qun.activity.room.pen.livedata

import androidx.lifecycle.MutableLiveData

class SearchLiveData: MutableLiveData<String>() {

    init {
        value = ""
    }

    interface IGetSearchLiveData {

        fun getSearchLiveData() : SearchLiveData

    }

}
