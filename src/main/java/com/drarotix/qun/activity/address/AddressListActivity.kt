/*
 * Shows the user's saved addresses and hands loading, adding and editing to the presenter, which
 * calls back into showAddresses with the fetched list. When opened with an order id, tapping a row
 * posts that address on the event bus and closes the screen, so the waiting order flow receives
 * it. The list is reloaded on every restart, so edits made on the form appear on return.
 */
package com.drarotix.qun.activity.address

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.utils.eventbus.EventBusUtils

class AddressListActivity : BaseActivity(), AddressListContract.View {
    private lateinit var recyclerView: RecyclerView
    private lateinit var tvEmpty: View
    private lateinit var mPresenter: AddressListContract.Presenter
    private var adapter: AddressAdapter? = null
    /**
     * This is null or empty when the list is opened without an order; selecting a row then does
     * nothing, and only editing works.
     */
    private var orderId: String? = null

    /**
     * Both listeners cast the clicked view's tag to AddressBean, so each clickable row view must
     * carry its bean as the tag or the cast throws.
     */
    private val editClickListener = View.OnClickListener { onEditClick(it) }
    private val selectClickListener = View.OnClickListener { onSelectClick(it) }

    companion object {
        fun start(context: Context, orderId: String) {
            val starter = Intent(context, AddressListActivity::class.java).apply {
                putExtra("OrderId", orderId)
            }
            context.startActivity(starter)
        }
    }

    private fun onEditClick(v: View) {
        mPresenter.editAddress(v.tag as AddressBean)
    }

    private fun onSelectClick(v: View) {
        if (!orderId.isNullOrEmpty()) {
            val bean = v.tag as AddressBean
            // Fold the region names into the detail line before handing the address back
            bean.addressDetail =
                bean.provinceName + bean.cityName + bean.countyName + bean.addressDetail
            // For example, province "A", city "B", county "C" and detail "No. 5" become detail
            // "ABCNo. 5", with the three names blanked; the bean in the adapter's list is changed
            // as well.
            bean.provinceName = ""
            bean.cityName = ""
            bean.countyName = ""
            // The bean goes to any event-bus subscriber before this screen closes.
            EventBusUtils.post(bean)
            finish()
        }
    }

    override fun showAddresses(list: List<AddressBean>) {
        // Each load builds a new adapter rather than updating the old one.
        adapter = AddressAdapter(
            this, list,
            editClickListener, selectClickListener
        )
        recyclerView.adapter = adapter
        tvEmpty.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE
    }

    private fun onAddClick(v: View) {
        mPresenter.addAddress()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any screen started for a result that returns RESULT_OK also closes this list, whatever
        // the request code.
        if (resultCode == Activity.RESULT_OK) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_address)
        recyclerView = findViewById(R.id.recycler_view)
        tvEmpty = findViewById(R.id.tv_empty)
        val addView = findViewById<View>(R.id.layout_add)
        recyclerView.layoutManager = LinearLayoutManager(this)
        addView.setOnClickListener { onAddClick(it) }

        // The order id is read before the presenter is built, because the presenter keeps it for
        // the add and edit screens.
        orderId = intent.getStringExtra("OrderId")
        mPresenter = AddressListPresenterImpl(this, this, orderId)
        mPresenter.loadAddresses()
    }

    override fun onRestart() {
        super.onRestart()
        mPresenter.loadAddresses()
    }
}
