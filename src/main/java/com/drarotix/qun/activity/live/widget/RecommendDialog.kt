/*
 * Shows a full-screen dialog with a transparent window background that displays a course's pop-up
 * image and a close button. The course travels through the fragment arguments built by
 * `newInstance` and is read back in `onCreate`. The icon click handler is kept in a plain field
 * set by the caller; `onViewCreated` attaches it to the image.
 */
package com.drarotix.qun.activity.live.widget

import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.live.fragment.model.Course365
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.view.AsyncImageView

class RecommendDialog : BaseDialogFragment() {

    private var course: Course365? = null
    /**
     * This field is not written into the arguments, so a fragment recreated by the system starts
     * with null here.
     */
    private var iconClickListener: View.OnClickListener? = null

    fun setIconClickListener(onclickListener: View.OnClickListener) {
        this.iconClickListener = onclickListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must match the one written in `newInstance`.
        course = arguments?.getParcelable("course365")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_recommend, container, false)
    }

    /**
     * Window attributes are applied in onStart because the dialog's window exists by then.
     * MATCH_PARENT in both directions makes the dialog cover the screen, centered.
     */
    override fun onStart() {
        super.onStart()
        val dialog = this.dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                val wl = window.attributes
                wl?.width = ViewGroup.LayoutParams.MATCH_PARENT
                wl?.height = ViewGroup.LayoutParams.MATCH_PARENT
                wl?.gravity = Gravity.CENTER
                // A fully transparent background removes the default dialog frame, so only the
                // inflated layout is drawn.
                window.setBackgroundDrawable(ColorDrawable(0x00000000))
                window.attributes = wl
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // `course!!` throws if the arguments carry no course, so the dialog must be created
        // through `newInstance`.
        val imageUrl = CqObjectUtils.getCachedImageUrl(course!!.pop_image)
        view.findViewById<AsyncImageView>(R.id.asyncIcon).setPicture(imageUrl)
        view.findViewById<View>(R.id.ivClose).setOnClickListener { dismiss() }
        // When no listener was set, null is passed, and the image gets no click handler.
        view.findViewById<View>(R.id.asyncIcon).setOnClickListener(iconClickListener)
    }

    companion object {

        /**
         * Storing the course in the arguments, not in a field, lets it survive when the system
         * recreates the fragment.
         */
        fun newInstance(course365: Course365): RecommendDialog {
            val d = RecommendDialog()
            val bundle = Bundle()
            bundle.putParcelable("course365", course365)
            d.arguments = bundle
            return d
        }
    }
}
