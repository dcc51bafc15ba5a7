/*
 * Keeps an in-memory list of qun teams for the current gid and keeps the quns content provider's
 * belong column in step with it. The list is built from a JSON array saved in SharedPreferences,
 * followed by one trailing entry for quns without a team. getList() rebuilds the cached list
 * whenever OnlineData.currentGid differs from the gid it last loaded, so callers should go through
 * it rather than the field. add, remove, rename and save post an empty message to the handler that
 * update() holds only weakly. BelongTask assigns a qun to a team on the server and, on a zero
 * result, records it locally and resyncs.
 */
package com.drarotix.qun.activity.main.store

import android.content.ContentValues
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Handler
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.common.CC
import com.drarotix.qun.controller.HomeDataManager
import com.drarotix.qun.controller.WeiBoData
import com.drarotix.qun.datadefine.QunGroupInfo
import com.drarotix.qun.datadefine.QunTeamInfo
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import java.lang.ref.WeakReference
import org.json.JSONArray
import org.json.JSONException

object QunTeamManager {

    private val context: Xnw
    /**
     * Gid the cached list was last loaded for; starting at 0 means the first getList() with a
     * positive current gid triggers a load.
     */
    private var mGid: Long = 0
    private val list = ArrayList<QunGroupInfo>()
    /**
     * Held weakly so a stored handler does not keep its owner alive; notifications are silently
     * dropped once it is collected.
     */
    private var refHandler: WeakReference<Handler>? = null

    init {
        context = Xnw.getApp()
    }

