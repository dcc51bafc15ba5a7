/*
 * Shows entity.mShowLabels as tags in a TagGroup whose parent ScrollView starts hidden. Tag clicks
 * go to the given listener, and the group and its scroll container are shown or hidden together.
 */
package com.drarotix.qun.activity.qun.content

import android.view.View
import android.widget.ScrollView
import androidx.compose.runtime.internal.StabilityInferred
import com.drarotix.qun.datadefine.QunLabelData
import com.drarotix.qun.utils.ViewUtility
import me.gujun.android.model.TagData
import me.gujun.android.taggroup.TagGroup

@StabilityInferred(parameters = 0)
class LabelFilterController(
    private val entity: ContentEntity,
    private val viewLabels: TagGroup,
    listener: TagGroup.OnTagClickListener,
) {
    /**
     * The cast throws ClassCastException if the tag group is not placed directly inside a
     * ScrollView.
     */
    private val scrollView: ScrollView = viewLabels.parent as ScrollView

    init {
        scrollView.visibility = View.GONE
        viewLabels.setOnTagClickListener(listener)
    }

    fun updateTags() {
        val labels = entity.mShowLabels
        val tags = ArrayList<TagData<QunLabelData>>()
        for (i in 0 until labels.size) {
            val label = labels[i]
            // Each tag copies the label's name, or "" when null, and its isExpanded flag. Call
            // updateTags again after any selection change.
            val tc = TagData(label).apply {
                b = label.name ?: ""
                c = label.isExpanded
            }
            tags.add(tc)
        }
        viewLabels.setTags(tags)
    }

    /**
     * Reads only the scroll view, which setVisible keeps in step with the tags.
     */
    fun isVisible(): Boolean = scrollView.visibility == View.VISIBLE

    fun setVisible(visible: Boolean) {
        ViewUtility.setVisible(viewLabels, visible)
        ViewUtility.setVisible(scrollView, visible)
    }
}
