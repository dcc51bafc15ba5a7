/*
 * Contract for a list row that renders one MusicBean at a given position.
 */
package com.drarotix.qun.activity.room.live.mix.holder

import com.drarotix.qun.activity.room.live.mix.bean.MusicBean

interface IHolderView {
    fun bind(position: Int, musicBean: MusicBean)
}
