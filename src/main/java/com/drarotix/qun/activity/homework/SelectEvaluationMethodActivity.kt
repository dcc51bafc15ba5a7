/*
 * Lets the user choose which evaluation methods, count and quality, apply to a course, and hands
 * the choice back to the caller. start() packs the course name, two enable flags and two current
 * values into an Intent and launches this screen for a result. onCreate inflates the layout and
 * copies those extras into fields, then onPostCreate shows the enabled groups, pre-checks the
 * boxes and wires the listeners. The checkbox handlers keep the two values and the OK button in
 * step, and OK returns both values with RESULT_OK.
 */
package com.drarotix.qun.activity.homework

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.CompoundButton
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.databinding.ActivitySelectEvaluationMethodBinding
import com.drarotix.qun.view.common.MyAlertDialog

class SelectEvaluationMethodActivity : BaseActivity() {
    private var course: String? = null
    private var enableCount = false
    private var enableQuality = false
    /**
     * countValue is 2 when count evaluation is chosen and 0 otherwise, while qualityValue uses 1
     * and 0; the same codes go in and out under the same extra keys.
     */
    private var countValue = 0
    private var qualityValue = 0
    private lateinit var binding: ActivitySelectEvaluationMethodBinding

    /**
     * Keys must match those written in start(). Missing extras fall back to false or 0, which
     * leaves both boxes unchecked and OK disabled.
     */
    private fun loadExtras() {
        val intent: Intent? = getIntent()
        if (intent != null) {
            course = intent.getStringExtra("course")
            enableCount = intent.getBooleanExtra("enableCount", false)
            enableQuality = intent.getBooleanExtra("enableQuality", false)
            countValue = intent.getIntExtra("countValue", 0)
            qualityValue = intent.getIntExtra("qualityValue", 0)
        }
    }

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySelectEvaluationMethodBinding.inflate(getLayoutInflater())
        setContentView(binding.root)
        // Fields are filled here so that onPostCreate, which runs later, can read them.
        loadExtras()
    }

    /**
     * Back is consumed by returning true and replaced with a quit-or-continue dialog, while other
     * keys go to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            MyAlertDialog.Builder(this)
                .setMessage(R.string.keep_goon_select)
                .setNegativeButton(R.string.quit_str,
                    DialogInterface.OnClickListener { dialog, which -> onQuitClick(dialog, which) })
                .setPositiveButton(R.string.str_continue,
                    DialogInterface.OnClickListener { dialog, which ->
                        onContinueClick(
                            dialog, which
                        )
                    })
                .create()
                .show()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Finishes without calling setResult, so the caller receives neither value.
     */
    private fun onQuitClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
        finish()
    }

    private fun onContinueClick(di: DialogInterface?, i: Int) {
        di?.dismiss()
    }

    protected override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        binding.atvCourse.setText(getString(R.string.str_auto_0147) + course)
        if (enableCount) {
            binding.groupCount.setVisibility(View.VISIBLE)
        }
        if (enableQuality) {
            binding.vCountLine.setVisibility(View.VISIBLE)
            binding.groupQuality.setVisibility(View.VISIBLE)
        }
        // Only the exact codes pre-check a box, so a countValue of 1 leaves count unchecked.
        if (countValue == 2) {
            binding.cbCount.setChecked(true)
        }
        if (qualityValue == 1) {
            binding.cbQuality.setChecked(true)
        }
        // OK starts enabled only if at least one box is already checked.
        binding.btnOk.setEnabled(binding.cbCount.isChecked || binding.cbQuality.isChecked)
        // This overrides the VISIBLE set above. For example, enableQuality true with enableCount
        // false hides the divider.
        binding.vCountLine.setVisibility(if (enableCount && enableQuality) View.VISIBLE else View.GONE)
        // Listeners are attached after the pre-checks, so those initial setChecked calls do not
        // run the handlers.
        binding.cbCount.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onCountCheckChanged(
                buttonView,
                isChecked
            )
        })
        binding.cbQuality.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            onQualityCheckChanged(
                buttonView,
                isChecked
            )
        })
        binding.btnOk.setOnClickListener(View.OnClickListener { v -> onConfirmClick(v) })
    }

    private fun onCountCheckChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // OK stays enabled when this box is unchecked, as long as the quality box is still
        // checked.
        binding.btnOk.setEnabled(isChecked || binding.cbQuality.isChecked)
        countValue = if (isChecked) 2 else 0
    }

    private fun onQualityCheckChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        binding.btnOk.setEnabled(isChecked || binding.cbCount.isChecked)
        qualityValue = if (isChecked) 1 else 0
    }

    /**
     * Returns the values as the handlers last set them, so an unchecked method comes back as 0.
     */
    private fun onConfirmClick(v: View?) {
        val intent: Intent = Intent()
        intent.putExtra("countValue", countValue)
        intent.putExtra("qualityValue", qualityValue)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * requestCode goes straight to startActivityForResult, letting the caller match the
         * returned result.
         */
        fun start(
            activity: Activity,
            course: String,
            enableCount: Boolean,
            enableQuality: Boolean,
            countValue: Int,
            qualityValue: Int,
            requestCode: Int
        ) {
            val intent: Intent = Intent(activity, SelectEvaluationMethodActivity::class.java)
            intent.putExtra("course", course)
            intent.putExtra("enableCount", enableCount)
            intent.putExtra("enableQuality", enableQuality)
            intent.putExtra("countValue", countValue)
            intent.putExtra("qualityValue", qualityValue)
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
