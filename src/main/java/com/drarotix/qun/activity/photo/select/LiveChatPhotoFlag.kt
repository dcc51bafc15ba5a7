/*
 * Open class that holds a nullable Intent, which stays null until set.
 */
package com.drarotix.qun.activity.photo.select

import android.content.Intent

open class LiveChatPhotoFlag {

    var intent: Intent? = null

}
