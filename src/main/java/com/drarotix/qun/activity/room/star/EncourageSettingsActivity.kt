/*
 * Shows and edits the star rewards for one quiz, keyed by qid, course, chapter and exam ids from
 * the intent. loadSetting fetches the stored Setting, and updateViews shows it in modifyController
 * (view mode, editMode 0) or saveController (edit mode, editMode 1). The title bar's right button
 * switches view mode to edit mode; in edit mode it runs validateAndSave, which checks the
 * saveController input, builds a JSON string and submits it. A successful save returns to view
 * mode with the Setting the server sends back. editMode and setting are the shared state that
 * every listener and updateViews read or write.
 */
package com.drarotix.qun.activity.room.star

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.collection.ArraySet
import androidx.core.content.ContextCompat
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.star.bean.GetSettingResponse
import com.drarotix.qun.activity.room.star.bean.Setting
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.ActivityEncourageSettingsBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import org.json.JSONArray
import org.json.JSONObject

/**
 * 测验奖励星星设置
 */
class EncourageSettingsActivity : BaseActivity() {

    /**
     * Assigned in onCreate before initView, so every view access below relies on onCreate having
     * run first.
     */
    private lateinit var binding: ActivityEncourageSettingsBinding

    // 0：查看页面
    // 1: 进入修改页面
    private var editMode = 0
    /**
     * Last Setting received from the server; it stays null until a load or save succeeds.
     */
    private var setting: Setting? = null
    private var qid: Long = 0
    private var courseId = 0
    private var chapterId = 0
    private var examId = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEncourageSettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        initView()
        // The four ids are read before loadSetting because both requests send them; a missing
        // extra is sent as 0.
        qid = intent.getLongExtra("qid", 0)
        courseId = intent.getIntExtra("course_id", 0)
        chapterId = intent.getIntExtra("chapter_id", 0)
        examId = intent.getIntExtra("exam_id", 0)
        loadSetting()
    }

    private fun initView() {
        // The right button's label is not set here; updateViews sets it after the first load
        // succeeds or after the user switches to edit mode.
        binding.titleBar.rightBtn.setTextColor(
            ContextCompat.getColor(
                this,
                R.color.bg_ffaa33
            )
        )
        binding.titleBar.rightBtn.setOnClickListener {
            if (editMode == 1) {
                // The title bar's window token is the same as the input fields' token, so it can
                // close the keyboard the user was typing into.
                val imm = getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(binding.titleBar.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
                validateAndSave()
            } else {
                editMode = 1
                updateViews()
            }
        }

        // View mode is visible from the start, even if the load fails or returns no setting.
        binding.modifyController.visibility = View.VISIBLE
    }

    private fun validateAndSave() {
        val setting = binding.saveController.buildSetting()
        // Requires buildSetting to return a non-null choiceSetting. Every row is checked for
        // blanks and star limits before duplicates are tested. The limit applies to each row
        // alone: with 10 stars owned, rows of 5 and 8 both pass.
        for (percentage in setting.choiceSetting!!) {
            val percentageGe = percentage.percentageGe
            val rewardValue = percentage.rewardValue

            // 如果用户没有输入，那对应的字段就都为-1，所以需要判断一下
            // 对应字段没有输入时，不让保存
            if (percentageGe == -1 || rewardValue == -1) {
                showError(this.getString(R.string.str_not_null))
                return
            }

            // 奖励星星数量不能大于我当前拥有的星星数量
            if (rewardValue > CacheMyAccountInfo.getStarTotal(this)) {
                AppUtils.showToastRes(this, R.string.str_star_count_more, false)
                return
            }
        }

        // 百分比不能相同
        val percentageSet: ArraySet<Int> = ArraySet()
        // Duplicate thresholds collapse in the set: 60, 80, 80 gives a set of size 2 against 3
        // rows, so the save is refused.
        for (percentage in setting.choiceSetting!!) {
            percentageSet.add(percentage.percentageGe)
        }
        if (percentageSet.size != setting.choiceSetting!!.size) {
            showError(this.getString(R.string.str_percentage_same))
            return
        }

        // 提交奖励的星星数
        if (setting.committedRewardValue.isNullOrEmpty()) {
            showError(this.getString(R.string.str_not_null))
            return
        } else if (setting.committedRewardValue!!.toInt() > CacheMyAccountInfo.getStarTotal(this)) {
            AppUtils.showToastRes(this, R.string.str_star_count_more, false)
            return
        }

        // 点击保存后，组装参数进行请求
        submitSetting(buildSettingJson())
    }

    private fun buildSettingJson(): String {
        // Reads saveController again instead of reusing the validated Setting; a null list yields
        // an empty string.
        val choiceSetting = binding.saveController.buildSetting().choiceSetting ?: return ""

        val array = JSONArray()
        for (percentage in choiceSetting) {
            val percentageGe = percentage.percentageGe
            val rewardValue = percentage.rewardValue

            val obj = JSONObject()
            obj.put("percentage_ge", percentageGe)
            obj.put("reward_value", rewardValue)

            array.put(obj)
        }

        // Produces, for example,
        // {"committed_reward_value":3,"choice_question_setting":[{"percentage_ge":80,"reward_value":2}]}.
        val chunJsonObj = JSONObject()
        chunJsonObj.put("committed_reward_value", binding.saveController.getPartIntCount())
        chunJsonObj.put("choice_question_setting", array)

        return chunJsonObj.toString()
    }

    private fun loadSetting() {
        val builder = ApiEnqueue.Builder(
            "/v1/live/get_exam_reward_setting"
        )
        builder.putLong("qid", qid)
        builder.putInt("course_id", courseId)
        builder.putInt("chapter_id", chapterId)
        builder.putInt("exam_id", examId)

        ApiWorkflow.request(this, builder, getSettingListener)
    }

    private val getSettingListener: BaseOnApiModelListener<GetSettingResponse> =
        object : BaseOnApiModelListener<GetSettingResponse>() {
            override fun onSuccess(model: GetSettingResponse) {
                // A response without a setting leaves both the views and the current setting
                // unchanged.
                model.setting?.let {
                    setting = it
                    updateViews() // 更新界面显示
                }
            }
        }

    private fun submitSetting(setting: String) {
        val builder = ApiEnqueue.Builder(
            "/v1/live/exam_reward_setting"
        )
        builder.putLong("qid", qid)
        builder.putInt("course_id", courseId)
        builder.putInt("chapter_id", chapterId)
        builder.putInt("exam_id", examId)
        builder.putString("setting", setting)

        ApiWorkflow.request(this, builder, saveListener)
    }

    private val saveListener: BaseOnApiModelListener<GetSettingResponse> =
        object : BaseOnApiModelListener<GetSettingResponse>() {
            override fun onSuccess(model: GetSettingResponse) {
                // Resets to view mode before updateViews, so the modify controller shows the
                // values the server returned, not the edited ones.
                editMode = 0
                setting = model.setting
                updateViews() // 更新界面显示
            }
        }

    private fun updateViews() {
        // A null value skips its setter, so the controller keeps whatever it showed before.
        val cvb: String? = setting?.committedRewardValue
        val cLists = setting?.choiceSetting
        when (editMode) {
            0 -> {
                binding.modifyController.visibility = View.VISIBLE
                binding.saveController.visibility = View.GONE
                binding.titleBar.rightBtn.text = resources.getString(R.string.modify)
                cvb?.also {
                    binding.modifyController.setPartInCount(it)
                }
                cLists?.also {
                    binding.modifyController.setItems(it)
                }
            }

            1 -> {
                binding.modifyController.visibility = View.GONE
                binding.saveController.visibility = View.VISIBLE
                binding.titleBar.rightBtn.text = resources.getString(R.string.save_tip)
                cvb?.also {
                    binding.saveController.setPartInCount(it)
                }
                cLists?.also {
                    binding.saveController.setItems(it)
                }
            }
        }
    }

    /**
     * After saveController shows the message, nsView is scrolled to a vertical offset equal to its
     * own height.
     */
    private fun showError(error: String) {
        binding.saveController.showMessage(error)
        val height = binding.nsView.height
        binding.nsView.scrollTo(0, height)
    }

    companion object {
        /**
         * The extra keys must match those read in onCreate.
         */
        fun start(context: Context, qid: Long, courseId: Int, chapterId: Int, examId: Int) {
            val intent = Intent()
            intent.putExtra("qid", qid)
            intent.putExtra("course_id", courseId)
            intent.putExtra("chapter_id", chapterId)
            intent.putExtra("exam_id", examId)
            intent.setClass(context, EncourageSettingsActivity::class.java)
            context.startActivity(intent)
        }
    }
}
