/*
 * Styles the note list screen's background and empty-state views. It finds them in the root view
 * once, at construction, and then recolors them and shows or hides the empty layout and image on
 * request.
 */
package com.drarotix.qun.activity.room.note

import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R

@StabilityInferred(parameters = 0)
class BackgroundManager(
        private val rootView: View,
) {
    private val noLayout: LinearLayout = rootView.findViewById(R.id.layoutNo)
    private val noImage: ImageView = rootView.findViewById(R.id.ivNo)
    private val noContentText: TextView = rootView.findViewById(R.id.tvNoContent)
    private val noteRecyclerView: RecyclerView = rootView.findViewById(R.id.noteRecyclerView)

    fun applyTheme(largeText: Boolean) {
        val context = rootView.context ?: return
        rootView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f7f7f8))
        noteRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.color_f7f7f8))

        noContentText.setTextColor(ContextCompat.getColor(context, R.color.gray_99))

        // Large text mode uses 15sp for the empty message; otherwise it uses 13sp.
        if (largeText) {
            noContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        } else {
            noContentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        }
    }

    fun setNoContentVisible(showLayout: Boolean, showImage: Boolean) {
        // Layout and image toggle independently, so the layout can show its text with the image
        // hidden; hidden views use GONE and give up their space.
        noLayout.visibility = if (showLayout) View.VISIBLE else View.GONE
        noImage.visibility = if (showImage) View.VISIBLE else View.GONE
    }
}
