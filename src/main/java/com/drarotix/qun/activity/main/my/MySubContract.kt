/*
 * Defines the two interfaces that pass user-info changes down to child fragments and count updates
 * up to the host activity.
 */
package com.drarotix.qun.activity.main.my

import com.drarotix.qun.activity.base.BaseFragment

import org.json.JSONObject

/**
 * Reaches only direct children of this fragment's child manager, and skips any child that does not
 * implement ISubFunction.
 */
fun BaseFragment.onMyInfoChanged(json: JSONObject) {
    childFragmentManager.fragments.forEach {
        if (it is MySubContract.ISubFunction) {
            it.onMyInfoChanged(json)
        }
    }
}

class MySubContract {
    interface ISubFunction {
        fun onMyInfoChanged(data: JSONObject)
    }

    interface ICallback {
        fun onAllCountChanged(myInfoData: JSONObject)
    }

}
