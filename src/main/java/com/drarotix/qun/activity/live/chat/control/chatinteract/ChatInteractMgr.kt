/*
 * Runs an interaction panel inside a LiveChatFragment. Call bindFragment first: it finds the views
 * and attaches a ChatInteractAdapter over the shared items list. Then setChatVisible(true) hides
 * the keyboard, shows the panel and asks the server for room settings. The settings reply fixes
 * startTime, starts a poll that pulls items from OnChatInteractLsn every 3000 ms while the panel
 * is visible, and may mark the screen as interacting. The left button sends an enable or disable
 * request, and each reply goes through updateInteractState, which swaps the list and empty views
 * and posts a ChatInteractEventFlag.
 */
package com.drarotix.qun.activity.live.chat.control.chatinteract

import android.app.Activity
import android.os.SystemClock
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.recycle.ScrollLinearLayoutManager
import com.drarotix.qun.widget.recycle.XRecyclerView
import org.json.JSONObject

class ChatInteractMgr {

    private var rootLayout: LinearLayout? = null
    private var emptyLayout: LinearLayout? = null
    private var recyclerView: XRecyclerView? = null
    private var leftButton: TextView? = null
    private var rightButton: TextView? = null
    private var titleView: TextView? = null

    private var adapter: ChatInteractAdapter? = null

    private var fragment: LiveChatFragment? = null
    private var listener: OnChatInteractLsn? = null
    /**
     * Set just before the enable/disable request is sent and cleared by screenWorkflow on success
     * or failure; while it is true, left-button clicks send nothing.
     */
    private var requestingScreen: Boolean = false

    /**
     * Holds the last value given to setChatVisible; the poll reschedules itself only while this is
     * true, so hiding the panel ends the loop after the step that is running.
     */
    private var visible: Boolean = false

    /**
     * Blocks a second settings request until the reply arrives; settingWorkflow clears it on both
     * failure and success.
     */
    private var requestingSetting: Boolean = false

    /**
     * One list shared by reference with ChatInteractAdapter, so it is cleared and refilled in
     * place and never replaced; each refill is followed by notifyDataSetChanged.
     */
    private val items: ArrayList<ChatInteractItem> = arrayListOf()
    /**
     * True while the interaction screen is on. Set from the screen reply's tag or from
     * interaction_screen_status == 1 in the settings reply, and reset to false each time the panel
     * is shown.
     */
    private var interacting: Boolean = false
    /**
     * Passed to fetchItems on every poll; taken from the settings reply, or from elapsedRealtime
     * when the server sends 0 or less.
     */
    private var startTime: Long = 0

    /**
     * One poll step. It replaces the shown items only when the listener returns a non-empty list,
     * so a null or empty result keeps the old rows. Either way it posts itself again in 3000 ms
     * while the panel is visible and a recycler view is bound.
     */
    private val pollRunnable = object : Runnable {
        override fun run() {
            val lsn = listener
            val items = lsn?.fetchItems(startTime)
            if (T.isNonEmptyArrayList(items)) {
                getItemList().clear()
                getItemList().addAll(items!!)
                adapter?.notifyDataSetChanged()
                if (interacting) {
                    EventBusUtils.post(ChatInteractEvenRefreshFlag())
                }

                if (isVisible() && getRecyclerView()?.postDelayed(this, 3000) == true) {
                    return
                }
            } else if (isVisible() && getRecyclerView()?.postDelayed(this, 3000) == true) {
                return
            }
        }
    }

    private val listWorkflow = object : OnWorkflowListener() {

        override fun onFailedInUiThread(json: JSONObject, errCode: Int, errMsg: String) {
            requestingSetting = false
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            requestingSetting = false
            getItemList().clear()
            // With no list in the reply, the items stay empty after the clear above.
            val array = SJ.getJSONArray(json, "list")
            if (array != null) {
                val total = SJ.getInt(json, "total", 0)
                val length = array.length()
                for (i in 0 until length) {
                    val obj = array.optJSONObject(i)
                    val item = ChatInteractItem()
                    item.title = SJ.getStringOrDefault("", obj, "content")
                    item.userCount = SJ.getInt(obj, "num", 0)
                    // Integer percent of total: num 3 of total 8 gives 300 / 8 = 37. With total 0,
                    // or num equal to or above total, the item keeps its default progress.
                    if (total > 0 && item.userCount < total) {
                        item.progress = item.userCount * 100 / total
                    }
                    val userArray = SJ.getJSONArray(obj, "user_list")
                    if (T.isNonEmptyJsonArray(userArray)) {
                        val userCount = userArray!!.length()
                        for (j in 0 until userCount) {
                            val bean = UserBean.parse(userArray.optJSONObject(j))
                            item.users.add(bean)
                        }
                    }
                    getItemList().add(item)
                }
            }
            for (i in 0 until 5) {
                val item = ChatInteractItem()
                item.title = "1"
                item.progress = 50
                item.userCount = 10
                val bean = UserBean()
                val data = OnlineData.getInstance()
                val view = getRecyclerView()!!
                bean.id = OnlineData.getUserId()
                item.users.add(bean)
                getItemList().add(item)
            }
            adapter?.notifyDataSetChanged()
            if (interacting) {
                EventBusUtils.post(ChatInteractEvenRefreshFlag())
            }
        }
    }

