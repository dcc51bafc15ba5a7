/*
 * Shows the user's saved phrases in a list loaded from the server, and lets the user add, edit,
 * delete or pick one. The rows live in dataList, which dataSource exposes to OftenAdapter. Each
 * server reply fills or changes dataList, then the empty view is switched and the adapter
 * refreshed. A tap opens a modify/delete popup, and a long press sends a use request and then
 * finishes with the chosen phrase. Add and edit go through OftenEditDialogFragment, whose
 * callbacks reload or patch the list, and the picked text reaches callers both as an activity
 * result and as a FlagOften event.
 */
package com.drarotix.qun.activity.room.note.edit

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContract
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.note.dialog.OftenEditDialogFragment
import com.drarotix.qun.activity.room.note.teacher2.adapter.OftenAdapter
import com.drarotix.qun.activity.room.note.teacher2.model.FlagOften
import com.drarotix.qun.activity.room.note.teacher2.model.OftenData
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.widget.menu.PopupMenuArrowView
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager
import com.drarotix.qun.widget.recycle.XRecyclerView
import me.kareluo.ui.OptionMenu
import org.json.JSONObject

/**
 * 我的常用语
 */
class OftenActivity : BaseActivity(), View.OnClickListener {
    /**
     * Views are looked up in initView, so they stay null until onCreate has run it; every later
     * use goes through safe calls.
     */
    private var recyclerView: XRecyclerView? = null
    private var emptyLayout: LinearLayout? = null
    private var closeView: ImageView? = null
    private var addView: TextView? = null

    private var adapter: OftenAdapter? = null
    /**
     * This is the single backing list for the adapter: parseList replaces its contents, a
     * confirmed delete removes a row, and the edit callback renames a row in place. Every change
     * is followed by notifyDataSetChanged.
     */
    private val dataList = ArrayList<OftenData>()
    private var popupMenu: PopupMenuArrowView? = null
    private var editDialog: OftenEditDialogFragment? = null

    /**
     * Bounds-checked view of dataList. An out-of-range position gives null, so deleteItem and
     * requestUseItem then send nothing.
     */
    private val dataSource: OftenAdapter.DataSource<OftenData> =
            object : OftenAdapter.DataSource<OftenData> {
        override val count: Int
            get() = dataList.size

