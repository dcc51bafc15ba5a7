/*
 * Shows the score report: a title bar, a name line, two action buttons and a list whose adapter
 * the presenter supplies. Clicks and lifecycle events are forwarded to the presenter, which calls
 * back through the ScoreContract.View methods. Every view access goes through the nullable
 * binding, so calls that arrive after onDestroyView do nothing. A posted ScoreRefreshFlag event
 * reloads the data on the main thread while the view exists.
 */
package com.drarotix.qun.activity.room.report.score

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.databinding.FragmentRoomReportScoreBinding
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ScoreFragment : BaseFragment(), ScoreContract.View {

    /**
     * The presenter must be set before the view is created, or loadData in onViewCreated is
     * skipped.
     */
    private var presenter: ScorePresenter? = null

    private var binding: FragmentRoomReportScoreBinding? = null

    private fun initView() {
        // The redo button only asks the presenter, which answers by calling showRedoDialog; the
        // cancel request is sent only after the user confirms.
        binding?.tvRedo?.setOnClickListener {
            presenter?.requestRedo()
        }
        binding?.tvCorrect?.setOnClickListener {
            presenter?.openCorrectPage()
        }

        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
    }

    fun setPresenter(presenter: ScorePresenter?) {
        this.presenter = presenter
    }

    override fun showAdapter(adapter: ScoreAdapter) {
        binding?.recyclerView?.adapter = adapter
    }

    override fun showRedoDialog() {
        MyAlertDialog.Builder(context)
            .setMessage(getString(R.string.str_9_7_mmmm))
            .setPositiveButton(getString(R.string.str_9_7_nnnn)) { _, _ ->
                presenter?.redo()
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    override fun setExamName(name: String) {
        binding?.tvName?.text = name
    }

    override fun setRedoVisibility(visibility: Int) {
        // The visibility is applied to the correct button (tvCorrect), not the redo button.
        binding?.tvCorrect?.visibility = visibility
    }

    override fun setTitles(name: String, subName: String) {
        binding?.appTitleBar?.titleTop?.text = name
        binding?.appTitleBar?.titleBottom?.text = subName
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Registration here is paired with unregistration in onDestroyView, so refresh events are
        // only received while the view and binding exist.
        EventBusUtils.register(this)
        val binding = FragmentRoomReportScoreBinding.inflate(inflater, container, false)
        binding.also {
            this.binding = it
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        EventBusUtils.unregister(this)
        // Clearing the binding stops the fragment holding the destroyed view hierarchy; later
        // binding calls become no-ops.
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        presenter?.loadData()
    }

    /**
     * The event has no content and only triggers a full reload through the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(refreshFlag: ScoreRefreshFlag) {
        presenter?.loadData()
    }

    class ScoreRefreshFlag

}
