/*
 * Shows a horizontally scrolling list of live-classroom users with left and right arrow buttons
 * for paging. newInstance stores the list type in the arguments. onViewCreated builds the
 * RecyclerView first and then picks a datasource by that type, and the datasource reports back
 * through onUsersLoaded, which replaces the adapter's list and refreshes the arrows and empty
 * label. showInActivity and showInFragment add the fragment to a frame only when the live model is
 * a classroom, then report the frame's position to CoordLiveData now and on every later layout.
 */
package com.drarotix.qun.activity.room.live.classroom

import com.drarotix.qun.activity.room.interact.model.LiveUserBean
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.widget.getLiveModel
import com.drarotix.qun.activity.room.live.adapter.UsersAdapter
import com.drarotix.qun.activity.room.live.livedata.CoordLiveData
import com.drarotix.qun.databinding.FragmentUsersBinding
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.ViewVisibility

class UsersFragment : BaseFragment(), ILiveUsersDatasource.ILiveUsersCallback {

    private val adapter = UsersAdapter(arrayListOf())
    private var binding: FragmentUsersBinding? = null

    private var datasource: ILiveUsersDatasource? = null

    /**
     * Arrow state comes from the visible window. endHasBeenReached is true while items remain
     * after the last visible one: with 10 items and last visible 6, 6 < 9 enables the right arrow.
     * When the first visible position is 0 and nothing lies beyond the last visible one, the whole
     * list fits, so both arrows are hidden. The cast works because GridLayoutManager extends
     * LinearLayoutManager.
     */
    private fun updateScrollButtons(view: RecyclerView) {
        val layoutManager = view.layoutManager as LinearLayoutManager
        val adapter = view.adapter
        // Without an adapter the count falls back to 1.
        val itemCount = adapter?.itemCount ?: 1
        val endHasBeenReached = layoutManager.findLastVisibleItemPosition() < itemCount - 1
        binding?.ivRight?.isEnabled = endHasBeenReached
        binding?.ivLeft?.isEnabled =
            layoutManager.findFirstVisibleItemPosition() > 0
        val hint = layoutManager.findFirstVisibleItemPosition() <= 0 && !endHasBeenReached
        ViewVisibility.setVisible(binding?.ivLeft, !hint)
        ViewVisibility.setVisible(binding?.ivRight, !hint)
    }

    /**
     * Types 1, 2 and 3 select a datasource. Any other value, a missing key (Bundle.getInt gives 0)
     * or null arguments returns without a datasource, so the list stays empty.
     */
    private fun initDatasource() {
        val type = arguments?.getInt("type")
        val datasource: ILiveUsersDatasource = when (type) {
            1 -> {
                ShareOnlineDatasourceImpl(this)
            }
            2 -> {
                ChatOnlineDatasourceImpl(this)
            }
            3 -> {
                ChatClassDatasourceImpl(this)
            }
            else -> return
        }
        // The fragment is passed both to the constructor and to start().
        this.datasource = datasource
        datasource.start(this)
    }

    /**
     * The adapter's data must be changed before this runs, because the arrows and empty label read
     * the adapter's item count.
     */
    private fun refreshList() {
        adapter.notifyDataSetChanged()
        binding?.recyclerUsers?.let {
            updateScrollButtons(it)
        }
        updateEmptyView()
    }

    private fun updateEmptyView() {
        val isVisible = adapter.itemCount == 0
        ViewVisibility.setVisible(binding?.tvNoMember, isVisible)
    }

