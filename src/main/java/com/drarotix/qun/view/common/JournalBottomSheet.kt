/*
 * Shows a bottom-sheet menu of actions for one post, built from a JSON string passed in the
 * fragment arguments. In onViewCreated, buildMenu parses that JSON and fills two item lists from
 * who the current user is, the post's flags and the launch mode. requestShareUrl then fetches a
 * share link into shareUrl, and setupAdapters binds both lists to horizontal RecyclerViews. Each
 * tapped item goes through handleItemClick, which either starts a screen, shares, or sends an
 * ApiWorkflow request whose listener posts a WeiboFlag on EventBusUtils. After the action the
 * sheet closes through the animated, guarded dismiss.
 */
package com.drarotix.qun.view.common

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.archives.MyArchivesActivity
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.onlineactivities.model.ActivityInfo
import com.drarotix.qun.activity.qun.adapter.BottomSheetAdapter
import com.drarotix.qun.activity.qun.archives.widget.formatRichText
import com.drarotix.qun.activity.weibo.ModifyWeiBoInWebActivity
import com.drarotix.qun.activity.weibo.WriteBlogUtils
import com.drarotix.qun.activity.weibo.model.WeiboFlag
import com.drarotix.qun.common.task.LoadImageTask
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.JournalBottomsheetDialogBinding
import com.drarotix.qun.datadefine.ChannelData
import com.drarotix.qun.datadefine.QunLabelData
import com.drarotix.qun.domain.BottomSheetItem
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.engine.stat.GrowthUtils
import com.drarotix.qun.model.weibo.MyWeiboBean
import com.drarotix.qun.model.weibo.WeiboUeUtil
import com.drarotix.qun.model.weibo.isHighBlog
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BottomSheetAnimationUtils
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.WeiboDataUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.utils.share.ShareUtil
import org.json.JSONException
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.io.Serializable

/**
 * 微博更多操作的底部菜单对话框
 *
 * 底部抽屉的显示/隐藏委托给 [BottomSheetAnimationUtils]。
 */
class JournalBottomSheet : BaseDialogFragment() {
    /**
     * Set in onCreateView and set to null in onDestroyView, so code that can run after the view is
     * gone reaches it through binding?.
     */
    private var binding: JournalBottomsheetDialogBinding? = null
    /**
     * Read from the post JSON key isFriendCircle in loadArguments. When true, it hides the perfect
     * item and makes confirmDelete name the post's group.
     */
    private var isFriendCircle = false
    /**
     * Read from the post JSON key isMyHomePage. It hides the perfect and block items and, like
     * isFriendCircle, changes the delete prompt.
     */
    private var isMyHomePage = false
    private var isDismissing = false // 防抖标志，防止重复调用 dismiss()
    /**
     * Comes only from newPortalSheet and is read only by deleteWeibo, which then adds
     * from_portal=1 to the request.
     */
    private var isFromPortal = false
    /**
     * Set only when the arguments carry a json string. It switches menu building to
     * addOwnerActions and makes wid the post id for repost, top and delete calls.
     */
    private var isActivities = false

    /**
     * Parsed once in loadArguments and never changed afterwards, so the listeners read the values
     * from before each request, not the state the server returns.
     */
    private var weiboJson: JSONObject? = null
    /**
     * Argument passed by newActivitiesSheet. The activity paths read it with !!, so it must be
     * present whenever isActivities is true.
     */
    private var wid: String? = null
    /**
     * Stays null until the get_share_url response arrives, so copy-link and share actions tapped
     * before then pass null as the URL.
     */
    private var shareUrl: String? = null
    /**
     * Activity captured when a cover-image share starts. shareDirect falls back to it if the
     * fragment is detached by the time the image loads, then clears it.
     */
    private var shareHost: FragmentActivity? = null

    /**
     * Items for the upper row (shareOtherRecyclerView). It is empty when reposting is forbidden
     * and no master items apply, and then the divider is hidden.
     */
    private val topItems = ArrayList<BottomSheetItem>()
    /**
     * Items for the lower row. Their display order is the order of the add calls in buildMenu.
     */
    private val bottomItems = ArrayList<BottomSheetItem>()

    companion object {
        @JvmStatic
        fun newPortalSheet(
            json: String?, isFromPortal: Boolean,
            isFind: Boolean, isQunMaster: Boolean
        ): JournalBottomSheet {
            // Portal launch. isActivities and wid are not put, so loadArguments reads them as
            // false and null.
            val args = Bundle().apply {
                putString("json", json)
                putBoolean("isFromPortal", isFromPortal)
                putBoolean("isFind", isFind)
                putBoolean("isQunMaster", isQunMaster)
            }
            val dialog = JournalBottomSheet()
            dialog.arguments = args
            return dialog
        }

        @JvmStatic
        fun newActivitiesSheet(
            json: String?,
            isActivities: Boolean,
            wid: String?,
            isQunMaster: Boolean
        ): JournalBottomSheet {
            // Activity launch. isFromPortal and isFind are not put and read back as false, so
            // isFind never hides items on this path.
            val args = Bundle().apply {
                putString("json", json)
                putBoolean("isActivities", isActivities)
                putString("wid", wid)
                putBoolean("isQunMaster", isQunMaster)
            }
            val dialog = JournalBottomSheet()
            dialog.arguments = args
            return dialog
        }
    }

    // ==================== 生命周期方法 ====================

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The title feature has to be requested before the dialog's content is installed, which is
        // why it is done here and not in onStart.
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        binding = JournalBottomsheetDialogBinding.inflate(inflater, container, false)

        // 显示带动画的抽屉
        val bottomContentLayout = binding!!.bottomContentLayout
        // The entry animation starts on the freshly inflated layout, before the view is attached.
        // The matching exit happens in dismiss.
        BottomSheetAnimationUtils.showWithAnimation(bottomContentLayout)

