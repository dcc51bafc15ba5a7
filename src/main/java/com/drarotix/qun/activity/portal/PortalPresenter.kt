/*
 * Decides what the portal shows and fetches its data. The CharacterLiveData role state picks
 * either an H5 page in frameH5 or the native header, scroll view and FunctionFragment. load is
 * throttled by TooFastUtil, applies refreshContent, fetches the full list when FunctionStore holds
 * none, then requests user data. A successful user-data response saves the portal url, re-runs
 * refreshContent, stores the user list in items and passes it to the view. The presenter holds the
 * fragment's binding, so it is only valid while that view exists.
 */
package com.drarotix.qun.activity.portal

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.ad.TooFastUtil
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.h5.H5Fragment
import com.drarotix.qun.activity.portal.function.FunctionBean
import com.drarotix.qun.activity.portal.function.FunctionFragment
import com.drarotix.qun.activity.portal.function.FunctionStore
import com.drarotix.qun.activity.portal.function.ResponsePortalAll
import com.drarotix.qun.activity.portal.function.manager.ManagerActivity
import com.drarotix.qun.activity.portal.style.StyleActivity
import com.drarotix.qun.activity.search.globalsearch.fragment.utils.ActivityStartUtil
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.FragmentPortalBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.CharacterLiveData
import com.drarotix.qun.utils.NotMoreCheckUtil
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.widget.CompatPopupWindow