    /**
     * Each saved entry's count comes from QunHomeStore.getQunList for a QunTeamInfo titled with
     * the team name. The ungrouped entry, with an empty name and color #cccccc, is always appended
     * last. On a NullPointerException or JSONException an empty list is returned, so even the
     * ungrouped entry is lost.
     */
    private fun getLocalList(context: Context, gid: Long): ArrayList<QunGroupInfo> {
        try {
            val items = ArrayList<QunGroupInfo>()
            val sp = Xnw.getApp().getSharedPreferences("qun_teams_$gid", Context.MODE_PRIVATE)
            // A missing preferences file or key falls back to "[]", which yields only the
            // ungrouped entry.
            val jsonArray = JSONArray(sp.getString("info", "[]"))
            val maxLength = jsonArray.length()
            for (index in 0 until maxLength) {
                val teamInfo = QunGroupInfo()
                val team_name = SJ.optString(jsonArray.getJSONObject(index), "name")
                val team_color = SJ.optString(jsonArray.getJSONObject(index), "color")
                val info = QunTeamInfo()
                info.title = team_name

                val items2 = QunHomeStore.getQunList(context, info)
                teamInfo.name = team_name
                teamInfo.color = team_color
                teamInfo.count = items2.size

                items.add(teamInfo)
            }
            // 未分组
            val teamInfo = QunGroupInfo()
            teamInfo.name = ""
            teamInfo.color = "#cccccc"
            val maxLength2 = getUserUndefinedCount(Xnw.getApp())
            teamInfo.count = maxLength2
            items.add(teamInfo)
            return items
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return ArrayList()
    }

    /**
     * Counts ungrouped quns by querying with an empty team title.
     */
    private fun getUserUndefinedCount(context : Context): Int {
        val info = QunTeamInfo()
        info.title = ""
        val items2 = QunHomeStore.getQunList(context, info)
        return items2.size
    }

    private fun notifyHandler() {
        refHandler?.get()?.sendEmptyMessage(0)
    }

    /**
     * Inserts before the last element so the ungrouped entry stays at the end; with 3 entries the
     * new team goes to index 2, and an empty list clamps to 0. Only the in-memory list changes;
     * nothing is written to preferences or the provider here.
     */
    fun add(name: String, color: String, count: Int) {
        val teamInfo = QunGroupInfo()
        teamInfo.name = name
        teamInfo.color = color
        teamInfo.count = count
        var position = getList().size - 1
        if (position < 0) {
            position = 0
        }
        getList().add(position, teamInfo)
        notifyHandler()
    }

    /**
     * Uses the first team whose name matches, else the ungrouped gray. Color.parseColor throws
     * IllegalArgumentException on a color string it cannot parse.
     */
    fun getColor(name: String): Int {
        for (teamInfo in getList()) {
            if (teamInfo.name == name) {
                return Color.parseColor(teamInfo.color)
            }
        }
        return Color.parseColor("#cccccc")
    }

    /**
     * Counts type=1 rows of the current gid. A non-empty team name is bound as an argument for
     * belong. An empty name with queryNoTeam counts rows whose belong is null or empty, while an
     * empty name without it counts all rows. The extra where text is appended unescaped. Returns 0
     * when the cursor is null or has no row.
     */
    @JvmOverloads
    fun getCount(team_name: String?, where: String?, queryNoTeam: Boolean = false): Int {
        var extra_where = "gid=" + OnlineData.currentGid + " AND type=1"
        if (T.isNotEmpty(where)) {
            extra_where += " AND " + where
        }
        var selectionArgs: Array<String>? = null
        if (T.isNotEmpty(team_name)) {
            selectionArgs = arrayOf(team_name!!)
            extra_where += " AND belong=?"
        } else {
            if (queryNoTeam) {
                extra_where += " AND  (belong IS NULL OR belong='' )"
            }
        }
        val columns = arrayOf("COUNT(*)")
        val cur = Xnw.getApp().contentResolver.query(Uri.parse(QunsContentProvider.URI_QUNS),
                columns, extra_where, selectionArgs, null)
        val count: Int
        if (cur != null) {
            count = if (cur.moveToFirst()) cur.getInt(0) else 0
            cur.close()
            return count
        }
        return 0
    }

    fun getList(): ArrayList<QunGroupInfo> {
        // When the current gid is 0 or negative, the list is cleared and stays empty.
        if (mGid != OnlineData.currentGid) {
            mGid = OnlineData.currentGid
            list.clear()
            if (mGid > 0) {
                list.addAll(getLocalList(context, mGid))
            }
        }
        return list
    }

    fun getUnGroupName(context: Context) : String {
        return context.getString(R.string.XNW_NewComerActivity_5)
    }

    /**
     * Only the first matching in-memory entry is removed. The loop breaks right after the removal,
     * because continuing to iterate a list modified this way would throw
     * ConcurrentModificationException. Every qun row of the current gid that had this belong is
     * then set to an empty belong, moving it to the ungrouped count.
     */
    fun remove(name: String) {
        for (teamInfo in getList()) {
            if (teamInfo.name == name) {
                getList().remove(teamInfo)
                break
            }
        }

        var where = "gid=" + OnlineData.currentGid + " AND type=1"
        val whereArgs = ArrayList<String>()
        where += " AND "
        where += "belong=? "
        whereArgs.add(name)
        val selectionArgs = arrayOfNulls<String>(whereArgs.size)
        whereArgs.toArray(selectionArgs)
        val uri = Uri.parse(QunsContentProvider.URI_QUNS)
        val dbvalues = ContentValues()
        dbvalues.put("belong", "")
        Xnw.getApp().contentResolver.update(
                uri, dbvalues, where, selectionArgs)

        notifyHandler()
    }

    /**
     * Renames the first matching in-memory entry, then rewrites belong from oldName to name on all
     * type=1 rows of the current gid.
     */
    fun rename(oldName: String, name: String) {
        for (teamInfo in getList()) {
            if (teamInfo.name == oldName) {
                teamInfo.name = name
                break
            }
        }

        var where = "gid=" + OnlineData.currentGid + " AND type=1"
        val whereArgs = ArrayList<String>()
        where += " AND "
        where += "belong=? "
        whereArgs.add(oldName)
        val selectionArgs = arrayOfNulls<String>(whereArgs.size)
        whereArgs.toArray(selectionArgs)
        val uri = Uri.parse(QunsContentProvider.URI_QUNS)
        val dbvalues = ContentValues()
        dbvalues.put("belong", name)
        Xnw.getApp().contentResolver.update(
                uri, dbvalues, where, selectionArgs)

        notifyHandler()
    }

    fun save(context: Context, gid: Long, group_list: JSONArray) {
        val sp = context.getSharedPreferences("qun_teams_$gid", Context.MODE_PRIVATE)
        val edit = sp.edit()
        edit.putString("info", group_list.toString())
        // apply() writes to disk asynchronously, but the in-memory preferences are updated at
        // once, so the getLocalList read below already sees the new array.
        edit.apply()

        // The list is reloaded only when the given gid is the current gid; another gid's teams
        // are read from its file once that gid becomes current.
        if (gid == OnlineData.currentGid) {
            getList().clear()
            getList().addAll(getLocalList(context, gid))
        }

        notifyHandler()
    }

    /**
     * Stores the handler before starting the sync, so later changes made through this object, such
     * as save(), can reach it.
     */
    fun update(handler: Handler) {
        refHandler = WeakReference(handler)
        HomeDataManager.syncHomeData(context, AppUtils.getLoginUid())
    }

    /**
     * The request result is read through the inherited get(); only a result of exactly 0 sets the
     * local belong and triggers a home-data sync.
     */
    open class BelongTask(context: Context, private val gid: Long, private val group_name: String, private val qid: Long) : CC.QueryTask(context, "", true) {

        override fun doInBackground(vararg params: Void): Int? {
            return get(WeiBoData.addQunToGroup("" + qid, group_name, "/v1/weibo/set_qun_group"))
        }

        override fun onPostExecute(s: Int?) {
            super.onPostExecute(s)
            if (s != null && s == 0) {
                HomeDataManager.setBelong(mContext, gid, group_name, qid)
                HomeDataManager.syncHomeData(mContext, AppUtils.getCurrentUserId())
            }
        }
    }
}
