/*
 * Shows a full-screen, bottom-anchored dialog that offers reasons to dislike a recommended course
 * and reports the chosen one through Listener. newInstance sets courseBean and listener.
 * onViewCreated fills in and wires the option rows from that course, and onStart makes the window
 * transparent and closes it on stray touches. Each option calls dismiss before the listener.
 * onDismiss plays the exit animation and only then lets the base class finish, and the dismissed
 * flag stops that from running twice.
 */
package com.drarotix.qun.activity.portal.recommend

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.fragment.app.DialogFragment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.utils.BottomSheetAnimationUtils

class DislikeDialogFragment : DialogFragment() {

    /**
     * Set on the first onDismiss so that later calls return at once, while the exit animation is
     * still running or after it.
     */
    private var dismissed = false

    interface Listener{
        /**
         * Each call carries one reason: a category id, a type id in the second slot, or a true
         * flag, with everything else zero or false.
         */
        fun onDislikeOption(categoryId: Int, unionCourse: Int, teacher: Boolean, loseInterest: Boolean)
    }

    /**
     * Both properties are set only by newInstance and are not stored in arguments, so a fragment
     * the system recreates has them unset, and onViewCreated would throw when it reads them.
     */
    lateinit var courseBean: CourseBean
    lateinit var listener: Listener


    override fun onCreateView(inflater: LayoutInflater, viewGroup: ViewGroup?, bundle: Bundle?): View? {
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        val view = inflater.inflate(R.layout.portal_recommend_delete_dialog, viewGroup)
        BottomSheetAnimationUtils.animateIn(view.findViewById(R.id.root_view))

        return view
    }
    override fun onDismiss(dialog: DialogInterface) {
        if (dismissed) {
            return
        }
        dismissed = true

        // Play the closing animation first, then actually dismiss
        BottomSheetAnimationUtils.animateOut(view?.findViewById<LinearLayout>(R.id.root_view)) {
            super.onDismiss(dialog)
        }
    }

    override fun onStart() {
        super.onStart()

        // The !! throws if the dialog has no window, for example when the fragment is not shown as
        // a dialog.
        dialog?.window!!.let { window ->
            val params = window.attributes
            params.width = WindowManager.LayoutParams.MATCH_PARENT
            params.height = WindowManager.LayoutParams.MATCH_PARENT
            params.gravity = Gravity.BOTTOM
            window.attributes = params
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT)) // 设置背景为透明色

            // Touches that no child consumes reach this listener, so tapping outside the option
            // rows closes the dialog; returning true consumes the event.
            window.decorView.setOnTouchListener { _, _ ->
                dismiss()
                true
            }
        }
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val categoryExpandList = courseBean.categoryExpand
        // isNullOrEmpty also covers a null list that Gson may store despite the non-null type.
        if (categoryExpandList.isNullOrEmpty()){
            requireView().findViewById<LinearLayout>(R.id.layout_category).apply {
                visibility = View.GONE
            }
        }else{
            // For categoryExpand [{id 3, name "Art"}], the row shows "Art" and a tap reports (3,
            // 0, false, false).
            val categoryExpand = categoryExpandList[0]
            requireView().findViewById<TextView>(R.id.tv_category).apply {
                text = categoryExpand.name
            }
            requireView().findViewById<LinearLayout>(R.id.layout_category).apply {
                setOnClickListener {
                    dismiss()
                    listener.onDislikeOption(categoryExpand.id,0,false,false)
                }
            }
        }
        // An empty typeName hides the type row; otherwise a tap reports (0, typeId, false, false).
        if (courseBean.typeName.isEmpty()){
            requireView().findViewById<LinearLayout>(R.id.layout_type).apply {
                visibility = View.GONE
            }
        }else{
            requireView().findViewById<TextView>(R.id.tv_type).apply {
                text = courseBean.typeName
            }
            requireView().findViewById<LinearLayout>(R.id.layout_type).apply {
                setOnClickListener {
                    dismiss()
                    listener.onDislikeOption(0,courseBean.typeId,false,false)
                }
            }
        }

        requireView().findViewById<LinearLayout>(R.id.layout_teacher).apply {
            setOnClickListener {
                dismiss()
                listener.onDislikeOption(0,0,true,false)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.layout_lose_interest).apply {
            setOnClickListener {
                dismiss()
                listener.onDislikeOption(0,0,false,true)
            }
        }

        requireView().findViewById<LinearLayout>(R.id.layout_cancel).apply {
            setOnClickListener {
                dismiss()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    companion object{
        fun newInstance(courseBean: CourseBean, listener: Listener): DislikeDialogFragment{
            val dislikeDialogFragment = DislikeDialogFragment()
            dislikeDialogFragment.courseBean = courseBean
            dislikeDialogFragment.listener = listener
            return dislikeDialogFragment
        }
    }
}
