/*
 * Shows the jump points of one chapter in a list and turns the user's taps into calls on
 * PointPresenterImpl, which answers through the PointContract.View methods here. onCreate reads
 * chapterId. onViewCreated then builds the presenter and starts loadPoints, whose reply arrives
 * later in setPoints. The jump button sends the host activity's playback position to the
 * presenter. Deleting, covering and editing all go through a confirmation or picker dialog before
 * the presenter changes its list. Most calls assume the host activity is a BaseActivity; the
 * button and the edit picker act only when it also implements PointContract.ActivityListener.
 */
package com.drarotix.qun.activity.live.point

import android.content.DialogInterface
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.qun.archives.widget.setDrawable
import com.drarotix.qun.utils.MediaUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.view.common.MyAlertDialog

import kotlinx.android.synthetic.main.fragment_point.*

import me.kareluo.ui.OptionMenu
import me.kareluo.ui.OptionMenuView
import me.kareluo.ui.PopupMenuView

/**
 * Created only through newInstance, which puts chapterId into the arguments; onCreate reads it
 * back, so a fragment recreated by the system keeps it.
 */
class PointFragment : BaseFragment(), PointContract.View, PointContract.FragmentListener {
    private lateinit var chapterId: String

    private lateinit var mPresenter: PointPresenterImpl

    private var adapter: PointAdapter? = null

    override fun showFirstEnter() {
        // The one-second delay gives the list time to lay out its first row, and the guard stops
        // the work if the fragment was detached in the meantime.
        recycler_view.postDelayed({
            if (!isAdded || context == null) return@postDelayed
            val list = ArrayList<OptionMenu>()
            list.add(OptionMenu("长按可编辑"))
            val popup = PopupMenuView(context).apply {
                a(intArrayOf(3, 2))
                a(list)
                a(OptionMenuView.OnOptionMenuClickListener { _, _ -> true })
            }

            // Row 0 is null while the list is empty or not yet laid out, and then no anchor view
            // is passed.
            val child = recycler_view.getChildAt(0)
            if (child != null) {
                popup.a(child.findViewById<View>(R.id.text_time))
            }
        }, 1000)
    }

    override fun hidePoints() {
        val fragmentManager = activity!!.supportFragmentManager
        // "Edit" is the tag that showEditProgressDialog uses, so only that progress picker is
        // found and dismissed.
        val fragment = fragmentManager.findFragmentByTag("Edit")
        if (fragment is SelectProgressDialog) {
            if (fragment.isVisible) {
                fragment.dismiss()
            }
        }
    }

    /**
     * This needs onViewCreated to have set mPresenter, because reading the lateinit field earlier
     * throws. It stays false until the presenter has recorded a change.
     */
    fun hasUnfinishedPoints(): Boolean {
        return mPresenter.hasUnfinishedPoint()
    }

    fun showExitConfirm() {
        MyAlertDialog.Builder(context).setMessage(getString(R.string.str_8_9_tcmbc))
                .setPositiveButton(R.string.str_ok) { dialog, which ->
                    activity!!.finish()
                }.setNegativeButton(R.string.str_cancel, null).create().showDialog()
    }

    override fun setPointsEnabled(enabled: Boolean) {
        // enabled follows the presenter's addMode, which is true when every point has an end, so
        // the button starts a new point. It is false while one point is still open, and then the
        // button closes it.
        if (enabled) {
            btn_jump.text = getString(R.string.str_8_9_kstg)
            btn_jump.setDrawable(R.drawable.point_start_jump)
        } else {
            btn_jump.text = getString(R.string.str_8_9_jstg)
            btn_jump.setDrawable(R.drawable.point_end_jump)
        }
    }

    override fun setPointIndex(index: Int) {
        recycler_view.scrollToPosition(index)
    }

    fun confirmDelete(position: Int) {
        MyAlertDialog.Builder(context)
                .setMessage(getString(R.string.str_8_9_sckstgd))
                .setPositiveButton(R.string.str_ok) { dialog, which ->
                    mPresenter.removePoint(position)
                }
                .setNegativeButton(R.string.str_cancel, null)
                .create()
                .showDialog()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        chapterId = requireArguments().getString("chapter_id", "")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_point, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        btn_jump.setOnClickListener {
            val context = activity
            // The playback position comes from the host, so a tap does nothing when the activity
            // does not implement ActivityListener.
            if (context is PointContract.ActivityListener) {
                val currentPosition = context.currentPosition2
                mPresenter.onJumpToTime(currentPosition)
            }
        }

        // The presenter needs the chapterId read in onCreate, and its reply lands in setPoints,
        // which touches recycler_view, so this has to run after the view exists.
        mPresenter = PointPresenterImpl(activity as BaseActivity, chapterId, this)
        mPresenter.loadPoints()

        recycler_view.layoutManager = LinearLayoutManager(activity)
    }