        override fun getItem(position: Int): OftenData? {
            return if (position in dataList.indices) {
                dataList[position]
            } else {
                null
            }
        }
    }
    /**
     * Handles the list request. On success the list is replaced. On failure it keeps whatever it
     * held, so a failed reload after a good one still shows the old rows. Both paths then
     * recompute the empty view.
     */
    private val listWorkflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            parseList(json)
            val isEmpty = !T.isNonEmptyArrayList(dataList)
            setEmptyVisibility(isEmpty)
            adapter?.notifyDataSetChanged()
        }

        override fun onFailedInUiThread(json: JSONObject?, errCode: Int, errMsg: String?) {
            super.onFailedInUiThread(json, errCode, errMsg)
            val isEmpty = !T.isNonEmptyArrayList(dataList)
            setEmptyVisibility(isEmpty)
            adapter?.notifyDataSetChanged()
        }
    }
    /**
     * The activity finishes with the picked item whether the use request succeeds or fails. The
     * item is rebuilt with the two values parseList sets: the id and the name.
     */
    private val topWorkflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            if (tag is OftenData) {
                val data = tag as OftenData
                val o = OftenData()
                o.setId(data.getId())
                o.name = data.name
                finishWithResult(o)
            }
        }

        override fun onFailedInUiThread(json: JSONObject?, errCode: Int, errMsg: String?) {
            super.onFailedInUiThread(json, errCode, errMsg)
            if (tag is OftenData) {
                val data = tag as OftenData
                val o = OftenData()
                o.setId(data.getId())
                o.name = data.name
                finishWithResult(o)
            }
        }
    }
    /**
     * Drops the deleted row at the position that deleteItem put in tag. Only success is handled,
     * so on failure the row stays in the list. The bounds check skips a position no longer in the
     * list, for example position 3 once the list has shrunk to 2 rows.
     */
    private val delWorkflowListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            if (tag is Int) {
                val pos = tag as Int
                if (pos >= 0 && pos < dataList.size) {
                    dataList.removeAt(pos)
                    setEmptyVisibility(!T.isNonEmptyArrayList(dataList))
                    adapter?.notifyDataSetChanged()
                }
            }
        }
    }

    /**
     * Recomputes the top margin when the activity handles a configuration change itself, because
     * portrait and landscape use different margins.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateContentMargin()
    }

    /**
     * The views are found before attachAdapter needs recyclerView. The list request goes last, so
     * its reply finds the adapter already attached.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        disableScreenLock(true)
        setContentView(R.layout.activity_often)

        initView()
        initAdapter()
        attachAdapter()
        updateContentMargin()
        requestList()
    }

    private fun attachAdapter() {
        recyclerView?.adapter = adapter
    }

    private fun initView() {
        recyclerView = findViewById(R.id.recycle_view)
        val layoutManager = MyLinearLayoutManager(this)
        recyclerView?.let {
            it.setHasFixedSize(true)
            // Pull-to-refresh and load-more are off because requestList fetches everything in a
            // single page-1 request.
            it.setPullRefreshEnabled(false)
            it.setLoadingMoreEnabled(false)
            it.setLoadingMoreViewEnabled(false)
            it.isNestedScrollingEnabled = false
            it.setLayoutManager(layoutManager)
        }

        emptyLayout = findViewById(R.id.ll_empty)
        closeView = findViewById(R.id.iv_close)
        closeView?.setOnClickListener(this)
        addView = findViewById(R.id.tv_add)
        addView?.setOnClickListener(this)
    }

    /**
     * Exactly one of the list and the empty layout is visible at a time.
     */
    private fun setEmptyVisibility(isEmpty: Boolean) {
        recyclerView?.visibility = if (isEmpty) {
            View.GONE
        } else {
            View.VISIBLE
        }
        emptyLayout?.visibility = if (isEmpty) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun showAddDialog() {
        // 1: add
        showEditDialog(null, 1)
    }

    /**
     * Builds a new dialog on each call and replaces editDialog. The dialog gets type 1 with null
     * data for add, or type 2 with the row for edit, and its callbacks update this screen's list.
     */
    private fun showEditDialog(data: OftenData?, dialogType: Int) {
        editDialog = OftenEditDialogFragment.newInstance()
        editDialog?.setOnFragmentListener(object : OftenEditDialogFragment.OnFragmentListener {
            override fun onAddSucceeded(fragment: OnWorkflowListener, data: OftenData) {
                // Reloads the whole list instead of inserting the returned item locally.
                requestList()
            }

            // Finds the row whose id matches the returned item and copies its name into it. The
            // row count is unchanged. Ignored when data is null or its id is not positive.
            override fun onDelSucceeded(fragment: OnWorkflowListener, data: OftenData) {
                if (data != null && data.getId() > 0) {
                    for (i in 0 until dataList.size) {
                        val item = dataList[i]
                        if (item.getId() == data.getId()) {
                            item.name = data.name
                            break
                        }
                    }
                    setEmptyVisibility(!T.isNonEmptyArrayList(dataList))
                    adapter?.notifyDataSetChanged()
                }
            }
        })
        editDialog?.showDialog(this, data, dialogType)
    }

    /**
     * Asks for confirmation first. Only the OK button sends the delete request; cancel just
     * dismisses.
     */
    private fun showDeleteDialog(position: Int) {
        MyAlertDialog.Builder(this)
                .setMessage(R.string.often_del_tip)
                .setCancelable(true)
                .setNegativeButton(R.string.str_cancel, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                    }
                })
                .setPositiveButton(R.string.str_ok, object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        deleteItem(position)
                        dialog?.dismiss()
                    }
                })
                .create()?.show()
    }

    private fun initAdapter() {
        adapter = OftenAdapter(this)
        adapter?.setDataSource(dataSource)
        adapter?.setListener(object : OftenAdapter.OnAdapterListener<OftenData> {
            // A long press uses the phrase straight away, while a plain tap opens the menu. The
            // v!! requires the adapter to pass the tapped view.
            override fun onItemLongClick(v: View?, pos: Int, data: OftenData?) {
                requestUseItem(pos)
            }

            override fun onItemClick(v: View?, pos: Int, data: OftenData?) {
                placeListItemMenu(v!!, pos)
            }
        })
    }

    /**
     * Builds a fresh two-entry popup on each tap, anchored to the tapped view. The click lambda
     * captures index, so the choice acts on that row.
     */
    private fun placeListItemMenu(textView: View, index: Int) {
        val optionMenus = ArrayList<OptionMenu>()
        var optionMenu = OptionMenu()
        optionMenu.b(1)
        optionMenu.c(R.string.str_modify_txt)
        optionMenus.add(optionMenu)

        optionMenu = OptionMenu()
        optionMenu.b(0)
        optionMenu.c(R.string.menu_delete)
        optionMenus.add(optionMenu)

        popupMenu = PopupMenuArrowView(this)
        popupMenu?.let {
            it.setOptionMenus(optionMenus)
            // Looks up the entry at the clicked position in optionMenus to choose between edit and
            // delete. It returns true in every case.
            it.setMenuClickListener { position, optionMenu ->
                when (optionMenus[position].a()) {
                    1 -> editItem(index)
                    0 -> showDeleteDialog(index)
                }
                true
            }
            it.show(textView)
        }
    }

    private fun editItem(position: Int) {
        // The row is read through dataSource, so an out-of-range position hands null to the edit
        // dialog.
        val data = dataSource.getItem(position)
        // 2: edit
        showEditDialog(data, 2)
    }

    private fun parseList(json: JSONObject) {
        // Clearing first makes each reply replace the list rather than append to it.
        dataList.clear()
        val dataArray = SJ.getJSONArray(json, "data")
        val isNotEmpty = T.isNonEmptyJsonArray(dataArray)
        if (isNotEmpty) {
            dataArray!!.let {
                for (i in 0 until it.length()) {
                    val item = it.optJSONObject(i)
                    val isObjNotEmpty = T.isNonEmptyJsonObject(item)
                    if (isObjNotEmpty) {
                        val data = OftenData()
                        // Each kept entry is read from its id and content keys, with 0L and an
                        // empty string passed as the defaults.
                        data.setId(SJ.getLong(item, "id", 0L))
                        data.name = SJ.getStringOrDefault("", item, "content")
                        dataList.add(data)
                    }
                }
            }
        }
    }

    private fun deleteItem(position: Int) {
        val data = dataSource.getItem(position)
        data?.let {
            val enqueue = ApiEnqueue.Builder("/v2/course/video/delete_common_words")
            enqueue.addLong("id", it.getId())
            // The position goes into the shared listener's tag so the success callback knows which
            // row to drop. The row leaves the list only after the server confirms.
            delWorkflowListener.tag = position
            ApiWorkflow.request(this, enqueue, delWorkflowListener, true)
        }
    }

    private fun requestList() {
        val enqueue = ApiEnqueue.Builder("/v2/course/video/get_common_words_list")
        // Always asks for page 1 with limit 500. No later page is ever requested, since load-more
        // is off.
        enqueue.addInt("page", 1)
        enqueue.addInt("limit", 500)
        ApiWorkflow.request(this, enqueue, listWorkflowListener, true)
    }

    private fun requestUseItem(position: Int) {
        val data = dataSource.getItem(position)
        data?.let {
            val enqueue = ApiEnqueue.Builder("/v2/course/video/use_common_words")
            enqueue.addLong("id", it.getId())
            // The row itself goes into the tag. The callback copies its id and name into a new
            // OftenData before finishing.
            topWorkflowListener.tag = data
            ApiWorkflow.request(this, enqueue, topWorkflowListener, true)
        }
    }

    private fun updateContentMargin() {
        val contentLayout: LinearLayout = findViewById(R.id.layoutContent)
        val layoutParams = contentLayout.layoutParams as ViewGroup.MarginLayoutParams
        // In portrait the content starts below a 16:9 area as wide as the screen; in landscape the
        // margin is 0. For example, a width of 1080 px gives 1080 * 9 / 16 = 607.5, truncated to
        // 607.
        val height = if (isPortrait()) {
            (ScreenUtils.getScreenWidth(this) * 9.0f / 16).toInt()
        } else {
            0
        }
        layoutParams.topMargin = height
        contentLayout.layoutParams = layoutParams
    }


    /**
     * Delivers the phrase in two ways: as the often_text extra for callers using the result
     * contract, and as a FlagOften event for others, such as screens opened with start(), which
     * get no result.
     */
    private fun finishWithResult(data: OftenData) {
        val intent: Intent = Intent()
        intent.putExtra("often_text", data.name)
        setResult(Activity.RESULT_OK, intent)
        val event = FlagOften(data)
        EventBusUtils.post(event)
        finish()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            // Close finishes without setResult, so the activity ends with RESULT_CANCELED and the
            // contract's parseResult returns null.
            R.id.iv_close -> finish()
            R.id.tv_add -> showAddDialog()
        }
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyDown(keyCode, event)
    }

    companion object {
        /**
         * Starts the screen with no result expected, so the picked phrase only arrives through the
         * FlagOften event.
         */
        fun start(context: Context) {
            val intent = Intent(context, OftenActivity::class.java)
            context.startActivity(intent)
        }

        /**
         * Launcher contract with no input. It returns the picked text only when the result is
         * RESULT_OK, and null otherwise, as after closing or pressing back.
         */
        class OftenActivityResultContract : ActivityResultContract<Void, String?>() {
            override fun createIntent(context: Context, input: Void?): Intent {
                return Intent(context, OftenActivity::class.java)
            }

            override fun parseResult(resultCode: Int, intent: Intent?): String? {
                val oftenText = intent?.getStringExtra("often_text")
                return if (resultCode == Activity.RESULT_OK) oftenText else null
            }
        }
    }
}
