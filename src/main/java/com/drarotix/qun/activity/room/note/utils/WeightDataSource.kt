/*
 * Keeps the note marker types in memory, keyed by weight, with the raw JSON response cached in
 * shared preferences, and serves their names, tips and bitmaps. The type array loads from
 * preferences on first use. refresh and refreshIfStale compare the stored last-fetch time with
 * server time before queuing fetchAndStore on a single-thread executor. That task replaces the
 * types, saves the time and JSON, then downloads each type's three images to local files. Bitmap
 * reads check memory, then the local file, then fall back to a bundled drawable, and both sparse
 * arrays are locked on themselves around access.
 */
package com.drarotix.qun.activity.room.note.utils

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.Log
import android.util.SparseArray
import androidx.core.content.ContextCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.room.note.model.TipBean
import com.drarotix.qun.activity.room.note.model.WeightBean
import com.drarotix.qun.activity.room.note.model.WeightResponse
import com.drarotix.qun.cache.CacheImages
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.pojo.BasicStringPair
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CqObjectUtils
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.RequestServerUtil
import com.drarotix.qun.utils.xson.Xson
import java.io.File
import java.util.concurrent.ExecutionException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * 按权重管理笔记标记类型及其图片缓存
 */
object WeightDataSource {

    //按weight存放的类型
    private val beans: SparseArray<WeightBean> by lazy {
        // Keyed by weight; the first access reads the saved response, so lookups work before any
        // network fetch.
        SparseArray<WeightBean>().also { loadFromPrefs(it) }
    }
    /**
     * Keyed by cacheKey, so one weight can hold up to three bitmaps.
     */
    private val bitmapCache: SparseArray<Bitmap> by lazy { SparseArray() }
    /**
     * One thread, so queued fetches and their image downloads run one after another in submission
     * order.
     */
    private val executor: ExecutorService by lazy { Executors.newFixedThreadPool(1) }

    @Retention(
        AnnotationRetention.SOURCE
    )
    /**
     * Source-only marker for image index parameters; per getUrlFor, 1 selects the top image, 2 the
     * bottom one and anything else the main one.
     */
    annotation class BitmapIndex


    private fun isPositive(weight: Int): Boolean{
        return weight > 0
    }

