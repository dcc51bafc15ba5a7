/*
 * Broadcasts a possibly null video string to this singleton's observers.
 */
package com.drarotix.qun.activity.homework.event

import java.util.Observable

object VideoEvent : Observable() {

    fun postVideo(video: String?) {
        setChanged()
        notifyObservers(video)
    }
}