    private fun initView() {
        val view: RecyclerView = this.binding?.recyclerUsers ?: return
        view.setHasFixedSize(true)
        // The grid scrolls horizontally, so the span count is the number of rows: 2 on a
        // large-screen layout, otherwise 1.
        val layoutManager: RecyclerView.LayoutManager = GridLayoutManager(
            view.context,
            if (BaseActivityUtils.isLargeScreenLayout(view.context))
                2
            else
                1,
            RecyclerView.HORIZONTAL,
            false
        )
        view.layoutManager = layoutManager
        view.adapter = this.adapter
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                onScrollChanged(this@UsersFragment, view)
            }
        })
        // Both arrows start disabled until a scroll or a load result calls updateScrollButtons.
        binding?.ivLeft?.isEnabled = false
        binding?.ivLeft?.run {
            setOnClickListener { scrollBackward(view, it) }
        }
        binding?.ivRight?.isEnabled = false

        binding?.ivRight?.run {
            setOnClickListener { scrollForward(view, it) }
        }
    }

    /**
     * On success the list is cleared and refilled with only the LiveUserBean elements, so a null
     * list leaves it empty. On failure the previous items are kept, but the arrows and empty label
     * are still refreshed.
     */
    override fun onUsersLoaded(succeed: Boolean, users: ArrayList<*>?) {
        if (succeed) {
            this.adapter.mList.run {
                clear()
                users?.let {
                    addAll(it.filterIsInstance<LiveUserBean>())
                }
            }
            refreshList()
        } else {
            binding?.recyclerUsers?.let {
                updateScrollButtons(it)
            }
            updateEmptyView()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentUsersBinding.inflate(inflater, container, false)
        this.binding = binding
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After this the binding is null, so later callbacks, such as a late onUsersLoaded, only
        // touch the adapter and skip the views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        initDatasource()
    }

    companion object {
        /**
         * Source-retained marker for the list type; it checks nothing at runtime.
         */
        @kotlin.annotation.Retention(AnnotationRetention.SOURCE)
        annotation class TYPE

        fun newInstance(@TYPE type: Int): UsersFragment {
            val fragment = UsersFragment()
            val args = Bundle()
            args.putInt("type", type)
            fragment.arguments = args
            return fragment
        }

        private fun onScrollChanged(fragment: UsersFragment, lstMem: RecyclerView) {
            fragment.updateScrollButtons(lstMem)
        }

        /**
         * Moves one item before the first visible one. The left arrow is enabled only when that
         * position is above 0.
         */
        private fun scrollBackward(lstMem: RecyclerView, view: View) {
            val lm = lstMem.layoutManager as LinearLayoutManager
            lstMem.scrollToPosition(lm.findFirstVisibleItemPosition() - 1)
        }

        /**
         * Moves one item past the last visible one.
         */
        private fun scrollForward(lstMem: RecyclerView, view: View) {
            val lm = lstMem.layoutManager as LinearLayoutManager
            lstMem.scrollToPosition(lm.findLastVisibleItemPosition() + 1)
        }

        private fun layoutChangedInActivity(
            frameView: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            val parent = frameView.parent as View
            CoordLiveData.refreshCoord(parent, frameView)
        }

        private fun layoutChangedInFragment(
            frameView: View,
            left: Int,
            top: Int,
            right: Int,
            bottom: Int,
            oldLeft: Int,
            oldTop: Int,
            oldRight: Int,
            oldBottom: Int
        ) {
            val parent = frameView.parent as View
            CoordLiveData.refreshCoord(parent, frameView)
        }

        /**
         * A null live model returns without changing the frame. A non-classroom model hides it.
         * Each call adds another layout listener, and the frame must have a View parent or the
         * cast throws.
         */
        fun showInActivity(activity: BaseActivity, frameView: View, @TYPE type: Int) {
            val model = activity.getLiveModel() ?: return
            if (!model.isLiveClassroom()) {
                frameView.visibility = View.GONE
                return
            }
            frameView.visibility = View.VISIBLE
            // Activity.addFragment takes the tag after the fragment, while
            // BaseFragment.addFragment in showInFragment takes it before.
            activity.addFragment(frameView.id, newInstance(type), "Users")
            frameView.addOnLayoutChangeListener { frameView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                layoutChangedInActivity(frameView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }
            val parent = frameView.parent as View
            // Reports the starting position at once, because the listener fires only on later
            // layouts.
            CoordLiveData.refreshCoord(parent, frameView)
        }

        fun showInFragment(fragment: BaseFragment, frameView: View, @TYPE type: Int) {
            val model = fragment.getLiveModel() ?: return
            if (!model.isLiveClassroom()) {
                frameView.visibility = View.GONE
                return
            }
            frameView.visibility = View.VISIBLE
            fragment.addFragment(frameView.id, "Users", newInstance(type))
            frameView.addOnLayoutChangeListener { frameView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
                layoutChangedInFragment(frameView, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom)
            }
            val parent = frameView.parent as View
            CoordLiveData.refreshCoord(parent, frameView)
        }
    }
}