        return binding!!.root
    }

    /**
     * Window and content styling is reapplied on every start, after the dialog window exists.
     */
    override fun onStart() {
        super.onStart()

        // 设置对话框样式
        dialog?.let { BottomUtils.initDialogWindow(it) }

        // 应用 View 样式
        BottomUtils.initContentView(view)
    }

    /**
     * The order matters: buildMenu must parse the arguments before requestShareUrl reads weiboJson
     * and before setupAdapters reads the filled item lists.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        initViews()
        // Fills topItems and bottomItems once. They are not cleared, so calling this a second time
        // would duplicate every entry.
        buildMenu()
        requestShareUrl()
        // The adapters get the lists after they are complete, so no change notification is needed.
        setupAdapters()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the view hierarchy be released while the fragment instance
        // lives on.
        this.binding = null
    }

    // ==================== 初始化方法 ====================

    /**
     * 初始化 RecyclerView 和事件处理
     */
    private fun initViews() {
        // 添加列表装饰
        binding?.let { b ->
            b.shareOtherRecyclerView.addItemDecoration(BottomUtils.createItemDecoration(requireContext()))
            // Both rows use the same decoration; each call builds its own instance.
            b.localActionRecyclerView.addItemDecoration(BottomUtils.createItemDecoration(requireContext()))

            // 设置关闭按钮
            b.cancelButton.setOnClickListener { dismiss() }
        }
    }

    // ==================== 核心业务方法 ====================

    /**
     * 构建菜单数据
     */
    private fun buildMenu() {
        // Only JSONException is caught, which would come from JSONObject(str) in loadArguments.
        // Then both lists stay empty and the sheet shows only its cancel button.
        try {
            loadArguments()

            val weiboJson = this.weiboJson
            // This bean is only used to ask isHighBlog in addEditItem.
            val weiboBean = WeiboUeUtil.fromJson(weiboJson)
            // isFind defaults to false when there are no arguments. When true, it hides edit,
            // delete, block, tag and archive.
            val isFind = arguments?.getBoolean("isFind") ?: false
            val isQunMaster = arguments?.getBoolean("isQunMaster") ?: false
            val fromMyWeiboList = SJ.getBoolean(weiboJson, "fromMyWeiboList")
            val fromQunArchive = SJ.getBoolean(weiboJson, "fromQunArchive")
            val fromLivecourseQunClass = SJ.getBoolean(weiboJson, "from_livecourse_qunclass")
            val isTopenable = SJ.getBoolean(weiboJson, "isTopenable")
            val uid = SJ.getLong(weiboJson, "uid")
            val qun = SJ.getJSONObject(weiboJson, "qun")
            val qid = SJ.getLong(weiboJson, "qid")

            // A post of this type gets only modify and delete, placed in the upper row, with no
            // share or other actions.
            if (WeiboDataUtil.isType9(weiboJson)) {
                addMasterItems(uid, isQunMaster)
                return
            }

            // Reposting is allowed unless forbid_rt is 1 on the post or on its embedded rt_weibo.
            // For example, a post with forbid_rt 0 whose rt_weibo has forbid_rt 1 gives canRepost
            // false, and then there is no share row and no copy-link item.
            val forbidRt = SJ.getInt(weiboJson, "forbid_rt", 0)
            val forbidRtOfRt =
                SJ.getInt(SJ.getJSONObject(weiboJson, "rt_weibo"), "forbid_rt", 0)
            val canRepost = forbidRt != 1 && forbidRtOfRt != 1

            if (canRepost) {
                addShareItems()
            }
            // Activity sheets show only the share row (if allowed) plus the owner or master
            // actions.
            if (isActivities) {
                addOwnerActions(isQunMaster, uid)
                return
            }
            addPublicItem(uid)
            addCopyLinkItem(canRepost)

            // Copy-content is always offered on this path; handleItemClick maps id 100002 to
            // copyContent.
            bottomItems.add(
                BottomSheetItem(
                    100002,
                    getString(R.string.XNW_JournalDetailActivity_27),
                    R.drawable.more_item_copy_content
                )
            )

            // Each add* method checks its own conditions and appends at most one item, mostly to
            // bottomItems.
            addEditItem(uid, isFind, weiboBean)
            addDeleteItem(isQunMaster, uid, isFind)
            addBlockItem(isQunMaster, isFind)
            addTagItem(isQunMaster, uid, qid, isFind)
            addTopItem(isQunMaster, isTopenable, fromLivecourseQunClass, fromQunArchive)
            addPerfectItem(isQunMaster, fromMyWeiboList, fromQunArchive)
            addArchiveItem(isFind, fromLivecourseQunClass, qun, fromQunArchive)

            // The label tracks the current subscribe value, and subscribeComments sends the
            // opposite value.
            val subscribe = SJ.getInt(weiboJson, "subscribe") == 1
            bottomItems.add(
                BottomSheetItem(
                    100009,
                    if (subscribe) getString(R.string.no_reminder_again)
                    else getString(R.string.portal_sysmsg),
                    R.drawable.icon_alert
                )
            )
        } catch (e: JSONException) {
            // The menu may be partly built if the exception comes after some items were added.
            e.printStackTrace()
        }
    }

    /**
     * 设置 RecyclerView Adapter
     */
    private fun setupAdapters() {
        // Does nothing if the view is already gone.
        binding?.let { b ->
            b.middleLineView.visibility = if (topItems.isNotEmpty()) View.VISIBLE else View.GONE
            // 横向排列，可左右滑动查看菜单项
            val shareOtherLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            // Both rows scroll horizontally, so any number of items fits.
            val localActionLayoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
            b.shareOtherRecyclerView.layoutManager = shareOtherLayoutManager
            b.localActionRecyclerView.layoutManager = localActionLayoutManager

            // 设置 Adapter
            val topAdapter = BottomSheetAdapter(activity, topItems)
            // Both adapters send clicks to the same handler, which dispatches on itemId whatever
            // row the item is in.
            val bottomAdapter = BottomSheetAdapter(activity, bottomItems)
            b.shareOtherRecyclerView.adapter = topAdapter
            b.localActionRecyclerView.adapter = bottomAdapter

            // 设置点击监听器
            topAdapter.setItemClickListener { item -> handleItemClick(item) }
            bottomAdapter.setItemClickListener { item -> handleItemClick(item) }
        }
    }

    /**
     * 请求分享链接
     */
    private fun requestShareUrl() {
        // The response is handled by shareUrlListener, which only stores share_url.
        val url = "/v1/weibo/get_share_url"
        val builder = ApiEnqueue.Builder(url)
        if (isActivities) {
            // On activity sheets the post id comes from the wid argument, not from the JSON.
            builder.addString("wid", wid!!)
        } else {
            builder.addString("wid", SJ.getString(weiboJson, "id"))
        }
        // fwid is taken from byid, with rt_wid as the other key SJ.getLongByKeys looks at.
        builder.addLong("fwid", SJ.getLongByKeys(weiboJson, "byid", "rt_wid"))
        // The request is started without waiting, so the menu shows before the URL is known.
        ApiWorkflow.request(this, builder, shareUrlListener, false)
    }

    /**
     * 添加分享相关菜单项
     */
    private fun addShareItems() {
        // 第一行：分享相关
        topItems.add(
            BottomSheetItem(
                20000, getString(R.string.share_qun),
                R.drawable.icon_share_qun
            )
        )
        // The share row keeps this order: group, QQ, Weibo, WeChat friend, WeChat moments, then
        // the system share.
        topItems.add(
            BottomSheetItem(
                20004,
                getString(R.string.XNW_JournalDetailActivity_Share_to_QQ),
                R.drawable.more_item_qq
            )
        )
        topItems.add(
            BottomSheetItem(
                20005,
                getString(R.string.XNW_ThirdLoginActivity_1),
                R.drawable.more_item_weibo
            )
        )
        topItems.add(
            BottomSheetItem(
                20002,
                getString(R.string.XNW_JournalDetailActivity_33),
                R.drawable.more_item_wechat_friend
            )
        )
        topItems.add(
            BottomSheetItem(
                20003,
                getString(R.string.XNW_JournalDetailActivity_34),
                R.drawable.more_item_wechat_circle
            )
        )
        // 系统接口和别的应用分享
        if (!isActivities) {
            // The system share entry (100006, shareToOthers) is left out on activity sheets.
            topItems.add(
                BottomSheetItem(
                    100006,
                    getString(R.string.XNW_JournalDetailActivity_42),
                    R.drawable.more_item_sys_share
                )
            )
        }
    }

    /**
     * 添加编辑菜单项
     */
    private fun addEditItem(
        uid: Long, isFind: Boolean,
        weiboBean: MyWeiboBean?
    ) {
        // Editing is limited to the author, and never offered from the find view.
        if (isOwner(uid) && !isFind) {
            // 获取线上活动JSON
            val onlineActivityJson = weiboJson!!.optJSONObject("online_activity")
            if (T.isNonEmptyJsonObject(onlineActivityJson)) {
                // For example, start_status 1 shows modify and start_status 3 hides it; a missing
                // key counts as 0 and shows it.
                if (onlineActivityJson.optInt("start_status", 0) != 3) {
                    bottomItems.add(
                        BottomSheetItem(
                            100004,
                            getString(R.string.modify),
                            R.drawable.more_item_update
                        )
                    )
                }
            } else {
                // High blogs get no modify item here.
                if (!weiboBean!!.isHighBlog()) {
                    bottomItems.add(
                        BottomSheetItem(
                            100004,
                            getString(R.string.modify),
                            R.drawable.more_item_update
                        )
                    )
                }
            }
        }
    }

    /**
     * 添加标签菜单项
     */
    private fun addTagItem(
        isQunMaster: Boolean, uid: Long,
        qid: Long, isFind: Boolean
    ) {
        // Tags are offered to the master or the author, except for posts in the user's own home
        // id.
        if ((isQunMaster || isOwner(uid)) && AppUtils.getHomeId() != qid) {
            if (!isFind && !WeiboDataUtil.isType21(weiboJson)) {
                bottomItems.add(
                    BottomSheetItem(
                        100005, getString(R.string.XNW_JournalDetailActivity_30),
                        R.drawable.more_item_set_tag
                    )
                )
            }
        }
    }

    /**
     * 添加置顶菜单项
     */
    private fun addTopItem(
        isQunMaster: Boolean, isTopenable: Boolean,
        fromLivecourseQunClass: Boolean, fromQunArchive: Boolean
    ) {
        // Top or untop is offered only to the master, and only when the post is topenable or comes
        // from a live-course group class.
        if (isQunMaster && (isTopenable || fromLivecourseQunClass)) {
            if (!fromQunArchive) {
                // is_top equal to 1 picks the first label; any other value, including a missing
                // key, picks the second.
                val isTop = SJ.getLong(weiboJson, "is_top", 0L) == 1L
                bottomItems.add(
                    BottomSheetItem(
                        100007,
                        getString(if (isTop) R.string.XNW_JournalDetailActivity_31 else R.string.XNW_JournalDetailActivity_32),
                        R.drawable.more_item_set_top
                    )
                )
            }
        }
    }

    /**
     * 添加设置/取消完美记录菜单项
     */
    private fun addPerfectItem(
        isQunMaster: Boolean, fromMyWeiboList: Boolean,
        fromQunArchive: Boolean
    ) {
        if (isQunMaster) {
            // The perfect toggle is hidden in friend-circle, own home page, my-post list and group
            // archive contexts.
            if (!isFriendCircle && !isMyHomePage && !fromMyWeiboList && !fromQunArchive) {
                val perfect = SJ.getLong(weiboJson, "perfect")
                // perfect values 3 and 4 offer cancel (100012); every other value offers set
                // (100011).
                if (perfect == 3L || perfect == 4L) {
                    bottomItems.add(
                        BottomSheetItem(
                            100012, getString(R.string.cancel_perfect),
                            R.drawable.more_item_perfect
                        )
                    )
                } else {
                    bottomItems.add(
                        BottomSheetItem(
                            100011, getString(R.string.set_perfect),
                            R.drawable.more_item_perfect
                        )
                    )
                }
            }
        }
    }

    /**
     * 添加复制链接菜单项
     */
    private fun addCopyLinkItem(canRepost: Boolean) {
        // Copy-link is tied to repost permission, like the share row.
        if (canRepost) {
            bottomItems.add(
                BottomSheetItem(
                    100001, getString(R.string.XNW_JournalDetailActivity_26),
                    R.drawable.more_item_copy_link
                )
            )
        }
    }

    /**
     * 添加删除菜单项
     */
    private fun addDeleteItem(
        isQunMaster: Boolean, uid: Long,
        isFind: Boolean
    ) {
        // Delete is offered to the master or the author. handleItemClick opens a confirmation for
        // it instead of acting at once.
        if (isQunMaster || isOwner(uid)) {
            if (!isFind) {
                bottomItems.add(
                    BottomSheetItem(
                        100008, getString(R.string.XNW_AddQuickLogActivity_4),
                        R.drawable.more_item_delete
                    )
                )
            }
        }
    }

    /**
     * 添加屏蔽菜单项
     */
    private fun addBlockItem(isQunMaster: Boolean, isFind: Boolean) {
        if (isQunMaster) {
            if (!isFind && !isMyHomePage) {
                // A post already marked is_offensive has no block item.
                if (isNotOffensive()) {
                    bottomItems.add(
                        BottomSheetItem(
                            100013, getString(R.string.block_blog),
                            R.drawable.more_item_block
                        )
                    )
                }
            }
        }
    }

    /**
     * 添加归档项
     */
    private fun addArchiveItem(
        isFind: Boolean, isLivecourseQunClass: Boolean,
        qun: JSONObject?, fromQunArchive: Boolean
    ) {
        // Archiving is hidden from the find view, from live-course group classes, from special
        // groups, from archive lists and for type-21 posts.
        if (!isFind && !isLivecourseQunClass) {
            if (!QunSrcUtil.isSpecialQun(qun)) {
                if (!fromQunArchive && !WeiboDataUtil.isType21(weiboJson)) {
                    bottomItems.add(
                        BottomSheetItem(
                            100003, getString(R.string.XNW_JournalDetailActivity_28),
                            R.drawable.more_item_save_archives
                        )
                    )
                }
            }
        }
    }

    /**
     * 添加修改、删除项
     */
    private fun addMasterItems(uid: Long, isQunMaster: Boolean) {
        // The author gets modify; then the master or the author gets delete. Both go into
        // topItems, so on this path the upper row is these items.
        if (isOwner(uid)) {
            topItems.add(
                BottomSheetItem(
                    100004,
                    getString(R.string.modify),
                    R.drawable.more_item_update
                )
            )
        }

        // A master who is also the author gets both items.
        if (isQunMaster || isOwner(uid)) {
            topItems.add(
                BottomSheetItem(
                    100008, getString(R.string.XNW_AddQuickLogActivity_4),
                    R.drawable.more_item_delete
                )
            )
        }
    }

    /**
     * 添加拥有者操作项
     */
    private fun addOwnerActions(isQunMaster: Boolean, uid: Long) {
        // 自己和群主可以进行操作
        if (isQunMaster || uid == AppUtils.getCurrentUid()) {
            // 群主但不是作者时只能置顶
            if (isQunMaster && uid != AppUtils.getCurrentUid()) {
                // A master who did not write the post can only top or untop it.
                val isTop = SJ.getLong(weiboJson, "is_top", 0L) == 1L
                bottomItems.add(
                    BottomSheetItem(
                        100007,
                        if (isTop) getString(R.string.XNW_JournalDetailActivity_31) else getString(R.string.XNW_JournalDetailActivity_32),
                        R.drawable.more_item_set_top
                    )
                )
            } else if (isOwner(uid)) {
                // The author branch reads start_status and opus_count straight from the post JSON.
                val jsonObject = weiboJson!!
                val start_status = jsonObject.optInt("start_status")
                val opus_count = jsonObject.optString("opus_count", "0")
                // Modify is offered only for start_status 1 or 2.
                if (start_status == 1 || start_status == 2) {
                    bottomItems.add(
                        BottomSheetItem(
                            100004,
                            getString(R.string.modify),
                            R.drawable.more_item_update
                        )
                    )
                }
                // opus_count defaults to "0" when missing, so delete is offered unless the count
                // is above zero.
                if (opus_count.toInt() <= 0) {
                    bottomItems.add(
                        BottomSheetItem(
                            100008, getString(R.string.XNW_AddQuickLogActivity_4),
                            R.drawable.more_item_delete
                        )
                    )
                }

                // The author can always top or untop, after the optional modify and delete items.
                val isTop = SJ.getLong(weiboJson, "is_top", 0L) == 1L
                bottomItems.add(
                    BottomSheetItem(
                        100007,
                        if (isTop) getString(R.string.XNW_JournalDetailActivity_31) else getString(R.string.XNW_JournalDetailActivity_32),
                        R.drawable.more_item_set_top
                    )
                )
            }
        }
    }

    /**
     * 添加公开设置项
     */
    private fun addPublicItem(uid: Long) {
        // Only the author can change home-page visibility.
        if (isOwner(uid)) {
            // For example, public 1 shows the set-not-public label and icon, and any other value
            // shows set-public.
            val isPublic = SJ.getInt(weiboJson, "public") == 1
            bottomItems.add(
                BottomSheetItem(
                    100010,
                    getString(if (isPublic) R.string.set_no_public_in_myhomepage else R.string.set_public_in_myhomepage),
                    if (isPublic) R.drawable.more_item_no_public else R.drawable.more_item_public
                )
            )
        }
    }

    // ==================== 事件处理方法 ====================

    /**
     * 处理菜单项点击事件
     */
    private fun handleItemClick(item: BottomSheetItem?) {
        // Clicks with no item are ignored and leave the sheet open.
        if (item == null) return

        // The title is read once here and passed only to the QQ and Weibo shares.
        val title = SJ.getString(weiboJson, "title")
        // Unknown ids fall through and just close the sheet.
        when (item.itemId) {
            20000 -> openCommentPage()

            20002 -> {
                recordGrowth()
                shareToWeixin(false)
            }

            20003 -> {
                recordGrowth()
                shareToWeixin(true)
            }

            20004 -> {
                recordGrowth()
                shareToQQ(title)
            }

            20005 -> {
                recordGrowth()
                shareToWeibo(title)
            }

            100001 -> copyLink()
            100002 -> copyContent()
            100003 -> moveToArchives()
            100004 -> onEditClick()

            100005 -> StartActivityUtils.openLabelMgrListForWeibo(
                activity,
                SJ.getLong(weiboJson, "id"),
                SJ.getLong(weiboJson, "qid"),
                getChannelList()
            )

            100006 -> shareToOthers()
            100007 -> setTop()
            100008 -> {
                // Returning here keeps the sheet open behind the confirmation dialog; its OK
                // button closes the sheet.
                confirmDelete();return
            }

            100009 -> subscribeComments()
            100010 -> setPublic()
            100011 -> setPerfect()
            100012 -> cancelPerfect()
            100013 -> screenByMaster()
        }
        // All other actions close the sheet right after starting; request results come back
        // through the listeners, which still refer to this fragment.
        dismiss()
    }

    /**
     * 复制链接
     */
    private fun copyLink() {
        try {
            // requireActivity throws if the fragment is detached. The catch covers only
            // NullPointerException and SecurityException, and both end silently with no toast.
            val cm = requireActivity().applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // shareUrl may still be null here if the share-URL request has not answered yet.
            val clipData = ClipData.newPlainText("copy link", shareUrl)
            cm.setPrimaryClip(clipData)
            Toast.makeText(activity, R.string.XNW_JournalDetailActivity_25, Toast.LENGTH_SHORT)
                .show()
        } catch (ignored: NullPointerException) {
        } catch (ignored: SecurityException) {
        }
    }

    /**
     * 复制内容
     */
    private fun copyContent() {
        try {
            val cm = requireActivity().applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            // The copied text is what getContentText builds, including any reposted post.
            val clipData = ClipData.newPlainText("copy content", getContentText())
            cm.setPrimaryClip(clipData)
            Toast.makeText(activity, getString(R.string.XNW_JournalDetailActivity_24), Toast.LENGTH_SHORT)
                .show()
        } catch (ignored: NullPointerException) {
        } catch (ignored: SecurityException) {
        }
    }

    /**
     * 获取频道列表
     */
    private fun getChannelList(): Serializable? {
        val jsonObj = weiboJson
        // Returns null when the post has no channel_list or the list yields no entries, so the
        // label screen gets null instead of an empty list.
        if (T.isNonEmptyJsonObject(jsonObj)) {
            val jsonArr = SJ.getJSONArray(jsonObj, "channel_list")
            if (T.isNonEmptyJsonArray(jsonArr)) {
                val list = ArrayList<ChannelData>()
                // Each element becomes a QunLabelData with channel_id and channel_name. For
                // example, two channel objects give a two-element list.
                for (i in 0 until requireNotNull(jsonArr).length()) {
                    val data: ChannelData = QunLabelData()
                    val channelJson = jsonArr.optJSONObject(i)
                    data.channelId = SJ.getString(channelJson, "channel_id")
                    data.name = SJ.getString(channelJson, "channel_name")
                    list.add(data)
                }
                if (T.isNonEmptyArrayList(list)) {
                    return list
                }
            }
        }
        return null
    }

    /**
     * 取分享包含的内容
     */
    private fun getContentText(): String {
        // The text is the formatted summary for high blogs, otherwise the formatted content,
        // followed by the reposted post when there is one.
        val sb = StringBuffer()
        val weiboBean = WeiboUeUtil.fromJson(weiboJson)!!
        sb.append(formatRichText(if (weiboBean.isHighBlog()) weiboBean.summary else weiboBean.content))

        // 转发微博
        val rtWeiboJson = weiboJson!!.optJSONObject("rt_weibo")
        // A repost is appended as a space, a newline, a label string and then "@account:content".
        // For example, account "amy" and content "hi" give "@amy:hi" before formatting.
        if (rtWeiboJson != null) {
            val userJson = rtWeiboJson.optJSONObject("user")
            val userName = SJ.getString(userJson, "account")
            val reText =
                formatRichText("@$userName" + ":" + rtWeiboJson.optString("content"))
            sb.append(" \n")
                .append(getString(R.string.XNW_JournalDetailActivity_15))
                .append(reText)
        }
        // An empty buffer gives an empty string.
        return if (TextUtils.isEmpty(sb)) {
            ""
        } else {
            sb.toString()
        }
    }

    /**
     * 修改微博
     */
    private fun onEditClick() {
        val type = SJ.getLong(weiboJson, "is_long")
        // Activity sheets always open the sponsor screen built from the whole post JSON, whatever
        // is_long says.
        if (isActivities) {
            StartActivityUtils.openActivitySponsor(activity, ActivityInfo(weiboJson!!))
            return
        }
        // A missing is_long reads as the SJ default and goes to the else branch.
        when (type) {
            7L, 8L -> {
                // is_long 为 7、8 时在网页中编辑
                val url = "${PathUtil.getHtmlEditUrl()}?wid=${SJ.getLong(weiboJson, "id")}"
                // The web editor gets a URL of the form editUrl?wid=<post id>.
                val i = Intent(activity, ModifyWeiBoInWebActivity::class.java)
                i.putExtra("url", url)
                startActivity(i)
            }
            else -> {
                // Type-21 posts are edited through the online-activity flow, which needs the id as
                // an Int, so the string id is parsed.
                if (WeiboDataUtil.isType21(weiboJson)) {
                    val jsonObject = weiboJson!!
                    val wid = jsonObject.optString("id")
                    val qid = SJ.getLong(jsonObject, "qid")
                    WriteBlogUtils.startOnlineActivityUpdate(requireActivity(), qid, Integer.parseInt(wid), jsonObject)
                    return
                }
                // Every other post opens the normal journal editor with the full JSON.
                StartActivityUtils.openEditJournal(activity, weiboJson)
            }
        }
    }

    /**
     * 转发到群
     */
    private fun openCommentPage() {
        // This reads only the post's own forbid_rt; the rt_weibo flag checked in buildMenu is not
        // looked at here.
        if (SJ.getInt(weiboJson, "forbid_rt", 0) == 1) return //禁止转发

        // Both branches pass forbid_comment on; only the source of the post id differs.
        if (isActivities) {
            val forbidComment = SJ.getBoolean(weiboJson, "forbid_comment")
            StartActivityUtils.openWriteWeiboForbidComment(
                activity, wid!!.toLong(),
                forbidComment
            )
        } else {
            val forbidComment = SJ.getBoolean(weiboJson, "forbid_comment")
            StartActivityUtils.openWriteWeiboForbidComment(
                activity,
                SJ.getLong(weiboJson, "id"),
                forbidComment
            )
        }
    }

    /**
     * 归档
     */
    private fun moveToArchives() {
        // The archive screen gets the post id as a long plus a fixed from marker.
        val intent = Intent(activity, MyArchivesActivity::class.java)
        intent.putExtra("from", "from_Archives_filing")
        intent.putExtra("wid", SJ.getLong(weiboJson, "id"))
        startActivity(intent)
    }

    /**
     * 请求订阅评论
     */
    private fun subscribeComments() {
        val builder = ApiEnqueue.Builder("/v1/weibo/set_weibo_comment_subscribe")
        builder.addLong("wid", SJ.getLong(weiboJson, "id"))
        // The status sent is the opposite of the current value: subscribe 0 sends 1, and any other
        // value sends 0.
        builder.addInt("status", if (SJ.getInt(weiboJson, "subscribe") == 0) 1 else 0)
        ApiWorkflow.request(this, builder, commentSubscribeListener, true)
    }

    /**
     * 置顶/取消置顶
     */
    private fun setTop() {
        // The endpoint is built from the current state, giving /v1/weibo/cancel_top_channel_weibo
        // when is_top is 1 and /v1/weibo/top_channel_weibo otherwise.
        val action =
            if (SJ.getLong(weiboJson, "is_top", 0L) == 1L) "cancel_top_channel" else "top_channel"
        val builder = ApiEnqueue.Builder("/v1/weibo/" + action + "_weibo")
        if (isActivities) {
            builder.addString("wid", wid!!)
        } else {
            builder.addString("wid", SJ.getString(weiboJson, "id"))
        }
        // An empty current_channel_id becomes "weibo".
        var cid = SJ.getString(weiboJson, "current_channel_id")
        if (!T.isNotEmpty(cid)) {
            cid = "weibo"
        } else {
            // Only the first id of a comma list is sent. For example, "12,34" becomes "12", but
            // ",12" has pos 0 and is sent unchanged.
            val pos = cid.indexOf(",")
            if (pos > 0) {
                cid = cid.substring(0, pos)
            }
        }
        builder.addString("channel_id", cid)
        ApiWorkflow.request(this, builder, topChannelListener, true, true)
    }

    /**
     * 确认删除
     */
    private fun confirmDelete() {
        // The default prompt is used unless the delete happens away from the group, outside the
        // user's home id.
        var str = getString(R.string.message_prompt)
        val qid = SJ.getLong(weiboJson, "qid")
        // 在朋友圈或个人主页删除时，提示该记录所在的群
        if ((isFriendCircle || isMyHomePage) && AppUtils.getHomeId() != qid) {
            // The group name is put into the tip only when the post carries a non-empty qun
            // object.
            val qun = SJ.getJSONObject(weiboJson, "qun")
            if (T.isNonEmptyJsonObject(qun)) {
                str = String.format(
                    getString(R.string.qun_journal_deleted_not_in_qun_tip),
                    SJ.getString(qun, "name")
                )
            }
        }

        // The dialog is built from activity, so it is not tied to this sheet's own window.
        MyAlertDialog.Builder(activity)
            .setTitle(str)
            .setMessage(getString(R.string.XNW_JournalDetailActivity_57))
            .setPositiveButton(R.string.str_ok) { _, _ ->
                if (isActivities) {
                    // The activity path deletes the whole activity by its JSON id; other posts go
                    // through deleteWeibo.
                    deleteOnlineActivity()
                } else {
                    deleteWeibo()
                }
                // This calls the sheet's guarded dismiss, not the alert's.
                dismiss()
            }
            .setNegativeButton(R.string.str_cancel) { dialog, _ -> dialog.cancel() }
            .show()
    }

    /**
     * 删除微博
     */
    private fun deleteWeibo() {
        val builder: ApiEnqueue.Builder
        // Type-21 posts are deleted as opus entries; all others go to delete_weibo, which also
        // gets from_portal when opened from the portal.
        if (WeiboDataUtil.isType21(weiboJson)) {
            val url = "/v1/online_activity/delete_opus"
            builder = ApiEnqueue.Builder(url)
            builder.addString("wid", SJ.getString(weiboJson, "id"))
        } else {
            builder = ApiEnqueue.Builder("/v1/weibo/delete_weibo")
            builder.addString("wid", SJ.getString(weiboJson, "id"))
            if (isFromPortal) {
                builder.addString("from_portal", "1")
            }
        }
        ApiWorkflow.request(this, builder, deleteWeiboListener, true)
    }

    /**
     * 删除活动
     */
    private fun deleteOnlineActivity() {
        val builder = ApiEnqueue.Builder("/v1/online_activity/delete")
        // The id is sent as a string from the JSON, while the success listener posts the wid
        // argument.
        builder.addString("id", weiboJson!!.optString("id"))
        ApiWorkflow.request(this, builder, deleteOnlineActivityListener, true)
    }

    /**
     * 设置为完美记录
     */
    private fun setPerfect() {
        // Both perfect calls send the post id and group id; only the endpoint and the listener
        // differ.
        val builder = ApiEnqueue.Builder("/v1/blog/set_perfect")
        builder.addLong("wid", SJ.getLong(weiboJson, "id"))
        builder.addLong("qid", SJ.getLong(weiboJson, "qid"))
        ApiWorkflow.request(this, builder, setPerfectListener, true)
    }

    /**
     * 取消完美记录
     */
    private fun cancelPerfect() {
        val builder = ApiEnqueue.Builder("/v1/blog/cancel_perfect")
        builder.addLong("wid", SJ.getLong(weiboJson, "id"))
        builder.addLong("qid", SJ.getLong(weiboJson, "qid"))
        ApiWorkflow.request(this, builder, cancelPerfectListener, true)
    }

    /**
     * 设置在个人主页是否公开
     */
    private fun setPublic() {
        val builder = ApiEnqueue.Builder("/v4/weibo/set_public")
        builder.addLong("wid", SJ.getLong(weiboJson, "id"))
        // The value sent is the opposite of the current public flag: 1 sends 0, and anything else
        // sends 1.
        builder.addInt("public", if (SJ.getInt(weiboJson, "public") == 1) 0 else 1)
        ApiWorkflow.request(this, builder, setPublicListener, true)
    }

    /**
     * 群主屏蔽该微博
     */
    private fun screenByMaster() {
        val builder = ApiEnqueue.Builder("/v1/weibo/screen_qun_weibo_by_master")
        builder.addLong("wid", SJ.getLong(weiboJson, "id"))
        builder.addLong("qid", SJ.getLong(weiboJson, "qid"))
        // This request passes three trailing flags to ApiWorkflow.request, where the other calls
        // pass one or two.
        ApiWorkflow.request(this, builder, screenByMasterListener, true, true, true)
    }

    // ==================== 分享相关方法 ====================

    /**
     * 分享到微信好友或朋友圈
     */
    private fun shareToWeixin(isCircle: Boolean) {
        try {
            // The share is made of text (the title), desc (the body, at most 515 characters) and a
            // thumbnail.
            var content = getContentText()
            val title = SJ.getString(weiboJson, "title")
            var desc = ""
            val text: String
            // The cases are tried in order: title present, then content present, then a type label
            // from the attachments.
            when {
                T.isNotEmpty(title) -> {
                    // If the body starts with the title and is longer, the title is cut off. For
                    // example, title "Trip" with content "Trip notes" leaves " notes".
                    if (content.length > title.length && content.startsWith(title)) {
                        content = content.substring(title.length)
                    }
                    text = title
                }
                T.isNotEmpty(content) -> {
                    // For moments, bodies longer than 30 characters are cut to 30 plus "...". For
                    // a friend share the text stays the title value.
                    text = if (isCircle) {
                        if (content.length > 30) {
                            val tmp = content.substring(0, 30)
                            "$tmp..."
                        } else {
                            content
                        }
                    } else {
                        title
                    }
                }
                else -> {
                    // With neither title nor content, the text is a label for the first attachment
                    // kind found.
                    text = getWeiboTypeTitle(weiboJson!!)
                }
            }

            if (T.isNotEmpty(content)) {
                // 内容过长时只保留前512个字符
                if (content.length > 512) {
                    // A 600-character body becomes its first 512 characters plus "..." (515
                    // characters).
                    val tmp = content.substring(0, 512)
                    content = "$tmp..."
                }
                desc = content
            }
            // Whitespace is removed from the description only, not from the title text.
            desc = TextUtil.removeWhitespace(desc)

            // The app logo is encoded as the fallback thumbnail before any cover is loaded.
            val bitmap = BitmapFactory.decodeResource(resources, R.drawable.share_logo)
            val imageBytes = ByteArrayOutputStream()
            bitmap.compress(Bitmap.CompressFormat.PNG, 32, imageBytes)
            // shareWithCover may replace the logo with a cover image, and it finishes
            // asynchronously.
            shareWithCover(text, desc, imageBytes.toByteArray(), isCircle)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        }
    }

    /**
     * 直接分享
     */
    private fun shareDirect(
        url: String?, title: String, content: String,
        img: ByteArray?, isCircle: Boolean
    ) {
        // Loading the cover is asynchronous, so the sheet may be detached by now; the activity
        // kept when the share started is used then. Sharing is skipped if it is finishing.
        val host = activity ?: shareHost
        // Clearing the field means a later share cannot reuse an old activity.
        shareHost = null
        if (host != null && !host.isFinishing) {
            val shareInfo = ShareInfo(url, title, content, img)

            // isCircle picks the timeline call; otherwise the session call is used.
            if (isCircle) {
                ShareUtil.shareToWeChatTimeline(host, shareInfo)
            } else {
                ShareUtil.shareToWeChatSession(host, shareInfo)
            }
        }
    }

    /**
     * 加载封面图后分享，没有封面图时使用默认图标
     */
    private fun shareWithCover(
        title: String, content: String,
        bs: ByteArray, isCircle: Boolean
    ) {
        // Captured before the async load so shareDirect still has a host if the sheet is detached
        // by then.
        shareHost = activity
        val weiboBean = WeiboUeUtil.fromJson(weiboJson)!!
        // The cover is looked up in order: the high-blog cover or the post picture, then
        // poster_file_url, then the author's icon.
        var picUrl =
            if (weiboBean.isHighBlog()) weiboBean.coverUrl else WeiboDataUtil.getPicUrl(
                weiboJson
            )
        if (!T.isNotEmpty(picUrl)) {
            picUrl = SJ.getString(weiboJson, "poster_file_url")
        }
        if (!T.isNotEmpty(picUrl)) {
            picUrl = SJ.getString(weiboJson!!.optJSONObject("user"), "icon")  // 获取用户头像URL
        }
        // With no URL at all, the logo bytes are shared at once, without loading anything.
        if (T.isNotEmpty(picUrl)) {
            // The image is requested at 80 by 80, and the result arrives in onImageLoaded.
            object : LoadImageTask(activity, picUrl, 80, 80) {
                override fun onImageLoaded(bitmap: Bitmap?) {
                    super.onImageLoaded(bitmap)
                    // If the image fails to load, bitmap is null and the default logo is shared.
                    if (bitmap == null) {
                        shareDirect(shareUrl, title, content, bs, isCircle)
                    } else {
                        val baos = ByteArrayOutputStream()
                        bitmap.compress(Bitmap.CompressFormat.PNG, 32, baos)

                        // The cover is used only if its encoding is under 32768 bytes; for
                        // example, a 40000-byte cover falls back to the logo.
                        val qr = baos.toByteArray()

                        // 缩略图不能超过32KB，否则使用默认图标
                        shareDirect(
                            shareUrl, title, content,
                            if (qr.size < 32 * 1024) qr else bs, isCircle
                        )
                    }
                }
            }.load()
        } else {
            shareDirect(shareUrl, title, content, bs, isCircle)
        }
    }

    /**
     * QQ and Weibo shares send the share URL, the title and the full content text, with no
     * thumbnail or length limit.
     */
    private fun shareToQQ(title: String) {
        ShareUtil.shareToQq(activity, ShareInfo(shareUrl, title, getContentText()))
    }

    private fun shareToWeibo(title: String) {
        ShareUtil.shareToWeibo(activity, ShareInfo(shareUrl, title, getContentText()))
    }

    /**
     * 系统默认提供分享
     */
    private fun shareToOthers() {
        // Handlers whose package names contain either string are left out of the chooser.
        val notSuperShare =
            arrayOf("com.drarotix", "com.tencent.mm")   //不要显示在系统分享列表中
        val title = resources.getString(R.string.share_title)
        val appName = resources.getString(R.string.app_name)
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        val pm = requireActivity().packageManager
        // Lists every activity that accepts a plain-text ACTION_SEND; with none, nothing is shown.
        val resInfo = pm.queryIntentActivities(intent, 0)
        if (!resInfo.isEmpty()) {
            val targetIntents = ArrayList<Intent>()
            for (info in resInfo) {
                val actInfo = info.activityInfo
                var isSuperShare = false
                for (i in notSuperShare.indices) {
                    // This is a substring match on the package name, so any package containing
                    // "com.drarotix" or "com.tencent.mm" is left out, not only exact matches.
                    if (actInfo.packageName.contains(notSuperShare[i])) {
                        isSuperShare = true
                        break
                    }
                }
                if (isSuperShare) {
                    continue
                }
                // Each remaining handler gets its own explicit intent, so the chooser lists only
                // these targets.
                val targeted = Intent(Intent.ACTION_SEND)
                var msg = getContentText()
                // The message is the content cut to 30 characters plus "..." when longer, followed
                // by a space, the share URL and a suffix string.
                if (msg.length > 30) {
                    msg = msg.subSequence(0, 30).toString() + "..."
                }
                targeted.putExtra(Intent.EXTRA_SUBJECT, appName + title)
                targeted.putExtra(
                    Intent.EXTRA_TEXT,
                    msg + " " + shareUrl + getString(R.string.XNW_JournalDetailActivity_23)
                )
                targeted.type = "text/plain"
                // Each target is started in a new task.
                targeted.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                targeted.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                targeted.setPackage(actInfo.packageName)
                // Package and class are both set, so each intent resolves to exactly that one
                // activity.
                targeted.setClassName(actInfo.packageName, actInfo.name)
                targetIntents.add(targeted)
            }
            // The first target becomes the chooser's base intent; the rest are added as initial
            // intents.
            val chooserIntent = Intent.createChooser(targetIntents.removeAt(0), title)
            if (chooserIntent != null) {
                chooserIntent.putExtra(
                    Intent.EXTRA_INITIAL_INTENTS,
                    targetIntents.toArray(arrayOfNulls<Parcelable>(0))
                )
                startActivity(chooserIntent)
            }
        }
    }

    // ==================== 网络请求监听器 ====================

    /**
     * 获取分享链接的监听器
     */
    private val shareUrlListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(result: JSONObject) {
            // Only stores the URL; nothing on screen is refreshed, since the link is read only
            // when an item is tapped.
            shareUrl = SJ.getString(result, "share_url")
        }
    }

    /**
     * 删除微博的监听器
     */
    private val deleteWeiboListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(result: JSONObject, errorCode: Int, errorMsg: String) {
            super.onFailedInUiThread(result, errorCode, errorMsg)
            // Failures show the server message. The sheet has already been dismissed by then.
            ToastUtil.showToastWithDuration(errorMsg, Toast.LENGTH_SHORT)
        }

        override fun onSuccessInUiThread(result: JSONObject) {
            ToastUtil.showToastRes(R.string.delete_weibo_success, Toast.LENGTH_LONG)
            // Success posts WeiboFlag 5 with the post id so other screens can react;
            // screenByMasterListener posts the same flag.
            EventBusUtils.post(
                WeiboFlag(
                    5,
                    SJ.getLong(weiboJson, "id"), ""
                )
            )
        }
    }

    /**
     * 删除活动的监听器
     */
    private val deleteOnlineActivityListener by lazy {
        // Created lazily, on the first delete of an activity.
        object : OnWorkflowListener() {
            override fun onSuccessInUiThread(result: JSONObject) {
            }

            /**
             * The event is posted from the background callback, while the UI-thread success
             * callback is left empty.
             */
            override fun onSuccessInBackground(json: JSONObject) {
                super.onSuccessInBackground(json)
                // The flag carries the wid argument, not the JSON id sent in the request.
                val wid = wid!!.toLong()
                EventBusUtils.post(
                    WeiboFlag(
                        20,
                        wid,
                        ""
                    )
                )
            }

            override fun onFailedInUiThread(result: JSONObject, errorCode: Int, errorMsg: String) {
                super.onFailedInUiThread(result, errorCode, errorMsg)
                ToastUtil.showToastWithDuration(errorMsg, Toast.LENGTH_SHORT)
            }
        }
    }

    /**
     * 取消完美记录的监听器
     */
    private val cancelPerfectListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(result: JSONObject) {
            // Posts flag 19 with the post id and group id; the JSON is not changed locally.
            val jsonObject = weiboJson
            EventBusUtils.post(
                WeiboFlag(
                    19,
                    SJ.getLong(jsonObject, "id"),
                    SJ.getString(jsonObject, "qid")
                )
            )
        }
    }

    /**
     * 设置完美记录的监听器
     */
    private val setPerfectListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(result: JSONObject) {
            // Posts flag 18, the counterpart of the cancel listener.
            val jsonObject = weiboJson
            EventBusUtils.post(
                WeiboFlag(
                    18,
                    SJ.getLong(jsonObject, "id"),
                    SJ.getString(jsonObject, "qid")
                )
            )
        }
    }

    /**
     * 设置公开的监听器
     */
    private val setPublicListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(result: JSONObject) {
            val jsonObject = weiboJson
            // weiboJson still holds the value from before the request, so a post that was public
            // (1) gives flag 16 and any other value gives 15.
            val pub = if (SJ.getInt(jsonObject, "public") == 1) 1 else 0
            EventBusUtils.post(
                WeiboFlag(
                    if (pub != 0) 16 else 15,
                    SJ.getLong(jsonObject, "id"),
                    SJ.getString(jsonObject, "qid")
                )
            )
        }
    }

    /**
     * 订阅评论的监听器
     */
    private val commentSubscribeListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(result: JSONObject) {
            // Shows the server's msg field before posting flag 13.
            ToastUtil.showToastWithDuration(SJ.getString(result, "msg"), Toast.LENGTH_SHORT)
            val jsonObject = weiboJson
            EventBusUtils.post(
                WeiboFlag(
                    13,
                    SJ.getLong(jsonObject, "id"),
                    SJ.getString(jsonObject, "qid")
                )
            )
        }
    }

    /**
     * 群主屏蔽微博的监听器
     */
    private val screenByMasterListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(result: JSONObject) {
            // Screening a post posts the same flag 5 as deleting it.
            EventBusUtils.post(WeiboFlag(5, SJ.getLong(weiboJson, "id"), ""))
        }
    }

    /**
     * 置顶/取消置顶的监听器
     */
    private val topChannelListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(result: JSONObject) {
            val jsonObject = weiboJson
            // Uses the is_top value from before the request: 0 gives flag 6 and 1 gives flag 7.
            val pub = if (SJ.getLong(jsonObject, "is_top", 0L) == 1L) 1 else 0
            EventBusUtils.post(
                WeiboFlag(
                    if (pub == 0) 6 else 7,
                    SJ.getLong(jsonObject, "id"),
                    SJ.getString(jsonObject, "qid")
                )
            )
        }
    }

    // ==================== 辅助方法 ====================

    /**
     * 加载参数
     */
    private fun loadArguments() {
        // Without arguments or without a json string, weiboJson stays null and the flags keep
        // their defaults.
        val argument = arguments
        if (argument != null) {
            isFromPortal = argument.getBoolean("isFromPortal")
            val str = argument.getString("json")
            if (str != null) {
                // A malformed string throws JSONException here, which buildMenu catches.
                weiboJson = JSONObject(str)
                val jsonObject = weiboJson!!
                isFriendCircle = SJ.getBoolean(jsonObject, "isFriendCircle")
                isMyHomePage = SJ.getBoolean(jsonObject, "isMyHomePage")
                // isActivities and wid are read only when a json string is present.
                isActivities = argument.getBoolean("isActivities")
                wid = argument.getString("wid")
            }
        }
    }

    /**
     * 是否有拥有者权限
     */
    private fun isOwner(uid: Long): Boolean {
        // Ownership means the post's uid equals the logged-in user id; a missing uid read as 0
        // never matches a real user.
        return uid == AppUtils.getCurrentUid()
    }

    /**
     * 是否不是屏蔽过的博
     */
    private fun isNotOffensive(): Boolean {
        // A missing is_offensive counts as not offensive.
        return !SJ.getBoolean(weiboJson, "is_offensive", false)
    }

    /**
     * 获取博客类型标题
     */
    private fun getWeiboTypeTitle(json: JSONObject): String {
        // Checks picture, then video, then audio, then attachment, and otherwise recurses into the
        // reposted post. For example, a text-only repost of a video post gets the video label;
        // with nothing found it returns "".
        var title = ""
        val rtWeiboJson = SJ.getJSONObject(json, "rt_weibo")
        if (WeiboDataUtil.hasPicture(json)) {
            title = getString(R.string.XNW_JournalDetailActivity_17)
        } else if (WeiboDataUtil.hasVideo(json)) {
            title = getString(R.string.XNW_JournalDetailActivity_18)
        } else if (WeiboDataUtil.hasAudio(json)) {
            title = getString(R.string.XNW_JournalDetailActivity_19)
        } else if (WeiboDataUtil.hasAttachInfo(json)) {
            title = getString(R.string.XNW_JournalDetailActivity_20)
        } else if (T.isNonEmptyJsonObject(rtWeiboJson)) {
            title = getWeiboTypeTitle(rtWeiboJson)
        }
        return title
    }

    private fun recordGrowth() {
        // Growth is recorded only while attached, because requireActivity would throw otherwise.
        if (activity != null) {
            GrowthUtils.addShareGrowthValue(requireActivity(), SJ.getLong(weiboJson, "id"))
        }
    }

    // ==================== 关闭按钮处理 ====================

    override fun dismiss() {
        // Taps during the exit animation are ignored, so super.dismiss runs only once per
        // animation.
        if (isDismissing) return
        isDismissing = true

        // 使用带动画的抽屉关闭
        BottomSheetAnimationUtils.hideWithAnimation(binding?.bottomContentLayout) {
            // The flag is reset in the animation callback, just before the real dismiss.
            isDismissing = false
            // 委托给 BaseDialogFragment 的默认 dismiss
            super.dismiss()
        }
    }
}
