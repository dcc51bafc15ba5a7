/*
 * Holds the paged chapter star ranking and the signed-in member's own entry, filled from a server
 * JSON reply. parseResponse is the entry point: with a non-empty ranking_list it refills
 * currentUser from current_user and loads at most 10 rows into items. When the member's user id
 * appears among those rows, currentUser is marked visible with the list's rank. Page 1 replaces
 * items, while later pages append up to the same 10-row cap. The presenter reads page and pageSize
 * to build requests, and resets or lowers page itself.
 */
package com.drarotix.qun.activity.live.fragment.chapterrank.model

import com.drarotix.qun.activity.live.fragment.chapterrank.ChapterRankFragment
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONArray
import org.json.JSONObject

class ChapterRankPageModel {
    var dataSource: ChapterRankFragment.DataSource? = null
    /**
     * Only resetPage and previousPage change it; nothing here advances it.
     */
    var page = 1
        private set
    /**
     * Sent as the request limit, but parsing keeps at most 10 rows, so of 20 returned rows the
     * last 10 are dropped.
     */
    val pageSize = 20
    /**
     * One object updated in place on each reply; the same instance is passed to the view every
     * time.
     */
    val currentUser = ItemData()
    val items = ArrayList<ItemData>()

    /**
     * Missing counts default to 0; role is read without a default.
     */
    private fun fillCurrentUser(data: ItemData, obj: JSONObject) {
        data.totalStarValue = SJ.getInt(obj, "total_star_value", 0)
        data.courseStarValue = SJ.getInt(obj, "course_star_value", 0)
        data.chapterStarValue = SJ.getInt(obj, "chapter_star_value", 0)
        data.praiseValue = SJ.getInt(obj, "praise_value", 0)
        UserBean.parse(data.user, SJ.getJSONObject(obj, "user"))
        data.user.role = SJ.getInt(obj, "role")
        data.isPraised = SJ.getInt(obj, "is_praise", 0) == 1
        data.ranking = SJ.getInt(obj, "ranking", -1)

        // 名次与可见性由排行列表中是否出现自己决定
        data.ranking = -1
        data.isVisible = false
    }

    private fun fillItem(data: ItemData, obj: JSONObject) {
        data.starValue = SJ.getInt(obj, "star_value", 0)
        data.praiseValue = SJ.getInt(obj, "praise_value", 0)
        UserBean.parse(data.user, SJ.getJSONObject(obj, "user"))
        data.user.role = SJ.getInt(obj, "role")
        data.isPraised = SJ.getInt(obj, "is_praise", 0) == 1
        // A row whose ranking is missing shows 0.
        data.ranking = SJ.getInt(obj, "ranking", 0)
    }

    private fun parseRankingList(objCurrentUser: JSONObject, retArray: JSONArray) {
        fillCurrentUser(currentUser, objCurrentUser)
        if (page > 1) {
            // 已有列表。 追加数据, 总数不超过10条
            for (i in 0 until retArray.length()) {
                if (items.size >= 10) break
                val obj = retArray.optJSONObject(i)
                val data = ItemData()
                fillItem(data, obj)
                // Requires a positive id, so non-positive ids never count as the member's own row.
                if (data.user.id > 0 && data.user.id == currentUser.user.id) {
                    currentUser.isVisible = true
                    currentUser.ranking = data.ranking
                }
                // Each parsed row gets status 2, the same value as ItemData's default.
                data.status = 2
                items.add(data)
            }
        } else {
            // Page 1 starts from empty, so a refresh does not duplicate rows.
            items.clear()
            // 第一块。     前10的数据, 并可能包含自己
            for (i in 0 until retArray.length()) {
                if (items.size >= 10) break
                val obj = retArray.optJSONObject(i)
                val data = ItemData()
                fillItem(data, obj)
                if (data.user.id > 0 && data.user.id == currentUser.user.id) {
                    currentUser.isVisible = true
                    currentUser.ranking = data.ranking
                }
                data.status = 2
                items.add(data)
            }
        }
    }

    /**
     * Lowers page by one; the presenter calls it when a list request fails.
     */
    fun previousPage() {
        page--
    }

    fun resetPage() {
        page = 1
    }

    /**
     * Once rows exist, an empty reply leaves everything untouched. Only when nothing has been
     * loaded does it hide currentUser and fill a blank nickname or icon from the app's own.
     */
    fun parseResponse(obj: JSONObject) {
        val retArray = SJ.getJSONArray(obj, "ranking_list")
        if (T.isNotEmpty(retArray)) {
            val objCurrentUser = SJ.getJSONObject(obj, "current_user")
            parseRankingList(objCurrentUser, retArray!!)
        } else if (!T.isNotEmpty(items)) {
            currentUser.isVisible = false
            if (!T.isNotEmpty(currentUser.user.nickname)) {
                currentUser.user.nickname = AppUtils.getNickname()
            }
            if (!T.isNotEmpty(currentUser.user.icon)) {
                currentUser.user.icon = AppUtils.getCurrentIcon()
            }
        }
    }
}
