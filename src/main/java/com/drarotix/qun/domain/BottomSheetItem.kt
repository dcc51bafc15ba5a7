package com.drarotix.qun.domain

/**
 * One action of a bottom sheet: its id, its label and its icon.
 */
data class BottomSheetItem(
    @JvmField val id: Int,
    @JvmField val name: String,
    @JvmField val iconResId: Int
) {
    val itemId: Int
        get() = id
}
