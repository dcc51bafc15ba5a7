/*
 * Holds the paging state and the accumulated user list for the star praise screen. Callers set the
 * page with resetPage, incrementPage or setPage before calling loadUsers, because the page number
 * decides whether parsed users replace the list or extend it.
 */
package com.drarotix.qun.activity.live.starpraise.model

import com.drarotix.qun.activity.live.starpraise.StarPraiseActivity
import com.drarotix.qun.model.UserBean
import com.drarotix.qun.utils.SJ
import org.json.JSONObject

class PageModel {
    private var dataSource: StarPraiseActivity.DataSource? = null
    private var page = 1
    private val pageSize = 20
    private var total = 0
    private val users = ArrayList<UserBean>()
    fun setDataSource(source: StarPraiseActivity.DataSource?) {
        dataSource = source
    }

    fun resetPage() {
        page = 1
    }

    fun incrementPage() {
        page++
    }

    fun setPage(page: Int) {
        this.page = page
    }

    /**
     * On page 1 or below, users is cleared and refilled; on a higher page, new users are appended.
     * For example, 20 users on page 1 and then 15 on page 2 leave 35. If no user_list array is
     * obtained, users stays unchanged but total is still updated.
     */
    fun loadUsers(json: JSONObject) {
        total = SJ.getInt(json, "total", 0)
        val items = SJ.getJSONArray(json,"user_list")
        if (null != items) {
            if (getPage() > 1) {
                val size = items.length()
                for (i in 0 until size) {
                    val obj = items.optJSONObject(i)
                    val user = UserBean()
                    UserBean.parse(user, obj)
                    users.add(user)
                }
            } else {
                users.clear()
                val size = items.length()
                for (i in 0 until size) {
                    val obj = items.optJSONObject(i)
                    val user = UserBean()
                    UserBean.parse(user, obj)
                    users.add(user)
                }
            }
        }
    }

    fun getPageSize(): Int {
        return pageSize
    }

    fun getPage(): Int {
        return page
    }

    fun getTotal(): Int {
        return total
    }

    /**
     * Returns the internal list itself, not a copy, so callers see later loads and can change it.
     */
    fun getUsers(): ArrayList<UserBean> {
        return users
    }

    fun getDataSource(): StarPraiseActivity.DataSource? {
        return dataSource
    }
}