    private fun loadFromPrefs(beans: SparseArray<WeightBean>) {
        val prefs: SharedPreferences = Xnw.getInstance()
            .getSharedPreferences("point_weight", Context.MODE_PRIVATE)
        // With no saved response the array stays empty.
        val json = prefs.getString("response", null) ?: return
        try {
            val resp: WeightResponse? = Xson().fromJsonClass(json, WeightResponse::class.java)
            // A nonzero errcode leaves the array empty, and fillBeans also ignores a null or empty
            // list.
            if (resp != null && resp.errcode == 0) {
                fillBeans(beans, resp.list)
            }
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    private fun logDebug(msg: String) {
        Log.d("WeightDS", msg)
    }

    /**
     * 重置最后更新时间
     */
    fun resetLastTime(context: Context) {
        // A stored time of 0 makes the next staleness checks pass once server time exceeds their
        // interval.
        saveLastTime(context, 0)
    }

    /**
     * 距上次更新超过一天才刷新
     */
    fun refreshIfStale(gid: Long) {
        val appContext = Xnw.getInstance().applicationContext
        // With fewer than three types the age check is skipped; refresh then still applies its own
        // one-minute check.
        if (beans.size() > 2) {
            val lastTime = readLastTime(appContext)
            // 24 * 3600 * 1000 is one day in milliseconds; e.g. a last fetch at 1,000,000 stays
            // fresh until server time reaches 87,400,000.
            if (lastTime + 24 * 3600 * 1000 > OnlineData.getServerTime()) {
                return
            }
        }
        refresh(gid)
    }

    private fun readLastTime(context: Context): Long {
        // Defaults to 0 when nothing has been fetched yet.
        return context.getSharedPreferences("point_weight", Context.MODE_PRIVATE)
            .getLong("last", 0L)
    }

    /**
     * 距上次更新超过一分钟后在后台请求
     */
    fun refresh(gid: Long) {
        val applicationContext = Xnw.getInstance().applicationContext
        if (beans.size() > 2) {
            //获取最后更新时间，当前时间
            val lastTime: Long = readLastTime(applicationContext)
            // 60 * 1000 is one minute, so calls within a minute of the last successful fetch queue
            // nothing.
            if (lastTime + 60 * 1000 > OnlineData.getServerTime()) {
                return
            }
        }
        // The request runs off the caller's thread, using the application context captured above.
        executor.execute { fetchAndStore(applicationContext, gid) }
    }

    /**
     * 请求数据
     */
    private fun fetchAndStore(context: Context, gid: Long) {
        val params = ArrayList<BasicStringPair>()
        params.add(BasicStringPair("gid", gid.toString()))
        params.add(BasicStringPair("passport", AppUtils.getPassport()))
        params.add(BasicStringPair("limit", "99"))
        val json: String? = RequestServerUtil.request(
            "/v2/course/remark/weight/list",
            params
        )
        if (json != null) {
            val resp: WeightResponse? = Xson().fromJsonClass(json, WeightResponse::class.java)
            // An empty or failed response changes nothing and leaves the last time as it was, so
            // the next refresh tries again.
            if (resp != null && resp.errcode == 0 && !resp.list.isNullOrEmpty()) {
                // Types are replaced before images are fetched, so until each image is cached,
                // getBitmapAt falls back to the file or the default.
                fillBeans(beans, resp.list)
                saveLastTime(context, OnlineData.getServerTime())
                saveResponse(context, json)
                cacheAll(context, resp.list)
            }
        }
    }

    /**
     * 缓存WeightResponse
     */
    private fun saveResponse(context: Context, json: String) {
        val prefs: SharedPreferences =
            context.getSharedPreferences("point_weight", Context.MODE_PRIVATE)
        val ed: SharedPreferences.Editor = prefs.edit();
        ed.putString("response", json)
        ed.apply()
    }

    private fun saveLastTime(context: Context, time: Long) {
        val prefs: SharedPreferences =
            context.getSharedPreferences("point_weight", Context.MODE_PRIVATE)
        val ed: SharedPreferences.Editor = prefs.edit()
        ed.putLong("last", time)
        ed.apply()
    }

    //放到beans中
    private fun fillBeans(beans: SparseArray<WeightBean>, list: ArrayList<WeightBean>?) {
        if (list == null || list.isEmpty()) {
            return
        }
        synchronized(beans) {
            // The whole array is replaced, so types missing from the new list disappear; with
            // duplicate weights the later bean wins.
            beans.clear()
            for (b in list) {
                beans.put(b.weight, b)
            }
        }
    }

    /**
     * 缓存list中各bean的图片
     */
    private fun cacheAll(context: Context, list: ArrayList<WeightBean>?) {
        for (b in list!!) {
            // Indexes 0, 1 and 2 map to the main, top and bottom URLs.
            for (idx in 0..2) {
                cacheBitmap(context, b, idx)
            }
        }
    }

    /**
     * 缓存bean指定index的图片
     */
    private fun cacheBitmap(context: Context, bean: WeightBean, index: Int) {
        val url = getUrlFor(bean, index)
        var path = localPath(url)
        // Downloads only when a local path resolves and no file exists there yet, so saved images
        // are not fetched again.
        if (path != null && !File(path).exists()) {
            try {
                // submit().get() blocks until Glide finishes, so this must run on the executor
                // thread.
                val file = Glide.with(context).asBitmap().load(url).submit(
                    Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL
                ).get()
                val bmp = file as Bitmap? ?: return
                // The memory cache is filled before the file is written, so readers get the bitmap
                // while it is still being saved.
                synchronized(bitmapCache) { bitmapCache.put(cacheKey(bean, index), bmp) }
                ImageUtils.saveBitmap(path, bmp)
            } catch (e: GlideException) {
                e.printStackTrace()
            } catch (e: ExecutionException) {
                e.printStackTrace()
            }
            // Also logs after a caught failure, since both catches fall through to here.
            logDebug("cacheBitmap $path $bean $index")
        }
    }

    fun getBitmapOf(weight: Int): Bitmap {
        return getBitmapAt(weight, 0)
    }

    fun getBitmapAt(weight: Int, @BitmapIndex index: Int): Bitmap {
        //第一步，缓存beans中获取对应的weigh的beans
        //第二步，若beans中不存在该weight，就返回默认图
        val bean = synchronized(beans) { beans.get(weight) }
        return if (bean != null) loadBitmapFor(bean, index) else defaultBitmap()
    }

    /**
     * 根据bean和index获取图片，先查内存缓存，再查本地文件
     */
    private fun loadBitmapFor(bean: WeightBean, index: Int): Bitmap {
        val cacheKey = cacheKey(bean, index)
        val bmp = synchronized(bitmapCache) { bitmapCache.get(cacheKey) }
        if (bmp != null) {
            return bmp
        }
        // Misses return the default, which is not cached, so the file is tried again on the next
        // call.
        val path = localPath(getUrlFor(bean, index)) ?: return defaultBitmap()
        val file = ImageUtils.loadBitmap(path) ?: return defaultBitmap()
        synchronized(bitmapCache) { bitmapCache.put(cacheKey, file) }
        return file
    }

    private fun cacheKey(bean: WeightBean, index: Int): Int {
        // e.g. weight 50 at index 2 gives 2 * 1024 + 50 = 2098.
        return index * 1024 + bean.weight
    }

    /**
     * 根据 @BitmapIndex的值选择对应的url
     */
    private fun getUrlFor(bean: WeightBean, @BitmapIndex index: Int): String {
        return when (index) {
            1 -> bean.topUrl
            2 -> bean.bottomUrl
            else -> bean.url
        }
    }

    private fun localPath(url: String): String? {
        return CacheImages.getInstance().resolvePath(
            url, false)
    }

    private fun defaultBitmap(): Bitmap {
        val d: Drawable? =
            ContextCompat.getDrawable(
                Xnw.getInstance(), R.drawable.img_note_dot_normal)
        // The cast requires the drawable resource to be a bitmap drawable.
        val bd: BitmapDrawable = d as BitmapDrawable
        return bd.bitmap
    }

    fun getTypeName(weight: Int): String {
        //从缓存
        val bean = synchronized(beans) { beans.get(weight) }
        if (bean != null) {
            return bean.getEditName()
        }
        // Without a loaded type, weight 10 still gets its own name and every other weight the
        // generic one.
        if (weight == 10) {
            return Xnw.getInstance().getString(R.string.str_important_note)
        }
        return Xnw.getInstance().getString(R.string.normal)
    }

    /**
     *
     * 获取类型列表，根据权重过滤
     *
     * @param teacherOrMaster true if teacher or master
     */
    fun getTypes(teacherOrMaster: Boolean): List<WeightBean> {
        val types = ArrayList<WeightBean>()
        // SparseArray iterates keys in ascending order, so the result is sorted by weight.
        if (beans.size() > 0) synchronized(beans) {
            for (i in 0 until beans.size()) {
                val weight = beans.valueAt(i).weight
                // Weight 180 is never offered, and 100 and 110 only when teacherOrMaster is true.
                val keep = when (weight) {
                    180 -> false
                    100, 110 -> teacherOrMaster
                    else -> true
                }
                if (keep) {
                    types.add(beans.valueAt(i))
                }
            }
        } else {
            //没有数据时返回默认类型
            types.add(WeightBean(0, "", "#000000", "#000000", "", "", 0))
        }
        return types
    }


    fun getTip(weight: Int): TipBean {
        //通过beans获取以对应
        val bean = synchronized(beans) { beans.get(weight) }
        if (bean != null) {
            // WeightBean is returned as a TipBean, so a loaded type serves directly as its tip.
            return bean
        }
        //-100 表示结束
        if (weight == -100) {
            val endStr = Xnw.getInstance().getString(R.string.end_str)
            // Weight -100 gets the end label with its own colors.
            return WeightBean(weight, endStr, "#606266", "#ffffff", "", "", 0)
        }
        return WeightBean(weight, "", "#000000", "#000000", "", "", 0)
    }


    private fun isWeight100Or110(weight: Int): Boolean{
        return weight == 100 || weight == 110
    }

    fun isWeight12(weight: Int): Boolean {
        return weight == 12
    }

    fun isPresetType(weight: Int): Boolean {
        return weight == 10 || weight == 50 || weight == 60 || weight == 70 || weight == 80 || weight == 120 || weight == 130
    }

    /**
     * Known means preset or other, so 12, 100, 110, 200 and weights of 0 or below are never known.
     */
    fun isKnownType(weight: Int): Boolean {
        if (isPresetType(weight)) {
            return true
        }
        if (isOtherType(weight)) {
            return true
        }
        return false
    }

    fun isOtherType(weight: Int): Boolean {
        // e.g. 30 or 180 count as other; 0, -100, 12, 100, 110, 200 and preset weights do not.
        return isPositive(weight) && !isWeight12(weight) && !isWeight200(weight) && !isPresetType(
            weight
        ) && !isWeight100Or110(weight)
    }

    fun isWeight200(weight: Int): Boolean {
        return weight == 200
    }

}