    override fun dismissPoints() {
        ToastUtil.show(getString(R.string.str_8_9_kssjxyjssj))
    }

    override fun clearPoints() {
        ToastUtil.show(getString(R.string.str_8_9_yyddqjct))
    }

    /**
     * The adapter keeps the first list it was given until the view is destroyed. Later calls only
     * notify a change, so callers must keep passing the same mutable list instance; the presenter
     * always passes its own mList.
     */
    override fun setPoints(list: List<JumpPoint>) {
        if (adapter == null) {
            adapter = PointAdapter(activity as BaseActivity, list, this)
            recycler_view.adapter = adapter
        } else {
            adapter!!.notifyDataSetChanged()
        }

        // The host is handed the same list. updateAddMode then calls back into setPointsEnabled
        // and relabels the button.
        val activity = activity
        if (activity is PointContract.ActivityListener) {
            activity.onPointsChanged(list)
        }
        mPresenter.updateAddMode()

        // An empty list hides the rows and shows the v_null placeholder instead.
        recycler_view.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE
        v_null.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    fun showEditProgressDialog(position: Int, isStart: Boolean, jumpPoint: JumpPoint) {
        val context = activity
        if (context is PointContract.ActivityListener) {
            // The picker receives the activity's duration. The time picked is passed to
            // updatePointBound, which may still reject it or ask for a cover confirmation.
            SelectProgressDialog.newInstance(context.duration.toLong(), object : SelectProgressDialog.Listener {
                override fun onProgressSelected(progressInMillis: Long) {
                    mPresenter.updatePointBound(jumpPoint, isStart, progressInMillis)
                }
            }).show(context.supportFragmentManager, "Edit")
        }
    }

    override fun showPointAt(position: Int, isStart: Boolean, jumpPoint: JumpPoint) {
        MyAlertDialog.Builder(activity)
                .setItems(R.array.array_8_9_scxgsj, DialogInterface.OnClickListener { dialog, which ->
                    when (which) {
                        // An open point has endSecond -1 and no range to print, so it gets the
                        // plain delete message. A closed point shows both of its bounds.
                        0 -> {
                            if (jumpPoint.endSecond == -1L) {
                                confirmDelete(position)
                            } else {
                                confirmRemoveSegment(position, jumpPoint)
                            }
                        }
                        1 -> {
                            showEditProgressDialog(position, isStart, jumpPoint)
                        }
                    }
                    dialog.dismiss()
                }).create().showDialog()
    }

    fun confirmRemoveSegment(position: Int, jumpPoint: JumpPoint) {
        // The bounds are in milliseconds here, because the presenter scales the server's seconds
        // by 1000 when it loads them.
        val sb = String.format(getString(R.string.str_8_9_qdscsjd),
                MediaUtil.formatTime(jumpPoint.beginSecond),
                MediaUtil.formatTime(jumpPoint.endSecond))
        MyAlertDialog.Builder(context).setMessage(sb).setPositiveButton(R.string.str_ok) { dialog, which ->
            mPresenter.removePoint(position)
        }.setNegativeButton(R.string.str_cancel, null).create().showDialog()
    }

    override fun showPoint(jumpPoint: JumpPoint) {
        // jumpPoint is a range proposed by the presenter that is not yet in the list. Confirming
        // lets coverPoint remove every point lying inside it.
        MyAlertDialog.Builder(context).setMessage(getString(R.string.str_8_9_fgxj))
                .setPositiveButton(R.string.str_ok) { dialog, which ->
                    mPresenter.coverPoint(jumpPoint)
                }
                .setNegativeButton(R.string.str_cancel, null)
                .create()
                .showDialog()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The next view gets a new adapter from the first setPoints call.
        adapter = null
    }

    companion object {
        fun newInstance(chapterId: String): PointFragment {
            val fragment = PointFragment()
            val args = Bundle()
            args.putString("chapter_id", chapterId)
            fragment.arguments = args
            return fragment
        }
    }
}
