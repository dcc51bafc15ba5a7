/*
 * Holds the page state for the student connecting-users screen. parseInteractData turns an
 * interact_user_list JSON response into three things: a filtered user list, an id-keyed map, and
 * rows of 3 (small) and 6 (large) users. Inclusive start and end indices pick a window of up to
 * four small rows and two large rows. The next, previous and reset methods move that window, and
 * the two updateVisible methods copy it into the visible lists. bindActivity supplies the activity
 * and launch arguments and must be called before itemHelp is read; selection is kept per
 * orientation and pushed to ActorSelectDataSource by deselectUnlistedUsers.
 */
package com.drarotix.qun.activity.room.live.model

import android.util.LongSparseArray
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.interact.event.NeChannelManager
import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import com.drarotix.qun.activity.room.interact.util.ActorSelectDataSource
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.live.LiveConnectingStudentActivity
import com.drarotix.qun.activity.room.live.adapter.liveconnecting.LiveConnectingItemData
import com.drarotix.qun.activity.room.live.controller.LiveConnectingStudentItemHelp
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONObject

class LiveConnectingStudentPageEntity {
    /**
     * Type codes 1 to 4 tag the fixed item data; only the portrait and landscape ones get user
     * lists here, while parsed rows use types 5 and 6.
     */
    constructor() {
        portraitItemData.users = ArrayList()
        portraitItemData.type = 1
        landscapeItemData.users = ArrayList()
        landscapeItemData.type = 2
        interactItemData.type = 3
        moreItemData.type = 4
    }

    private var activity: LiveConnectingStudentActivity? = null
    private var cachedItemHelp: LiveConnectingStudentItemHelp? = null
    /**
     * Built once, on the first read after bindActivity; before that the cache and activity are
     * both null and the !! throws.
     */
    val itemHelp: LiveConnectingStudentItemHelp
        get() {
            val ac = activity
            if (cachedItemHelp == null && ac != null) {
                cachedItemHelp = LiveConnectingStudentItemHelp(ac)
            }
            return cachedItemHelp!!
        }
    /**
     * Filled only by parseInteractData, in response order; muted users stay in it with stage -1.
     * userItemMap below is keyed by the numeric user id and is rebuilt on each parse.
     */
    val userList = java.util.ArrayList<LiveUserBean>() //所有连麦用户列表。
    //用户Map（ID~~>UserItem）
    val userItemMap = LongSparseArray<UserItem>()
    //正在互动用户。
    private val interactItemData = LiveConnectingItemData()
    private val moreItemData = LiveConnectingItemData()
    val portraitItemData = LiveConnectingItemData() //竖屏展示用户列表。
    val landscapeItemData = LiveConnectingItemData() //横屏展示用户列表。
    //小按钮列表，一排3个。
    val smallGroups = java.util.ArrayList<LiveConnectingItemData>()

    //大按钮列表，一排6个。
    val largeGroups = java.util.ArrayList<LiveConnectingItemData>()

    //实际展示小按钮列表(最多4组，一排3个)
    val visibleSmallGroups = java.util.ArrayList<LiveConnectingItemData>()

    //实际展示大按钮列表(最多2组，一排6个)
    val visibleLargeGroups = java.util.ArrayList<LiveConnectingItemData>()

    //小按钮列表，开始位置。
    private var startIndex = 0
    /**
     * startIndex and endIndex are inclusive indices into smallGroups; endIndex is -1 after a reset
     * with no rows.
     */
    fun getStartIndex(): Int {
        return startIndex
    }

    //小按钮列表，结束位置。
    private var endIndex = 0
    fun getEndIndex(): Int {
        return endIndex
    }

    //大按钮列表，开始位置。
    private var bottomStartIndex = 0

    //大按钮列表，结束位置。
    private var bottomEndIndex = 0

    /**
     * bottomStartIndex and bottomEndIndex are inclusive indices into largeGroups, spanning at most
     * two rows.
     */
    fun getBottomStartIndex(): Int {
        return bottomStartIndex
    }

