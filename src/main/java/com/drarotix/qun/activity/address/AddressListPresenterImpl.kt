/*
 * Fetches the address list from the server and opens the add/edit form, converting list beans into
 * the form's shipping-address model. loadAddresses enqueues a request whose listener passes the
 * parsed list to the view through showAddresses. editAddress and addAddress both start the form
 * with the optional order id; editAddress passes the converted address, while addAddress passes
 * none.
 */
package com.drarotix.qun.activity.address

import com.google.gson.annotations.SerializedName
import com.drarotix.productlibrary.net.model.ApiResponse
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.classCenter.course.AddAddressActivity
import com.drarotix.qun.activity.classCenter.model.ShippingAddressBean
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow

class AddressListPresenterImpl(
    private val activity: BaseActivity,
    val iView: AddressListContract.View,
    private val orderId: String?
) : AddressListContract.Presenter {

    /**
     * This is the response body for the list call; because it is a plain class, equals, hashCode
     * and toString are written by hand and compare only the list and the total.
     */
    class ResponseBean(
        @SerializedName("address_list") val list: List<AddressBean>,
        @SerializedName("total") val total: Int?
    ) : ApiResponse() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ResponseBean) return false
            if (list != other.list) return false
            if (total != other.total) return false
            return true
        }

        override fun hashCode(): Int {
            var result = list.hashCode()
            result = 31 * result + (total?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "ResponseBean(list=$list, total=$total)"
        }
    }

    /**
     * Only success is handled here, so on failure this listener never calls the view and the
     * screen keeps its previous contents.
     */
    private val requestListener = object : BaseOnApiModelListener<ResponseBean>() {
        override fun onSuccess(model: ResponseBean) {
            iView.showAddresses(model.list)
        }
    }

    override fun loadAddresses() {
        val builder: ApiEnqueue.Builder = ApiEnqueue.Builder("/v2/user/shipping/address/get_list")
        // Only page 1 is requested, with a limit of 50; no further pages are fetched.
        builder.addInt("limit", 50)
        builder.addInt("page", 1)
        ApiWorkflow.request(activity, builder, requestListener)
    }

    override fun editAddress(addressBean: AddressBean) {
        // When an order id is present it is passed on, so the add or edit screen knows it is part
        // of picking an address for that order.
        // The add/edit screen is the course centre's shipping-address form, which saves the
        // address on the order; without an order (My info) it saves the reader's own address.
        AddAddressActivity.start(activity, orderId, toShippingAddress(addressBean))
    }

    override fun addAddress() {
        AddAddressActivity.start(activity, orderId, null)
    }

    /**
     * Copies the bean field by field into the form model, turning the numeric id and uid into
     * strings; isDefault has no counterpart here.
     */
    private fun toShippingAddress(bean: AddressBean): ShippingAddressBean {
        return ShippingAddressBean().apply {
            id = bean.id.toString()
            uid = bean.uid.toString()
            receiver_name = bean.receiverName
            receiver_mobile = bean.receiverMobile
            province_code = bean.provinceCode
            province_name = bean.provinceName
            city_code = bean.cityCode
            city_name = bean.cityName
            county_code = bean.countyCode
            county_name = bean.countyName
            address_detail = bean.addressDetail
        }
    }
}
