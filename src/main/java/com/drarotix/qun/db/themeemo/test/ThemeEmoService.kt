/*
 * Stores, looks up and deletes a user's emoticon set rows through the greenDAO session from
 * ThemeEmoHelper, and wires four test buttons on AccountSafeActivity to drive those calls. Lookups
 * match on uid and content_type. Insert reuses an existing row's db_id, so saving the same pair
 * twice overwrites the row instead of adding one. Every data method except clear and count locks
 * one shared monitor, the companion object's class. JVM monitors are reentrant, so insert and del
 * can call query while holding it.
 */
package com.drarotix.qun.db.themeemo.test

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.set.AccountSafeActivity
import com.drarotix.qun.db.themeemo.ThemeEmoDao
import com.drarotix.qun.db.themeemo.ThemeEmoHelper
import com.drarotix.qun.db.themeemo.domain.ThemeEmoSetData
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.greenrobot.greendao.query.WhereCondition
import org.json.JSONObject

class ThemeEmoService {
    companion object {
        const val TAG="tester"
    }

    /**
     * 取出表情套装json中的content对象
     */
    fun getEmoSetContent(json:String?):JSONObject?{
        if (T.isNotEmpty(json)) {
            val jsonObject = JSONObject(json!!)
            return SJ.getJSONObject(jsonObject, "content")
        }
        return null
    }

    /**
     * Shows the test panel and binds its buttons to a fixed uid; every tap ends with count, whose
     * result is discarded.
     */
    fun initDBTest(activity: AccountSafeActivity){
        val uid = 123456789L
        activity.findViewById<LinearLayout>(R.id.ll_db_test).visibility= View.VISIBLE
        val tvInsert=activity.findViewById<TextView>(R.id.tv_insert)
        val tvDelete=activity.findViewById<TextView>(R.id.tv_delete)
        val tvQuery=activity.findViewById<TextView>(R.id.tv_query)
        val tvClear=activity.findViewById<TextView>(R.id.tv_clear)

        tvInsert.setOnClickListener {
            // Writes emo0 to emo9; tapping again keeps ten rows because insert finds each pair and
            // reuses its db_id.
            for (i in 0 until 10){
                var themeEmoSetData= ThemeEmoSetData().apply {
                    this.uid=uid
                    this.contentType="emo$i"
                    this.content="content$i"
                    this.state= ThemeEmoSetData.STATE_UN_DOWNLOAD.toLong()
                }
                insert(themeEmoSetData)
            }
            count(uid)
        }
        // Steps through emo0 to emo9 and wraps after emo9; a miss resets to emo0, so after all ten
        // are deleted the next taps restart there.
        var deleteId=0
        tvDelete.setOnClickListener {
            val themeEmoSetData = del(uid, "emo$deleteId")
            if (themeEmoSetData==null){
                deleteId=0
            }else{
                deleteId++
                if (deleteId>=10){
                    deleteId=0
                }
            }
            count(uid)
        }
        var queryId=0
        tvQuery.setOnClickListener {
            val themeEmoSetData = query(uid, "emo$queryId")
            if (themeEmoSetData==null){
                queryId=0
            }else{
                queryId++
                if (queryId>=10){
                    queryId=0
                }
            }
            count(uid)
        }
        tvClear.setOnClickListener {
            clear(uid)
            count(uid)
        }
    }

    fun insert(emo: ThemeEmoSetData): Long {
        synchronized(
            ThemeEmoService.javaClass
        ) {
            val daoSession = ThemeEmoHelper.getDaoSession()
            //db_id不大于0时，尝试查询是否存在这条记录，没有则保存，避免重复保存
            if (emo.db_id <= 0L &&emo.uid>0&& T.isNotEmpty(emo.contentType)){
                var data=query(emo.uid, emo.contentType)
                if (data!=null){
                    emo.db_id=data.db_id
                }
            }
            return daoSession.insertOrReplace(emo)
        }
    }

    /**
     * 查询某一个用户的全部表情数据
     */
    fun query(uid:Long): MutableList<ThemeEmoSetData>? {
        synchronized(
            ThemeEmoService.javaClass
        ) {
            val daoSession = ThemeEmoHelper.getDaoSession()
            // Yields null, not an empty list, when the user has no rows.
            var uidCondition= WhereCondition.PropertyCondition(ThemeEmoDao.Properties.uid,"=?",uid)
            var resultList= daoSession.themeEmoDao.queryBuilder().where(uidCondition).list()
            return if (T.isNonEmptyList(resultList)){
                resultList
            }else{
                null
            }
        }
    }

    /**
     * 根据uid，删除表中某一个用户的表情数据
     */
    fun clear(uid:Long):Boolean{
        // Not locked itself: deletes rows one key at a time, and returns false when query found
        // nothing.
        var queryDatas=query(uid)
        if (queryDatas!=null){
            val daoSession = ThemeEmoHelper.getDaoSession()
            queryDatas.forEach {
                daoSession.themeEmoDao.deleteByKey(it.db_id)
            }
            return true
        }else{
            return false
        }
    }

    /**
     * 根据uid和contentType，查某一个用户拥有的这套表情
     * 建议传入当前用户的id
     */
    fun query(uid: Long, contentType: String): ThemeEmoSetData? {
        synchronized(
            ThemeEmoService.javaClass
        ) {
            val daoSession = ThemeEmoHelper.getDaoSession()
            val uidCondition =
                WhereCondition.PropertyCondition(ThemeEmoDao.Properties.uid, "=?", uid)
            val contentTypePropertyCondition = WhereCondition.PropertyCondition(
                ThemeEmoDao.Properties.content_type,
                "=?",
                contentType
            )
            // Both conditions are combined with AND; if several rows match, only the first in the
            // list is returned.
            val resultList = daoSession.themeEmoDao.queryBuilder()
                .where(
                    uidCondition,
                    contentTypePropertyCondition
                ).list()
            return if (T.isNonEmptyList(resultList)) {
                resultList[0]
            } else {
                null
            }
        }
    }

    /**
     *删除表情数据
     */
    fun del(uid:Long, contentType: String): ThemeEmoSetData?{
        synchronized(
            ThemeEmoService.javaClass
        ) {
            val daoSession = ThemeEmoHelper.getDaoSession()
            // Returns the removed row so callers can tell a hit from a miss, as the delete button
            // does.
            var queryData=query(uid, contentType)
            if (queryData!=null){
                daoSession.themeEmoDao.deleteByKey(queryData.db_id)
                return queryData
            }else{
                return null
            }
        }
    }

    /**
     * 计数方法，无数据时返回-1
     */
    fun count(uid:Long):Int{
        var queryDatas=query(uid)
        // Never returns 0: a user with no rows gives -1.
        return if (T.isNonEmptyList(queryDatas)){
            queryDatas!!.size
        }else{
            -1
        }
    }
}
