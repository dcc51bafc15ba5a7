/*
 * Shows a full-screen bottom dialog that lists cast receivers reported through CastDevicesLivedata
 * and connects to the one the user taps through LelinkHelper. onCreate starts a ten-second
 * countdown, subscribes to the device list, cast state and connect result, and registers a
 * connectivity receiver. onViewCreated then finds the views and builds the adapter before the
 * first updateItems call, because later view updates dereference those fields with !!. The shared
 * flag browsing decides two things: whether new device lists are copied into the adapter, and
 * whether the loading row shows a spinner or a retry label. The countdown ending or the network
 * dropping clears the flag; tapping the retry label sets it again.
 */
package com.drarotix.qun.activity.live.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.ConnectivityManager
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hpplay.common.utils.LeLog
import com.hpplay.common.utils.NetworkUtil
import com.hpplay.sdk.source.browse.api.LelinkServiceInfo
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.live.controller.FullScreenControl
import com.drarotix.qun.activity.live.model.livedata.CastConnectLivedata
import com.drarotix.qun.activity.live.model.livedata.CastDevicesLivedata
import com.drarotix.qun.activity.live.model.livedata.CastStateLiveData
import com.drarotix.qun.engine.behavior.BehaviorBean
import com.drarotix.qun.engine.behavior.BehaviorReporter
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.hpplay.LelinkHelper
import com.drarotix.qun.utils.hpplay.utils.Logger
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

class CastDevicesDialog : DialogFragment() {
    private var recyclerView: RecyclerView? = null
    /**
     * The same list instance is handed to the adapter, so clearing or filling it here and then
     * calling notifyDataSetChanged is how the rows change.
     */
    private var devices: ArrayList<LelinkServiceInfo>? = null
    private var networkReceiver: NetworkConnectChangedReceiver? = null
    private var adapter: CastDeviceAdapter? = null
    private var loadingTextView: TextView? = null
    private var loadingImageView: ImageView? = null
    private var noDevicesView: View? = null
    private var rotateAnimation: Animation? = null
    /**
     * Holds the countdown subscription; it is disposed on restart, on timeout and in
     * onDestroyView.
     */
    private var scheduleDisposable: Disposable? = null
    /**
     * Network name captured when the views are built. A tap compares it with the current name to
     * detect a network switch.
     */
    private var networkName: String? = null

    /**
     * Starts true to match the countdown started in onCreate. Timeout and network loss set it
     * false, and startSearching sets it true again.
     */
    private var browsing = true

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // requestWindowFeature has to run before the dialog gets its content view, and that
        // happens after onCreateView returns, so the title is removed here.
        val dialog = this.dialog
        if (dialog != null) {
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        return inflater.inflate(R.layout.touping_bottomsheet_dialog, container, false)
    }

    // 每秒计数一次，10秒后停止搜索设备并调用showSearchAgain()
    private fun startCountdown() {
        // Disposing any earlier subscription first keeps two timers from running at once, so a
        // retry restarts the full count.
        scheduleDisposable?.dispose()
        scheduleDisposable =
            Flowable.interval(
                1,
                TimeUnit.SECONDS
            )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { aLong: Long ->
                    if (aLong > 9) {
                        // interval emits 0 after the first second, so the first value above 9 is
                        // 10, emitted about eleven seconds after subscribing.
                        LelinkHelper.getInstance().stopBrowse()
                        // Disposing from inside the subscriber stops further ticks. The log line
                        // below still runs for this last tick.
                        scheduleDisposable!!.dispose()
                        // After this, browsing is false, so later device lists no longer replace
                        // the rows.
                        showSearchAgain()
                    }
                    Logger.debug("castDlg: doSchedule ------>", (aLong + 1).toString() + "")
                }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        startCountdown()
        // Each new list triggers updateItems, which copies it only while browsing. A null list is
        // logged with size -1.
        CastDevicesLivedata.getInstance().observe(this, { list ->
            Logger.debug(TAG, "castDlg: devices onChanged infos.size()=${list?.size ?: -1}")
            updateItems()
        })
        // 连接状态监听
        CastStateLiveData.observe(this, { state ->
            if (state) {
                // A true state means a cast is up, so browsing is stopped if it is still running
                // and the dialog closes.
                if (browsing) {
                    LelinkHelper.getInstance().stopBrowse()
                }
                dismiss()
            }
        })
        // The success value is only logged. Rebinding every row lets onBindViewHolder recheck the
        // selected row against the current connections.
        CastConnectLivedata.getInstance().observe(this, { success ->
            if (adapter != null) {
                Logger.debug(TAG, "castDlg: connect success:${success} ... notifyDataSetChanged")
                adapter?.notifyDataSetChanged()
            }
        })
        // Registered on the activity here and unregistered in onDestroyView.
        registerNetworkReceiver()
    }

