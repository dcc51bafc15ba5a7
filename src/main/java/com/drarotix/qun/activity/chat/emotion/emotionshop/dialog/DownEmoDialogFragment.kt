/*
 * Shows a centered dialog that asks the user to confirm downloading an emoticon pack, with a tip
 * built from a title and a star count. newInstance stores both values in the fragment arguments.
 * The base class inflates the layout through createCenterContent and then calls
 * onDialogViewCreated, which looks up the views, fills in the text and attaches the click
 * handlers. The right button runs the confirm listener and then closes the dialog. The left button
 * and a tap on the root layout only close it.
 */
package com.drarotix.qun.activity.chat.emotion.emotionshop.dialog

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.utils.T
import com.drarotix.qun.widget.BaseDimoutCenterDialogFragment

class DownEmoDialogFragment : BaseDimoutCenterDialogFragment() {
    private lateinit var tvContent: TextView

    private var data: Data? = null

    private lateinit var tvLeftButton: TextView
    private lateinit var tvRightButton: TextView
    private lateinit var llContainer: LinearLayout

    private var confirmListener: View.OnClickListener? = null
    
    companion object {
        /**
         * A null or empty title or numStar is left out of the bundle, so bindContent later falls
         * back to its defaults: an empty title and "0" stars.
         */
        fun newInstance(title:String?,numStar:String?):DownEmoDialogFragment{
            val fragment = DownEmoDialogFragment()
            val args = Bundle()
            if (T.isNotEmpty(title)) {
                args.putString("title", title)
            }
            if (T.isNotEmpty(numStar)) {
                args.putString("numStar", numStar)
            }
            fragment.arguments = args
            return fragment
        }
    }

    class Data {

    }

    override fun createCenterContent(context: Context): View {
        return LayoutInflater.from(context).inflate(R.layout.dialog_download_emo,null)
    }

    private fun initView(view: View) {
        tvContent = view.findViewById(R.id.tv_content)
        tvLeftButton = view.findViewById(R.id.tv_left_button)
        tvRightButton = view.findViewById(R.id.tv_right_button)
        llContainer = view.findViewById(R.id.ll_container)
    }

    private fun setListener(){
        tvLeftButton.setOnClickListener { view -> onLeftButtonClick(view) }
        tvRightButton.setOnClickListener { view -> onRightButtonClick(view) }
        // rootLayout comes from the base class and may be null, so the safe call skips the
        // outside-tap handler when it is absent.
        rootLayout?.setOnClickListener { view -> onExtraButtonClick(view) }
    }

    private fun onLeftButtonClick(view: View?) {
        dismiss()
    }

    private fun onRightButtonClick(view: View?) {
        confirmListener?.onClick(view)
        dismiss()
    }

    private fun onExtraButtonClick(view: View?) {
        dismiss()
    }

    private fun bindContent() {
        data = Data()

        // getString returns the default only when the key is missing, and the elvis covers null
        // arguments, so the tip can read "0" stars for a pack the caller gave no count for.
        val numStar = arguments?.getString("numStar", "0") ?: "0"
        val title = arguments?.getString("title", "") ?: ""

        val showContent =
            if (T.isNotEmpty(numStar)) {
                // The format string takes the title first and the star count second; with title
                // "Cats" and numStar "5", both fill its placeholders in that order.
                val content = tvContent.context.getString(R.string.foramt_down_load_emo_tip)
                String.format(content, title, numStar)
            } else {
                ""
            }
        tvContent.text = showContent
    }

    /**
     * initView must run first because bindContent and setListener touch lateinit views; the !!
     * throws if the base class passes a null view.
     */
    override fun onDialogViewCreated(view: View?, bundle: Bundle?) {
        initView(view!!)
        bindContent()
        setListener()
    }

    /**
     * The listener receives the right button's view just before the dialog dismisses; it is held
     * only in this field, not in the arguments.
     */
    fun setConfirmListener(listener: View.OnClickListener?) {
        confirmListener = listener
    }


}
