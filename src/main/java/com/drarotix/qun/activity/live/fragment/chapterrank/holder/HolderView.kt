/*
 * Common bind call through which the ranking list's holders receive a row's position and ItemData.
 */
package com.drarotix.qun.activity.live.fragment.chapterrank.holder

import com.drarotix.qun.activity.live.fragment.chapterrank.model.ItemData

interface HolderView {
    fun bind(position: Int, itemData: ItemData)
}
