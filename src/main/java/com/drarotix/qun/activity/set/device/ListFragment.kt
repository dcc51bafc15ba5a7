/*
 * Lists the bound devices and lets the user unbind those that are not the master. A tap on an
 * unbind button stores that row's bean in selectedDevice and asks for confirmation. Only then is
 * the unbind request sent with this device's uuid and the selected device_id. On success the same
 * bean is removed from the list the adapter shares and the rows are refreshed. mList is set only
 * by newInstance, so a fragment created any other way fails at onViewCreated on the uninitialized
 * lateinit.
 */
package com.drarotix.qun.activity.set.device

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.DeviceUuidUtils
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.view.common.MyAlertDialog

class ListFragment : BaseFragment() {
    companion object {

        fun newInstance(list: MutableList<DeviceBean>): ListFragment {
            val fragment = ListFragment()
            fragment.mList = list
            return fragment
        }
    }

    private lateinit var mList: MutableList<DeviceBean>
    private lateinit var mListAdapter: ListAdapter
    private var selectedDevice: DeviceBean? = null

    /**
     * The removed bean is the same object the adapter holds, so the row disappears once
     * notifyDataSetChanged runs.
     */
    private val requestListener = object : BaseOnApiModelListener<ApiResponse>() {
        override fun onSuccess(responseBean: ApiResponse) {
            mList.remove(selectedDevice)
            mListAdapter.notifyDataSetChanged()
            ToastUtil.showToast(getString(R.string.str_avavbv))
        }
    }

    private fun onUnbindClicked(v: View) {
        val tag = v.tag
        // The adapter stored the row's DeviceBean as the tag during onBindViewHolder.
        selectedDevice = tag as DeviceBean
        showUnbindConfirm()
    }

    private fun unbindDevice() {
        val builder = ApiEnqueue.Builder("/v1/user/unbind_device")
        val context = requireContext()
        builder.addParam("uuid", DeviceUuidUtils.getDeviceUuid(context))
        // selectedDevice is set here because this is reached only through the dialog opened by
        // onUnbindClicked.
        builder.addParam("device_id", selectedDevice!!.deviceId)
        ApiWorkflow.request(activity as BaseActivity, builder, requestListener, true)
    }

    private fun showUnbindConfirm() {
        MyAlertDialog.Builder(context)
            .setTitle(R.string.title_dialog)
            .setMessage(getString(R.string.str_9_7_aaaa))
            .setPositiveButton(R.string.str_ok) { di, i -> onUnbindConfirmed(di, i) }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    private fun onUnbindConfirmed(di: DialogInterface?, which: Int) {
        unbindDevice()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_bind_device_list, container, false)
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.setLayoutManager(LinearLayoutManager(context))
        val activity = requireContext()
        // The adapter receives mList itself, not a copy, which is why the removal in
        // requestListener shows in the list.
        mListAdapter = ListAdapter(activity, mList)
        mListAdapter.setOnClickListener2 { v -> this.onUnbindClicked(v) }
        recyclerView.setAdapter(mListAdapter)
    }
}
