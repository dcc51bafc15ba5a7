/*
 * Review table page that shows a RecyclerView list, fills it from a network request, and registers
 * itself with EventBusUtils in onCreate. It follows the same order as ReviewTabRightFragment:
 * onCreateView builds the list and adapter, onViewCreated sends the request, and the success
 * callback redraws the adapter on the UI thread while failures are ignored. Because it implements
 * ISubFragment, a host can run the request again through refresh.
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
import com.drarotix.qun.utils.eventbus.EventBusUtils
import java.lang.ref.WeakReference
import org.json.JSONObject

@SuppressLint("UseRequireInsteadOfGet")
class ScaleTableFragment : BaseFragment(), ISubFragment {
    class PageEntity

    private var binding: LayoutFragmentReviewTableBinding? = null
    /**
     * A weak reference to the host captured at creation; requestData reads activity directly
     * instead.
     */
    private var activityRef: WeakReference<FragmentActivity>? = null
    private var adapter: ScaleTableRecyclerAdapter? = null

    
    companion object {
        fun newInstance(): ScaleTableFragment {
            return ScaleTableFragment()
        }
    }

    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInBackground(json: JSONObject) {
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            // Redraws from the adapter's data source; this listener does not parse the JSON it
            // receives.
            adapter?.notifyDataSetChanged()
        }

        override fun onFailedInUiThread(errorModel: JSONObject, code: Int, errMsg: String) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityRef = WeakReference(activity)
        // Registration happens in onCreate, before any view exists, so code reached through the
        // event bus cannot assume binding is set.
        EventBusUtils.register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutFragmentReviewTableBinding.inflate(inflater, container, false)
        // The list and adapter are ready before onViewCreated sends the request, so the success
        // callback has an adapter to redraw.
        initRecyclerView(binding!!)
        return binding!!.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestData()
    }

    private fun initRecyclerView(binding: LayoutFragmentReviewTableBinding) {
        binding.noteRecyclerView.apply {
            // Pull-to-refresh and load-more are both off, so reloads come only from onViewCreated
            // and refresh.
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
        // Returns without a request while the fragment is not attached, because
        // ApiWorkflow.request needs the activity.
        if (activity == null) return
        val dataApi = ApiEnqueue.Builder("")
        dataApi.addString("id", "")
        
        ApiWorkflow.request(activity!!, dataApi, workflowListener)
    }

    override fun refresh() {
        // Each call sends a new request with the same parameters; no paging state is kept.
        requestData()
    }
}