class PortalPresenter(
    fragment: BaseFragment,
    iView: PortalContract.View,
    binding: FragmentPortalBinding
) : PortalContract.Presenter {
    /**
     * Last user_portal_list received; cleared and refilled on each success, and this same instance
     * is what gets passed to the view.
     */
    private val items = ArrayList<FunctionBean>()
    private val fragment: BaseFragment = fragment
    private val view: PortalContract.View = iView
    private val binding: FragmentPortalBinding = binding

    /**
     * The url is saved before refreshContent so that its H5 branch can read it back through
     * FunctionStore.getUrl. items is cleared even when list is null, but in that case showList is
     * not called and an error toast is shown instead.
     */
    private val listener = object : BaseOnApiModelListener<ResponseBean>() {
        override fun onSuccess(model: ResponseBean) {
            FunctionStore.saveUrl(model.url)
            refreshContent()
            items.clear()
            val list = model.list
            if (list != null) {
                items.addAll(list)
                view.showList(items)
                FunctionStore.saveCourseExchange(list)
            } else {
                ToastUtil.showToastById(R.string.error_params)
            }
        }
    }

    private val allListener = object : BaseOnApiModelListener<ResponsePortalAll>() {
        override fun onSuccess(model: ResponsePortalAll) {
            // Handles get_all_list; the response stores itself through persist.
            model.persist()
        }
    }

    /**
     * Returns true for role state three or four: it shows the H5 page for the saved url (nothing
     * is added if no url is saved) and hides the header and scroll view. Otherwise it hides
     * frameH5, builds the native views unless the role state is one, and returns false; in state
     * one the native views are left as they are.
     */
    private fun refreshContent(): Boolean {
        if (CharacterLiveData.isRoleStateThreeOrFour()) {
            FunctionStore.getUrl()?.let {
                showH5(it)
            }
            binding.topLayout.visibility = View.GONE
            binding.scrollView.visibility = View.GONE
            return true
        }
        if (!CharacterLiveData.isRoleStateOne()) {
            showViews()
        }
        binding.frameH5.visibility = View.GONE
        return false
    }

    /**
     * True when no item's func is "teaching_study", which includes an empty list, as before the
     * first response.
     */
    private fun teachingStudy(): Boolean = items.none { it.func == "teaching_study" }

    /**
     * The database cache flag is set only when forceRefresh is true; the other arguments are
     * passed to ApiWorkflow unchanged.
     */
    private fun request(forceRefresh: Boolean) {
        val builder = ApiEnqueue.Builder("/v1/portal/get_user_data")
        if (forceRefresh) {
            builder.enableDbCache()
        }
        ApiWorkflow.request(fragment, builder, listener, false, false, false)
    }

    private fun showH5(url:String) {
        fragment.addFragment(binding.frameH5.id, "h5",
            object : BaseFragment.INewFragment{
                override fun createFragment(): Fragment {
                    return H5Fragment.newInstance(url)
                }
            })
        // The container is made visible only after the H5 fragment has been added under tag "h5".
        binding.frameH5.visibility = View.VISIBLE
    }

    /**
     * Full-screen settings popup. Tapping the v_root backdrop dismisses it, v_func opens
     * ManagerActivity and v_style opens StyleActivity, and both of those dismiss the popup
     * afterwards. Nothing is shown if the fragment has no context.
     */
    private fun showPopupMenu() {
        val view = binding.root
        val context = fragment.context ?: return
        // 获取自定义布局文件的视图
        val popupView = LayoutInflater.from(context)
            .inflate(R.layout.layout_popwindow_portal_set, null)

        // 创建全屏的PopupWindow实例
        val popWindow = CompatPopupWindow(popupView,
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)

        popWindow.animationStyle = R.style.mypopwindow_anim_style //设置动画
        // 设置PopupWindow的背景
        popWindow.setBackgroundDrawable(ColorDrawable())
        popWindow.isFocusable = true
        popWindow.isOutsideTouchable = true
        popWindow.showAtLocation(view, Gravity.TOP or Gravity.LEFT, 0, 0) //显示PopupWindow
        val backView = popupView.findViewById<View>(R.id.v_root)
        backView.setOnClickListener { v -> popWindow.dismiss() }

        popupView.findViewById<View>(R.id.v_func).setOnClickListener{ v ->
            val intent = Intent(context, ManagerActivity::class.java)
            fragment.startActivity(intent)
            popWindow.dismiss()
        }
        popupView.findViewById<View>(R.id.v_style).setOnClickListener { v ->
            StyleActivity.start(context)
            popWindow.dismiss()
        }
    }

    /**
     * Wires the header clicks, adds FunctionFragment under tag "function" and shows the header and
     * scroll view; it returns early if the fragment has no activity. It runs on every non-H5
     * refreshContent, so the click listeners are set again each time.
     */
    private fun showViews() {
        val activity = fragment.activity ?: return
        binding.tvSearch.setOnClickListener { v -> ActivityStartUtil.startMainGlobalSearch(activity, null) }
        binding.tvScan.setOnClickListener { v ->
            if (!NotMoreCheckUtil.isDuplicateCall()) {
                StartActivityUtils.openCaptureIfBound(activity, null)
            }
        }
        binding.tvSet.setOnClickListener { v -> showPopupMenu() }
        fragment.addFragment(R.id.layout_function, "function",
            object : BaseFragment.INewFragment {
                override fun createFragment(): Fragment {
                    return FunctionFragment()
                }
            })
        binding.topLayout.visibility = View.VISIBLE
        binding.scrollView.visibility = View.VISIBLE
    }

    /**
     * Public so that PortalFragment can send it on PortalFlag; the response is persisted by
     * allListener.
     */
    fun requestAllList() {
        val builder = ApiEnqueue.Builder("/v1/portal/get_all_list")
        ApiWorkflow.request(fragment, builder, allListener, false)
    }

    /**
     * Posts one delayed load(false) on the fragment's view, but only when no teaching_study item
     * exists; nothing is posted if the view is null. For example, PortalFlag() reloads after 2000
     * ms.
     */
    fun scheduleRefresh(delayMs: Long) {
        if (teachingStudy()) {
            fragment.view?.postDelayed({ this.refreshDelayed() }, delayMs)
        }
    }

    fun refreshIfNeeded() {
        // The empty branch means the container matching the role is already visible (scroll view
        // for other roles, frameH5 for roles three and four); only otherwise is refreshContent run
        // again.
        if (!CharacterLiveData.isRoleStateThreeOrFour() && binding.scrollView.visibility == View.VISIBLE
            || CharacterLiveData.isRoleStateThreeOrFour() && binding.frameH5.visibility == View.VISIBLE
        ) {
        } else {
            refreshContent()
        }
    }

    fun load(forceRefresh: Boolean) {
        // A throttled call is dropped entirely, including any forceRefresh request.
        if (tooFastUtil.isTooFast()) return
        // In H5 mode no network requests are sent.
        if (refreshContent()) {
            return
        }
        val list = FunctionStore.getAll()
        // The full list is fetched only when none is stored locally; the user data is requested
        // either way.
        if (list.isNullOrEmpty()) {
            requestAllList()
        }
        request(forceRefresh)
    }

    /**
     * Although declared after load, it is initialized during construction like the other
     * properties, before any method runs.
     */
    private val tooFastUtil = TooFastUtil()

    /**
     * Gson-mapped user data with a nullable portal_url and user_portal_list; equals compares both
     * fields and toString prints both.
     */
    class ResponseBean : ApiResponse() {
        @SerializedName("portal_url")
        var url: String? = null

        @SerializedName("user_portal_list")
        var list: ArrayList<FunctionBean>? = null

        override fun equals(o: Any?): Boolean {
            if (this === o) return true
            if (o !is ResponseBean) return false

            if (url != o.url) return false
            if (list != o.list) return false

            return true
        }

        override fun hashCode(): Int {
            // Kotlin's hashCode on a nullable value gives 0 for null, so a bean with both fields
            // null hashes to 31*0+0 = 0.
            var result = url.hashCode()
            result = 31 * result + list.hashCode()
            return result
        }

        override fun toString(): String {
            return "ResponseBean(url=$url, list=$list)"
        }
    }

    /**
     * Target of the runnable posted by scheduleRefresh; reloads without the database cache flag.
     */
    private fun refreshDelayed() {
        load(false);
    }
}
