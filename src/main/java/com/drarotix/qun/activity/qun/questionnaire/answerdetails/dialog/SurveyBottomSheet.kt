/*
 * Shows a survey answer's action menu as a full-screen dialog aligned to the bottom, with two
 * horizontal rows: share targets and local actions. onCreate reads the SurveyBottomParams that
 * newInstance stored under "bean" and builds a PresenterImpl that receives this fragment as its
 * IView. onViewCreated sets up both lists and adapters before calling presenterImpl.onViewReady(),
 * so the IView callbacks setAllowForward, bindParams and refreshView can fill and redraw the
 * shared item lists. A click on any item goes to the presenter and then closes the sheet through
 * dismissWithAnimation, which uses the isDismissing flag to ignore repeat requests while the exit
 * animation runs.
 */
package com.drarotix.qun.activity.qun.questionnaire.answerdetails.dialog

import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseDialogFragment
import com.drarotix.qun.activity.qun.adapter.BottomSheetAdapter
import com.drarotix.qun.domain.BottomSheetItem
import com.drarotix.qun.utils.BottomSheetAnimationUtils
import com.drarotix.qun.utils.DensityUtil

/**
 * Acts as the IView for PresenterImpl; the presenter drives the content through the overridden
 * callbacks below.
 */
class SurveyBottomSheet : BaseDialogFragment(), IView {
    /**
     * Assigned in onCreate. Fragment lifecycle runs onCreate before onViewCreated, so it is set
     * before onViewReady or any click handler uses it.
     */
    private lateinit var presenterImpl: IPresenter
    private var onFunction: OnFunction? = null
    /**
     * Filled only by setAllowForward(true) and handed to the share adapter in initViews.
     */
    private val shareItems = ArrayList<BottomSheetItem>()
    /**
     * Rebuilt from scratch by bindParams and shown by actionAdapter.
     */
    private val actionItems = ArrayList<BottomSheetItem>()
    /**
     * Kept as a field so refreshView can notify it. Calling refreshView before initViews throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var actionAdapter: BottomSheetAdapter
    /**
     * True from the start of the exit animation until its callback runs.
     */
    private var isDismissing = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! throws if the arguments lack "bean". newInstance always stores the params under
        // that key.
        val bean: SurveyBottomParams? =
            arguments?.getParcelable<SurveyBottomParams>("bean")
        // onFunction is set only by newInstance and is not saved in the arguments, so a fragment
        // recreated by the system after process death or a configuration change has it null and
        // falls back to a callback that does nothing.
        presenterImpl =
            PresenterImpl(activity as BaseActivity, bean!!, this, onFunction ?: object : OnFunction {
                override fun onLabel() {}
                override fun onFavorite(checked: Boolean) {}
                override fun onTop(checked: Boolean) {}
            })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val dialog = getDialog()
        if (dialog != null) {
            // The feature must be requested before the dialog's content is set, which is why it
            // runs at the start of onCreateView.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        // Inflated with attachToRoot false because the DialogFragment places the returned view in
        // its dialog itself.
        val view = inflater.inflate(R.layout.survey_bottomsheet_dialog, container, false)
        val contentView = view.findViewById<View?>(R.id.bottomContentView)
        // Runs each time the view is created, so a recreated sheet slides in again.
        BottomSheetAnimationUtils.animateIn(contentView)
        return view
    }