    fun getBottomEndIndex(): Int {
        return bottomEndIndex
    }

    //是否显示更多。
    private var loadingMore = false
    /**
     * Both load flags are written only through setLoadState; initialized starts out true.
     */
    private var initialized = true //是否已初始化。

    /**
     * Written only by bindActivity; it stays 0 when the launch bundle is absent.
     */
    var qid: Long = 0
        private set
    private var chapterId: Long = 0
    private var courseId: Long = 0
    private var token = ""

    /**
     * 跳转到下一组小按钮。
     *
     * @return 是否跳转成功。
     */
    fun nextSmallPage(): Boolean {
        // With no rows endIndex is -1, which equals size - 1, so an empty list never moves.
        if (endIndex == smallGroups.size - 1) { //已经最后一组时
            return false
        }
        if (startIndex < 0) startIndex = 0
        if (endIndex < 0) endIndex = 0
        // With 10 rows starting at 0..3: 3+4=7 < 10 gives 4..7; then 7+4 >= 10 gives 8..9; the
        // next call sees endIndex 9 and returns false.
        if (endIndex + 4 >= smallGroups.size) { //最后一组，但是最后一组不足4个
            startIndex = endIndex + 1
            if (startIndex >= smallGroups.size) {
                startIndex = smallGroups.size - 1
            }
            endIndex = smallGroups.size - 1
        } else {
            startIndex += 4
            endIndex += 4
        }
        return true
    }

    /**
     * 跳转到上一组小按钮。
     *
     * @return 是否跳转成功。
     */
    fun previousSmallPage(): Boolean {
        if (startIndex == 0) { //已经第一组时
            return false
        }
        if (startIndex < 0) startIndex = 0
        if (endIndex < 0) endIndex = 0
        // From 4..7, 4-4 is 0, so the window becomes 0..3; from 8..11 it becomes 4..7.
        if (startIndex - 4 <= 0) { //前面不足一页时
            endIndex = startIndex - 1
            if (endIndex < 0) endIndex = 0
            startIndex = 0
        } else {
            startIndex -= 4
            endIndex -= 4
        }
        return true
    }

    /**
     * 重置小按钮开始位置和结束位置。
     */
    fun resetSmallPage() {
        startIndex = 0
        // End is -1 for an empty list, so updateVisibleSmallGroups shows nothing. Otherwise the
        // end is the last row of the first page of up to four rows.
        endIndex = if (T.isNonEmptyArrayList(smallGroups)) {
            if (smallGroups.size == 1) { //只有一组时，结束位置设置为第一组的小按钮位置。
                0
            } else {
                minOf(3, smallGroups.size - 1)
            }
        } else {
            -1
        }
    }

    /**
     * 跳转到下一组大按钮。
     *
     * @return 是否跳转成功。
     */
    fun nextLargePage(): Boolean {
        // With an empty list bottomEndIndex is -1, equal to size - 1, so nothing moves.
        if (bottomEndIndex == largeGroups.size - 1) { //已经最后一组时
            return false
        }
        if (bottomStartIndex < 0) bottomStartIndex = 0
        if (bottomEndIndex < 0) bottomEndIndex = 0
        // With 5 rows starting at 0..1: 1+2=3 < 5 gives 2..3; then 3+2 >= 5 gives 4..4; the next
        // call returns false.
        if (bottomEndIndex + 2 >= largeGroups.size) { //后面不足一页时
            bottomStartIndex = bottomEndIndex + 1
            if (bottomStartIndex >= largeGroups.size) {
                bottomStartIndex = largeGroups.size - 1
            }
            bottomEndIndex = largeGroups.size - 1
        } else {
            bottomStartIndex += 2
            bottomEndIndex += 2
        }
        return true
    }

