/*
 * Wraps the screen's root view and splits it into four child views, registered under the same keys
 * the global presenter uses, so a child presenter can fetch its own view from this object.
 * attachPresenter hands one presenter to every child view. setCompactMode switches the root and
 * the middle list between a flat look and a padded, rounded look.
 */
package com.drarotix.qun.activity.room.note.teacher2.presenter

import android.util.SparseArray
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.drarotix.qun.R
import com.drarotix.qun.utils.DensityUtil

/**
 * 遥控笔记 Global View 实现
 */
class RCFGlobalViewImpl(viewRoot: View) : RCFBaseViewImpl(viewRoot), RCFContract.IGlobalView {

    private val views: SparseArray<RCFContract.IView> = SparseArray()

    init {
        val root = view as ViewGroup
        // 注意：这里是使用子View层级去取相应的视图，所以有层级约束，不能改动了！
        val topView = RCFTopViewImpl(root.getChildAt(0))
        // The middle and bottom parts are found by id, while the uploading dialog view receives
        // the whole root.
        val middleView = RCFMiddleViewImpl(root.findViewById(R.id.fl_root))
        val bottomView = RCFBottomViewImpl(root.findViewById(R.id.ll_bottom_upload_layout))
        val uploadingDialogView = RCFUploadingDialogViewImpl(view)
        
        views.put(1, topView)
        views.put(2, middleView)
        views.put(3, bottomView)
        views.put(4, uploadingDialogView)
    }

    override fun getView(index: Int): RCFContract.IView? {
        val view = views.get(index)
        return try {
            view!!
        } catch (e: Exception) {
            null
        }
    }

    override fun attachPresenter(presenter: RCFContract.IPresenter?) {
        for (i in 0 until views.size()) {
            val view = views.valueAt(i)
            view?.attachPresenter(presenter)
        }
    }

    /**
     * Has an effect only when the root is a LinearLayout. The middle part is styled only if the
     * entry at key 2 is an RCFBaseViewImpl.
     */
    fun setCompactMode(compact: Boolean) {
        val root = view
        if (compact) {
            if (root is LinearLayout) {
                root.setPadding(0, 0, 0, 0)
                root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.color_f7f7f8))

                val middleView = views.get(2) as? RCFBaseViewImpl
                middleView?.view?.setBackgroundColor(ContextCompat.getColor(root.context, R.color.color_f7f7f8))
                middleView?.view?.findViewById<View>(R.id.noteRecyclerView)?.setBackgroundColor(ContextCompat.getColor(root.context, R.color.color_f7f7f8))
            }
        } else {
            if (root is LinearLayout) {
                // 6dp is converted to pixels for the screen density and applied to the left and
                // right sides only.
                val padding = DensityUtil.dpToPx(root.context, 6f)
                root.setPadding(padding, 0, padding, 0)
                root.setBackgroundColor(ContextCompat.getColor(root.context, R.color.color_ff8b00))

                val middleView = views.get(2) as? RCFBaseViewImpl
                middleView?.view?.background = ContextCompat.getDrawable(root.context, R.drawable.shape_round_15_f7f7f8)
                middleView?.view?.findViewById<View>(R.id.noteRecyclerView)?.background = ContextCompat.getDrawable(root.context, R.drawable.shape_round_15_f7f7f8)
            }
        }
    }
}
