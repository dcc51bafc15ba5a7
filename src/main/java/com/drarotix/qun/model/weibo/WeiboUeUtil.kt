/*
 * Turns a JSONObject into a MyWeiboBean by serialising it to a string and parsing that with Xson;
 * null input returns null.
 */
package com.drarotix.qun.model.weibo

import com.drarotix.qun.utils.xson.Xson
import org.json.JSONObject

class WeiboUeUtil {
    companion object {
        @JvmStatic
        fun fromJson(json: JSONObject?): MyWeiboBean? {
            json ?: return null
            return Xson().fromJsonClass(
                json.toString(), MyWeiboBean::class.java
            ) as MyWeiboBean?
        }
    }
}
