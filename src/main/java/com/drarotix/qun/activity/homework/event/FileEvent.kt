/*
 * Broadcasts a file list to all observers of this singleton.
 */
package com.drarotix.qun.activity.homework.event

import java.util.ArrayList
import java.util.Observable

object FileEvent : Observable() {

    fun postFiles(fiels: ArrayList<*>) {
        setChanged()
        notifyObservers(fiels)
    }
}
