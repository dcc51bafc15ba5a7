/*
 * Pairs the list screen's display callback with the presenter actions it triggers: load, edit and
 * add.
 */
package com.drarotix.qun.activity.address

class AddressListContract {
    interface View {
        fun showAddresses(list: List<AddressBean>)
    }

    interface Presenter {
        fun loadAddresses()
        fun editAddress(addressBean: AddressBean)
        fun addAddress()
    }
}