    override fun onStart() {
        super.onStart()
        val dialog = getDialog()
        // Runs on every start, so the window settings are applied again whenever the dialog
        // becomes visible.
        if (dialog != null) {
            val window = dialog.getWindow()
            if (window != null) {
                val attributes: WindowManager.LayoutParams = window.attributes
                attributes.gravity = Gravity.BOTTOM
                attributes.width = WindowManager.LayoutParams.MATCH_PARENT
                // Width and height are both MATCH_PARENT, so the window fills the screen. The
                // transparent background leaves the layout to decide where the content sits.
                attributes.height = WindowManager.LayoutParams.MATCH_PARENT
                window.attributes = attributes
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // Any touch outside the content dismisses the sheet
                window.getDecorView()
                    .setOnTouchListener(View.OnTouchListener { v: View?, event: MotionEvent? ->
                        this.dismissWithAnimation()
                        // Returning true consumes the event. Every touch action reaches this
                        // handler, and the extra calls it makes are absorbed by the isDismissing
                        // guard.
                        true
                    })
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews runs first so that both adapters exist before the presenter starts calling
        // back into this view.
        initViews(view)
        presenterImpl.onViewReady()
    }

    private fun initViews(root: View) {
        val recyclerViewShare =
            root.findViewById<RecyclerView>(R.id.share_other_recyclerview)
        val recyclerViewLocal =
            root.findViewById<RecyclerView>(R.id.local_action_recyclerview)
        // Sets spacing for the share row. The first item gets 15dp on the left and 0 on the right,
        // the last gets 12dp on the left and 15dp on the right, and every other item gets 12dp on
        // the left. Every item gets 12dp above and below, so a row of three has 15dp edges and
        // 12dp gaps.
        recyclerViewShare.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val context = view.getContext()
                // With a single item, position 0 takes this branch, so that item gets no 15dp
                // right margin.
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(
                        DensityUtil.dpToPx(context, 15f),
                        DensityUtil.dpToPx(context, 12f), 0,
                        DensityUtil.dpToPx(context, 12f)
                    )
                } else if (parent.getChildAdapterPosition(view) == parent.getAdapter()!!
                        .getItemCount() - 1
                ) {
                    outRect.set(
                        DensityUtil.dpToPx(context, 12f),
                        DensityUtil.dpToPx(context, 12f),
                        DensityUtil.dpToPx(context, 15f),
                        DensityUtil.dpToPx(context, 12f)
                    )
                } else {
                    outRect.set(
                        DensityUtil.dpToPx(context, 12f),
                        DensityUtil.dpToPx(context, 12f), 0,
                        DensityUtil.dpToPx(context, 12f)
                    )
                }
            }
        })

        // Same spacing rules as the share row, so the two rows line up.
        recyclerViewLocal.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(
                outRect: Rect,
                view: View,
                parent: RecyclerView,
                state: RecyclerView.State
            ) {
                super.getItemOffsets(outRect, view, parent, state)
                val context = view.getContext()
                if (parent.getChildAdapterPosition(view) == 0) {
                    outRect.set(
                        DensityUtil.dpToPx(context, 15f),
                        DensityUtil.dpToPx(context, 12f), 0,
                        DensityUtil.dpToPx(context, 12f)
                    )
                } else if (parent.getChildAdapterPosition(view) == parent.getAdapter()!!
                        .getItemCount() - 1
                ) {
                    outRect.set(
                        DensityUtil.dpToPx(context, 12f),
                        DensityUtil.dpToPx(context, 12f),
                        DensityUtil.dpToPx(context, 15f),
                        DensityUtil.dpToPx(context, 12f)
                    )
                } else {
                    outRect.set(
                        DensityUtil.dpToPx(context, 12f),
                        DensityUtil.dpToPx(context, 12f), 0,
                        DensityUtil.dpToPx(context, 12f)
                    )
                }
            }
        })

        // Cancel closes the sheet without notifying the presenter.
        val cancelButton = root.findViewById<View>(R.id.btn_action_cannel)
        cancelButton.setOnClickListener(View.OnClickListener { view: View? -> dismissWithAnimation() })

        // Both rows scroll horizontally, in normal (not reversed) order.
        val linearLayoutManagerShare =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewShare.setLayoutManager(linearLayoutManagerShare)
        val linearLayoutManagerLocal =
            LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        recyclerViewLocal.setLayoutManager(linearLayoutManagerLocal)
        val shareAdapter = BottomSheetAdapter(activity, shareItems)
        actionAdapter = BottomSheetAdapter(activity, actionItems)
        recyclerViewShare.setAdapter(shareAdapter)
        recyclerViewLocal.setAdapter(actionAdapter)
        // Both rows route to the same handler, so the presenter tells items apart by the item it
        // receives.
        shareAdapter.setItemClickListener(BottomSheetAdapter.OnItemClickListener { item: BottomSheetItem? ->
            this.onItemSelected(
                item
            )
        })
        actionAdapter.setItemClickListener(BottomSheetAdapter.OnItemClickListener { item: BottomSheetItem? ->
            this.onItemSelected(
                item
            )
        })
    }

    /**
     * Null items are ignored. Otherwise the presenter is told about the item before the exit
     * animation starts.
     */
    private fun onItemSelected(item: BottomSheetItem?) {
        if (item == null) {
            return
        }
        presenterImpl.onMenuItemClick(item)
        dismissWithAnimation()
    }

    /**
     * When true, appends four share entries. When false, hides the middle divider, but only if the
     * view already exists; if getView() is still null, nothing changes.
     */
    override fun setAllowForward(allowForward: Boolean) {
        if (allowForward) {
            shareItems.add(
                BottomSheetItem(
                    20004,
                    getString(R.string.XNW_JournalDetailActivity_Share_to_QQ),
                    R.drawable.more_item_qq
                )
            )
            shareItems.add(
                BottomSheetItem(
                    20005,
                    getString(R.string.XNW_ThirdLoginActivity_1),
                    R.drawable.more_item_weibo
                )
            )
            shareItems.add(
                BottomSheetItem(
                    20002,
                    getString(R.string.XNW_JournalDetailActivity_33),
                    R.drawable.more_item_wechat_friend
                )
            )
            shareItems.add(
                BottomSheetItem(
                    20003,
                    getString(R.string.XNW_JournalDetailActivity_34),
                    R.drawable.more_item_wechat_circle
                )
            )
        } else {
            val view = getView()
            if (view != null) {
                val line = view.findViewById<View?>(R.id.v_middle_line)
                if (line != null) {
                    line.setVisibility(View.GONE)
                }
            }
        }
    }

    override fun bindParams(params: SurveyBottomParams) {
        // Clearing first makes a repeated bind replace the list instead of growing it.
        actionItems.clear()
        // Items are added in a fixed order. For example, an owner who is not master, with
        // forwarding allowed, gets five items: forward, save, favorite, tag and delete. A master
        // who is not owner, without forwarding, gets four: save, favorite, tag and top.
        if (params.isAllowForward) {
            val item = BottomSheetItem(
                20000,
                getString(R.string.XNW_WeiboEditUtils_3),
                R.drawable.img_transmit
            )
            actionItems.add(item)
        }
        actionItems.add(
            BottomSheetItem(
                100003,
                getString(R.string.XNW_JournalDetailActivity_28),
                R.drawable.more_item_save_archives
            )
        )
        actionItems.add(
            BottomSheetItem(
                100011,
                getString(if (params.isFavored) R.string.XNW_WeiboDetailMoreDialogData_5 else R.string.XNW_WeiboDetailMoreDialogData_4),
                R.drawable.more_item_favorite
            )
        )
        // The tag item appears for either role. Top is only for masters, and delete is only for
        // owners.
        if (params.isOwner || params.isMaster) {
            actionItems.add(
                BottomSheetItem(
                    100005,
                    getString(R.string.XNW_JournalDetailActivity_30),
                    R.drawable.more_item_set_tag
                )
            )
        }
        if (params.isMaster) {
            actionItems.add(
                BottomSheetItem(
                    100007,
                    getString(if (params.isTopped) R.string.set_no_top else R.string.set_top),
                    R.drawable.more_item_set_top
                )
            )
        }
        if (params.isOwner) {
            actionItems.add(
                BottomSheetItem(
                    100008,
                    getString(R.string.XNW_AddQuickLogActivity_4),
                    R.drawable.more_item_delete
                )
            )
        }
    }

    /**
     * Only the action row is notified. The share list is not refreshed here.
     */
    override fun refreshView() {
        actionAdapter.notifyDataSetChanged()
    }

    /**
     * Slides the content out first; the real dismissal runs only
     * from the animation callback.
     */
    fun dismissWithAnimation() {
        // Ignore repeated requests while the exit animation is running
        if (isDismissing) return
        // Set before the animation starts, so a second tap or touch returns at the guard above.
        isDismissing = true
        val contentView = view?.findViewById<View?>(R.id.bottomContentView)
        BottomSheetAnimationUtils.animateOut(contentView) {
            // Cleared before dismiss() so the flag does not stay set after the animation finishes.
            isDismissing = false
            dismiss()
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(
            params: SurveyBottomParams,
            onF: OnFunction?
        ): SurveyBottomSheet {
            // The params travel in the arguments Bundle, which onCreate reads back with the same
            // "bean" key.
            val args = Bundle()
            args.putParcelable("bean", params)
            val fragment = SurveyBottomSheet()
            fragment.setArguments(args)
            // Stored as a plain field rather than in the Bundle. Without it, onCreate passes
            // PresenterImpl a callback that does nothing.
            fragment.onFunction = onF
            return fragment
        }
    }

    /**
     * Passed to PresenterImpl as the handler for the actions the presenter routes back to the
     * caller.
     */
    interface OnFunction {
        /** The tag item was chosen: the owner opens the label selection. */
        fun onLabel()
        /**
         * The checked argument carries a Boolean state chosen by the presenter.
         */
        fun onFavorite(checked: Boolean)
        fun onTop(checked: Boolean)
    }
}
