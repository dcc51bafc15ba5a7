/*
 * Shows the signed-in user's activity counts in a grid, along with course and mistake totals,
 * first from a per-user cached JSON file and then from a fresh server response. On view creation,
 * initView wires the views and the adapter, and showCache reads the class-room preference and the
 * cached JSON and passes it to setHead. When the parent forwards an info change, GetAllCountData
 * requests /v1/weibo/get_my_info. On a non-empty reply it rewrites the cache, calls setHead and
 * passes the JSON to the host activity's callback. setHead clears and refills mList, the list
 * handed to the adapter, then notifies the adapter.
 */
package com.drarotix.qun.activity.main.my

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.h5.WebWeiboActivity
import com.drarotix.qun.activity.qun.join.MyCourseH5Activity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.CacheData
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.oem.AuditAccountUtil
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.CacheMyAccountInfo
import com.drarotix.qun.utils.PathH5Util
import com.drarotix.qun.utils.ValueUtil

import org.json.JSONException
import org.json.JSONObject

class HomeMySumFragment : BaseFragment(), MySubContract.ISubFunction {

    companion object {
        const val TAG = "HomeMySum"
        private const val ARGUMENT = "is_mini"
        /**
         * File name under which the last non-empty response is cached per login uid;
         * onSuccessInUiThread writes it and showCache reads it.
         */
        private const val MY_ALL_COUNT_JSON = "myallcount.json"

        /**
         * The flag goes into the fragment arguments rather than a field, so onViewCreated can read
         * it back after the fragment is recreated.
         */
        fun newInstance(isMini: Boolean): HomeMySumFragment {
            val bundle = Bundle()
            bundle.putBoolean(ARGUMENT, isMini)
            val myInfoFragment = HomeMySumFragment()
            myInfoFragment.arguments = bundle
            return myInfoFragment
        }
    }

    private val mList = ArrayList<CountBean>()
    private var isMini = false

    private var mAdapter: HomeMyAdapter? = null
    private var tvMyCourseSum: TextView? = null
    private var tvMyWrongSum: TextView? = null

    private var callback: MySubContract.ICallback? = null

    /**
     * Starts true but is overwritten from the preference in showCache before the first setHead; it
     * chooses between eight and four grid items.
     */
    private var enableClassRoom = true

    /**
     * The label is taken from the adapter's names at idx, and optInt yields 0 for a missing key,
     * so "fav_count" with idx 9 shows names[9] and 0 when absent. It needs mAdapter set, which
     * setHead guarantees by calling it only inside mAdapter?.let.
     */
    private fun addItem(jsonObject: JSONObject, key: String, idx: Int) {
        mList.add(CountBean(mAdapter!!.names[idx], jsonObject.optInt(key)))
    }

    /**
     * The passed JSON is not used; a new request is started instead, and its reply is what reaches
     * setHead.
     */
    override fun onMyInfoChanged(json: JSONObject) {
        GetAllCountData(activity).execute()
    }