    /**
     * 跳转到上一组大按钮。
     *
     * @return 是否跳转成功。
     */
    fun previousLargePage(): Boolean {
        if (bottomStartIndex == 0) { //已经第一组时
            return false
        }
        if (bottomStartIndex < 0) bottomStartIndex = 0
        if (bottomEndIndex < 0) bottomEndIndex = 0
        // From 2..3, 2-2 is 0, so the window becomes 0..1.
        if (bottomStartIndex - 2 <= 0) { //前面不足一页时
            bottomEndIndex = bottomStartIndex - 1
            bottomStartIndex = 0
        } else {
            bottomStartIndex -= 2
            bottomEndIndex -= 2
        }
        return true
    }

    /**
     * 重置大按钮开始位置和结束位置。
     */
    fun resetLargePage() {
        bottomStartIndex = 0
        // Same rule as resetSmallPage with a page of two rows: the end is 0 for one row, 1 for
        // more, and -1 for none.
        bottomEndIndex = if (T.isNonEmptyArrayList(largeGroups)) {
            if (largeGroups.size == 1) { //只有一组时，结束位置设置为第一组的大按钮位置。
                0
            } else {
                1
            }
        } else {
            -1
        }
    }

    fun isLoadingMore(): Boolean {
        return loadingMore
    }

    fun isInitialized(): Boolean {
        return initialized
    }

    fun setLoadState(loadingMore: Boolean, initialized: Boolean) {
        this.loadingMore = loadingMore
        this.initialized = initialized
    }

    /**
     * 是否有超出12个用户，用于显示“更多”。
     *
     * @return 是否超出12个用户。
     */
    fun hasOverflowUsers(): Boolean {
        // 12 is the capacity of the visible window: four small rows of 3, or two large rows of 6.
        return userList.size > 12
    }

    /**
     * 所有用户列表中的用户，如不在对应屏幕的选中列表中，则从实时数据中取消选中。
     */
    fun deselectUnlistedUsers() {
        // With no bound activity the portrait list is used.
        val isLandscape = activity?.isLandScape ?: false
        //根据当前屏幕方向，选择列表。
        val list: List<LiveUserBean>? = if (isLandscape) {
            landscapeItemData.users
        } else {
            portraitItemData.users
        }
        val size = userList.size
        for (i in 0 until size) {
            val user = userList[i]
            // A null list deselects every user. Membership uses LiveUserBean equality, and only
            // ids above zero are removed from ActorSelectDataSource.
            if (list == null || !list.contains(user)) {
                val userId = user.getUserIdAsLong()
                if (userId > 0) {
                    ActorSelectDataSource.removeWhite(userId)
                }
            }
        }
    }

    /**
     * 获取对应屏幕选中列表中的数据。
     *
     * @param ac 当前界面。
     * @return 选中列表中的数据。
     */
    fun getItemDataForScreen(ac: BaseActivity): List<LiveUserBean>? {
        // Unlike deselectUnlistedUsers, the orientation comes from the passed activity, not the
        // bound one.
        return if (ac.isLandScape) {
            landscapeItemData.users
        } else {
            portraitItemData.users
        }
    }

    /**
     * 从列表中，移除存在于所有用户列表里面的数据。
     *
     * @param listTmpUser 数据列表。
     * @return 移除后的列表。
     */
    fun excludeUsers(listTmpUser: java.util.ArrayList<LiveUserBean>): java.util.ArrayList<LiveUserBean> {
        // Works on a copy, so listTmpUser is left unchanged. Ids compare with string equality, so
        // two null ids also match. For example, input ids [5, 9] with userList holding 9 returns
        // [5].
        val mUserList = java.util.ArrayList<LiveUserBean>()
        mUserList.addAll(listTmpUser)
        val tmpSize = listTmpUser.size
        for (i in 0 until tmpSize) {
            val tmpBean = listTmpUser[i]
            val size = userList.size
            for (j in 0 until size) {
                val userBean = userList[j]
                if (userBean.userId == tmpBean.userId) { //在互动连麦用户中的移除。
                    mUserList.remove(tmpBean)
                    break
                }
            }
        }
        return mUserList
    }

