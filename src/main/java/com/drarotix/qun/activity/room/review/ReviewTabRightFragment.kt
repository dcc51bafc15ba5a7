/*
 * Second review tab page: a RecyclerView list whose data is requested once the view exists and
 * again whenever the host activity calls refresh. onCreateView builds the binding and adapter,
 * onViewCreated sends the request, and the workflowListener redraws the adapter on success and
 * does nothing on failure. Unlike the left tab, no page number is sent, so each request stands on
 * its own.
 */
package com.drarotix.qun.activity.room.review

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.room.review.adapter.ScaleTableRecyclerAdapter
import com.drarotix.qun.activity.room.review.model.ReviewData
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.LayoutFragmentReviewTableBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import java.lang.ref.WeakReference
import org.json.JSONObject

@SuppressLint("UseRequireInsteadOfGet")
class ReviewTabRightFragment : BaseFragment(), ISubFragment {
    class PageEntity

    private var binding: LayoutFragmentReviewTableBinding? = null
    /**
     * A weak reference to the host captured at creation; requestData uses activity directly rather
     * than this field.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null
    private var adapter: ScaleTableRecyclerAdapter? = null

    
    companion object {
        fun newInstance(): ReviewTabRightFragment {
            return ReviewTabRightFragment()
        }
    }

    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInBackground(json: JSONObject) {
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // Runs on the UI thread, so the adapter can be touched here; the safe call skips it if
            // the view was never created.
            adapter?.notifyDataSetChanged()
        }

        // A failure changes nothing on screen; pull-to-refresh and load-more are disabled, so no
        // indicator is left running.
        override fun onFailedInUiThread(errorModel: JSONObject, code: Int, errMsg: String) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityRef = WeakReference(activity)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutFragmentReviewTableBinding.inflate(inflater, container, false)
        // The list is set up here, before onViewCreated sends the request, so the adapter exists
        // when the response arrives.
        initRecyclerView(binding!!)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestData()
    }

    /**
     * Takes the binding as a non-null parameter, so the setup needs none of the null-safe calls
     * the left tab uses.
     */
    private fun initRecyclerView(binding: LayoutFragmentReviewTableBinding) {
        binding.noteRecyclerView.apply {
            setPullRefreshEnabled(false)
            layoutManager = LinearLayoutManager(context)
            setLoadingMoreEnabled(false)
        }
        
        adapter = ScaleTableRecyclerAdapter(object : ScaleTableRecyclerAdapter.AdapterDataSource {
            override fun getItem(index: Int): ReviewData? {
                return null
            }

            override fun count(): Int {
                return 0
            }
        })
        
        binding.noteRecyclerView.setAdapter(adapter)
    }

    private fun requestData() {
        // Returns without a request while the fragment is not attached to an activity.
        if (activity == null) return
        val dataApi = ApiEnqueue.Builder("")
        dataApi.addString("id", "")
        
        ApiWorkflow.request(activity!!, dataApi, workflowListener)
    }

    override fun refresh() {
        // Sends a fresh request each time the tab is selected; there is no paging state to reset.
        requestData()
    }
}