    /**
     * Drops the fragment, root and recycler references, then empties every item's users and the
     * shared list itself; the adapter, buttons and title view keep their references.
     */
    fun clear2() {
        fragment = null
        rootLayout = null
        recyclerView = null
        getItemList().forEach { it.users.clear() }
        getItemList().clear()
    }

    fun isVisible(): Boolean {
        return visible
    }

    private fun onLeftClicked(v: View) {
        // Asks for the opposite of the current state; interacting itself only changes when the
        // server reply arrives.
        requestScreenStatus(!interacting)
    }

    private fun onRightClicked(v: View) {
        // Hides the panel and tells the listener, with no server request.
        setChatVisible(false)
        listener?.onCancel()
    }

    fun getItemList(): ArrayList<ChatInteractItem> {
        return items
    }

    fun getRecyclerView(): XRecyclerView? {
        return recyclerView
    }

    /**
     * Needs fragment.view to exist, so call it once the fragment's view is created. Every lookup
     * goes through ll_root_chat_interact, so if that view is missing all the others stay null and
     * later view updates do nothing.
     */
    fun bindFragment(fragment: LiveChatFragment) {
        this.fragment = fragment
        val view = fragment.view
        rootLayout = view?.findViewById(R.id.ll_root_chat_interact)
        rootLayout?.visibility = View.GONE
        recyclerView = rootLayout?.findViewById(R.id.recycler_view_chat_interact)
        emptyLayout = rootLayout?.findViewById(R.id.ll_chat_interact_empty)
        titleView = rootLayout?.findViewById(R.id.tv_chat_interact_title)
        leftButton = rootLayout?.findViewById(R.id.tv_chat_interact_left)
        rightButton = rootLayout?.findViewById(R.id.tv_chat_interact_right)
        leftButton?.setOnClickListener { v -> onLeftClicked(v) }
        rightButton?.setOnClickListener { v -> onRightClicked(v) }

        recyclerView?.let {
            val context = it.getContext()
            val layoutManager = ScrollLinearLayoutManager(context)
            layoutManager.setAutoMeasureEnabled(true)
            it.layoutManager = layoutManager
            // The panel is a fixed list, so pull-to-refresh and load-more are both switched off.
            it.setPullRefreshEnabled(false)
            it.setLoadingMoreEnabled(false)
            it.setLoadingMoreViewEnabled(false)
            adapter = ChatInteractAdapter(it.getContext(), items)
            it.setAdapter(adapter)
        }
    }

    fun hasFragment(): Boolean {
        return fragment != null
    }

    fun setListener(lsn: OnChatInteractLsn?) {
        listener = lsn
    }

    /**
     * Hiding restores the keyboard and posts ChatInteractEventFlag(false). Showing first resets
     * interacting to false, which posts its own flag, and only then requests settings, which may
     * set it back.
     */
    fun setChatVisible(visible: Boolean) {
        if (!visible) {
            this@ChatInteractMgr.visible = false
            rootLayout?.visibility = View.GONE
            titleView?.visibility = View.GONE
            fragment?.keyboard?.visibility = View.VISIBLE
            EventBusUtils.post(ChatInteractEventFlag(false))
        } else {
            this@ChatInteractMgr.visible = true
            interacting = false
            updateInteractState()
            fragment?.keyboard?.visibility = View.GONE
            rootLayout?.visibility = View.VISIBLE
            titleView?.visibility = View.VISIBLE
            requestRoomSetting()
        }
    }

