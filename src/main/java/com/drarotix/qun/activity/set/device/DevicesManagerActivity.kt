/*
 * Asks the server for this device's binding status and shows one of two fragments in R.id.c_layout
 * based on the reply. requestDeviceList runs once in onCreate and again whenever SetFragment
 * reports success. After a successful master-device setup, the fresh reply then brings up the list
 * fragment in place of the setup one.
 */
package com.drarotix.qun.activity.set.device

import android.os.Bundle
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.online.DeviceUuidUtils

class DevicesManagerActivity : BaseActivity() {

    private val requestListener = object : BaseOnApiModelListener<ResponseBean>() {
        override fun onSuccess(responseBean: ResponseBean) {
            // Only status 1 leads to the list; 0 or any other value shows the setup fragment.
            if (responseBean.masterDeviceStatus == 1) {
                // 有主设备
                showListFragment(responseBean)
            } else {
                // 无主设备
                showSetFragment(responseBean)
            }
        }
    }

    private fun showListFragment(responseBean: ResponseBean) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val fragment = ListFragment.newInstance(responseBean.deviceList)
        // replace keeps just one of the "list" or "set" fragments in the container at a time.
        transaction.replace(R.id.c_layout, fragment, "list").commit()
    }

    private fun showSetFragment(responseBean: ResponseBean) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        val fragment = SetFragment.newInstance(responseBean)
        // Reloading the list after setup lets the server's new status pick the next fragment.
        fragment.listener = object : SetFragment.Listener {
            override fun onSuccess() {
                requestDeviceList()
            }
        }
        transaction.replace(R.id.c_layout, fragment, "set").commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_devices_manager)

        requestDeviceList()
    }

    private fun requestDeviceList() {
        val builder = ApiEnqueue.Builder("/v1/user/get_device_list")
        builder.addParam("uuid", DeviceUuidUtils.getDeviceUuid(this))
        ApiWorkflow.request(this, builder, requestListener, true)
    }
}
