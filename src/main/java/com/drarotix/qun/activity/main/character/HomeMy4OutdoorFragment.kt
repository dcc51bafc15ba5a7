/*
 * Shows a "my" page. It inflates ActivityMyLayoutBinding, wires the rows to click handlers and
 * embeds header and summary child fragments. Row texts stay current from three sources: a
 * PersonInfoTask started on each resume, whose success re-reads the stored character; the AutoSend
 * pending count, read on resume and observed through LiveData; and onAllCountChanged, which fills
 * the archive row. binding exists only between onCreateView and onDestroyView, so every update
 * goes through binding?. and does nothing once the view is gone.
 */
package com.drarotix.qun.activity.main.character

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.main.my.HomeMyHeadFragment
import com.drarotix.qun.activity.main.my.HomeMySumFragment
import com.drarotix.qun.activity.main.my.MySubContract
import com.drarotix.qun.activity.main.my.onMyInfoChanged
import com.drarotix.qun.activity.others.MyDownloadActivity
import com.drarotix.qun.activity.qun.util.jump.jumpperson.JumpPersonChatUtil
import com.drarotix.qun.activity.set.ChangeCharacterActivity
import com.drarotix.qun.activity.set.SetActivity
import com.drarotix.qun.activity.settings.modify.task.PersonInfoTask
import com.drarotix.qun.activity.weibolist.SendingActivity
import com.drarotix.qun.controller.AutoSend
import com.drarotix.qun.databinding.ActivityMyLayoutBinding
import com.drarotix.qun.domain.LavaPref
import com.drarotix.qun.engine.oem.AuditAccountUtil
import com.drarotix.qun.engine.online.CharacterLiveData
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.engine.online.PassportData
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.ViewUtility

import org.json.JSONObject

class HomeMy4OutdoorFragment : BaseFragment(), View.OnClickListener, MySubContract.ICallback {
    private var binding: ActivityMyLayoutBinding? = null
    /**
     * Success arrives on the UI thread. The shared my-info handler updates from the JSON, then the
     * character row is refreshed.
     */
    private val infoListener = object : PersonInfoTask.OnApiListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            this@HomeMy4OutdoorFragment.onMyInfoChanged(json)
            updateLines()
        }
    }

    private fun initLines() {
        binding?.apply {
            // The outdoor group stays hidden in this layout.
            outdoorGroup.visibility = View.GONE
            setQunideaItem.setOnClickListener(this@HomeMy4OutdoorFragment)
            sendingItem.setOnClickListener(this@HomeMy4OutdoorFragment)
            downloadingItem.setOnClickListener(this@HomeMy4OutdoorFragment)
            setItem.setOnClickListener(this@HomeMy4OutdoorFragment)
            // The character row is visible only when the user has several roles and this is not
            // the special version.
            ViewUtility.setVisible(
                characterItem,
                CharacterLiveData.hasMultipleRoles() && !AuditAccountUtil.isSpecialVersion()
            )
            characterItem.setOnClickListener {
                ChangeCharacterActivity.start(requireContext())
            }
            characterItem.setRightTxtColor(Color.parseColor("#999999"))
        }
        updateLines()
    }

    private fun initView() {
        initLines()
        // Both child fragments get true and are added under fixed tags in their own containers.
        addFragment(R.id.fl_header, "HomeMyHead", HomeMyHeadFragment.newInstance(true))
        addFragment(R.id.fl_sum, "HomeMySum", HomeMySumFragment.newInstance(true))
    }

    private fun jumpXnwAssistantSync() {
        activity?.apply {
            JumpPersonChatUtil.openXnwAssistantChat(this)
        }
    }

    private fun openMyDownloadingDir() {
        MyDownloadActivity.start(requireActivity())
    }

    private fun updateCount(cnt: Int) {
        // The sending row's right text shows the pending-send count.
        val view = binding?.sendingItem?.rightTextView
        TextUtil.updateUnreadView(view, cnt)
    }

    private fun updateLines() {
        binding?.apply {
            // Reloads the last account each time, so a character change made elsewhere shows here.
            // Character 1 maps to the at-school text, 2 to the custom text, and any other value
            // clears the text.
            val acc = LavaPref().apply {
                loadLastAccount(requireContext())
            }
            characterItem.setRightTxt(when (acc.character) {
                1 -> resources.getString(R.string.current_at_school)
                2 -> resources.getString(R.string.current_custom)
                else -> ""
            })
        }
    }

    override fun onAllCountChanged(json: JSONObject) {
        // optInt gives 0 when the key is missing, so the archive row then shows "0".
        val cntPersonalRecord = json.optInt("personal_record_count")
        binding?.apply {
            archiveItem.setRightTxt("" + cntPersonalRecord)
        }
    }

    override fun onClick(v: View) {
        // A click arriving while detached from the activity is ignored.
        if (activity != null) {
            when (v.id) {
                R.id.rl_downloading -> openMyDownloadingDir()
                R.id.rl_sending -> {
                    startActivity(Intent(activity, SendingActivity::class.java))
                }
                R.id.rl_set_qunidea -> {
                    jumpXnwAssistantSync()
                }
                R.id.rl_set -> {
                    startActivity(Intent(activity, SetActivity::class.java))
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        binding = ActivityMyLayoutBinding.inflate(inflater, container, false)
        val view = binding!!.root
        // Forces software rendering for the whole page view.
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        return view
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Reads the count directly, because the observer set in onViewCreated reports only later
        // changes.
        updateCount(AutoSend.getPendingCount().toInt())
        val uid = OnlineData.uid()
        // The current uid is passed as both id arguments, together with that uid's passport.
        val task = PersonInfoTask(
            null,
            false,
            activity,
            infoListener,
            PassportData.getPassport(uid),
            uid.toString(),
            uid.toString()
        )
        task.execute()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        val asm = AutoSend.getInstance()
        // Tied to viewLifecycleOwner, so the observer stops when the view and binding are
        // destroyed.
        asm.notifyCount.observe(this.viewLifecycleOwner) { integer -> updateCount(integer) }
    }
}
