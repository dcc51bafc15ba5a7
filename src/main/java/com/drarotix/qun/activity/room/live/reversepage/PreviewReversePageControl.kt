/*
 * Keeps a page-turning layout in step with the handout slices held by RoomBoardSupplier and
 * reports the slice on the current page. On creation it installs a page-change listener on the
 * layout, then resets the layout to the first page. Both page changes and resets look the slice up
 * by index in the handout as it stands at that moment and pass it to the interaction result. The
 * handout is re-read on every call, so calling resetLayout after the handout changes brings the
 * page count up to date.
 */
package com.drarotix.qun.activity.room.live.reversepage

import com.drarotix.qun.activity.live.live.reversepage.listener.IInteractionResult
import com.drarotix.qun.activity.live.model.Slice
import com.drarotix.qun.activity.room.live.widget.ReservePageLayout
import com.drarotix.qun.activity.room.supplier.RoomBoardSupplier

class PreviewReversePageControl(
    private val layout: ReservePageLayout,
    private val interactionResult: IInteractionResult
) {

    init {
        bindLayoutListener()
        resetLayout()
    }

    private fun getSliceCount():Int {
       // With no handout or no slice list, the layout gets a page count of 0.
       return RoomBoardSupplier.getHandout()?.list?.size ?: 0
    }

    private fun bindLayoutListener() {
        layout.listener = object : ReservePageLayout.IListener {
            override fun onPageChanged(currentNumber: Int) {
                selectSlice(currentNumber)
            }
        }
    }

    private fun selectSlice(currentNumber: Int) {
        val handout = RoomBoardSupplier.getHandout()
        var slice: Slice? = null
        val sliceList = handout?.list
        sliceList?.let {
            // getOrNull skips pages out of range: page 5 of a 3-slice list reports nothing.
            slice =  it.getOrNull(currentNumber)
        }
        slice?.let {
            interactionResult.onSliceSelected(it)
        }
    }

    fun resetLayout() {
        layout.setMaxNumber(getSliceCount())
        layout.currentNumber = 0
        selectSlice(0)
    }
}
