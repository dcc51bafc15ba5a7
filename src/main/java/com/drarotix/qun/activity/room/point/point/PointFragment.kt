/*
 * Shows a list of Second entries in a RecyclerView and turns the presenter's calls into toasts,
 * menus and confirmation dialogs, while sending button taps and dialog choices back to that
 * presenter. The presenter must be set through setPresenter before the view is created; until then
 * the null-safe calls do nothing. On view creation the fragment wires the buttons, gives
 * secondList to a PointAdapter, registers on the event bus and calls start. After that, onResume
 * calls refresh, and two bus events call start again. Dialog fragments are shown under the tags
 * "Edit" and "CountDown" on the activity's fragment manager.
 */
package com.drarotix.qun.activity.room.point.point

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.qun.archives.widget.setDrawable
import com.drarotix.qun.activity.room.point.ModifyTextActivity
import com.drarotix.qun.activity.room.point.data.FinishAction
import com.drarotix.qun.activity.room.point.data.JumpPoint
import com.drarotix.qun.activity.room.point.data.PauseAction
import com.drarotix.qun.activity.room.point.data.PointId
import com.drarotix.qun.activity.room.point.data.Second
import com.drarotix.qun.activity.room.point.handout.SliceActivity
import com.drarotix.qun.activity.room.point.widget.EditCountDownDialog
import com.drarotix.qun.activity.live.point.SelectProgressDialog
import com.drarotix.qun.utils.MediaUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.menu.PopupMenuArrowView
import kotlinx.android.synthetic.main.fragment_point.*
import me.kareluo.ui.OptionMenu
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PointFragment: BaseFragment(), PointFragmentContract.IView {

    companion object {
        fun newInstance(): PointFragment {
            return PointFragment()
        }
    }

    /**
     * Set by setPresenter. Most calls use ?., so a missing presenter turns taps into no-ops, but
     * showCountDownEdit uses !! and would throw.
     */
    private var presenter: PointFragmentContract.IPresenter? = null
    private var adapter: PointAdapter? = null
    /**
     * The adapter is built over this list, so showSeconds refills it in place rather than
     * assigning a new list, then notifies the adapter.
     */
    private val secondList = ArrayList<Second>()

    fun setPresenter(presenter: PointFragmentContract.IPresenter) {
        this.presenter = presenter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_point, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the register call in onViewCreated, so each created view subscribes once and
        // stops receiving events when its views go away.
        EventBusUtils.unregister(this)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one right after onViewCreated has called
        // start, so on first display the presenter gets both calls.
        presenter?.refresh()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        btn_jump.setOnClickListener { presenter?.jump() }
        btn_slice.setOnClickListener { presenter?.openSlice() }
        btn_test.setOnClickListener { presenter?.test() }
        btn_pause.setOnClickListener { presenter?.pause() }
        btn_finish.setOnClickListener { presenter?.finishPoint() }
        // activity!! throws if the fragment is detached; onViewCreated runs only while it is
        // attached.
        recycler_view.layoutManager = LinearLayoutManager(activity!!)
        // The cast throws ClassCastException if the host activity is not a BaseActivity.
        adapter = PointAdapter(activity as BaseActivity, secondList, this)
        recycler_view.adapter = adapter
        // Registration comes after the adapter is attached, so an event that triggers start can
        // already render into the list.
        EventBusUtils.register(this)
        presenter?.start()
    }

    override fun showSeconds(list: List<Second>) {
        secondList.clear()
        secondList.addAll(list)
        adapter?.notifyDataSetChanged()
        // An empty list hides the RecyclerView and shows the v_null placeholder; any non-empty
        // list does the reverse.
        recycler_view.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        v_null.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun showEndNotice() {
        ToastUtil.show(getString(R.string.str_9_4_jsdbnztgqj))
    }

    override fun showPauseNotice() {
        ToastUtil.show(getString(R.string.str_9_1_qbycfcrztd))
    }

    override fun showAllPauseNotice() {
        ToastUtil.show(getString(R.string.str_9_1_qbycfcr))
    }

    override fun showStopNotice() {
        ToastUtil.show(getString(R.string.str_9_1_stct))
    }

    override fun showTimeRangeNotice() {
        ToastUtil.show(getString(R.string.str_8_9_kssjxyjssj))
    }

    override fun showSliceNotice() {
        ToastUtil.show(getString(R.string.str_8_9_yyddqjct))
    }

    override fun showDelayNotice() {
        ToastUtil.show(getString(R.string.str_9_4_jsdbxdykssj))
    }

    override fun showJumpNotice() {
        ToastUtil.show(getString(R.string.str_9_4_zdktjygjsd))
    }

    override fun showRunningNotice() {
        ToastUtil.show(getString(R.string.str_9_1_ztdct))
    }

    override fun showCancelNotice() {
        ToastUtil.show(getString(R.string.str_9_1_cfcrjy))
    }

    override fun showPlayNotice() {
        ToastUtil.show(getString(R.string.str_9_1_jysjct))
    }

    override fun showSecondJumpNotice() {
        ToastUtil.show(getString(R.string.str_9_4_jsdzhbnydd))
    }

    override fun showFirstEnter() {
        recycler_view?.let { recyclerView ->
            // Wait for the list to lay out before anchoring the tip to the start marker
            recyclerView.postDelayed({
                // The block runs 1000 ms later, when the fragment may already be detached;
                // returning here keeps getString and context!! from running on a detached
                // fragment.
                if (!isAdded || context == null) return@postDelayed
                val options = ArrayList<OptionMenu>().apply {
                    add(OptionMenu(getString(R.string.str_cakbj)))
                }
                val view = PopupMenuArrowView(context!!)
                view.setMenuItems(options)
                // Returning true consumes the menu click with no further action.
                view.setOnMenuClickListener { _, _ ->
                    true
                }
                // The tip is shown only if the list already has at least one laid-out child, and
                // only when iv_start_bg is present to anchor it.
                if (recycler_view?.getChildAt(0) != null) {
                    iv_start_bg?.let { view.show(it) }
                }
            }, 1000)
        }
    }

    override fun updateJumpButton(start: Boolean) {
        if (start) {
            btn_jump.text = getString(R.string.str_8_9_kstg)
            setDrawable(btn_jump, R.drawable.point_start_jump)
        } else {
            btn_jump.text = getString(R.string.str_8_9_jstg)
            setDrawable(btn_jump, R.drawable.point_end_jump)
        }
    }

    override fun showSkipConfirm(jumpPoint: JumpPoint) {
        val builder = MyAlertDialog.Builder(context)
        builder.setMessage(getString(R.string.str_8_9_fgxj))
        builder.setPositiveButton(R.string.str_ok) { _, _ -> presenter?.skipPoint(jumpPoint) }
        builder.setNegativeButton(R.string.str_cancel, null)
        builder.create().show()
    }

    override fun showSelectProgress(item: Any, millis: Long) {
        // The dialog is opened in seconds, and its result is divided by 1000 again before
        // setProgress. For example, millis 90000 opens it at 90, and a returned progress of 45000
        // is sent as 45. dismissSelectProgress looks the dialog up by the "Edit" tag.
        SelectProgressDialog.newInstance(millis / 1000, object : SelectProgressDialog.Listener {
            override fun onProgressSelected(progress: Long) {
                presenter?.setProgress((progress / 1000).toInt(), item)
            }
        }).show(activity!!.supportFragmentManager, "Edit")
    }

    override fun dismissSelectProgress() {
        (activity!!.supportFragmentManager.findFragmentByTag("Edit") as? SelectProgressDialog)?.let {
            // Only a visible dialog is dismissed. dismissAllowingStateLoss avoids the
            // IllegalStateException a plain dismiss can raise after the activity has saved its
            // state.
            if (it.isVisible) {
                it.dismissAllowingStateLoss()
            }
        }
    }

    /**
     * Either bus event reruns presenter.start to reload the list, delivered on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ModifyTextActivity.ModifyTextSuccess) {
        presenter?.start()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: SliceActivity.SelectSlice) {
        presenter?.start()
    }

    /**
     * Choice 0 opens a confirmation chosen by item type, and choice 1 hands the item straight to
     * deleteItem without confirming. For EditJumpPoint, an endSecond of -1 selects the start-only
     * confirm and any other value selects the begin-to-end confirm; a PointId gets the delete
     * confirm. Other types do nothing on choice 0.
     */
    override fun showEditMenu(item: Any) {
        val builder = MyAlertDialog.Builder(activity)
        builder.setItems(R.array.array_8_9_scxgsj) { dialog, which ->
            when (which) {
                0 -> {
                    when (item) {
                        is PointAdapter.EditJumpPoint -> {
                            if (item.point.endSecond == -1L) {
                                showStartJumpConfirm(item.point)
                            } else {
                                showJumpTimeConfirm(item.point)
                            }
                        }
                        is PointId -> {
                            showDeleteConfirm(item)
                        }
                    }
                }
                1 -> {
                    presenter?.deleteItem(item)
                }
            }
            dialog.dismiss()
        }
        builder.create().show()
    }

    override fun showPauseMenu(pauseAction: PauseAction) {
        val builder = MyAlertDialog.Builder(activity)
        // Choice 0 asks for delete confirmation, 1 calls startPauseAction, 2 goes to deleteItem
        // and 3 opens the countdown editor. The menu is dismissed after any choice.
        builder.setItems(R.array.array_8_9_scxgsj2) { dialog, which ->
            when (which) {
                0 -> {
                    showDeleteConfirm(pauseAction)
                }
                1 -> {
                    presenter?.startPauseAction(pauseAction)
                }
                2 -> {
                    presenter?.deleteItem(pauseAction)
                }
                3 -> {
                    showCountDownEdit(pauseAction)
                }
            }
            dialog.dismiss()
        }
        builder.create().show()
    }

    fun showDeleteConfirm(id: PointId) {
        // A FinishAction gets its own message and every other PointId gets the general one.
        // Confirming sends only the numeric pointId to deletePoint.
        val resId = if (id is FinishAction) R.string.XNW_QuickLogActivity_16 else R.string.XNW_QuickLogActivity_6
        val builder = MyAlertDialog.Builder(context)
        builder.setMessage(resId)
        builder.setPositiveButton(R.string.str_ok) { _, _ -> presenter?.deletePoint(id.pointId) }
        builder.setNegativeButton(R.string.str_cancel, null)
        builder.create().show()
    }

    fun showJumpTimeConfirm(jumpPoint: JumpPoint) {
        // The template receives the begin and end seconds, in that order, each formatted by
        // MediaUtil.formatTime.
        val msg = String.format(getString(R.string.str_8_9_qdscsjd), MediaUtil.formatTime(jumpPoint.beginSecond),
                MediaUtil.formatTime(jumpPoint.endSecond))
        val builder = MyAlertDialog.Builder(context)
        builder.setMessage(msg)
        builder.setPositiveButton(R.string.str_ok) { _, _ -> presenter?.jumpToPoint(jumpPoint) }
        builder.setNegativeButton(R.string.str_cancel, null)
        builder.create().show()
    }

    fun showStartJumpConfirm(jumpPoint: JumpPoint) {
        val builder = MyAlertDialog.Builder(context)
        builder.setMessage(getString(R.string.str_8_9_sckstgd))
        builder.setPositiveButton(R.string.str_ok) { _, _ -> presenter?.jumpToPoint(jumpPoint) }
        builder.setNegativeButton(R.string.str_cancel, null)
        builder.create().show()
    }

    fun showExitConfirm() {
        val builder = MyAlertDialog.Builder(context)
        builder.setMessage(getString(R.string.str_8_9_tcmbc))
        // Confirming finishes the host activity; cancel only closes the dialog.
        builder.setPositiveButton(R.string.str_ok) { _, _ -> activity!!.finish() }
        builder.setNegativeButton(R.string.str_cancel, null)
        builder.create().show()
    }

    fun showCountDownEdit(pauseAction: PauseAction) {
        EditCountDownDialog.newInstance(object : EditCountDownDialog.Listener {
            override fun onTextConfirmed(countDownSecond: String) {
                // The !! throws if no presenter was set. The entered text is passed on as an
                // unparsed string.
                presenter!!.updateCountDown(pauseAction, countDownSecond)
            }
        }, pauseAction.countDownSecond).show(activity!!.supportFragmentManager, "CountDown")
    }

}
