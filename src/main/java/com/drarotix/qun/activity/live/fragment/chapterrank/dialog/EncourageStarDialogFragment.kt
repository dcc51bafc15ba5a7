/*
 * Shows a centered dialog where the user picks how many stars to give a named entry, between 1 and
 * a total, and reports the choice through OnClickConfirmListener. newInstance stores a DialogData
 * in the arguments, and onDialogViewCreated reads it back. It then runs initView, bindData and
 * setListener in that order, since the later two use the views the first one finds. The minus and
 * plus buttons step the number in the edit field, and a text watcher shows a tip for each bad
 * value as it is typed. The confirm button checks the value again, plus the network, before
 * calling the listener.
 */
package com.drarotix.qun.activity.live.fragment.chapterrank.dialog

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.emotion.emoji.utils.EmoticonsKeyboardUtils
import com.drarotix.qun.activity.filemanager.utils.ViewUtil
import com.drarotix.qun.activity.live.utils.NetworkStateUtils
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.widget.BaseCenterDialogFragment
import kotlinx.parcelize.Parcelize

class EncourageStarDialogFragment : BaseCenterDialogFragment(), View.OnClickListener {

    /**
     * Held only in memory, not in the arguments, so a recreated fragment has none until it is set
     * again.
     */
    private var confirmListener: OnClickConfirmListener? = null

    private var closeListener: View.OnClickListener? = null

    /**
     * Makes the container adjustment in the edit field's click handler run at most once.
     */
    private var layoutAdjusted = false

    private lateinit var flContainer: ViewGroup

    private lateinit var ivClose: ImageView

    private lateinit var tvTipEncourage: TextView

    private lateinit var tvName: TextView

    private lateinit var tvReduce: TextView

    private lateinit var tvAdd: TextView

    private lateinit var etStar: EditText

    private lateinit var tvTip: TextView

    private lateinit var tvNum: TextView

    private lateinit var tvLeftButton: TextView

    private lateinit var tvRightButton: TextView

    /**
     * Placeholder until onDialogViewCreated replaces it with the DialogData from the arguments.
     */
    private var data: DialogData = DialogData("", 0, 0)

    /**
     * Adds one while the value is below totalCount, so with totalCount 5 the text goes from 4 to 5
     * and then stays 5. A value above the total is rewritten unchanged, a negative one is left as
     * typed, and text that is not an Int is ignored.
     */
    private fun increaseStar() {
        val value = etStar.text.toString()
        try {
            var count = value.toInt()
            if (count in 0 until data.totalCount) {
                count++
            }
            if (count >= 0) {
                setStarText(count.toString())
            }
        } catch (e: NumberFormatException) {
        }
    }

    /**
     * Subtracts one down to 0, so 1 becomes 0, which the text watcher then flags as not positive;
     * text that is not an Int is ignored.
     */
    private fun decreaseStar() {
        val value = etStar.text.toString()
        try {
            var count = value.toInt()
            if (count > 0) {
                count--
            }
            if (count >= 0) {
                setStarText(count.toString())
            }
        } catch (e: NumberFormatException) {
        }
    }

    private fun bindData(view: View) {
        tvName.text = data.name
        // A count outside 0..totalCount falls back to 1: with totalCount 0 and count 1 the field
        // shows 1, which the confirm button then rejects as over the total.
        setStarText(if (data.count in 0..data.totalCount) data.count.toString() else "1")
        val str = view.resources.getString(R.string.format_encourage_star_num)
        val max = String.format(str, data.totalCount)
        tvNum.text = max
    }

    private fun setStarText(starCount: String) {
        etStar.setText(starCount)
        // Puts the cursor after the last character so typing continues at the end.
        etStar.setSelection(etStar.text.toString().length)
    }

    /** The tip for a whole number too long for an Int: over the count when positive; null for other text. */
    private fun overflowTip(str: String): Int? = str.toBigIntegerOrNull()?.let {
        if (it.signum() > 0) R.string.str_star_count_more2 else R.string.tip_input_positive_number
    }

    private fun showTip(tip: String) {
        tvTip.visibility = View.VISIBLE
        tvTip.text = tip
    }

