/*
 * Shows or hides a failure overlay over a remark's picture inside a ConstraintLayout, based on the
 * image flag at index for the given mode. A flag of -1 reuses an existing non-image child, or
 * inflates a new one constrained to the image's bounds. Any other flag hides every non-image
 * child.
 */
package com.drarotix.qun.activity.room.note.utils

import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.getImageFlags
import com.drarotix.qun.activity.room.point.data.PositionMs
import com.drarotix.qun.view.AsyncImageView

object PictureStatusViewAttachUtil {

    fun updatePictureStatus(
        parent: ConstraintLayout,
        ps: PositionMs?,
        mode: Int,
        index: Int,
    ) {
        // Children that are not AsyncImageView are treated as overlays. Nothing happens for
        // non-Remark items, an empty parent, or an index outside the flag list.
        if (ps is Remark && parent.childCount > 0) {
            val list = ps.getImageFlags(mode)
            if (list != null && index >= 0 && index < list.size) {
                val status = list[index]
                if (status == -1) {
                    // With more than two children, every overlay is removed. The loop runs
                    // backwards so removals do not shift unvisited indices. A lone image then gets
                    // a fresh overlay below.
                    if (parent.childCount > 2) {
                        for (i in parent.childCount - 1 downTo 0) {
                            if (parent.getChildAt(i) !is AsyncImageView) {
                                parent.removeViewAt(i)
                            }
                        }
                    }
                    if (parent.childCount > 1) {
                        for (i in parent.childCount - 1 downTo 0) {
                            val childAt = parent.getChildAt(i)
                            if (childAt !is AsyncImageView) {
                                childAt.visibility = View.VISIBLE
                                return
                            }
                        }
                    } else {
                        // The view is inflated with no parent and added without params, so
                        // ConstraintLayout supplies default params, which are then cast. The
                        // overlay is added only when child 0 is an image.
                        val view = LayoutInflater.from(parent.context)
                            .inflate(R.layout.item_double_note_pic_status_fail, null, false)
                        val child = parent.getChildAt(0)
                        if (child is AsyncImageView) {
                            val imageView = child
                            // Constraints need a real view id, so an image without one gets
                            // R.id.iv_img.
                            if (imageView.id == View.NO_ID) {
                                imageView.id = R.id.iv_img
                            }
                            parent.addView(view)
                            val params: ConstraintLayout.LayoutParams =
                                view.layoutParams as ConstraintLayout.LayoutParams
                            // Zero size with all four sides tied to the image makes the overlay
                            // match the image's bounds.
                            params.width = 0
                            params.height = 0
                            params.leftToLeft = imageView.id
                            params.topToTop = imageView.id
                            params.rightToRight = imageView.id
                            params.bottomToBottom = imageView.id
                            view.layoutParams = view.layoutParams
                        }

                    }
                } else {
                    // Overlays are hidden with GONE rather than removed, so a later -1 flag can
                    // show them again.
                    for (i in 0 until parent.childCount) {
                        val childAt = parent.getChildAt(i)
                        if (parent.getChildAt(i) !is AsyncImageView) {
                            childAt.visibility = View.GONE
                        }
                    }
                }
            }
        }
    }
}
