/*
 * Shows a centred dialog that announces a class, with a text line built from the "content"
 * argument and two buttons. newInstance stores that text in the fragment's arguments.
 * onDialogViewCreated then binds the views, fills in the text, and wires the buttons, in that
 * order, because the later steps use the lateinit views. The right button runs an optional
 * caller-supplied listener before dismissing, while the left button only dismisses.
 */
package com.drarotix.qun.widget.gotoclass

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.utils.T
import com.drarotix.qun.widget.BaseCenterDialogFragment

class GoToClassDialogFragment: BaseCenterDialogFragment() {

    private lateinit var tvContent: TextView
    private lateinit var tvLeftButton: TextView
    private lateinit var tvRightButton: TextView
    private lateinit var ivClock: ImageView
    private lateinit var llContainer: LinearLayout

    /**
     * Kept in a field so adjustContainerMargin can remove this same instance once it has run.
     */
    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        adjustContainerMargin()
    }

    private var rightButtonListener: View.OnClickListener? = null
    var lessonParams: LessonParams? = null

    companion object {
        /**
         * The text travels in the arguments Bundle under "content", which bindContent reads back.
         */
        fun newInstance(content: String?): GoToClassDialogFragment {
            return GoToClassDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("content", content)
                }
            }
        }
    }

    override fun onDialogViewCreated(view: View, savedInstanceState: Bundle?) {
        initView(view)
        bindContent()
        setListener()
    }

    override fun createCenterContent(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.dialog_go_to_class_part, null)
    }

    /**
     * Must be set before the right button is tapped; a null listener just dismisses the dialog.
     */
    fun setRightButtonListener(listener: View.OnClickListener?) {
        rightButtonListener = listener
    }

    private fun initView(view: View) {
        tvContent = view.findViewById(R.id.tv_content)
        tvLeftButton = view.findViewById(R.id.tv_left_button)
        tvRightButton = view.findViewById(R.id.tv_right_button)
        ivClock = view.findViewById(R.id.iv_clock)
        llContainer = view.findViewById(R.id.ll_container)
    }

    private fun bindContent() {
        val content = arguments?.getString("content")
        // The text is put into the format_go_to_class string and lesson_on is appended. When
        // T.isNotEmpty rejects the content, the view is cleared to empty text.
        val contentText = if (T.isNotEmpty(content)) {
            val format = tvContent.context.getString(R.string.format_go_to_class)
            String.format(format, content) + tvContent.context.getString(R.string.lesson_on)
        } else {
            ""
        }
        tvContent.text = contentText
    }

    private fun setListener() {
        ivClock.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        tvLeftButton.setOnClickListener {
            dismiss()
        }
        tvRightButton.setOnClickListener{
            rightButtonListener?.onClick(it)
            dismiss()
        }
    }

    private fun adjustContainerMargin() {
        // Before the clock is measured its height is 0, so the listener stays attached and tries
        // again on the next layout pass. Once the height is known, the container's top margin
        // becomes half that height and the listener removes itself.
        if (ivClock.height > 0) {
            val params = llContainer.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = ivClock.height / 2
            llContainer.layoutParams = params
            ivClock.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
        }
    }


}