    private fun initView(view: View) {
        flContainer = view.findViewById(R.id.fl_container)
        ivClose = view.findViewById(R.id.iv_close)
        tvTipEncourage = view.findViewById(R.id.tv_tip_encourage)
        tvName = view.findViewById(R.id.tv_name)
        tvReduce = view.findViewById(R.id.tv_reduce)
        tvAdd = view.findViewById(R.id.tv_add)
        etStar = view.findViewById(R.id.et_star)
        tvTip = view.findViewById(R.id.tvTip)
        tvNum = view.findViewById(R.id.tv_num)
        tvLeftButton = view.findViewById(R.id.tv_left_button)
        tvRightButton = view.findViewById(R.id.tv_right_button)
        // On the first tap after the container has been measured, pins its height to the measured
        // value. When the container fills at least 0.47 of the screen, it also scales the
        // container's view tree by 0.9: with a 1920-pixel screen, 1000 pixels (0.52) scales and
        // 900 (0.469) does not.
        etStar.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val viewH = flContainer.height
                if (viewH > 0 && !layoutAdjusted) {
                    flContainer.layoutParams.height = viewH
                    val screenH = ScreenUtils.getScreenHeight(v!!.context)
                    layoutAdjusted = true
                    val scale = viewH.toDouble() / screenH
                    if (scale >= 0.47) {
                        ViewUtil.scaleViewTree(flContainer, null, 0.9f)
                    }
                }
            }
        })
    }

    private fun setListener() {
        ivClose.setOnClickListener(this)
        tvLeftButton.setOnClickListener(this)
        tvRightButton.setOnClickListener(this)
        tvReduce.setOnClickListener(this)
        tvAdd.setOnClickListener(this)
        // Added after bindData has set the first value, so the starting text raises no tip.
        etStar.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                if (s == null) {
                    return
                }
                val str = s.toString()
                if (!ValueUtil.isNotEmpty(str)) {
                    showTip(tvTip.context.getString(R.string.str_not_null))
                    return
                }
                // Text that is not an Int goes to overflowTip: 3000000000 shows the over-count
                // tip, -3000000000 the positive-number tip, and text that is no whole number at
                // all, such as "-", hides the tip.
                val value = str.toIntOrNull()
                if (value == null) {
                    val tip = overflowTip(str)
                    if (tip != null) {
                        showTip(tvTip.context.getString(tip))
                        return
                    }
                    tvTip.visibility = View.GONE
                    return
                }
                // Checked in the same order as the confirm button, so the live tip matches what
                // confirm would show for an Int.
                if (value <= 0) {
                    showTip(tvTip.context.getString(R.string.tip_input_positive_number))
                    return
                }
                if (value > data.totalCount) {
                    showTip(tvTip.context.getString(R.string.str_star_count_more2))
                    return
                }
                tvTip.visibility = View.GONE
            }
        })
    }

    override fun onDialogViewCreated(view: View, savedInstanceState: Bundle?) {
        // Without this parcelable no views are looked up and no listeners are set, so the buttons
        // do nothing.
        arguments?.getParcelable<DialogData>(EXTRA_DATA)?.let {
            data = it
            initView(view)
            bindData(view)
            setListener()
        }
    }

    override fun createCenterContent(context: Context): View {
        val inflater = LayoutInflater.from(context)
        // Inflated with no parent, so the layout root's own layout params are not created here.
        return inflater.inflate(R.layout.dialog_rank_encourage, null)
    }

    fun setOnClickConfirmListener(listener: OnClickConfirmListener?) {
        confirmListener = listener
    }

    override fun onClick(v: View?) {
        if (v == null) {
            return
        }
        // The close icon also runs closeListener before dismissing; the left button only
        // dismisses.
        when (v.id) {
            R.id.iv_close -> {
                closeListener?.onClick(v)
                dismiss()
                EmoticonsKeyboardUtils.closeSoftKeyboard(activity)
            }
            R.id.tv_left_button -> {
                dismiss()
                EmoticonsKeyboardUtils.closeSoftKeyboard(activity)
            }
            R.id.tv_right_button -> {
                try {
                    // Text that is not an int throws here and the catch below shows a tip.
                    val count = etStar.text.toString().toInt()
                    if (count <= 0) {
                        showTip(tvTip.context.getString(R.string.tip_input_positive_number))
                        return
                    }
                    if (count > data.totalCount) {
                        showTip(tvTip.context.getString(R.string.str_star_count_more2))
                        return
                    }

                    // The network is checked only after the value passes, so a bad value shows its
                    // tip even when offline.
                    if (!NetworkStateUtils.isNetworkAvailable(v.context)) {
                        showTip(tvTip.context.getString(R.string.net_status_tip))
                        return
                    }
                    if (count in 0..data.totalCount) {
                        // The dialog is not dismissed here; the listener gets it as an argument.
                        confirmListener?.onConfirm(this@EncourageStarDialogFragment, v, count)
                    }
                    EmoticonsKeyboardUtils.closeSoftKeyboard(activity)
                } catch (e: NumberFormatException) {
                    // Empty text gets the not-empty tip, a whole number too large for an Int gets
                    // the tip overflowTip picks, and anything else gets the positive-number tip.
                    val str = etStar.text.toString()
                    showTip(tvTip.context.getString(
                        if (str.isEmpty()) R.string.str_not_null else overflowTip(str) ?: R.string.tip_input_positive_number))
                }
            }
            R.id.tv_reduce -> {
                decreaseStar()
            }
            R.id.tv_add -> {
                increaseStar()
            }
        }
    }


    /**
     * Receives the dialog, the clicked view and a count already checked to be between 1 and
     * totalCount.
     */
    interface OnClickConfirmListener {
        fun onConfirm(dialog: EncourageStarDialogFragment, view: View, number: Int)
    }

    /**
     * Parcelable so it can be carried in the fragment arguments and come back after the fragment
     * is recreated.
     */
    @Parcelize
    data class DialogData(
        val name: String,
        val totalCount: Int,
        val count: Int
    ) : Parcelable

    companion object {

        private const val EXTRA_DATA = "data"

        @JvmStatic
        fun newInstance(name: String, totalCount: Int, count: Int): EncourageStarDialogFragment {
            val dialog = EncourageStarDialogFragment()
            val bundle = Bundle()
            // A count of 0 or less is stored as 1; totalCount is stored as given.
            bundle.putParcelable(EXTRA_DATA, DialogData(name, totalCount, if (count > 0) count else 1))
            dialog.arguments = bundle
            return dialog
        }
    }
}