    override fun onDestroy() {
        super.onDestroy()
        Logger.debug(TAG, "==== castDlg:  onDestroy ====")
    }

    override fun onDetach() {
        super.onDetach()
        Logger.debug(TAG, "==== castDlg:  onDetach ====")
    }


    private fun onCloseClick(v: View) {
        if (browsing) {
            LelinkHelper.getInstance().stopBrowse()
        }
        dismiss()
    }

    private fun onHelpClick(v: View) {
        StartActivityUtils.openUrl(v.context, "http://www.site.example/blog/5570556")
    }

    /**
     * Acts only as a retry. While browsing is true, a tap on the searching label is ignored.
     */
    private fun onLoadingClick(v: View) {
        //搜索中，不让点击
        if (browsing) return

        // startSearching runs first so that browsing is already true when the new timer starts
        // ticking.
        startSearching()
        startCountdown()
    }


    private fun initViews(view: View) {
        view.findViewById<View>(R.id.closeV).setOnClickListener { v: View -> onCloseClick(v) }
        // The root view is passed instead of the clicked one; only its context is used for opening
        // the page.
        view.findViewById<View>(R.id.helpV).setOnClickListener { onHelpClick(view) }
        noDevicesView = view.findViewById(R.id.no_devices)
        loadingTextView = view.findViewById<TextView>(R.id.loadingTv)
        loadingImageView = view.findViewById<ImageView>(R.id.loadingIv)
        recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        // The label starts in the searching state, which matches browsing being true initially.
        loadingTextView?.setText(getString(R.string.searching))
        loadingTextView?.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_66))
        loadingTextView?.setOnClickListener { v: View -> onLoadingClick(v) }

        // 更新当前网络
        updateNetworkName()
        //设置发现设备的旋转动画
        rotateAnimation = AnimationUtils.loadAnimation(activity, R.anim.rotate_common)
        loadingImageView?.startAnimation(rotateAnimation)
        // reverseLayout is true, so the first device in the list is drawn at the bottom.
        val manager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, true)
        recyclerView?.setLayoutManager(manager)
        devices = ArrayList()
        // 设置适配器，点击设备时选择该设备、停止搜索并上报行为日志
        adapter = CastDeviceAdapter(requireActivity(), devices).apply {
            setOnItemClickListener(object : ItemOnClickListener {
                override fun onItemClick(info: LelinkServiceInfo?) {
                    // A tap is refused if the network changed since the name was captured. For
                    // example, if the name was A and is now B, the list is cleared, the empty view
                    // shows and B is stored, so a later tap on the same network connects.
                    val name = NetworkUtil.getNetWorkName(Xnw.getInstance())
                    if (!TextUtils.equals(networkName, name)) {
                        devices!!.clear()
                        adapter!!.notifyDataSetChanged()
                        recyclerView?.visibility = View.GONE
                        noDevicesView?.visibility = View.VISIBLE
                        updateNetworkName()
                        return
                    }
                    if (info != null) {
                        // The view holder has already stored selectedInfo before this callback
                        // runs, so the next rebind can mark this row's state.
                        LelinkHelper.getInstance().connect(info)
                        LelinkHelper.getInstance().stopBrowse()
                        // The behavior report is sent only when the host implements IGetLiveModel.
                        // The host is also cast to BaseActivity for the report.
                        if (activity is IGetLiveModel) {
                            val cid = (activity as IGetLiveModel).getModel().courseId.toString()
                            BehaviorReporter.reportBean(
                                activity as BaseActivity,
                                BehaviorBean("0","1510","0","0",cid,"1")
                            )
                        }
                    }
                }
            })
        }
        recyclerView?.setAdapter(adapter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // updateItems must follow initViews because it dereferences the view fields with !!.
        updateItems()
    }

    /**
     * Replaces the rows with the live data value only while browsing and after the list view
     * exists. A null value leaves devices unchanged. It then switches between the list and the
     * empty view, and sets the loading row to match browsing.
     */
    private fun updateItems() {
        Logger.debug(TAG, "castDlg: >> updateItems , browseing = $browsing")
        if (browsing && recyclerView != null) {
            val infos: List<LelinkServiceInfo>? = CastDevicesLivedata.getInstance().getValue()
            if (infos != null) {
                devices!!.clear()
                devices!!.addAll(infos)
                adapter!!.notifyDataSetChanged()
                Logger.debug(TAG, "castDlg: >> notifyDataSetChanged << infos.size() = ${infos.size}")
            }
            if (!infos.isNullOrEmpty()) {
                Logger.debug(TAG, "castDlg: updateItems device size() = ${infos.size}")
            }
        }

        // Visibility follows the current contents of devices whether or not browsing is true. So
        // after a timeout, the last list shown stays on screen.
        if (devices!!.isEmpty()) {
            recyclerView!!.visibility = View.GONE
            noDevicesView!!.visibility = View.VISIBLE
        } else {
            recyclerView!!.visibility = View.VISIBLE
            noDevicesView!!.visibility = View.GONE
        }
        if (browsing) {
            loadingImageView!!.startAnimation(rotateAnimation)
            loadingImageView!!.visibility = View.VISIBLE
            loadingTextView!!.text = getString(R.string.searching)
            loadingTextView!!.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_66))
        } else {
            loadingImageView!!.clearAnimation()
            loadingImageView!!.visibility = View.GONE
            loadingTextView!!.text = getString(R.string.search_again)
            loadingTextView!!.setTextColor(ContextCompat.getColor(requireActivity(), R.color.red_ff8800))
        }
    }

    private fun startSearching() {
        loadingImageView!!.startAnimation(rotateAnimation)
        loadingImageView!!.visibility = View.VISIBLE
        loadingTextView!!.text = getString(R.string.searching)
        loadingTextView!!.setTextColor(ContextCompat.getColor(requireActivity(), R.color.gray_66))
        // Browsing restarts before the flag is set; both happen synchronously on the main thread,
        // so no update lands between them.
        LelinkHelper.getInstance().startBrowse(0)
        browsing = true
        Logger.debug(TAG, "castDlg:   searchHpDevices")
    }

    private fun showSearchAgain() {
        // The flag is cleared before the detach check, so the state is correct even when there are
        // no views to update.
        browsing = false
        if (isDetached) {
            return
        }
        loadingImageView!!.clearAnimation()
        loadingImageView!!.visibility = View.GONE
        loadingTextView!!.text = getString(R.string.search_again)
        loadingTextView!!.setTextColor(ContextCompat.getColor(requireActivity(), R.color.red_ff8800))
    }

    override fun onStart() {
        super.onStart()
        // Back and outside touches cannot close the dialog. It closes through the close button or
        // when the cast state turns true.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        if (dialog != null) {
            //设置Dialog 宽度和全屏
            val window = dialog!!.window
            if (window != null) {
                val params = window.attributes
                // The window fills the screen with a transparent background, so the layout itself
                // places the bottom sheet.
                params.gravity = Gravity.BOTTOM
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.MATCH_PARENT
                window.attributes = params
                window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                (activity as? BaseActivity)?.let {
                    // Full-screen mode is applied only when the host is a BaseActivity.
                    FullScreenControl.enterFullScreenForFragment(it, this)
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Logger.debug(TAG, "====  castDlg: onDestroyView ====")
        // The receiver is unregistered and set to null so that a repeated call does not unregister
        // it twice.
        if (networkReceiver != null) {
            requireActivity().unregisterReceiver(networkReceiver)
            networkReceiver = null
        }
        // Stops the countdown so that showSearchAgain does not run after the views are gone.
        scheduleDisposable?.dispose()
    }

    /**
     * 注册网络变化广播接收器
     */
    private fun registerNetworkReceiver() {
        // An existing receiver instance is reused, but it is registered again on every call.
        if (networkReceiver == null) {
            networkReceiver = NetworkConnectChangedReceiver()
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION)
        requireActivity().registerReceiver(networkReceiver, intentFilter)
    }

    private fun updateNetworkName() {
        networkName = NetworkUtil.getNetWorkName(Xnw.getInstance())
    }

    /**
     * Binds rows straight from the dialog's devices list and remembers the last tapped device, so
     * rebinds can label that row as casting or failed.
     */
    private inner class CastDeviceAdapter(private val context: Context, private val items: List<LelinkServiceInfo>?) :
        RecyclerView.Adapter<CastDeviceAdapter.MyVH>() {
        private var itemClickListener: ItemOnClickListener? = null
        private var selectedInfo: LelinkServiceInfo? = null

        override fun getItemCount() = items?.size ?: 0

        /**
         * Devices match on uid when both uids are non-null and equal. Otherwise they must match on
         * both ip and name, so two entries with different uids but the same ip and name still
         * count as the same device. A null argument gives false.
         */
        fun isSameDevice(source: LelinkServiceInfo?, target: LelinkServiceInfo?): Boolean {
            if (source == null || target == null) return false

            try {
                if (target.uid != null && source.uid != null && TextUtils.equals(target.uid, source.uid)) {
                    return true
                }
                return TextUtils.equals(target.ip, source.ip) && TextUtils.equals(
                    target.name,
                    source.name
                )
            } catch (e: Exception) {
                // Any exception is logged and treated as no match.
                LeLog.w(TAG, e)
            }
            return false
        }

        override fun onBindViewHolder(holder: MyVH, position: Int) {
            if (items != null) {
                val info = items[position]
                // The state label is hidden first because holders are recycled. Only the row
                // matching selectedInfo shows it again.
                holder.stateTextView.visibility = View.GONE
                if (selectedInfo != null) {
                    // 判断当前设备是否连接
                    if (isSameDevice(
                            selectedInfo,
                            info
                        )
                    ) {
                        // The row shows the casting label when any connected entry matches it,
                        // and the failure label otherwise.
                        val infos = LelinkHelper.getInstance().getConnectInfos()
                        // With no connections at all, the selected row shows the failure label.
                        // Otherwise it shows the casting label only if some connection matches the
                        // row.
                        if (!infos.isNullOrEmpty()) {
                                if (infos.any { isSameDevice(info, it) }) {
                                    holder.stateTextView.visibility = View.VISIBLE
                                    holder.stateTextView.text = "正在投屏..."
                                    holder.stateTextView.setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.bg_ffaa33
                                        )
                                    )
                                } else {
                                    holder.stateTextView.visibility = View.VISIBLE
                                    holder.stateTextView.text = "投屏失败，请重试"
                                    holder.stateTextView.setTextColor(
                                        ContextCompat.getColor(
                                            context,
                                            R.color.red_ff5500
                                        )
                                    )
                                }
                        } else {
                            holder.stateTextView.visibility = View.VISIBLE
                            holder.stateTextView.text = "投屏失败，请重试"
                            holder.stateTextView.setTextColor(
                                ContextCompat.getColor(
                                    context,
                                    R.color.red_ff5500
                                )
                            )
                        }
                    }
                }
                holder.nameTextView.text = info.name
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyVH {
            return MyVH(
                LayoutInflater.from(context).inflate(R.layout.layout_my_vh, parent, false)
            )
        }

        fun setOnItemClickListener(listener: ItemOnClickListener?) {
            itemClickListener = listener
        }

        inner class MyVH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val nameTextView: AppCompatTextView = itemView.findViewById(R.id.ac_tv)
            val stateTextView: AppCompatTextView = itemView.findViewById(R.id.state_tv)

            init {
                // The click handler is attached only if a listener exists when the holder is
                // created. initViews sets the listener inside apply, before the adapter is given
                // to the list, so the holders it creates have one.
                if (itemClickListener != null && items != null) {
                    itemView.setOnClickListener { v: View? ->
                        selectedInfo = items[layoutPosition]
                        itemClickListener!!.onItemClick(items[layoutPosition])
                    }
                }
            }
        }
    }

    inner class NetworkConnectChangedReceiver : BroadcastReceiver() {
        override
        fun onReceive(context: Context, intent: Intent) {
            val connectivityManager =
                context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
            // Reacts only when there is no active network; reconnecting does nothing here. The
            // cast state turns false, the shared list is set to null, a toast is shown and
            // browsing ends. updateItems skips a null list, so rows already in devices stay
            // listed, with the retry label.
            val networkInfo = (connectivityManager as ConnectivityManager).activeNetworkInfo
            if (networkInfo == null) {
                CastStateLiveData.set(false)
                CastDevicesLivedata.getInstance().setValue(null)
                AppUtils.showToast(context, getString(R.string.net_status_tip), false)
                browsing = false
                updateItems()
            }
        }
    }

    /**
     * Callback from the adapter to the dialog. It receives the tapped device, which may be null.
     */
    interface ItemOnClickListener {
        fun onItemClick(info: LelinkServiceInfo?)
    }

    companion object {
        private const val TAG = "CastBottomSheet"

        /**
         * Takes no arguments; all setup happens in the lifecycle methods.
         */
        fun newInstance(): CastDevicesDialog = CastDevicesDialog()
    }
}