    /**
     * Sends nothing unless the fragment's view context is an Activity and the page model exists; a
     * click made while a request is pending is dropped, not queued.
     */
    private fun requestScreenStatus(enable: Boolean) {
        if (!requestingScreen) {
            val view = fragment?.view
            val context = view?.context
            if (context is Activity) {
                val model = fragment?.pageEntity?.getModel()
                if (model != null) {
                    val builder = if (enable)
                        ApiEnqueue.Builder("/v1/live/enable_interaction_screen")
                    else
                        ApiEnqueue.Builder("/v1/live/disable_interaction_screen")
                    builder.add("qid", model.qunId)
                    builder.add("course_id", model.courseId)
                    builder.add("chapter_id", model.chapterId)
                    builder.addString("token", model.token)
                    requestingScreen = true
                    // The requested state rides on the workflow tag, so the success handler knows
                    // which way the screen went.
                    screenWorkflow.setTag(enable)
                    ApiWorkflow.request(context, builder, screenWorkflow, true, true, true)
                }
            }
        }
    }

    /**
     * Has the same preconditions as requestScreenStatus; the reply is handled by settingWorkflow.
     */
    private fun requestRoomSetting() {
        if (!requestingSetting) {
            val view = fragment?.view
            val context = view?.context
            if (context is Activity) {
                val model = fragment?.pageEntity?.getModel()
                if (model != null) {
                    val builder = ApiEnqueue.Builder("/v1/live/room_setting_info")
                    builder.add("qid", model.qunId)
                    builder.add("course_id", model.courseId)
                    builder.add("chapter_id", model.chapterId)
                    builder.addString("token", model.token)
                    requestingSetting = true
                    ApiWorkflow.request(context, builder, settingWorkflow, true, true, true)
                }
            }
        }
    }

    private val settingWorkflow = object : OnWorkflowListener() {

        override fun onFailedInUiThread(json: JSONObject?, errCode: Int, errMsg: String?) {
            super.onFailedInUiThread(json, errCode, errMsg)
            requestingSetting = false
        }

        override fun onSuccessInBackground(json: JSONObject) {
            super.onSuccessInBackground(json)
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // Example: interaction_start_time 0 makes startTime the current elapsedRealtime.
            // Status 1 then turns interacting on, and any other status leaves the false set by
            // setChatVisible.
            val setting = SJ.getJSONObject(json, "setting")
            startTime = SJ.getLong(setting, "interaction_start_time", 0L)
            val status = SJ.getInt(setting, "interaction_screen_status", 0)
            if (startTime <= 0) {
                startTime = SystemClock.elapsedRealtime()
            }

            val model = fragment?.pageEntity?.getModel()
            // Polling starts only when the model exists and its interactionChat is 1; otherwise
            // the removal below just stops any pending poll.
            val showInteraction = model != null && model.interactionChat == 1

            // Drops any pending poll, then runs one at once when enabled; while visible it
            // reschedules itself, so only one loop runs.
            getRecyclerView()?.removeCallbacks(pollRunnable)
            // 开启功能了
            if (showInteraction) {
                pollRunnable.run()
            }

            // Cleared only after the first poll step has run, so that step sees the flag still
            // set.
            requestingSetting = false

            if (status == 1) {
                interacting = true
                updateInteractState()
            }
        }
    }

    private val screenWorkflow = object : OnWorkflowListener() {

        override fun onFailedInUiThread(json: JSONObject?, errCode: Int, errMsg: String?) {
            super.onFailedInUiThread(json, errCode, errMsg)
            requestingScreen = false
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // The tag holds the Boolean stored by requestScreenStatus; any other tag counts as not
            // interacting.
            interacting = if (tag is Boolean) {
                tag as Boolean
            } else {
                false
            }
            updateInteractState()
            requestingScreen = false
        }
    }

    /**
     * While interacting, the list is hidden, the empty layout shown, the title made INVISIBLE so
     * it keeps its space, and the button offers cancel. The other branch reverses each of these,
     * and the posted flag carries the state in both fields.
     */
    private fun updateInteractState() {
        val name: ChatInteractEventFlag
        if (interacting) {
            leftButton?.let { it.text = it.context.getString(R.string.interact_cancel) }
            titleView?.visibility = View.INVISIBLE
            emptyLayout?.visibility = View.VISIBLE
            recyclerView?.visibility = View.GONE
            name = ChatInteractEventFlag(true, true)
        } else {
            leftButton?.let { it.text = it.context.getString(R.string.interact) }
            titleView?.visibility = View.VISIBLE
            emptyLayout?.visibility = View.GONE
            recyclerView?.visibility = View.VISIBLE
            name = ChatInteractEventFlag(false, false)
        }
        EventBusUtils.post(name)
    }

    /**
     * Both methods run on the UI thread. fetchItems is called from the settings reply and then
     * from the view's postDelayed queue every 3000 ms while the panel is visible; returning null
     * or an empty list keeps the current items.
     */
    interface OnChatInteractLsn {
        fun onCancel()
        fun fetchItems(startTime: Long): ArrayList<ChatInteractItem>
    }
}