    /**
     * 解析互动用户数据，并添加到大小排类型的列表中。
     *
     * @param json      互动用户数据。
     * @param selectIds 已选中当前用户列表。
     */
    fun parseInteractData(json: JSONObject, selectIds: List<Long>?) {
        var selectIds = selectIds
        // Clears the user list, the map and the rows; the portrait and landscape selections are
        // cleared only when selected ids exist below.
        userList.clear()
        userItemMap.clear() //每次接口拉取后清空map。
        smallGroups.clear()
        largeGroups.clear()
        val jsonArray = SJ.getJSONArray(json, "interact_user_list")
        if (T.isNonEmptyJsonArray(jsonArray)) {
            val count = jsonArray!!.length()
            //添加在线连麦、连麦观众以及正在连麦中用户。
            for (i in 0 until count) {
                val userJson = jsonArray.optJSONObject(i)
                if (T.isNonEmptyJsonObject(userJson)) {
                    val bean = LiveUserBean(userJson!!)
                    if (bean.getUserIdAsLong() != AppUtils.getCurrentUid() && //排除自己
                        !bean.speaking && //排除主讲。
                        bean.getUserIdAsLong() != ActorVideoDataSource.getMainId() &&
                        bean.getUserIdAsLong() != ActorVideoDataSource.getSpeakerId() &&
                        //添加实时未退出的用户
                        NeChannelManager.isUserOnline(bean.getUserIdAsLong())
                    ) {
                        // Muted users still pass the filter and stay listed, marked only by their
                        // stage.
                        if (bean.muted) //被禁摄像头的，不可见。
                        {
                            bean.stage = -1
                        }
                        userList.add(bean)
                    }
                }
            }
            //构造用户数据Map。
            val tmpSize = userList.size
            for (i in 0 until tmpSize) {
                val bean = userList[i]
                var uid: Long = 0
                try {
                    // A userId that is null or not a Long ends as 0, since the exception is
                    // swallowed; that user stays in userList but is left out of the map.
                    uid = (if (bean.userId != null) bean.userId else "0")!!.toLong()
                } catch (ignored: Exception) {
                }
                if (uid > 0) {
                    val item = UserItem()
                    item.user = bean
                    userItemMap.put(uid, item)
                }
            }
        }
        //组合按排展示数据。
        val userListView = userList

        // When no ids are passed, a copy of ActorVideoDataSource's list is used as the selection
        // if that list has entries.
        if (!T.isNonEmptyList(selectIds) && !ActorVideoDataSource.isListEmpty()) {
            selectIds = java.util.ArrayList<Long>()
            selectIds.addAll(ActorVideoDataSource.copyList())
        }

        //更新选中列表。
        if (T.isNonEmptyList(selectIds)) {
            val selectIdsView = selectIds

            //更新竖屏选中列表。
            portraitItemData.users?.clear()
            for (i in userListView.indices) {
                val userItem = userListView[i]

                //需要高亮的（已选中的）
                for (j in selectIdsView!!.indices) {
                    // The match is by string form, so id 1024 matches userId "1024" but not
                    // "01024". The selection follows userList order, not selectIds order.
                    if (T.isNotEmpty(userItem.userId) && userItem.userId == selectIdsView[j].toString()) {
                        userItem.highlighted = true
                        portraitItemData.users?.add(userItem)
                        break
                    }
                }
            }
            //更新横屏屏选中列表。
            landscapeItemData.users?.clear()
            // The landscape selection is built by the same rule, so both orientations start with
            // identical users.
            for (i in userListView.indices) {
                val userItem = userListView[i]

                //需要高亮的（已选中的）
                for (j in selectIdsView!!.indices) {
                    if (T.isNotEmpty(userItem.userId) && userItem.userId == selectIdsView[j].toString()) {
                        userItem.highlighted = true
                        landscapeItemData.users?.add(userItem)
                        break
                    }
                }
            }
        }
        //解析小排列表。
        var smallPageIndex = 0 //小按钮计数。
        // Splits users into rows of three in order; 7 users give rows of 3, 3 and 1.
        for (i in userListView.indices) {
            if (smallPageIndex == 0) {
                val itemData = LiveConnectingItemData()
                itemData.type = 5
                itemData.users = java.util.ArrayList()
                itemData.users?.add(userListView[i])
                smallGroups.add(itemData)
            } else if (smallPageIndex == 1 || smallPageIndex == 2) {
                smallGroups[smallGroups.size - 1].users?.add(userListView[i])
            }
            smallPageIndex++
            if (smallPageIndex == 3) {
                smallPageIndex = 0
            }
        }
        //解析大排列表。
        var bigPageIndex = 0 //大按钮计数。
        // Rows of six: 7 users give rows of 6 and 1. Page indices are not changed here;
        // resetSmallPage and resetLargePage recompute them from the new row counts.
        for (i in userListView.indices) {
            if (bigPageIndex == 0) {
                val itemData = LiveConnectingItemData()
                itemData.type = 6
                itemData.users = java.util.ArrayList()
                itemData.users?.add(userListView[i])
                largeGroups.add(itemData)
            } else if (bigPageIndex == 1 || bigPageIndex == 2 || bigPageIndex == 3 || bigPageIndex == 4 || bigPageIndex == 5) {
                largeGroups[largeGroups.size - 1].users?.add(userListView[i])
            }
            bigPageIndex++
            if (bigPageIndex == 6) {
                bigPageIndex = 0
            }
        }
    }

