/*
 * Broadcasts an integer photo value to all this singleton's observers.
 */
package com.drarotix.qun.activity.homework.event

import java.util.Observable

object PhotoEvent : Observable() {

    fun postPhoto(photo: Int) {
        setChanged()
        notifyObservers(photo)
    }
}