    inner class GetAllCountData(activity: Activity?) :
        ApiWorkflow(null, false, activity) {
        override fun execute() {
            super.execute()
            pushCall(
                ApiEnqueue.enqueueRequest(
                    ApiEnqueue.Builder("/v1/weibo/get_my_info"),
                    mCallback
                )
            )
        }

        override fun onSuccessInUiThread(json: JSONObject) {
            super.onSuccessInUiThread(json)
            // A null or empty reply is skipped, so neither the cache nor the displayed counts are
            // overwritten with empty data.
            if (ValueUtil.isNonEmptyJsonObject(json)) {
                CacheData.saveIfValid(
                    AppUtils.getLoginUid(),
                    MY_ALL_COUNT_JSON,
                    json.toString()
                )
                setHead(json)

                // Stays a no-op when the host activity does not implement ICallback, because
                // onAttach then leaves callback null.
                callback?.onAllCountChanged(json)
            }
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setChildFragment()
        // With a null parent, the layout attributes on the layout's root are not applied, which is
        // the case the suppression covers.
        val view = inflater.inflate(R.layout.fragment_my_sum, null)

        return view
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // After these are cleared, a late response still refills mList, but the two totals in
        // setHead are skipped through the safe calls.
        tvMyCourseSum = null
        tvMyWrongSum = null
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (context is MySubContract.ICallback) {
            callback = context
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Missing arguments read as false, giving the full non-mini grid.
        isMini = arguments?.getBoolean(ARGUMENT) == true
        initView(view)
        // Must follow initView, since setHead fills the list only when mAdapter exists; in the
        // other order the grid would stay empty until the first response.
        showCache()
    }

    private fun initView(rootView: View) {
        tvMyCourseSum = rootView.findViewById(R.id.tv_my_course_sum)
        tvMyWrongSum = rootView.findViewById(R.id.tv_my_wrong_sum)
        val recyclerView = rootView.findViewById<RecyclerView>(R.id.reccyclerView)
        // With four columns, the eight non-mini items take two rows, and the four-item or
        // three-item cases take one.
        val layoutManager = GridLayoutManager(activity, 4).apply {
            setOrientation(RecyclerView.VERTICAL)
        }
        recyclerView.layoutManager = layoutManager

        mAdapter = HomeMyAdapter(rootView.context, mList).also {
            recyclerView.adapter = it
        }

        rootView.findViewById<View>(R.id.group_left).setOnClickListener {
            MyCourseH5Activity.launch(rootView.context)
        }
        rootView.findViewById<View>(R.id.group_right).setOnClickListener {
            WebWeiboActivity.start(rootView.context, PathH5Util.getQuestionCourseListUrl()) }


        if (AuditAccountUtil.isSpecialVersion()) {
            rootView.findViewById<View>(R.id.group_bar).visibility = View.GONE
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setHead(jsonObject: JSONObject) {
        mAdapter?.let {
            mList.clear()
            // The mini layout uses its own three labels from string resources instead of the
            // adapter's names.
            if (isMini) {
                mList.add(CountBean(getString(R.string.home_atme), jsonObject.optInt("atme_total")))
                mList.add(
                    CountBean(
                        getString(R.string.home_sysmsg),
                        jsonObject.optInt("notify_total")
                    )
                )
                mList.add(
                    CountBean(
                        getString(R.string.notice_tip),
                        jsonObject.optInt("system_notify_total")
                    )
                )
            } else {
                if (enableClassRoom) {
                    // Display order is not index order: index 2 (class) is placed sixth here but
                    // third in the short list, and indices 3 and 7 are not used in either list.
                    addItem(jsonObject, "weibo_count", 0)
                    addItem(jsonObject, "comment_count", 1)
                    addItem(jsonObject, "work_count", 4)
                    addItem(jsonObject, "exam_report_count", 5)
                    addItem(jsonObject, "evaluation_count", 6)
                    addItem(jsonObject, "class_count", 2)
                    addItem(jsonObject, "friend_count", 8)
                    addItem(jsonObject, "fav_count", 9)
                } else {
                    addItem(jsonObject, "weibo_count", 0)
                    addItem(jsonObject, "comment_count", 1)
                    addItem(jsonObject, "class_count", 2)
                    addItem(jsonObject, "fav_count", 9)
                }
            }

            it.notifyDataSetChanged()

        }
        // Set whether or not the adapter exists; a missing key shows "0".
        tvMyCourseSum?.text = jsonObject.optInt("course_count").toString()
        tvMyWrongSum?.text = jsonObject.optInt("mistake_count").toString()
    }

    private fun showCache() {
        // Only a stored value of exactly 1 enables the class-room items; any other value gives the
        // four-item list.
        enableClassRoom = CacheMyAccountInfo.getIntPref(requireContext(), AppUtils.getLoginUid(), "class_room_status") == 1
        val text = CacheData.readCache(AppUtils.getLoginUid(),MY_ALL_COUNT_JSON)
        if (text.isNotEmpty()) {
            try {
                setHead(JSONObject(text))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else {
            // With no cache, an empty object makes every count show 0 instead of leaving the grid
            // blank.
            setHead(JSONObject())
        }
    }
}
