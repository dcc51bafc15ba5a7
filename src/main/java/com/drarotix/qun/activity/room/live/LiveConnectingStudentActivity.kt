/*
 * Shows the users returned by the interact-user-list request in pages, lets the viewer select
 * users for the mic, and confirms by sending the same request again. State lives in pageEntity
 * (users, page indexes and the two selection lists portraitItemData and landscapeItemData) and in
 * pageParam, whose flags tell PageViewHolderMgr how to rebuild on each refresh. One listener
 * serves both the first load (confirm false) and the confirm (confirm true): off the UI thread it
 * snapshots the selection and parses the reply, then on the UI thread it either resets the pages
 * or posts ChangeMicConnectingFlag and finishes. Mute replies and RemoteVolumeFlag events write a
 * stage value into a user and redraw that user's item at the position stored in userItemMap.
 * onCreate binds pageEntity before building PageViewHolderMgr and registers for events last, and
 * onDestroy unregisters before super.
 */
package com.drarotix.qun.activity.room.live

import android.content.Context
import android.content.res.Configuration
import android.graphics.drawable.AnimationDrawable
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.model.ChangeMicConnectingFlag
import com.drarotix.qun.activity.room.interact.ICanvasControl
import com.drarotix.qun.activity.room.interact.event.RemoteVolumeFlag
import com.drarotix.qun.activity.room.interact.model.ActorVolumeDataSource
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.util.ActorSelectDataSource
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.util.CanvasUtils
import com.drarotix.qun.activity.room.live.adapter.liveconnecting.LiveConnectingAdapter
import com.drarotix.qun.activity.room.live.adapter.liveconnecting.LiveConnectingItemData
import com.drarotix.qun.activity.room.live.adapter.liveconnecting.PageViewHolderMgr
import com.drarotix.qun.activity.room.live.controller.LiveConnectingStudentItemHelp
import com.drarotix.qun.activity.room.live.model.LiveConnectingStudentPageEntity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.DisplayNameUtil
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LiveConnectingStudentActivity : BaseActivity(), View.OnClickListener, ICanvasControl {
    private var titleView: TextView? = null
    private var okView: TextView? = null
    private var preLandscapeLayout: FrameLayout? = null
    private var nextLandscapeLayout: FrameLayout? = null
    private var loadingView: ImageView? = null
    private var prePortraitView: ImageView? = null
    private var nextPortraitView: ImageView? = null
    private var preLandscapeView: ImageView? = null
    private var nextLandscapeView: ImageView? = null
    private var bottomPortraitLayout: FrameLayout? = null
    private var pageViewHolderMgr: PageViewHolderMgr? = null
    /**
     * Holds the user list, page indexes, the two selection lists and userItemMap; it is bound to
     * this activity in onCreate before anything reads it.
     */
    private val pageEntity = LiveConnectingStudentPageEntity()
    /**
     * One flag set shared by every refresh; each caller overwrites the flags it needs before
     * calling refresh, so a flag a caller leaves alone keeps its old value, e.g. isVolume stays
     * true after a volume event until a page move or reset clears it.
     */
    private val pageParam = PageViewHolderMgr.Param()

    /**
     * bindActivity runs before PageViewHolderMgr is built on pageEntity, and initView before
     * initLayout so the layout pass finds its views; the first request uses confirm false, so its
     * reply only resets the pages.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_contecting_student)
        pageEntity.bindActivity(this)
        pageViewHolderMgr = PageViewHolderMgr(this, pageEntity)
        initView()
        initLayout()
        requestInteractUserList(false)
        ActorSelectDataSource.clearWhiteList()
        EventBusUtils.register(this)
    }

    /**
     * Pages are released and cleared before deselectUnlistedUsers runs, and the event bus is left
     * before super, so no RemoteVolumeFlag is delivered to this screen once it is being destroyed.
     */
    override fun onDestroy() {
        pageViewHolderMgr?.release()
        pageViewHolderMgr?.clearPages()
        pageEntity.deselectUnlistedUsers()
        EventBusUtils.unregister(this)
        super.onDestroy()
        ActorSelectDataSource.clearWhiteList()
    }

    /**
     * Leaving by back posts the same ChangeMicConnectingFlag that the confirm path posts before it
     * finishes.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        EventBusUtils.post(ChangeMicConnectingFlag())
    }

    /**
     * After rotation the bars and arrows switch to the new orientation, then a refresh with
     * isReset and isRefresh set and add, remove and volume cleared rebuilds the pages.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val isLandScape = isLandScape()
        updateLayoutForOrientation(isLandScape)
        pageParam.isAdd = false
        pageParam.isRemove = false
        pageParam.isVolume = false
        pageParam.isReset = true
        pageParam.isRefresh = true
        pageViewHolderMgr?.refresh(pageParam)
    }

    /**
     * Views are looked up once; the confirm button and the four arrows share this activity as
     * click listener and are told apart by id in onClick. A view missing from the layout stays
     * null and every later use goes through ?.
     */
    private fun initView() {
        titleView = findViewById<View?>(R.id.tv_title) as TextView?
        okView = (findViewById<View?>(R.id.tv_ok) as TextView?)?.apply {
            setOnClickListener(this@LiveConnectingStudentActivity)
        }
        preLandscapeLayout = findViewById(R.id.fl_pre_landscape)
        nextLandscapeLayout = findViewById(R.id.fl_next_landscape)
        preLandscapeView =
            (findViewById<View?>(R.id.iv_pre_landscape) as ImageView?)?.apply {
                setOnClickListener(this@LiveConnectingStudentActivity)
            }
        nextLandscapeView =
            (findViewById<View?>(R.id.iv_next_landscape) as ImageView?)?.apply {
                setOnClickListener(this@LiveConnectingStudentActivity)
            }
        loadingView = findViewById(R.id.iv_loading)
        bottomPortraitLayout = findViewById(R.id.fl_bottom_portrait)
        prePortraitView =
            (findViewById<View?>(R.id.iv_pre_portrait) as ImageView?)?.apply {
                setOnClickListener(this@LiveConnectingStudentActivity)
            }
        nextPortraitView =
            (findViewById<View?>(R.id.iv_next_portrait) as ImageView?)?.apply {
                setOnClickListener(this@LiveConnectingStudentActivity)
            }
    }

    /**
     * Draws bars, arrows and the confirm button before any data has arrived, so with no users the
     * confirm button starts disabled.
     */
    private fun initLayout() {
        updateLayout()
    }

    /**
     * Landscape shows the two side bars and hides the bottom bar; portrait does the reverse. A bar
     * is visible only while pageEntity.hasOverflowUsers() is true, and the arrows for the current
     * orientation are redrawn afterwards.
     */
    private fun updateLayoutForOrientation(isLandScape: Boolean) {
        if (isLandScape) {
            preLandscapeLayout?.visibility =
                if (pageEntity.hasOverflowUsers()) View.VISIBLE else View.GONE
            nextLandscapeLayout?.visibility =
                if (pageEntity.hasOverflowUsers()) View.VISIBLE else View.GONE
            bottomPortraitLayout?.visibility = View.GONE
            updateLandscapeArrows()
        } else {
            preLandscapeLayout?.visibility = View.GONE
            nextLandscapeLayout?.visibility = View.GONE
            bottomPortraitLayout?.visibility =
                if (pageEntity.hasOverflowUsers()) View.VISIBLE else View.GONE
            updatePortraitArrows()
        }
    }

    /**
     * The left arrow gets the _nor drawable and is enabled when getBottomStartIndex is above 0,
     * otherwise the _un drawable and disabled. The right arrow is enabled while a group follows
     * getBottomEndIndex: with 5 large groups and end index 3, 3 + 1 < 5 enables it; at end index 4
     * it is disabled.
     */
    private fun updateLandscapeArrows() {
        if (pageEntity.getBottomStartIndex() > 0) {
            preLandscapeView?.background = ContextCompat.getDrawable(
                this,
                R.drawable.page_arrow_left_landscape_nor
            )
            preLandscapeView?.isEnabled = true
        } else {
            preLandscapeView?.background = ContextCompat.getDrawable(
                this,
                R.drawable.page_arrow_left_landscape_un
            )
            preLandscapeView?.isEnabled = false
        }
        if (pageEntity.getBottomEndIndex() + 1 < pageEntity.largeGroups.size) {
            nextLandscapeView?.background = ContextCompat.getDrawable(
                this,
                R.drawable.page_arrow_right_landscape_nor
            )
            nextLandscapeView?.isEnabled = true
        } else {
            nextLandscapeView?.background = ContextCompat.getDrawable(
                this,
                R.drawable.page_arrow_right_landscape_un
            )
            nextLandscapeView?.isEnabled = false
        }
    }

    /**
     * Same rule as the landscape arrows, using getStartIndex, getEndIndex and smallGroups: with 2
     * small groups, end index 1 gives 1 + 1 = 2, not below 2, so the right arrow is disabled.
     */
    private fun updatePortraitArrows() {
        if (pageEntity.getStartIndex() > 0) {
            prePortraitView?.background = ContextCompat.getDrawable(
                this,
                R.drawable.page_arrow_left_portrait_nor
            )
            prePortraitView?.isEnabled = true
        } else {
            prePortraitView?.background = ContextCompat.getDrawable(
                this,
                R.drawable.page_arrow_left_portrait_un
            )
            prePortraitView?.isEnabled = false
        }
        if (pageEntity.getEndIndex() + 1 < pageEntity.smallGroups.size) {
            nextPortraitView?.background = ContextCompat.getDrawable(
                this,
                R.drawable.page_arrow_right_portrait_nor
            )
            nextPortraitView?.isEnabled = true
        } else {
            nextPortraitView?.background = ContextCompat.getDrawable(
                this,
                R.drawable.page_arrow_right_portrait_un
            )
            nextPortraitView?.isEnabled = false
        }
    }

    /**
     * A null selection list counts as size 0; one user in either list is enough to enable the
     * button with the blue shape.
     */
    private fun updateConfirmButton() {
        val portraitSize = pageEntity.portraitItemData.users?.size ?: 0
        val landscapeSize = pageEntity.landscapeItemData.users?.size ?: 0
        if (portraitSize > 0 || landscapeSize > 0) {
            okView?.background = ContextCompat.getDrawable(
                this,
                R.drawable.shape_btn_round_blue
            )
            okView?.isEnabled = true
        } else {
            okView?.isEnabled = false
            okView?.background = ContextCompat.getDrawable(
                this,
                R.drawable.shape_btn_round_gray
            )
        }
    }

    /**
     * The view is unwrapped with !!, so a null view throws here.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            // Confirm sends the list request with confirm true only when getItemDataForScreen
            // passes T.isNonEmptyList; whether the screen closes is decided in the reply.
            R.id.tv_ok -> {
                val selectedList = pageEntity.getItemDataForScreen(this)
                if (T.isNonEmptyList(selectedList)) {
                    requestInteractUserList(true)
                }
            }

            // A page move that succeeds clears the old pages, rebuilds the visible large groups
            // and refreshes with isReset false and isRefresh true; the arrows are redrawn whether
            // or not the move succeeded.
            R.id.iv_pre_landscape -> {
                if (pageEntity.previousLargePage()) {
                    pageViewHolderMgr?.clearPages()
                    pageEntity.updateVisibleLargeGroups()
                    pageParam.isAdd = false
                    pageParam.isRemove = false
                    pageParam.isVolume = false
                    pageParam.isReset = false
                    pageParam.isRefresh = true
                    pageViewHolderMgr?.refresh(pageParam)
                }
                updateLandscapeArrows()
            }

            // Same steps as the previous-page arrow, moving forward through the large groups.
            R.id.iv_next_landscape -> {
                if (pageEntity.nextLargePage()) {
                    pageViewHolderMgr?.clearPages()
                    pageEntity.updateVisibleLargeGroups()
                    pageParam.isAdd = false
                    pageParam.isRemove = false
                    pageParam.isVolume = false
                    pageParam.isReset = false
                    pageParam.isRefresh = true
                    pageViewHolderMgr?.refresh(pageParam)
                }
                updateLandscapeArrows()
            }

            // Portrait arrows repeat the landscape steps on the small groups and redraw the
            // portrait arrows.
            R.id.iv_pre_portrait -> {
                if (pageEntity.previousSmallPage()) {
                    pageViewHolderMgr?.clearPages()
                    pageEntity.updateVisibleSmallGroups()
                    pageParam.isAdd = false
                    pageParam.isRemove = false
                    pageParam.isVolume = false
                    pageParam.isReset = false
                    pageParam.isRefresh = true
                    pageViewHolderMgr?.refresh(pageParam)
                }
                updatePortraitArrows()
            }

            R.id.iv_next_portrait -> {
                if (pageEntity.nextSmallPage()) {
                    pageViewHolderMgr?.clearPages()
                    pageEntity.updateVisibleSmallGroups()
                    pageParam.isAdd = false
                    pageParam.isRemove = false
                    pageParam.isVolume = false
                    pageParam.isReset = false
                    pageParam.isRefresh = true
                    pageViewHolderMgr?.refresh(pageParam)
                }
                updatePortraitArrows()
            }
        }
    }

    /**
     * Item callbacks from PageViewHolderMgr: select passes the item's group index (status) and its
     * index inside the group (mode), deselect only removes the user, and a mute change sends a
     * set_mute request for that user id.
     */
    val adapterListener: PageViewHolderMgr.OnAdapterListener = object :
        PageViewHolderMgr.OnAdapterListener {
        override fun onDeselect(user: LiveUserBean) {
            toggleUserSelection(user)
        }

        override fun onMuteChanged(user: LiveUserBean, isMuted: Boolean) {
            if (user != null) {
                setUserMute(user.getUserIdAsLong(), isMuted)
            }
        }

        override fun onSelect(user: LiveUserBean, status: Int, mode: Int) {
            toggleUserMicAt(user, status, mode)
        }
    }

    /**
     * Read-only view of pageEntity and pageParam: items follow the current orientation, micCount
     * is the size of userList, and isReleaseVideo and isVideoEnabled read pageParam.isRemove and
     * isRefresh at the moment they are asked.
     */
    private val adapterSource: LiveConnectingAdapter.AdapterSource = object : LiveConnectingAdapter.AdapterSource {
        override val itemHelper: LiveConnectingStudentItemHelp
            get() = pageEntity.itemHelp

        override val isReleaseVideo: Boolean
            get() = pageParam.isRemove

        override val micCount: Int
            get() = pageEntity.userList.size

        override val items: ArrayList<LiveConnectingItemData>
            get() = if (isLandScape()) pageEntity.visibleLargeGroups else pageEntity.visibleSmallGroups

        override val isVideoEnabled: Boolean
            get() = pageParam.isRefresh
    }

    /**
     * Acts only when both selection lists hold at least one user. It flips highlighted, drops the
     * user from both lists, and finds the item's position, from userItemMap first and otherwise by
     * scanning the visible groups of the current orientation.
     */
    private fun toggleUserSelection(user: LiveUserBean?) {
        val portraitSelected = (pageEntity.portraitItemData.users?.size ?: 0) > 0
        if (portraitSelected && (pageEntity.landscapeItemData.users?.size ?: 0) > 0) {
            if (user != null) {
                user.highlighted = !user.highlighted
            }
            if (user != null) {
                pageEntity.portraitItemData.users?.remove(user)
                pageEntity.landscapeItemData.users?.remove(user)
                // A user absent from userItemMap gives a null entity, so status and mode start at
                // -1 and the scan below runs.
                val entity = pageEntity.userItemMap.get(user.getUserIdAsLong(), null)
                var status = entity?.status ?: -1
                var mode = entity?.mode ?: -1
                if (status < 0 || mode < 0) {
                    // Position unknown: look the user up in the groups shown for this orientation
                    val items =
                        if (isLandScape()) pageEntity.visibleLargeGroups else pageEntity.visibleSmallGroups
                    var foundS = -1
                    var foundM = -1
                    // The break leaves only the inner loop, so if the user sits in several groups
                    // the last group scanned wins. Example: third user of the second group gives
                    // status 1, mode 2.
                    for (s in items.indices) {
                        val groupData = items[s]
                        if (T.isNonEmptyArrayList(groupData.users)) {
                            for (m in groupData.users!!.indices) {
                                if (user == groupData.users!![m]) {
                                    foundS = s
                                    foundM = m
                                    break
                                }
                            }
                        }
                    }
                    // The found position is written back so the next toggle for this user skips
                    // the scan; with a null entity only the local values change, and with no match
                    // status and mode stay -1 for the redraw.
                    if (foundS >= 0 && foundM >= 0) {
                        entity?.status = foundS
                        entity?.mode = foundM
                        status = foundS
                        mode = foundM
                    }
                }
                pageViewHolderMgr?.notifySelectChanged()
                pageViewHolderMgr?.updateItemSelection(user, status, mode, false)
                updateConfirmButton()
            }
        }
    }

    /**
     * The cap is 4 when ActorVideoDataSource.isSpeakerMe() is true, else 3. While both lists are
     * below the cap nobody is displaced; once either list reaches it, pickReplacementUser frees a
     * slot before the toggle. Example: cap 3 and both lists holding A, B, C, tapping D removes A
     * and appends D.
     */
    private fun toggleUserMicAt(user: LiveUserBean?, status: Int, mode: Int) {
        val maxCount = if (ActorVideoDataSource.isSpeakerMe()) 4 else 3
        val portraitSize = pageEntity.portraitItemData.users?.size ?: 0
        val landscapeSize = pageEntity.landscapeItemData.users?.size ?: 0
        var replacement = if (portraitSize < maxCount && landscapeSize < maxCount) {
            null
        } else {
            pickReplacementUser(user)
        }
        if (user != null) {
            user.highlighted = !user.highlighted
        }
        // The user is removed from both lists and appended again only if now highlighted, so a
        // list never holds the same user twice and a deselect just drops it.
        if (user != null) {
            pageEntity.portraitItemData.users?.remove(user)
            if (user.highlighted) {
                pageEntity.portraitItemData.users?.add(user)
            }
            pageEntity.landscapeItemData.users?.remove(user)
            if (user.highlighted) {
                pageEntity.landscapeItemData.users?.add(user)
            }
            // Storing status and mode lets later mute replies and volume events redraw this exact
            // item.
            val entity = pageEntity.userItemMap.get(user.getUserIdAsLong(), null)
            entity?.status = status
            entity?.mode = mode
        }
        pageViewHolderMgr?.notifySelectChanged()
        pageViewHolderMgr?.updateItemSelection(user, status, mode, false)
        // The displaced user is un-highlighted and redrawn at the position stored in its entity;
        // without an entity only its flag changes.
        if (replacement != null) {
            replacement.highlighted = false
            val replacementEntity = pageEntity.userItemMap
                .get(replacement.getUserIdAsLong(), null)
            if (replacementEntity != null) {
                pageViewHolderMgr?.updateItemSelection(
                    replacement,
                    replacementEntity.status,
                    replacementEntity.mode,
                    false
                )
            }
        }
        updateConfirmButton()
    }

    // Frees a slot by taking the first selected user when the given one is not selected yet
    private fun pickReplacementUser(user: LiveUserBean?): LiveUserBean? {
        var replacement: LiveUserBean? = null
        // A user already in either list yields null: tapping it deselects it, which frees its own
        // slot, so nobody else is displaced.
        if (pageEntity.portraitItemData.users?.contains(user) == true) return null
        if (pageEntity.landscapeItemData.users?.contains(user) == true) return null
        // Each non-empty list loses its first entry; the result is the landscape entry when that
        // list had one, else the portrait entry, else null.
        if ((pageEntity.portraitItemData.users?.size ?: 0) > 0) {
            replacement = pageEntity.portraitItemData.users?.removeAt(0)
        }
        if ((pageEntity.landscapeItemData.users?.size ?: 0) > 0) {
            replacement = pageEntity.landscapeItemData.users?.removeAt(0)
        }
        return replacement
    }

    /**
     * Reads the current selection; the list listener calls it off the UI thread to take its
     * snapshot.
     */
    private fun getInteractUserList(): List<LiveUserBean>? {
        return pageEntity.getItemDataForScreen(this)
    }

    /**
     * Shows the loading animation, sends qid, course id, chapter id and token, and passes confirm
     * through setTag on the shared listener, which reads it back with getTag when the reply
     * arrives.
     */
    private fun requestInteractUserList(confirm: Boolean) {
        showLoading(true)
        val builder = ApiEnqueue.Builder("/v1/live/get_interact_user_list")
        builder.addLong("qid", pageEntity.qid)
        builder.addLong("course_id", pageEntity.getCourseId())
        builder.addLong("chapter_id", pageEntity.getChapterId())
        builder.addString("token", pageEntity.getToken())
        interactListListener.setTag(confirm)
        ApiWorkflow.request(this, builder, interactListListener, false)
    }

    private val interactListListener: OnWorkflowListener = object : OnWorkflowListener() {
        // Taken from the tag on each reply: false after the first load, true after the confirm
        // button.
        var needConfirm: Boolean = false
        // Copies of the selected users made before the reply is parsed, kept for the UI-thread
        // step.
        val connectedUsers: ArrayList<LiveUserBean> = ArrayList<LiveUserBean>()
        // Ids above 0 of the same users, handed to parseInteractData together with the reply.
        val userList: ArrayList<Long> = ArrayList<Long>()

        // Runs off the UI thread. The snapshot is taken before parseInteractData so it shows the
        // selection as it stood before this reply is applied; each copy carries only id, nickname,
        // account and highlighted. If the tag is not a Boolean or the selection is empty, both
        // lists keep what the previous reply left in them.
        override fun onSuccessInBackground(jsonObject: JSONObject) {
            val tag = getTag()
            if (tag is Boolean) {
                needConfirm = tag
                val selectedUsers = getInteractUserList()
                if (T.isNonEmptyList(selectedUsers)) {
                    connectedUsers.clear()
                    userList.clear()
                    for (user in selectedUsers!!) {
                        val simpleUser = LiveUserBean()
                        simpleUser.userId = user.userId
                        simpleUser.getUserIdAsLong()
                        simpleUser.nickname = user.nickname
                        simpleUser.account = user.account
                        simpleUser.highlighted = user.highlighted
                        connectedUsers.add(simpleUser)
                        if (user.getUserIdAsLong() > 0) {
                            userList.add(user.getUserIdAsLong())
                        }
                    }
                }
            }
            pageEntity.parseInteractData(jsonObject, userList)
        }

        // A first load, or a confirm with an empty snapshot, just returns the pages to their
        // start. Otherwise a null or empty result from excludeUsers updates the small list, posts
        // ChangeMicConnectingFlag and closes the screen, and any other result is named in a toast
        // before the pages reset.
        override fun onSuccessInUiThread(jsonObject: JSONObject) {
            showLoading(false)
            if (!needConfirm) {
                resetInteractState()
                return
            }
            if (!T.isNonEmptyArrayList(connectedUsers)) {
                resetInteractState()
                return
            }
            val unselectedUsers = pageEntity.excludeUsers(connectedUsers)
            if (!T.isNonEmptyArrayList(unselectedUsers)) {
                CanvasUtils.updateSmallList(connectedUsers)
                EventBusUtils.post(ChangeMicConnectingFlag())
                finish()
            } else {
                val suffix = getString(R.string.has_disconnect_mic)
                val prefix = StringBuilder()
                // Names are joined with a full-width comma and the last one gets the
                // has_disconnect_mic suffix; for names A and B the text is A，B followed by that
                // suffix. Names that are empty are skipped.
                for (i in unselectedUsers!!.indices) {
                    val user = unselectedUsers[i]
                    var displayName = DisplayNameUtil.getDisplayName(
                        user.nickname, user.nickname, user.nickname, user.account
                    )
                    if (T.isNotEmpty(displayName)) {
                        if (i + 1 < unselectedUsers.size) {
                            prefix.append(displayName).append("，")
                        } else {
                            prefix.append(displayName).append(suffix)
                        }
                    }
                }
                AppUtils.showToast(Xnw.getInstance(), prefix.toString(), false)
                resetInteractState()
            }
        }

        // On failure the load state is set with setLoadState(true, false), the layout redrawn and
        // the pages rebuilt with reset and refresh; the selection lists are left as they were.
        override fun onFailedInUiThread(jsonObject: JSONObject?, errno: Int, errMsg: String?) {
            showLoading(false)
            pageEntity.setLoadState(true, false)
            updateLayout()
            pageParam.isAdd = false
            pageParam.isRemove = false
            pageParam.isVolume = false
            pageParam.isReset = true
            pageParam.isRefresh = true
            pageViewHolderMgr?.refresh(pageParam)
        }
    }

    /**
     * Both paging modes go back to their start page and both visible group lists are rebuilt, so
     * either orientation is ready after a rotation; then the pages refresh with reset and the
     * bars, arrows and confirm button are redrawn.
     */
    private fun resetInteractState() {
        pageEntity.resetSmallPage()
        pageEntity.resetLargePage()
        pageEntity.updateVisibleSmallGroups()
        pageEntity.updateVisibleLargeGroups()
        pageParam.isAdd = false
        pageParam.isRemove = false
        pageParam.isVolume = false
        pageParam.isReset = true
        pageParam.isRefresh = true
        pageViewHolderMgr?.refresh(pageParam)
        updateLayout()
    }

    /**
     * Does what updateLayoutForOrientation does for the current orientation, then also redraws the
     * confirm button from the selection sizes.
     */
    private fun updateLayout() {
        val isLandscape = isLandScape()
        if (isLandscape) {
            preLandscapeLayout?.visibility =
                if (pageEntity.hasOverflowUsers()) View.VISIBLE else View.GONE
            nextLandscapeLayout?.visibility =
                if (pageEntity.hasOverflowUsers()) View.VISIBLE else View.GONE
            bottomPortraitLayout?.visibility = View.GONE
            updateLandscapeArrows()
        } else {
            preLandscapeLayout?.visibility = View.GONE
            nextLandscapeLayout?.visibility = View.GONE
            bottomPortraitLayout?.visibility =
                if (pageEntity.hasOverflowUsers()) View.VISIBLE else View.GONE
            updatePortraitArrows()
        }
        updateConfirmButton()
    }

    /**
     * Any running frame animation is stopped first so repeated calls never leave one running;
     * showing sets anim_loading_start and starts it when it is an AnimationDrawable, and hiding
     * only sets GONE because the stop has already happened.
     */
    private fun showLoading(isShow: Boolean) {
        if (loadingView?.background is AnimationDrawable) {
            (loadingView?.background as AnimationDrawable).stop()
        }
        if (isShow) {
            loadingView?.setBackgroundResource(R.drawable.anim_loading_start)
            loadingView?.visibility = View.VISIBLE
            if (loadingView?.background is AnimationDrawable) {
                (loadingView?.background as AnimationDrawable).start()
            }
        } else {
            loadingView?.visibility = View.GONE
        }
    }

    /**
     * Sends the user id as suid with status 1 when muting and 0 when unmuting, along with the same
     * qid, course, chapter and token as the list request.
     */
    private fun setUserMute(userId: Long, isMute: Boolean) {
        val builder = ApiEnqueue.Builder("/v1/live/set_mute")
        builder.addLong("qid", pageEntity.qid)
        builder.addLong("course_id", pageEntity.getCourseId())
        builder.addLong("chapter_id", pageEntity.getChapterId())
        builder.addString("token", pageEntity.getToken())
        builder.addLong("suid", userId)
        builder.addInt("status", if (isMute) 1 else 0)
        // Each request gets its own listener holding its id and mute state, so overlapping mute
        // requests keep their own values.
        ApiWorkflow.request(this, builder, requestForbidMicListener(userId, isMute), false, false, false)
    }

    // Held strongly, so the reply of a request still reaches its own listener.
    private fun requestForbidMicListener(userId: Long, isMute: Boolean) = object : OnWorkflowListener() {
        override fun isWeak() = false

        // On success the user's stage becomes -1 when muted and 0 otherwise; onEvent skips stage
        // -1, so volume levels cannot overwrite the mute mark. The item is redrawn in volume mode
        // only when its stored status and mode are 0 or above.
        override fun onSuccessInUiThread(jsonObject: JSONObject) {
            val entity = pageEntity.userItemMap.get(userId, null)
            if (entity != null) {
                entity.user?.stage = if (isMute) -1 else 0
            }
            if (entity != null && entity.user != null && entity.status >= 0 && entity.mode >= 0) {
                pageViewHolderMgr?.setVolumeMode(true)
                pageViewHolderMgr?.updateItemSelection(entity.user, entity.status, entity.mode, true)
            }
        }
    }

    /**
     * Runs on the main thread. Uids of 0 or below and users with stage -1 are skipped; other known
     * users get stage from ActorVolumeDataSource.toLevel and are redrawn if their position is
     * known. A uid missing from userItemMap stores nothing but still sets hasVolume, so any
     * processed uid turns volume mode on with isReset false.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RemoteVolumeFlag) {
        val volumeInfos = flag.volumeInfos
        var hasVolume = false
        for (volumeInfo in volumeInfos) {
            if (volumeInfo.uid <= 0) continue
            val entity = pageEntity.userItemMap[volumeInfo.uid, null]
            val stage = if (entity != null) entity.user?.stage ?: 0 else 0
            if (stage == -1) continue
            entity?.user?.stage = ActorVolumeDataSource.toLevel(volumeInfo.volume)
            if (entity != null && entity.user != null && entity.status >= 0 && entity.mode >= 0) {
                pageViewHolderMgr?.updateItemSelection(entity.user, entity.status, entity.mode, true)
            }
            hasVolume = true
        }
        if (hasVolume) {
            pageParam.isVolume = true
            pageParam.isReset = false
            pageViewHolderMgr?.setVolumeMode(pageParam.isVolume)
        }
    }

    companion object {
        /**
         * Starts the screen with qid, chapterId, courseId and token in a Bundle under exactly
         * these keys.
         */
        @JvmStatic
        fun launch(
            ac: Context,
            qid: Long,
            chapterId: Long,
            courseId: Long,
            token: String
        ) {
            val data = Bundle()
            data.putLong("qid", qid)
            data.putLong("chapterId", chapterId)
            data.putLong("courseId", courseId)
            data.putString("token", token)
            StartActivityUtils.startActivity(ac, data, LiveConnectingStudentActivity::class.java)
        }
    }
}
