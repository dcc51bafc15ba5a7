/*
 * Holds one shipping address as read from the server's JSON through Gson field names, and passes
 * it between screens as a Parcelable; every field defaults to zero or an empty string, so a key
 * missing from the JSON keeps that default.
 */
package com.drarotix.qun.activity.address

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddressBean(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("receiver_name") var receiverName: String = "",
    @SerializedName("receiver_mobile") var receiverMobile: String = "",
    @SerializedName("city_code") var cityCode: String = "",
    @SerializedName("city_name") var cityName: String = "",
    @SerializedName("county_code") var countyCode: String = "",
    @SerializedName("county_name") var countyName: String = "",
    @SerializedName("province_code") var provinceCode: String = "",
    @SerializedName("province_name") var provinceName: String = "",
    @SerializedName("address_detail") var addressDetail: String = "",
    @SerializedName("is_default") var isDefault: Int = 0,
    @SerializedName("uid") var uid: Int = 0
) : Parcelable
