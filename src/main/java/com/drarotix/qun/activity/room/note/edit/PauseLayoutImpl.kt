/*
 * Controls the pause section of a note editor through its view binding. A check box decides
 * whether the pause text and the minutes countdown show, and the countdown stays hidden whenever
 * readOnly is true. The check box listener first updates visibility through isChecked and then
 * forwards the change to checkedListener. The countdown field accepts digits only and drops
 * leading zeros as they are typed, while minutes and remark read the two fields back trimmed.
 */
package com.drarotix.qun.activity.room.note.edit

import android.text.Editable
import android.text.method.DigitsKeyListener
import android.view.View
import android.widget.CompoundButton
import com.drarotix.qun.databinding.LayoutEditNotePauseBinding
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ViewVisibility

class PauseLayoutImpl constructor(mBinding: LayoutEditNotePauseBinding, private val readOnly: Boolean) {
    val binding: LayoutEditNotePauseBinding
    var checkedListener: CompoundButton.OnCheckedChangeListener? = null

    init {
        this.binding = mBinding
        bindListeners()
    }

    private fun bindListeners() {
        // Assigning isChecked sets the check box to the value it already holds. CompoundButton
        // does not call its listener for an unchanged state, so this does not loop.
        binding.checkbox.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean ->
            this.isChecked = isChecked

            checkedListener?.onCheckedChanged(buttonView, isChecked)
        }
        // Only the digits 0 to 9 are accepted, so no sign or decimal point can be typed.
        binding.countDown.keyListener = DigitsKeyListener.getInstance("0123456789")
        binding.countDown.addTextChangedListener(object : SimpleTextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val content = binding.countDown.text.toString().trim()
                // setText fires this watcher again, so one zero is removed per pass: "007" becomes
                // "07" and then "7", and a lone "0" becomes empty.
                if (content.isNotEmpty() && content.startsWith("0")) {
                    binding.countDown.setText(content.subSequence(1, content.length))
                }
            }
        })
    }

    /**
     * Shows or hides the pause row (the layout is merged into its parent, so its views are
     * switched one by one; the content still follows the check box).
     */
    fun setPauseVisible(visible: Boolean) {
        ViewVisibility.setVisible(binding.checkbox, visible)
        ViewVisibility.setVisible(binding.pauseContent, visible && isChecked)
        ViewVisibility.setVisible(binding.countDownLayout, visible && isChecked && !readOnly)
    }

    fun setCheckEnabled(enabled: Boolean) {
        binding.checkbox.isEnabled = enabled
    }

    /**
     * The setter also switches the two dependent views, so visibility follows the state whether it
     * is set from code or by a tap.
     */
    var isChecked: Boolean
        get() = binding.checkbox.isChecked
        set(value) {
            binding.checkbox.isChecked = value
            ViewVisibility.setVisible(binding.pauseContent, value)
            ViewVisibility.setVisible(binding.countDownLayout, value && !readOnly)
        }

    fun setButtonClickListener(listener: View.OnClickListener) {
        binding.often2.setOnClickListener(listener)
    }

    /**
     * Values set here pass through the same watcher, so leading zeros are stripped here too.
     */
    var minutes: String
        get() = binding.countDown.text.toString().trim()
        set(string) {
            binding.countDown.setText(string)
        }


    /**
     * When the new text is non-empty, the setter places the cursor after it.
     */
    var remark: String
        get() = binding.pauseText.text.toString().trim()
        set(string) {
            binding.pauseText.setText(string)
            if (T.isNotEmpty(string)) {
                binding.pauseText.setSelection(string.length)
            }
        }

}
