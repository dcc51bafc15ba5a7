/*
 * Declares how an entry shows an icon and a sequence, as text or image.
 */
package com.drarotix.qun.activity.room.star.view

interface IRankView {

    fun loadIcon(url: String, width: Int, height: Int)

    fun setSequence(sequence: String)

    fun setSequenceImage(resId: Int)
}
