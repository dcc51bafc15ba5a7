/*
 * Builds the screen's global presenter. At construction it fills the shared GlobalEntity from the
 * launching intent's "bundle" extra, then creates the four child presenters and passes each one
 * this object so it can read the entity. attachView and start fan out to the children in ascending
 * key order. The middle child finds no view until attachView has run with a global view, and until
 * then it skips its view updates.
 */
package com.drarotix.qun.activity.room.note.teacher2.presenter

import android.os.BaseBundle
import android.util.SparseArray
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.note.teacher2.model.GlobalEntity
import com.drarotix.qun.utils.ValueUtil

/**
 * 遥控笔记 Global Presenter 实现
 */
class RCFGlobalPresenterImpl(
    activity: BaseActivity,
    compactMode: Boolean
) : RCFBasePresenterImpl(activity), RCFContract.IGlobalPresenter {

    final override val entity: GlobalEntity = GlobalEntity()
    private val presenters: SparseArray<RCFContract.IPresenter> = SparseArray()

    init {
        entity.compactMode = compactMode
        loadIntentExtras()
        createChildPresenters()
    }

    private fun loadIntentExtras() {
        val bundle: BaseBundle? = activity.intent?.getBundleExtra("bundle")
        // A missing intent or bundle leaves all three ids at 0.
        entity.courseId = bundle?.getLong("courseId", 0L) ?: 0L
        entity.chapterId = bundle?.getLong("chapterId", 0L) ?: 0L
        entity.qid = bundle?.getLong("qunId", 0L) ?: 0L
        val extra: String? = bundle?.getString("shareClassQunIds", "")
        if (ValueUtil.isNotEmpty(extra)) {
            // Non-numeric entries are dropped one by one. For example, "12,abc, 34" adds only 12,
            // because "abc" and " 34" (with its leading space) make toLong throw.
            val ids = extra!!.split(",")
            if (ids.size > 0) {
                // The list is cleared only when a non-empty extra is present; otherwise the
                // entity's default list remains.
                entity.shareQunIds.clear()
                for (id in ids) {
                    try {
                        entity.shareQunIds.add(id.toLong())
                    } catch (_: Exception) { }
                }
            }
        }
    }

    private fun createChildPresenters() {
        val topP = RCFTopPresenterImpl(activity, this)
        val middleP = RCFMiddlePresenterImpl(activity, this)
        val bottomP = RCFBottomPresenterImpl(activity, this)
        val dialogP = RCFUploadingDialogPresenterImpl(activity, this)

        presenters.put(1, topP)
        presenters.put(2, middleP)
        presenters.put(3, bottomP)
        presenters.put(4, dialogP)
    }

    override fun getPresenter(index: Int): RCFContract.IPresenter? {
        val presenter = presenters.get(index)
        return try {
            presenter!!
        } catch (e: Exception) {
            null
        }
    }

    override fun attachView(view: RCFContract.IView?) {
        if (view is RCFContract.IGlobalView) {
            for (i in 0 until presenters.size()) {
                val p = presenters.valueAt(i)
                p?.attachView(view)
            }
        }
    }

    override fun start() {
        for (i in 0 until presenters.size()) {
            val p = presenters.valueAt(i)
            p?.start()
        }
    }
}
