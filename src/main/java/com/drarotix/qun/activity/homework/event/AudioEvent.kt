/*
 * Singleton relay that hands an audio list to each registered observer.
 */
package com.drarotix.qun.activity.homework.event

import java.util.ArrayList
import java.util.Observable

object AudioEvent : Observable() {

    fun postAudios(audios: ArrayList<*>) {
        setChanged()
        notifyObservers(audios)
    }
}