    /**
     * 更新可见的部分小按钮列表。
     */
    fun updateVisibleSmallGroups() {
        visibleSmallGroups.clear()
        // Copies rows startIndex..endIndex inclusive and stops at the first index out of range. An
        // end of -1 yields nothing, and 4..7 over 6 rows yields rows 4 and 5.
        for (i in startIndex until endIndex + 1) {
            if (i >= 0 && i < smallGroups.size) {
                visibleSmallGroups.add(smallGroups[i])
            } else {
                break
            }
        }
    }

    /**
     * 更新可见的部分大按钮列表。
     */
    fun updateVisibleLargeGroups() {
        visibleLargeGroups.clear()
        // Same inclusive copy for the large rows, bounded by largeGroups.
        for (i in bottomStartIndex until bottomEndIndex + 1) {
            if (i >= 0 && i < largeGroups.size) {
                visibleLargeGroups.add(largeGroups[i])
            } else {
                break
            }
        }
    }

    /**
     * 绑定上下文到当前类。
     */
    fun bindActivity(ac: LiveConnectingStudentActivity) {
        activity = ac
        val intent = ac.intent
        // Reads the ids and token from the "bundle" extra. Missing keys fall back to 0 or an empty
        // string, and without a bundle the old values remain.
        val bundle = intent.getBundleExtra("bundle")
        if (bundle != null) {
            qid = bundle.getLong("qid", 0)
            chapterId = bundle.getLong("chapterId", 0)
            courseId = bundle.getLong("courseId", 0)
            token = bundle.getString("token", "")
        }
    }

    fun getToken(): String {
        return token
    }

    fun getCourseId(): Long {
        return courseId
    }

    fun getChapterId(): Long {
        return chapterId
    }

    /**
     * 同步更新用户在map当中。
     */
    fun updateUserItem(userId: Long, status: Int, mode: Int) {
        // Only existing map entries change; unknown or non-positive ids are ignored, so this has
        // an effect only after parseInteractData has built the map.
        if (userId > 0) {
            val userItem = userItemMap[userId]
            if (userItem != null) {
                userItem.status = status
                userItem.mode = mode
            }
        }
    }

    /**
     * 当前实体最终显示+用户完整信息。
     */
    class UserItem {

        /**
         * Set by parseInteractData; status and mode stay -1 until updateUserItem writes them.
         */
        var user: LiveUserBean? = null

        //当前用户状态。
        var status = -1

        //当前用户模式。
        var mode = -1

    }
}
