/*
 * Contract for a presenter that takes a JSON cast message, can stop casting and reports whether it
 * is casting.
 */
package com.drarotix.qun.activity.live.presenter

import org.json.JSONObject

interface ICastPresenter {
    fun onCastMessage(obj: JSONObject)
    fun stopCasting()
    fun isCasting(): Boolean
}
