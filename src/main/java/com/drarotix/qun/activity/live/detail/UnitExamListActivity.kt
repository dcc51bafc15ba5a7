/*
 * Lists a unit's exams by handing the lesson parameters from the intent to UnitExamController and
 * asking it to reload whenever the page resumes or a RedoFlag event arrives. Extras are read
 * before the controller is built, and the event-bus subscription lasts from onCreate until
 * onDestroy.
 */
package com.drarotix.qun.activity.live.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.detail.mgr.UnitExamController
import com.drarotix.qun.activity.live.test.question.result.teacher.RedoFlag
import com.drarotix.qun.databinding.ActivityUnitExamListBinding
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class UnitExamListActivity : BaseActivity() {

    private lateinit var binding: ActivityUnitExamListBinding
    private var controller: UnitExamController? = null
    private var lessonParams: UnitParams? = null
    private var extra = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityUnitExamListBinding.inflate(layoutInflater)
        setContentView(binding.root)
        readIntentExtras()
        setupController()
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    private fun setupController() {
        val param = lessonParams
        // Without lesson params a toast is shown and controller stays null, so later refreshes do
        // nothing.
        if (param == null) {
            ToastUtil.show(R.string.error_params)
            return
        }
        controller = UnitExamController(this, binding, param, extra)
    }

    private fun readIntentExtras() {
        lessonParams = intent.getParcelableExtra("lesson")
        // extra defaults to false when the caller did not set it.
        extra = intent.getBooleanExtra("extra", false)
    }

    override fun onResume() {
        // Reloads on every resume, including the first one right after onCreate, so returning from
        // another page shows fresh results.
        super.onResume()
        refreshExam()
    }

    /**
     * Delivered on the main thread, so the controller reload runs there.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RedoFlag) {
        refreshExam()
    }

    private fun refreshExam() {
        controller?.loadExamList()
    }


    companion object {

        fun start(context: Context, lessonParams: UnitParams, extra: Boolean) {
            val starter = Intent(context, UnitExamListActivity::class.java).apply {
                putExtra("lesson", lessonParams)
                putExtra("extra", extra)
            }
            context.startActivity(starter)
        }
    }

}
