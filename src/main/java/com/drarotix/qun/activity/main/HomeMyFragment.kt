/*
 * Builds the account page of the home screen: a column of setting rows whose visibility, click
 * targets and right-hand texts follow cached account preferences. It also embeds header and
 * summary child fragments. When the view is created, the rows are wired and a pending-send count
 * is observed. Each resume re-reads that count and starts PersonInfoTask, whose success callback
 * passes the JSON to onMyInfoChanged and then re-runs updateLines so rows reflect the refreshed
 * cache. The binding exists only between onCreateView and onDestroyView, so late callbacks reach
 * it through null-safe access.
 */
package com.drarotix.qun.activity.main

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.drarotix.qun.R
import com.drarotix.qun.activity.archives.MyArchivesActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.courseselector.CourseSelectorUtils
import com.drarotix.qun.activity.main.my.HomeMyHeadFragment
import com.drarotix.qun.activity.main.my.HomeMySumFragment
import com.drarotix.qun.activity.main.my.MySubContract
import com.drarotix.qun.activity.main.my.onMyInfoChanged
import com.drarotix.qun.activity.others.MyDownloadActivity
import com.drarotix.qun.activity.parenthood.ParentHoodUtils
import com.drarotix.qun.activity.qun.curriculum.MyCurriculumActivity
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil
import com.drarotix.qun.activity.set.ChangeCharacterActivity
import com.drarotix.qun.activity.set.SetActivity
import com.drarotix.qun.activity.settings.modify.task.PersonInfoTask
import com.drarotix.qun.activity.weibolist.SendingActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.AutoSend
import com.drarotix.qun.databinding.ActivityMyLayoutBinding
import com.drarotix.qun.domain.LavaPref
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.oem.AuditAccountUtil
import com.drarotix.qun.engine.online.CharacterLiveData
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.online.PassportData
import com.drarotix.qun.engine.online.SiteHelper
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.ValueUtil
import com.drarotix.qun.utils.ViewUtility
import com.drarotix.qun.widget.MySetItemView
import org.json.JSONObject

/**
 * As MySubContract.ICallback it receives the JSON of total counts in onAllCountChanged. As the
 * click listener it serves the rows that are not given their own lambda.
 */
class HomeMyFragment : BaseFragment(), View.OnClickListener, MySubContract.ICallback {

