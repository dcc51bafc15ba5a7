/*
 * Gson maps the device-list reply into this class. DevicesManagerActivity branches on
 * masterDeviceStatus and passes deviceList or the whole bean on to the fragments.
 */
package com.drarotix.qun.activity.set.device

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse

data class ResponseBean(
    @SerializedName("device_list")
    val deviceList: ArrayList<DeviceBean>,
    @SerializedName("master_device_status")
    val masterDeviceStatus: Int,
    @SerializedName("master_device_tips")
    val masterDeviceTips: String,
    @SerializedName("total")
    private val total: Int
) : ApiResponse()
