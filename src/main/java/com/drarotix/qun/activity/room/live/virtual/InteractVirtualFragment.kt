/*
 * Shows a full-screen dialog for choosing a virtual background from a grid. In landscape it sits
 * as a right-hand panel; in portrait it is a bottom sheet filling the space below a host content
 * view. Window sizing goes from applyLandscapeWindow or applyPortraitWindow into applyWindowSize,
 * which sizes the container and the grid cells. A layout listener on the host view re-runs
 * portrait sizing whenever that view moves. VirtualDataSourceImpl loads items and calls back to
 * refresh the adapter, and results from NeVirtualManager.resultLiveData are shown by showResult.
 * The companion builds the fragment's arguments and, for debuggable apps, fills the room suppliers
 * with fixed data and opens live-room activities.
 */
package com.drarotix.qun.activity.room.live.virtual

import android.content.res.Configuration
import android.graphics.Rect
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import androidx.lifecycle.LiveData

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.live.model.HostBean
import com.drarotix.qun.activity.live.model.RoomBean
import com.drarotix.qun.activity.room.interact.event.NeVirtualManager
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.model.OnlineBean
import com.drarotix.qun.activity.room.interact.model.SubQunStatBean
import com.drarotix.qun.activity.room.live.ControlVideoActivity
import com.drarotix.qun.activity.room.live.LiveSubActivity
import com.drarotix.qun.activity.room.live.MajorVideoActivity
import com.drarotix.qun.activity.room.live.controller.SubStudentsController
import com.drarotix.qun.activity.room.model.EnterClassSupplierUtils
import com.drarotix.qun.activity.room.subqun.SubQunBean
import com.drarotix.qun.activity.room.supplier.InteractNeRoomSupplier
import com.drarotix.qun.activity.room.supplier.LiveStatusSupplier
import com.drarotix.qun.activity.room.supplier.RoomInteractSupplier
import com.drarotix.qun.activity.room.supplier.RoomSubQunSupplier
import com.drarotix.qun.databinding.FragmentInteractVirtualBinding
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.ViewVisibility

import org.json.JSONArray
import org.json.JSONObject

/**
 * 设置虚拟背景
 *
 */
class InteractVirtualFragment : BaseDialogFragment() {
    /**
     * Read from the "mode" argument and later changed by onConfigurationChanged; it decides the
     * window shape, grid colours and which title bar is shown.
     */
    private var isLandscape = false
    /**
     * Id of the activity view whose on-screen top edge limits the portrait dialog height, read
     * from the "limit" argument.
     */
    private var contentViewId: Int = 0
    /**
     * Set only between onCreateView and onDestroyView; methods that use binding!! must run inside
     * that window.
     */
    private var binding: FragmentInteractVirtualBinding? = null

    /**
     * Built when the fragment is constructed, before imageHelper and adapter, because both of
     * those read it during their own initialisation.
     */
    private val dataSource: VirtualDataSourceImpl = VirtualDataSourceImpl(this, object : VirtualDataSourceImpl.Callback {
        override fun onDataChanged() {
            refreshAdapter()
        }
    })
    private val imageHelper: InsertImageHelper = InsertImageHelper(this, dataSource)
    /**
     * The adapter is given the data source's item list directly, so refreshAdapter only has to
     * notify it after the data source changes.
     */
    private val adapter: InteractVirtualAdapter = InteractVirtualAdapter(dataSource.getItems(), imageHelper)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments
        isLandscape = bundle?.getBoolean("mode") ?: false
        // If no arguments were passed, this falls back to 100, and the landscape flag falls back
        // to false.
        contentViewId = bundle?.getInt("limit") ?: 100
        setStyle(STYLE_NO_TITLE, R.style.DialogFullScreenNoCover)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentInteractVirtualBinding.inflate(inflater, container, false)

        // The window is sized here, after inflation, because applyWindowSize writes into
        // binding.containerLayout and uses binding!!.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)
        if (isLandscape) {
            applyLandscapeWindow()
        } else {
            applyPortraitWindow()
        }

