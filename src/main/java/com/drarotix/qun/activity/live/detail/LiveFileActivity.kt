/*
 * Shows a lesson chapter's files as an expandable, grouped list and sends a tapped child to one of
 * several places: a game link, opening or downloading a resource, an exam through PaperWatchMgr,
 * or a handout slice preview. onCreate builds the adapter before it reads the intent extras and
 * fills the shared items list, which the adapter reads in place. Later reloads of the chapter
 * datum list return to refreshList. They are started by EventBus flags, or by onResume when the
 * paper manager has something pending. selectedItem keeps the last tapped child so that later
 * events can change its exam submit state.
 */
package com.drarotix.qun.activity.live.detail

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.productlibrary.net.model.BaseOnApiModelListener
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.LessonParams
import com.drarotix.qun.activity.live.detail.fileadapter.FileListAdapter
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.Group
import com.drarotix.qun.activity.live.detail.fragment.model.listmodel.ItemBean
import com.drarotix.qun.activity.live.detail.mgr.PaperWatchMgr
import com.drarotix.qun.activity.live.test.question.model.JsonObjectParser
import com.drarotix.qun.activity.live.test.question.result.teacher.DoQuestionFlag
import com.drarotix.qun.activity.live.test.question.result.teacher.RedoFlag
import com.drarotix.qun.activity.PictureCommonActivity
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.databinding.ActivityLiveFileBinding
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.FileUtils
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.TextUtil
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.recycle.BaseExpandAdapter
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class LiveFileActivity : BaseActivity(), BaseExpandAdapter.OnChildItemClickListener {
    private var lessonParams: LessonParams? = null
    private lateinit var binding: ActivityLiveFileBinding
    private var liveFileParams: LiveFileParams? = null
    private var adapter: FileListAdapter? = null
    /**
     * The adapter receives this same list instance, so it is only ever cleared and refilled, never
     * reassigned.
     */
    private val items = arrayListOf<Group>()
    /**
     * Set only after the purchase check passes. The two event handlers update its exam's isSubmit
     * field.
     */
    private var selectedItem: ItemBean? = null
    /**
     * Created on the first exam tap, so onResume does nothing until then.
     */
    private var paperWatchMgr: PaperWatchMgr? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityLiveFileBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupRecyclerView()
        readIntentParams()
        // The first list comes from the intent, not the network. A null list only shows the empty
        // text.
        refreshList(liveFileParams?.list)
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        // Unregistering here stops the bus from keeping references to the destroyed activity.
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: RedoFlag) {
        // Only a redo for the current user marks the remembered exam as unsubmitted. The list is
        // reloaded in both cases.
        if (flag.redoEnabled && flag.userId == AppUtils.getCurrentUid()) {
            selectedItem?.livePaperExam?.isSubmit = 0
        }
        loadDatumList()
    }

    override fun onResume() {
        super.onResume()
        paperWatchMgr?.let {
            // Reloads only when consumePending returns true.
            if (it.consumePending()) {
                loadDatumList()
            }
        }
    }

    companion object {
        /**
         * readIntentParams reads these extras back under the same keys, "lesson" and "extra".
         */
        fun start(context: Context, lessonParams: LessonParams, extra: LiveFileParams) {
            val intent = Intent(context, LiveFileActivity::class.java)
            intent.putExtra("lesson", lessonParams)
            intent.putExtra("extra", extra)
            context.startActivity(intent)
        }
    }

    override fun onChildItemClick(v: View, groupPosition: Int, childPosition: Int) {
        if (!checkPurchased()) {
            return
        }
        // The group and child positions index into items directly. The child is stored before
        // dispatch so that a later event flag applies to it.
        selectedItem = items[groupPosition].itemBeans!![childPosition]
        val item = selectedItem ?: return
        // The first matching branch wins. A handout whose handoutStatus is not 1, or an item that
        // matches no branch, does nothing.
        when {
            // A game with no url falls back to the read-in-web toast.
            item.isGame() -> item.game?.url?.let {
                TextUtil.openLink(v.context, it)
            } ?: ToastUtil.show(R.string.read_in_web)

            item.isDynamicMath() -> ToastUtil.show(R.string.read_in_web)
            item.isResource() -> openResource(item)
            item.isExam() -> openExam(item)
            item.isHandout() && item.handoutStatus == 1 -> fetchSlices(item)
        }
    }

    private fun checkPurchased(): Boolean {
        // Missing params count as not purchased, so every tap is blocked and a buy toast is shown.
        if (liveFileParams?.allView == true) {
            return true
        }
        AppUtils.showShortToastRes(this, R.string.str_pls_buy)
        return false
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: DoQuestionFlag) {
        // A done flag marks the remembered exam as submitted and redraws without a network call. A
        // correct flag that is not done reloads the list. Any other flag is ignored.
        if (flag.isDone && flag.questionId == AppUtils.getCurrentUid()) {
            selectedItem?.livePaperExam?.isSubmit = 1
            adapter?.notifyDataSetChanged()
            return
        }
        if (flag.isCorrect && !flag.isDone) {
            loadDatumList()
        }
    }

    private fun openExam(item: ItemBean) {
        // One manager is reused for all later taps. Its IData callbacks read the activity's fields
        // each time they are called, so they always see the current values.
        if (paperWatchMgr == null) {
            paperWatchMgr = PaperWatchMgr(object : PaperWatchMgr.IData {
                override fun getLessonParams(): LessonParams? = this@LiveFileActivity.lessonParams
                override fun getLiveFileParams(): LiveFileParams? = this@LiveFileActivity.liveFileParams

                override fun getContext(): Context = this@LiveFileActivity
            })
        }

        paperWatchMgr!!.handleItemClick(this, item)
    }

    private fun previewSlices(json: JSONObject) {
        val sliceList = json.optJSONArray("slice_list")
        // A missing or empty slice_list opens nothing.
        if (!Macro.isNotEmptyJsonArray(sliceList)) return
        val images = JsonObjectParser.parseImageList(sliceList!!)
        // Opens the picture viewer at the first image, passing the image count.
        PictureCommonActivity.start(this, images, 0, images.size)
    }

    private fun fetchSlices(item: ItemBean) {
        // Without lessonParams no request is sent.
        lessonParams?.run {
            val builder = ApiEnqueue.Builder("/v1/live/get_slice_list")
                .apply {
                    addLong("qid", qunId)
                    addLong("course_id", courseId)
                    addLong("chapter_id", chapterId)
                    addInt("handout_id", item.id)
                }
            ApiWorkflow.request(this@LiveFileActivity, builder, sliceListListener)
        }
    }

    private fun refreshList(itemBeans: ArrayList<ItemBean>?) {
        // Null and empty both show the empty text; null keeps the old items, so a failed reload
        // leaves the previous list on screen, while an empty result clears them.
        if (itemBeans == null) {
            binding.emptyTxt.visibility = View.VISIBLE
            return
        }
        val groups = JsonObjectParser.groupItems(itemBeans)
        // For example, if three beans produce zero groups, the empty text is shown and the old
        // groups are removed.
        binding.emptyTxt.visibility = if (groups.isEmpty()) View.VISIBLE else View.GONE
        items.clear()
        items.addAll(groups)
        adapter?.notifyDataSetChanged()
    }

    private fun readIntentParams() {
        lessonParams = intent.getParcelableExtra("lesson")
        liveFileParams = intent.getParcelableExtra("extra")
    }

    private fun setupRecyclerView() {
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        setupAdapter()
    }

    private fun loadDatumList() {
        // Without a chapter id there is nothing to reload.
        val chapterId = lessonParams?.chapterId ?: return
        val builder = ApiEnqueue.Builder("/v2/course/chapter/datum/list")
            .apply {
                addLong("chapter_id", chapterId)
            }
        ApiWorkflow.request(this, builder, datumListListener)
    }

    private val sliceListListener: OnWorkflowListener = object : OnWorkflowListener() {
        // The get_slice_list response is handed to previewSlices on the UI thread.
        override fun onSuccessInUiThread(json: JSONObject) {
            previewSlices(json)
        }
    }

    private fun openResource(item: ItemBean) {
        // An item without a file id is ignored.
        val fileId = item.fileid ?: return
        val name = item.name
        val size = item.fileSize
        // A cached copy is opened directly. Otherwise the download flow starts with the same name,
        // id and size.
        if (FileUtils.isCachedFileExists(item.fileid, item.name)) {
            StartActivityUtils.openDownloadedFile(this, fileId, name, size)
        } else {
            StartActivityUtils.downloadSingleFile(this, name, fileId, size)
        }
    }

    private val datumListListener: BaseOnApiModelListener<JumpDatumListWorkflow.Companion.Response> =
        object : BaseOnApiModelListener<JumpDatumListWorkflow.Companion.Response>() {
            override fun onSuccess(model: JumpDatumListWorkflow.Companion.Response) {
                BaseActivityUtils.resetTooFastTimer()
                model.datumList?.let {
                    // Only items that pass filterReadable reach refreshList. If datumList or the
                    // filtered result is null, the current list stays as it is.
                    JumpDatumListWorkflow.filterReadable(it)?.let { readable ->
                        refreshList(readable)
                    }
                }
            }
        }

    private fun setupAdapter() {
        // The data source reads lessonParams through a getter. This matters because
        // readIntentParams runs after this adapter is created.
        adapter = FileListAdapter(this, items, object : FileListAdapter.AdapterDataSource {
            override val lessonParams get() = this@LiveFileActivity.lessonParams
        })
        binding.recyclerView.adapter = adapter
        // Child taps come back to onChildItemClick.
        adapter!!.setOnChildItemClickListener(this)
    }
}
