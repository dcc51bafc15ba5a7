/*
 * A singleton whose only member is a private mutable text field.
 */
package com.drarotix.qun.activity.room.live.adapter.liveconnecting

object TodoUtils {

    private var defaultText = ""
}