    /**
     * Null after onDestroyView, while the fragment itself may live on. Async callbacks such as
     * infoListener, lsn and onAllCountChanged must therefore use binding?. so that a destroyed
     * view turns them into no-ops.
     */
    private var binding: ActivityMyLayoutBinding? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = ActivityMyLayoutBinding.inflate(inflater, container, false)
        // Forces software rendering for the whole page's view tree.
        binding!!.root.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // Observing with viewLifecycleOwner ends delivery at onDestroyView, so updates never
        // target a cleared binding.
        AutoSend.getInstance().notifyCount.observe(viewLifecycleOwner, Observer { totalCount ->
            updateCount(totalCount)
        })
    }

    override fun onResume() {
        super.onResume()
        // Also reads the count directly on every resume, independent of the observer.
        updateCount(AutoSend.getPendingCount().toInt())
        val my = OnlineData.getCurrentGid()
        // Refreshes the current account's info on each resume; the result arrives in infoListener
        // on the UI thread.
        PersonInfoTask(
            null,
            false,
            activity,
            infoListener,
            PassportData.getPassport(my),
            my.toString(),
            my.toString()
        ).execute()
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    /**
     * optInt yields 0 when the key is absent, so the row then shows "0". For example,
     * {"personal_record_count": 12} shows "12".
     */
    override fun onAllCountChanged(json: JSONObject) {
        val countGid = json.optInt("personal_record_count")
        binding?.archiveItem?.setRightTxt(countGid.toString() + "")
    }

    private fun initView() {
        initLines()
        // The header and summary sections are separate child fragments, each placed in its own
        // container under a tag.
        addFragment(R.id.fl_header, "HomeMyHead", HomeMyHeadFragment())
        addFragment(R.id.fl_sum, "HomeMySum", HomeMySumFragment())
    }

    /**
     * Runs updateLines after onMyInfoChanged, so rows are recomputed from whatever the info
     * refresh stored.
     */
    private val infoListener: PersonInfoTask.OnApiListener = object : PersonInfoTask.OnApiListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            this@HomeMyFragment.onMyInfoChanged(json)
            updateLines()
        }
    }

    private fun updateCount(count: Int) {
        // When the view is gone this passes null as the target view.
        TextUtil.updateUnreadView(binding?.sendingItem?.rightTextView, count)
    }

    private fun jumpCourseSelect() {
        // The role list is fetched before the course list opens; lsn handles both steps.
        val util = ApiEnqueue.Builder("/v1/xcourse/get_role_list")
        ApiWorkflow.request(this, util, lsn, true)
    }

    /**
     * Wires listeners once per view creation. Whether the archive, course and schedule rows are
     * shown is decided later by updateLines, which also sets their listeners again.
     */
    private fun initLines() {
        binding?.let { binding ->
            binding.archiveItem.rightTextView?.setTextColor(ContextCompat.getColor(requireContext(), R.color.bg_ffaa33))
            binding.archiveItem.setOnClickListener {
                startActivity(
                    Intent(
                        activity,
                        MyArchivesActivity::class.java
                    )
                )
            }
            binding.courseSelectItem.setOnClickListener { jumpCourseSelect() }
            binding.scheduleItem.setOnClickListener {
                val msgIntent = Intent(activity, MyCurriculumActivity::class.java)
                startActivity(msgIntent)
            }
            binding.doubleRecordItem.setOnClickListener { view ->
                val url = SiteHelper.getWebBaseUrl() + "/h5v3/m/teacher/personal"
                StartActivityUtils.openWebWeibo(view.context, url)
            }
            binding.myChildItem.setOnClickListener(this@HomeMyFragment)
            binding.setQunideaItem.setOnClickListener(this@HomeMyFragment)
            binding.sendingItem.setOnClickListener(this@HomeMyFragment)
            binding.downloadingItem.setOnClickListener(this@HomeMyFragment)
            binding.setItem.setOnClickListener(this@HomeMyFragment)
            // Checked only here, so a change in role count shows up after the view is recreated.
            ViewUtility.setVisible(
                binding.characterItem,
                CharacterLiveData.hasMultipleRoles() && !AuditAccountUtil.isSpecialVersion()
            )
            binding.characterItem.setOnClickListener {
                ChangeCharacterActivity.start(requireContext())
            }
            binding.characterItem.setRightTxtColor(Color.parseColor("#999999"))
        }
        // Applies the cached state right away, before the network refresh in onResume completes.
        updateLines()
    }

    /**
     * Re-evaluated after each info refresh. A "class_room_status" of exactly 1 shows the archive,
     * course-select and schedule rows; any other value hides all three.
     */
    private fun updateLines() {
        binding?.let { binding ->
            val uid = AppUtils.getLoginUid()
            val IsClassOpen: Boolean =
                1 == CacheMyAccountInfo.getIntPref(requireContext(), uid, "class_room_status")
            // For example, status 1 makes all three rows visible and passes archiveItem to
            // showChildEntry. Status 0 hides them and passes null.
            if (IsClassOpen) {
                binding.archiveItem.visibility = View.VISIBLE
                binding.courseSelectItem.visibility = View.VISIBLE
                binding.scheduleItem.visibility = View.VISIBLE
                binding.archiveItem.rightTextView?.setTextColor(
                    ContextCompat.getColor(
                        requireContext(),
                        R.color.bg_ffaa33
                    )
                )
                binding.archiveItem.setOnClickListener {
                    startActivity(
                        Intent(
                            activity,
                            MyArchivesActivity::class.java
                        )
                    )
                }
                binding.courseSelectItem.setOnClickListener { jumpCourseSelect() }
                binding.scheduleItem.setOnClickListener {
                    val msgIntent = Intent(activity, MyCurriculumActivity::class.java)
                    startActivity(msgIntent)
                }
            } else {
                // Hidden rows are set back to VISIBLE above when a later refresh reports the
                // status open.
                binding.archiveItem.visibility = View.GONE
                binding.courseSelectItem.visibility = View.GONE
                binding.scheduleItem.visibility = View.GONE
            }
            // Hands over the archive row only when it is visible, as a candidate for the white
            // background in showChildEntry.
            showChildEntry(if (IsClassOpen) binding.archiveItem else null)
            // The last saved account is reloaded on every refresh. Character 1 maps to the
            // at-school text, 2 to the custom text, and anything else leaves the row's right text
            // empty.
            val lavaPref = LavaPref()
            lavaPref.loadLastAccount(requireContext())
            binding.characterItem.setRightTxt(
                when (lavaPref.character) {
                    1 -> resources.getString(R.string.current_at_school)
                    2 -> resources.getString(R.string.current_custom)
                    else -> ""
                }
            )
        }
    }

    /**
     * Called only from inside updateLines' binding?.let, which is what keeps the binding!! uses
     * here from failing.
     */
    private fun showChildEntry(view: MySetItemView?) {
        val myId = OnlineData.getCurrentGid()
        val isDoubleTeacher = CacheMyAccountInfo.isDoubleTeacher(activity!!, myId)
        // The double-record row appears only for a double teacher of the current gid.
        if (isDoubleTeacher) {
            binding!!.doubleRecordItem.visibility = View.VISIBLE
        } else {
            binding!!.doubleRecordItem.visibility = View.GONE
        }
        val isParent = CacheMyAccountInfo.hasAnyParentRelation(activity!!, myId)
        // Needs both a parent relation and a non-empty cached child list. For example, a parent
        // whose list is empty gets hasChild false and no child row.
        val hasChild = isParent && ValueUtil.isNonEmptyList(CacheMyAccountInfo.getChildList(activity!!, myId))
        binding!!.myChildItem.visibility = if (hasChild) View.VISIBLE else View.GONE
        // Without the child row, the white background goes to the double-record row if that row is
        // shown. Otherwise it goes to the passed archive row. With neither, the set row's margins
        // are zeroed instead.
        if (!hasChild) {
            if (isDoubleTeacher) {
                binding!!.doubleRecordItem.setBackgroundResource(R.drawable.my_set_item_bg_white)
            } else if (view != null) {
                view.setBackgroundResource(R.drawable.my_set_item_bg_white)
            } else {
                val lp = binding!!.setItem.layoutParams as ViewGroup.MarginLayoutParams
                lp.setMargins(0, 0, 0, 0)
                binding!!.setItem.layoutParams = lp
            }
        }
    }

    /**
     * The background callback caches the student list for the current gid; the UI callback then
     * opens the course list.
     */
    private val lsn = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            CourseSelectorUtils.openCourseList(activity)
        }

        override fun onSuccessInBackground(json: JSONObject) {
            CacheMyAccountInfo.saveStudentList(json, OnlineData.getCurrentGid())
        }
    }

    override fun onClick(v: View) {
        // Clicks arriving after the fragment has detached are ignored.
        if (activity == null) return
        // Dispatches on view ID; IDs not listed here do nothing.
        when (v.id) {
            R.id.rl_my_child -> ParentHoodUtils.startChildrenInfo(
                activity!!,
            )
            R.id.rl_set_qunidea -> {
                jumpXnwAssistantSync()
            }
            R.id.rl_sending -> startActivity(
                Intent(
                    activity,
                    SendingActivity::class.java
                )
            )
            R.id.rl_downloading -> openMyDownloadingDir()
            R.id.rl_set -> startActivity(
                Intent(
                    activity,
                    SetActivity::class.java
                )
            )
        }
    }

    private fun jumpXnwAssistantSync() {
        // Skipped when no activity is attached.
        activity?.let {
            JumpPersonChatUtil.openXnwAssistantChat(it)
        }
    }

    private fun openMyDownloadingDir() {
        // requireActivity throws if the fragment is detached, but onClick has already returned
        // early in that case.
        MyDownloadActivity.start(requireActivity())
    }
}