        // Portrait height depends on where this host view sits, so its layout changes are watched
        // until onDestroyView removes the listener.
        activity?.findViewById<View>(contentViewId)?.addOnLayoutChangeListener(layoutListener)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        activity?.findViewById<View>(contentViewId)
            ?.removeOnLayoutChangeListener(layoutListener)
    }

    /**
     * Only portrait layouts of the host view pass through. Events are ignored when the view is
     * wider than it is tall, starts right of the left edge, or sits at top 0, because those look
     * like an orientation that differs from isLandscape.
     */
    private val layoutListener = View.OnLayoutChangeListener { _, left, top, right, bottom, _, _, _, _ ->
        if (!isLandscape) {
            //竖屏状态
            if (right > bottom || left > 0 || top == 0) {
                //横竖屏不一致
                return@OnLayoutChangeListener
            }
        } else {
            //横屏状态
            return@OnLayoutChangeListener
        }
        val old = dialog?.window?.attributes?.height
        // Skips the work when the window already has the computed height; resizing would lay out
        // the host again and fire this listener in a loop.
        if (old != null && old == computeAvailableHeight(contentViewId)) return@OnLayoutChangeListener

        applyPortraitWindow()
        setupGrid()
        updateViewVisibility()
    }

    /**
     * Screen height minus the global top of the given view, so the dialog covers only the part
     * below it. For example, screen 2340 with view top 540 gives 1800. If the activity or view is
     * missing, the full screen height is returned.
     */
    @Suppress("SameParameterValue")
    private fun computeAvailableHeight(id: Int): Int {
        var height = ScreenUtils.getScreenHeight(binding!!.root.context)
        activity?.let { ac ->
            ac.findViewById<View>(id)?.let { v ->
                val rect = Rect()
                v.getGlobalVisibleRect(rect)
                height -= rect.top
            }
        }
        return height
    }

    private fun applyLandscapeWindow() {
        dialog?.let { d ->
            d.window?.let {
                val attrs = it.attributes
                attrs.gravity = Gravity.END
                // Landscape panel takes two fifths of the screen width. The multiplication comes
                // first, so 2340 * 2 / 5 gives 936.
                attrs.width = ScreenUtils.getScreenWidth(it.context) * 2 / 5
                attrs.height = ScreenUtils.getScreenHeight(it.context)
                it.attributes = attrs
                applyWindowSize(attrs)
            }
        }
    }

    private fun applyPortraitWindow() {
        dialog?.let { d ->
            d.window?.let {
                val attrs = it.attributes
                attrs.gravity = Gravity.BOTTOM
                attrs.width = ScreenUtils.getScreenWidth(it.context)
                // Portrait sheet spans the full width and is as tall as the space under the host
                // view.
                attrs.height = computeAvailableHeight(contentViewId)
                it.attributes = attrs
                applyWindowSize(attrs)
            }
        }
    }

    private fun applyWindowSize(attrs: WindowManager.LayoutParams) {
        // Copies the window size onto the root container so the content fills the resized dialog.
        val lp = binding!!.containerLayout.layoutParams
        lp.width = attrs.width
        lp.height = attrs.height
        binding!!.containerLayout.layoutParams = lp

        //每行3项，宽度先扣除56
        adapter.setItemWidth((lp.width - 56) / 3)
    }

    /**
     * Called again after each orientation or size change, because background colour and the
     * adapter's night mode follow isLandscape.
     */
    private fun setupGrid() {
        binding?.gridView?.let {
            it.setBackgroundResource(if (isLandscape) R.color.transparent80 else R.color.white)
            adapter.setNightMode(isLandscape)
            it.adapter = adapter
            it.onItemClickListener = adapter
        }
    }

    private fun refreshAdapter() {
        adapter.notifyDataSetChanged()
    }

    /**
     * Code 0 hides the error text and returns early. Codes 1, 2 and 4 show a matching string in
     * both the text and a toast. Any other code, 3 included, shows a generic toast and
     * str_answer_wrong with the code appended, e.g. "…(7)". Every non-zero path ends by making the
     * error text visible.
     */
    private fun showResult(code: Int) {
        when (code) {
            0 -> {
                binding?.errorText?.visibility = View.GONE
                return
            }

            1 ->
                showErrorMessage(R.string.set_virtual_bg_error_exist)

            2 ->
                showErrorMessage(R.string.set_virtual_bg_error_format)

            4 ->
                showErrorMessage(R.string.set_virtual_bg_error)

            else -> {
                ToastUtil.show(R.string.XNW_WeiboItem_10)
                val msg = resources.getString(R.string.str_answer_wrong) + "($code)"
                binding?.errorText?.text = msg
            }
        }
        binding?.errorText?.visibility = View.VISIBLE
    }

    /**
     * Puts the same string resource into the inline error text and into a toast.
     */
    private fun showErrorMessage(resId: Int) {
        binding?.errorText?.setText(resId)
        ToastUtil.show(resId)
    }

    /**
     * Shows exactly one of the two title bars: the light one in portrait and the black one in
     * landscape.
     */
    private fun updateViewVisibility() {
        ViewVisibility.setVisible(binding!!.titleLayout, !isLandscape)
        ViewVisibility.setVisible(binding!!.blackTitleLayout, isLandscape)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupGrid()
        updateViewVisibility()
        binding?.closeImage?.setOnClickListener { dismiss() }
        binding?.titleLayout?.findViewById<View>(R.id.iv_back)?.setOnClickListener { dismiss() }

        val model: LiveData<Int> = NeVirtualManager.resultLiveData
        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. A null result
        // would throw at the !!.
        model.observe(viewLifecycleOwner) { result ->
            showResult(result!!)
        }

        // Loading last means the grid adapter is already attached when the data source's callback
        // calls refreshAdapter.
        dataSource.loadList()
    }

    /**
     * 处理横竖屏切换
     * @param newConfig 切换后的配置
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Switching to landscape resizes at once, but only on a real change. Switching to portrait
        // only clears the flag, leaving the layout listener to apply portrait sizing when the host
        // view lays out again.
        when (newConfig.orientation) {
            Configuration.ORIENTATION_LANDSCAPE -> {
                if (!isLandscape) {
                    isLandscape = true
                    applyLandscapeWindow()
                    setupGrid()
                    updateViewVisibility()
                }
            }

            Configuration.ORIENTATION_PORTRAIT -> {
                isLandscape = false
            }
        }
    }

    companion object {

        /**
         * Builds a room model with fixed ids, a chapter ending one hour from now, and a host whose
         * id is the current user id plus one, so the current user is not the host.
         */
        private fun createTestModel(): EnterClassModel {
            val roomModel = EnterClassModel()
            roomModel.qunId = 12346
            roomModel.chapterId = 2345
            roomModel.courseId = 3456
            roomModel.token = "abcdef"
            roomModel.learnMethod = 16
            roomModel.liveStatus = 1
            roomModel.chapterEndTime = System.currentTimeMillis() + 3600 * 1000
            roomModel.host = HostBean(OnlineData.getUserId() + 1, "haha", "", "haha")
            val userBean = UserBean()
            userBean.nick = "haha"
            userBean.nickname = "haha"
            userBean.role = 5
            roomModel.userBean = userBean
            roomModel.isCompere = false
            roomModel.isMaster = true
            roomModel.isOpenVideo = true
            return roomModel
        }

        /**
         * True when the current supplier room is not the one the open methods install, so the
         * fixed data is only returned after one of them has run.
         */
        private fun isOtherRoom(): Boolean {
            val room = InteractNeRoomSupplier.getRoom()
            return room.roomId != getTestRoomId()
        }

        /**
         * Only in a debuggable app inside the fixed room: it binds stats for the chosen sub group,
         * then replaces mList with two hand-made users followed by the users parsed from the JSON.
         * It returns true only in that case; otherwise mList is left untouched and false is
         * returned.
         */
        fun fillUserList(
            subQunId: Long,
            controller: SubStudentsController?,
            mList: ArrayList<LiveUserBean>
        ): Boolean {
            val isDebuggable = PathUtil.isDebuggableApp()
            if (isDebuggable && !isOtherRoom()) {
                val subQunList = createSubQunList()
                // Maps sub group ids onto list positions: 12345 gives 0 (sub1), 12346 gives 1
                // (sub2). Any other id falls back to the "全部" entry with id -1.
                val index = (subQunId - 12345).toInt()
                val subStat = if (index in 0..<subQunList.size) {
                    subQunList[index]
                } else {
                    SubQunBean(-1, "全部", 1, 21)
                }
                // The fifth stat value is a random whole number from 0 to 9, so it changes on each
                // call.
                controller?.bindStats(SubQunStatBean(subStat.id, subStat.name, 99, 33, (Math.random() * 10).toInt(), 2))

                val raw = """{"errcode":0,"total":1,"online_count":0,"learn_count":3,"reg_count":1,"user_list":[{"device_list":[{"device":"ios","cap":3,"cap_switch":3}],"global_token":"GLOBAL_TOKEN_PLACEHOLDER","enter_id":"30539","role":"1","share_qid":"","id":40268086,"enter_time":"1752045414","active_name":"示例用户","class_name":"班级5","netease_im_info":{"accid":"40268086_docker770","token":"IM_TOKEN_PLACEHOLDER"},"is_compere":false,"web_icon":"{42a68942-1777-d74b-c63e-f6b322ab4c5e},{2ad36d72-c970-2008-73ea-5348feeeb74f}","nick":"示例老师","pinyin":"ShiLiLaoShi;SLLS;示例老师","icon":"https:\/\/cdn.example\/down\/{2ad36d72-c970-2008-73ea-5348feeeb74f}\/s:110x110\/1.jpg","realname":"示例老师","hqid":"2980183","page_view_count":1,"star_value":"998","account":"示例老师","mobile":"16900000000","icon_filed_id":"{2ad36d72-c970-2008-73ea-5348feeeb74f}","nickname":"示例老师","gid":"40268086","never_login":false,"honour":"学童","mobile_info":{"id":"40268086","type":1,"mobile":"169****0000"}}],"ts":1752045468,"cost_time":0.20337295532226562,"monitor_status":0}""".trimIndent()
                val model = OnlineBean(createTestModel(), JSONObject(raw))
                mList.clear()

                val bean0 = LiveUserBean()
                bean0.role = 5
                bean0.nickname = "banzhuren"
                mList.add(bean0)

                val bean = LiveUserBean()
                bean.role = 2
                bean.nickname = "学生1"
                mList.add(bean)

                // Throws if OnlineBean parsed no user list.
                mList.addAll(model.userList!!)
                return true
            }

            return false
        }

        /**
         * Returns the two fixed sub groups under the same debuggable-and-fixed-room condition as
         * fillUserList, and null otherwise.
         */
        fun getSubQunList(): ArrayList<SubQunBean>? {
            val isDebuggable = PathUtil.isDebuggableApp()
            if (isDebuggable && !isOtherRoom()) {
                return createSubQunList()
            }

            return null
        }

        private fun createSubQunList(): ArrayList<SubQunBean> {
            val list = ArrayList<SubQunBean>()
            list.add(SubQunBean(12345, "sub1", 1, 11))
            list.add(SubQunBean(12346, "sub2", 1, 10))
            return list
        }

        private fun getTestRoomId(): String {
            return "xnw-3456-interact-2345"
        }

        /**
         * Registers enter-class JSON with one handout slice, marks the live status as started,
         * installs the fixed room and sub group 12345, then opens the sub live activity. After
         * this runs, isOtherRoom returns false.
         */
        fun openSubLiveRoom(activity: BaseActivity) {
            val enterClassObj = JSONObject()
            enterClassObj.put("host", JSONObject().apply {
                put("accid", "ne1234")
            })
            enterClassObj.put("netease_im_info", JSONObject().apply {
                put("accid", "ne1234")
            })
            enterClassObj.put("is_compere", 0)
            enterClassObj.put("handout_count", 0)


            enterClassObj.put("board", JSONObject().apply {
                put("handout", JSONObject().apply {
                    put("id", 345)
                    val sliceList = JSONArray()
                    sliceList.put(JSONObject().apply {
                        put("fileid", "")
                    })
                    put("slice_list", sliceList)
                })
            })
            EnterClassSupplierUtils.register(enterClassObj)
            val roomModel = createTestModel()
            val room = RoomBean(2, getTestRoomId(), 2)
            LiveStatusSupplier.setStatusStarted()
            InteractNeRoomSupplier.setRoom(room)
            RoomSubQunSupplier.setSubQunId(12345)
            LiveSubActivity.startLive(activity, roomModel)
        }

        /**
         * Unlike the other open methods, this loads the JSON through RoomInteractSupplier and
         * makes the current user the host. With willCompere, both the model status and the
         * supplier status are set to 0 instead of started.
         */
        fun openMajorVideo(activity: BaseActivity, willCompere: Boolean) {
            val enterClassObj = JSONObject()
            enterClassObj.put("host", JSONObject().apply {
                put("accid", "ne1234")
            })
            enterClassObj.put("netease_im_info", JSONObject().apply {
                put("accid", "ne1234")
            })
            RoomInteractSupplier.loadFromJson(enterClassObj)
            val roomModel = EnterClassModel()
            roomModel.qunId = 1234L
            roomModel.chapterId = 2345L
            roomModel.courseId = 3456L
            roomModel.token = "abcd"
            roomModel.liveStatus = if (willCompere) 0 else 1
            roomModel.chapterEndTime = System.currentTimeMillis() + 3600 * 1000
            roomModel.host = HostBean(OnlineData.getUserId(), "haha", "", "haha")
            val userBean = UserBean()
            userBean.nick = "haha"
            userBean.nickname = "haha"
            roomModel.userBean = userBean
            if (willCompere) {
                LiveStatusSupplier.statusLiveData.value = 0
            } else {
                LiveStatusSupplier.setStatusStarted()
            }
            val room = RoomBean(2, getTestRoomId(), 2)
            InteractNeRoomSupplier.setRoom(room)

            MajorVideoActivity.launch(activity, roomModel)
        }

        /**
         * An interval below 5 opens the room immediately: paused with model status 4 when
         * willCompere, otherwise started. From 5 upward, the chapter starts interval seconds from
         * now with status 0. Up to 300, the current user becomes host with role 1 and
         * ControlVideoActivity opens. For example, 60 opens ControlVideoActivity, while 600 or 0
         * opens LiveSubActivity.
         */
        fun openClassRoom(
            activity: BaseActivity,
            willCompere: Boolean,
            interval: Int = 0,
        ) {
            val enterClassObj = JSONObject()
            enterClassObj.put("learn_method", 16)
            enterClassObj.put("host", JSONObject().apply {
                put("accid", "ne1234")
            })
            enterClassObj.put("netease_im_info", JSONObject().apply {
                put("accid", "ne1234")
            })
            enterClassObj.put("is_compere", 0)
            enterClassObj.put("handout_count", 0)
            enterClassObj.put("board", JSONObject().apply {
                put("handout", JSONObject().apply {
                    put("id", 345)
                    val sliceList = JSONArray()
                    sliceList.put(JSONObject().apply {
                        put("fileid", "")
                    })
                    put("slice_list", sliceList)
                })
            })
            EnterClassSupplierUtils.register(enterClassObj)
            val roomModel = createTestModel()
            if (interval < 5) {
                if (willCompere) {
                    roomModel.liveStatus = 4
                    LiveStatusSupplier.setStatusPaused()
                } else {
                    LiveStatusSupplier.setStatusStarted()
                }
            } else {
                roomModel.liveStatus = 0
                LiveStatusSupplier.statusLiveData.value = 0
                roomModel.chapterStartTime = System.currentTimeMillis() + interval * 1000
                roomModel.chapterEndTime = System.currentTimeMillis() + 3600 * 1000

                if (interval <= 300) {
                    roomModel.host = HostBean(OnlineData.getUserId(), "haha", "", "haha")
                    roomModel.userBean.role = 1
                }
            }
            val room = RoomBean(2, getTestRoomId(), 2)
            InteractNeRoomSupplier.setRoom(room)

            if (interval in 5..300) {
                ControlVideoActivity.launch(activity, roomModel)
            } else {
                LiveSubActivity.startLive(activity, roomModel)
            }
        }

        /**
         * Sets is_compere both in the registered JSON and on the model, with another user as host
         * and the status started, then opens the sub live activity.
         */
        fun openLiveRoom(activity: BaseActivity) {
            val enterClassObj = JSONObject()
            enterClassObj.put("host", JSONObject().apply {
                put("accid", "ne1234")
            })
            enterClassObj.put("netease_im_info", JSONObject().apply {
                put("accid", "ne1234")
            })
            enterClassObj.put("is_compere", 1)
            EnterClassSupplierUtils.register(enterClassObj)
            val roomModel = EnterClassModel()
            roomModel.qunId = 1234L
            roomModel.chapterId = 2345L
            roomModel.courseId = 3456L
            roomModel.token = "abcd"
            roomModel.liveStatus = 1
            roomModel.chapterEndTime = System.currentTimeMillis() + 3600 * 1000
            roomModel.host = HostBean(OnlineData.getUserId() + 1, "haha", "", "haha")
            val userBean = UserBean()
            userBean.nick = "haha"
            userBean.nickname = "haha"
            roomModel.userBean = userBean
            roomModel.isCompere = true
            roomModel.isOpenVideo = true
            LiveStatusSupplier.setStatusStarted()
            val room = RoomBean(2, getTestRoomId(), 2)
            InteractNeRoomSupplier.setRoom(room)

            LiveSubActivity.startLive(activity, roomModel)
        }

        /**
         * Captures the orientation at creation time and the host view id (live_content_layout).
         * onCreate reads these back from the "mode" and "limit" keys.
         */
        fun newInstance(view: View): InteractVirtualFragment {
            val currentOrientation = ScreenUtils.isPortrait(view.context)
            val isLandscape = !currentOrientation
            val fm = InteractVirtualFragment()
            val args = Bundle()
            args.putBoolean("mode", isLandscape)
            args.putInt("limit", R.id.live_content_layout)
            fm.arguments = args
            return fm
        }
    }
}
