/*
 * Declares a callback that receives each live push as a raw JSON object.
 */
package com.drarotix.qun.activity.room.live.push

import org.json.JSONObject

interface OnLivePushListener {
    fun onLivePush(push: JSONObject)
}
