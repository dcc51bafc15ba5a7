/*
 * Lets the user pick a rank, write a remark, and attach voice clips and up to two photos, in one
 * of two modes chosen by the isFromHomework extra. In homework mode, which start() sets up, the
 * data comes from extras, the rank levels come from the passed standard, and saving hands the
 * remark to AutoSend and closes the screen. In the other mode an EvaluateData from the caller is
 * edited, the standard is fetched from the server, and saving uploads new local files with
 * CdnUploader, whose onCompleted writes the result back to the caller. Selected photos are shared
 * with the selector and editor through OrderedImageList, which imageList mirrors for the adapter,
 * with a marker entry standing for the add tile.
 */
package com.drarotix.qun.activity.qun.evaluation.remark

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity
import com.drarotix.qun.activity.photo.select.PictureActivityResultContract
import com.drarotix.qun.activity.photo.select.PictureParams
import com.drarotix.qun.activity.photo.select.PicturesInput
import com.drarotix.qun.activity.qun.classroom.model.EvaluateData
import com.drarotix.qun.activity.qun.evaluation.remark.adapter.PhotoAdapter
import com.drarotix.qun.activity.qun.evaluation.remark.adapter.RankAdapter
import com.drarotix.qun.activity.qun.evaluation.remark.adapter.RemarkAdapter
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.controller.AutoSend
import com.drarotix.qun.dialog.RecordDialog
import com.drarotix.qun.dialog.XnwProgressDialog
import com.drarotix.qun.domain.XImageData
import com.drarotix.qun.engine.cdn.CdnUploader
import com.drarotix.qun.engine.cdn.IProgressListener
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.iface.RecordContract
import com.drarotix.qun.pojo.BasicStringPair
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.utils.ToastUtil
import com.drarotix.qun.view.common.MyAlertDialog
import com.drarotix.qun.view.voice.WeiboVoiceView
import java.io.File
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * 作业点评
 * 课堂反馈评价录入
 */
class ReMarkActivity : BaseActivity(), IProgressListener {

    /**
     * Set only outside homework mode, from the data extra. onCompleted writes the new images,
     * audio, remark and score into it and returns it to the caller.
     */
    private var evaluateData: EvaluateData? = null
    /**
     * Created on the first record tap. recordCallback clears it once a clip is done, so the next
     * tap builds a new dialog.
     */
    private var recordDialog: RecordDialog? = null
    /**
     * Built once by showConfirmDialog and shown again on later delete taps.
     */
    private var alertDialog: MyAlertDialog? = null
    private var remarkInput: EditText? = null
    private var photoAdapter: PhotoAdapter? = null
    private var remarkAdapter: RemarkAdapter? = null
    private var rankRecyclerView: RecyclerView? = null
    private var photoIcon: ImageView? = null
    private var recordIcon: ImageView? = null
    private var voiceView: WeiboVoiceView? = null
    private var voiceLayout: LinearLayout? = null
    private var allowChangeBox: CheckBox? = null

    /**
     * Filled by uploadFiles with the files CdnUploader must send. onCompleted pairs their entries
     * with the uploader's file ids by position.
     */
    private var localAudioPaths: ArrayList<String>? = null
    private var localImagePaths: ArrayList<XImageData>? = null
    private var progressDialog: XnwProgressDialog? = null

    private var cdnUploader: CdnUploader? = null
    /**
     * Mirrors the selection held in OrderedImageList. reloadImages replaces it with that list's
     * own images.
     */
    private var imageItems = ArrayList<ImageItem>()

    /**
     * Defaults to 0 when the extra is missing. It is also passed to every bindAudio call and to
     * both AutoSend submissions.
     */
    private var workId: Long = 0
    private var qid: Long = 0
    private var subjectTid: String? = null
    private var wid: String? = null
    private var commentId: String? = null

    /**
     * Holds the server code from the extras until toggleScoreType turns it into an index into
     * levelList. After that, each rank tap stores the tapped index.
     */
    private var scoreType = 0
    private var isFromHomework = false
    /**
     * True when a non-empty comment_id arrived, which makes save send a comment instead of a work.
     */
    private var commentIdValid = false

    private val remarkList = ArrayList<String>()
    private val audioInfoList = ArrayList<AudioInfo>()
    /**
     * Backs the photo adapter. Because the selector is capped at two, this list holds either no
     * entries, two photos, or one photo followed by the add_remark_icon marker at index 1.
     */
    private val imageList = ArrayList<Image>()
    /**
     * Photos that already carry a file id and so are not sent again. It is rebuilt on each upload.
     */
    private val uploadedImages = ArrayList<Image>()

    /**
     * Image JSON from the caller. Any photo tap or delete blanks it, so if no photo is left,
     * onCompleted stores an empty string instead of the original JSON.
     */
    private var imagesJson: String? = null
    /**
     * Audio JSON from the extras or from EvaluateData. It is blanked when the user confirms
     * deleting the audio, and onCompleted stores it as it stands if no new clip is uploaded.
     */
    private var audioInfosJson: String? = null
    private var remarkText: String? = null
    /**
     * Starting remark text. While it is non-empty, showRemarks puts it in the input instead of the
     * first preset.
     */
    private var content: String? = null
    /**
     * Rank levels, taken from the standard extra in homework mode or from the server response
     * otherwise. Its size sets the rank grid's column count.
     */
    private val levelList = ArrayList<Level>()

    /**
     * The selector's result value is ignored; the chosen photos are read back from
     * OrderedImageList.
     */
    private val photoLauncher = registerForActivityResult(PhotoSelectorActivity.Companion.PhotoSelectorActivityResultContract()) {
        reloadImages()
    }

    /**
     * A negative result from the editor leaves the list untouched. Any other value rebuilds the
     * list from OrderedImageList.
     */
    private val pictureLauncher = registerForActivityResult(PictureActivityResultContract()) { result ->
        if (result >= 0) {
            reloadImages()
        }
    }

    private val recordCallback = object : RecordContract.ICallback {
        override fun onComplete(info: AudioInfo) {
            audioInfoList.add(info)
            // Only one clip is shown. The record button hides so no second recording starts from
            // it, and the voice view takes its place.
            recordIcon?.visibility = View.GONE
            voiceLayout?.visibility = View.VISIBLE
            voiceView?.bindAudio(workId, info)
            // Dropping the reference makes the next tap on the record icon create a fresh dialog.
            recordDialog = null
        }
    }

    private val workflowListener = object : OnWorkflowListener() {
        override fun onSuccessInUiThread(json: JSONObject) {
            // If evaluate_standard is missing, the levels stay as they were and no rank list is
            // built. If it is present but empty, the old levels are kept, and the list is still
            // built when any exist.
            json.optJSONObject("evaluate_standard")?.let {
                if (T.isNonEmptyJsonObject(it)) {
                    levelList.clear()
                    val es = EvaluateStandard(it)
                    es.levels?.let { levels -> levelList.addAll(levels) }
                }

                if (levelList.size > 0) {
                    setupRankList()
                }
            }
        }
    }

    private val photoItemListener = object : PhotoAdapter.OnItemClickListener {
        override fun onItemClick(v: ViewGroup?, position: Int) {
            imagesJson = ""
            // The marker tile opens the selector to add photos. A real photo opens the editor at
            // its position, which matches its index in OrderedImageList because reloadImages
            // builds imageList in that order.
            if (photoAdapter?.getItem(position)?.url == "add_remark_icon") {
                openPhotoSelector()
            } else {
                openPictureEditor(position)
            }
        }

        override fun onDeleteClick(position: Int) {
            imagesJson = ""
            // Looks for the marker entry to learn whether the list was one photo plus the add
            // tile.
            var needInitIcon = false
            for (image in imageList) {
                if (image.bigUrl == "add_remark_icon") {
                    needInitIcon = true
                    break
                }
            }

            // Example: deleting the photo from [photo, marker] leaves nothing, so the list is
            // emptied and the large add icon returns. From [photo A, photo B], deleting A removes
            // it from both lists and puts the marker after B.
            if (needInitIcon) {
                imageList.clear()
                photoIcon?.visibility = View.VISIBLE
            } else {
                imageList.remove(imageList[position])
                // OrderedImageList is kept in step so the selector and editor see the same photos.
                OrderedImageList.getOrCreate().images.removeAt(position)
                val image = Image("add_remark_icon", "", 0L, "", "", 0)
                imageList.add(1, image)
            }
            photoAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * Only builds the dialog; the delete click handler shows it.
     */
    private fun showConfirmDialog() {
        val builder = MyAlertDialog.Builder(this)
        builder.setMessage(T.getStringById(R.string.XNW_AddQuickLogActivity_50))
        builder.setCancelable(false)
        // Confirming drops all clips and the audio JSON, so onCompleted then stores an empty tags
        // string. It also brings back the record icon.
        builder.setPositiveButton(T.getStringById(R.string.XNW_AddAllFriendActivity_4)) { dialog, _ ->
            audioInfosJson = ""
            audioInfoList.clear()
            voiceLayout?.visibility = View.GONE
            recordIcon?.visibility = View.VISIBLE
            dialog.dismiss()
        }

        builder.setNegativeButton(T.getStringById(R.string.XNW_AddAllFriendActivity_5)) { dialog, _ ->
            dialog.dismiss()
        }
        alertDialog = builder.create()
    }

    private fun showRecordDialog() {
        recordDialog = RecordDialog(this).apply {
            setCallback(recordCallback)
        }
    }

    /**
     * Sends only what is new. The marker is skipped, photos with a file id are kept as they are,
     * and only clips whose isFormatLocal is true are uploaded. The progress dialog cannot be
     * cancelled and is closed in onCompleted or onError.
     */
    private fun uploadFiles() {
        progressDialog = XnwProgressDialog(this).apply {
            setCancelable(false)
            show()
        }

        localImagePaths = ArrayList()
        localAudioPaths = ArrayList()
        uploadedImages.clear()

        for (image in imageList) {
            if (image.url == "add_remark_icon") {
                continue
            }
            if (T.isNotEmpty(image.fileid)) {
                uploadedImages.add(image)
            } else {
                localImagePaths?.add(XImageData(image.url, image.degree!!))
            }
        }

        for (info in audioInfoList) {
            if (info.isFormatLocal()) {
                localAudioPaths?.add(info.local)
            }
        }

        // This activity is the progress listener, so the uploader's outcome arrives in onCompleted
        // or onError.
        cdnUploader = CdnUploader.create(localImagePaths, localAudioPaths, null, null).apply {
            setProgressListener(this@ReMarkActivity)
            start()
        }
    }

    /**
     * Sent as the allow_modify field in both homework submissions.
     */
    private val isAllowModify: String
        get() = if (allowChangeBox?.isChecked == true) "1" else "0"

    private fun getFileSize(path: String): Long {
        return File(path).length()
    }

    /**
     * Turns each backslash into a slash, then keeps the last segment. For example, "/sdcard/a.jpg"
     * gives "a.jpg", while a bare "a.jpg" with no separator gives an empty string.
     */
    private fun getFileName(path: String): String {
        val temp = path.replace("\\\\".toRegex(), "/")
        val items = temp.split("/")
        return if (items.size > 1) {
            items[items.size - 1]
        } else ""
    }

    /**
     * Loads the presets of the level at position. The input then shows content if it is set,
     * otherwise the first preset, otherwise content as it is. Rank taps blank content first, so a
     * tap switches the input to that level's first preset, or clears the input when the level has
     * none.
     */
    private fun showRemarks(position: Int) {
        remarkList.clear()
        remarkList.addAll(levelList[position].remarkList)
        remarkAdapter?.setRemarks(remarkList)
        when {
            T.isNotEmpty(content) -> {
                remarkInput?.setText(content)
                remarkInput?.setSelection(content?.length ?: 0)
            }
            remarkList.size > 0 -> {
                remarkInput?.setText(remarkList[0])
                remarkInput?.setSelection(remarkList[0].length)
            }
            else -> {
                remarkInput?.setText(content)
            }
        }
    }

    /**
     * Reads the extras for the chosen mode. It must run before initView, because the adapters are
     * built on imageList and updateViews reads the lists filled here.
     */
    private fun initParams() {
        isFromHomework = intent.getBooleanExtra("isFromHomework", false)
        if (isFromHomework) {
            workId = intent.getLongExtra("work_id", 0L)
            wid = intent.getStringExtra("wid")
            commentId = intent.getStringExtra("comment_id")
            // comment_id decides later which submission save sends.
            commentIdValid = Macro.isNotEmptyString(commentId)
            qid = intent.getLongExtra("qid", 0L)

            content = intent.getStringExtra("content")
            scoreType = intent.getIntExtra("score_type", 0)
            audioInfosJson = intent.getStringExtra("audioInfos")

            val standardList = intent.getParcelableArrayListExtra<Level>("standard")
            standardList?.let { levelList.addAll(it) }
        } else {
            evaluateData = intent.getParcelableExtra("data")
            qid = intent.getLongExtra("qid", 0L)

            scoreType = evaluateData!!.score
            content = evaluateData!!.evaluateRemark
            audioInfosJson = evaluateData!!.tags
            // scores holds the image JSON and tags holds the audio JSON, matching how onCompleted
            // writes them back.
            imagesJson = evaluateData!!.scores

            if (T.isNotEmpty(imagesJson)) {
                val tempList: ArrayList<Image>? = Gson().fromJson(imagesJson, object : TypeToken<ArrayList<Image>>() {}.type)
                tempList?.let { list ->
                    imageList.addAll(list)

                    // A single stored photo gets the marker after it so the add tile appears. Two
                    // photos fill the limit and get no marker.
                    if (imageList.size > 0 && imageList.size == 1) {
                        val image = Image("add_remark_icon", "", 0L, "", "", 0)
                        imageList.add(1, image)
                    }

                    // OrderedImageList is reset and refilled with the stored photos, each marked
                    // selected and carrying its file id, so the selector and editor start from
                    // them.
                    imageItems.clear()
                    OrderedImageList.getOrCreate().clear()
                    for (i in list.indices) {
                        val item = ImageItem().apply {
                            setSelected(true)
                            setImagePath(list[i].url)
                            setThumbnailPath(list[i].url)
                            setImageId(list[i].fileid)
                            setDegree(list[i].degree ?: 0)
                            imageItems.add(this)
                        }
                        OrderedImageList.getOrCreate().add(item)
                    }
                }
            }
        }

        // Read in both modes; loadStandards needs it outside homework mode.
        subjectTid = intent.getStringExtra("subject_tid")

        if (T.isNotEmpty(audioInfosJson)) {
            try {
                val ja = JSONArray(audioInfosJson)
                // Parsed only when the array has a first element that is a non-empty object.
                // Malformed JSON is printed, and the audio list stays empty.
                if (T.isNonEmptyJsonArray(ja) && T.isNonEmptyJsonObject(ja.optJSONObject(0))) {
                    val arrayList = Gson().fromJson<ArrayList<AudioInfo>>(ja.toString(), object : TypeToken<ArrayList<AudioInfo>>() {}.type)
                    audioInfoList.addAll(arrayList)
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    private fun submitComment() {
        val list = ArrayList<BasicStringPair>().apply {
            add(BasicStringPair("comment_id", commentId.toString()))
            // Turns the level index back into a server code. Index 0 gives 401, index 3 gives 404,
            // and any index of 4 or more gives 408.
            add(BasicStringPair("score_type", if (scoreType < 4) (scoreType + 401).toString() else "408"))
            add(BasicStringPair("allow_modify", isAllowModify))
        }
        AutoSend.queueType18(workId, remarkText, list, null, null, audioInfoList, 0)
        // The screen closes straight after the call, without waiting on any reply.
        finish()
    }

    /**
     * Used when no comment_id came in. It sends wid, plus the work id as fwid, with the same
     * score_type and allow_modify mapping as submitComment.
     */
    private fun submitWork() {
        val list = ArrayList<BasicStringPair>().apply {
            add(BasicStringPair("wid", wid.toString()))
            add(BasicStringPair("fwid", workId.toString()))
            add(BasicStringPair("score_type", if (scoreType < 4) (scoreType + 401).toString() else "408"))
            add(BasicStringPair("allow_modify", isAllowModify))
        }
        AutoSend.queueType21(workId, remarkText, list, null, null, audioInfoList, 0)
        finish()
    }

    private fun openPhotoSelector() {
        // The selector opens only when lacksStorageAccess returns false. The 2 passed in is the
        // selector's limit, which the single-placeholder rule above relies on.
        if (!PhotoSelectorActivity.lacksStorageAccess(this)) {
            photoLauncher.launch(PhotoSelectorActivity.Companion.ActivityParams(2, false))
        }
    }

    /**
     * Rebuilds imageList from OrderedImageList after the selector or editor returns. The large add
     * icon stays hidden unless no photo is left.
     */
    private fun reloadImages() {
        val previous = ArrayList(imageList)
        imageList.clear()
        photoIcon?.visibility = View.GONE
        imageItems = OrderedImageList.getOrCreate().images
        for (imageItem in imageItems) {
            // Images that were uploaded before keep their saved entry, so their fileId is not lost.
            val kept = previous.firstOrNull {
                // A match needs the same path, a file id and the same rotation, so a rotated photo
                // counts as new and is uploaded again.
                it.url == imageItem.getImagePath() && T.isNotEmpty(it.fileid) && it.degree == imageItem.getDegree()
            }
            imageList.add(kept ?: Image(imageItem.getImagePath(), "", 0L, "", "", imageItem.getDegree()))
        }

        when {
            // One photo gets the marker after it, no photos bring back the large add icon, and two
            // photos stay as they are.
            imageList.size == 1 -> {
                val image = Image("add_remark_icon", "", 0L, "", "", 0)
                imageList.add(1, image)
            }
            imageList.size == 0 -> photoIcon?.visibility = View.VISIBLE
        }
        photoAdapter?.notifyDataSetChanged()
    }

    private fun openPictureEditor(position: Int) {
        val params = PictureParams(
            OrderedImageList.getOrCreate().isRaw, true, false, false, false, 0, 2, position, ""
        )
        // Opens the editor on the shared OrderedImageList images, starting at the tapped position.
        pictureLauncher.launch(PicturesInput(null, OrderedImageList.getOrCreate().images, null, params))
    }

    private fun loadStandards() {
        // Homework mode already has its levels from the extras. Otherwise the levels come from the
        // server, and workflowListener builds the rank list.
        if (isFromHomework) {
            setupRankList()
            return
        }
        val builder = ApiEnqueue.Builder("/v1/evaluation/get_perform_evaluate_standard").apply {
            addString("qid", qid.toString())
            addString("subject_tid", subjectTid!!)
        }
        ApiWorkflow.request(this, builder, workflowListener, true)
    }

    /**
     * Turns the stored score into a level index and stores it back. In homework mode, codes 401 to
     * 407 become 0 to 6 and 408 becomes 4; for example, 403 gives 2. Outside homework mode, 0 and
     * 1 are swapped and other values are kept. Because it changes scoreType, each call acts on the
     * result of the previous one.
     */
    private fun toggleScoreType(): Int {
        if (isFromHomework) {
            if (scoreType in 401..407) {
                scoreType -= 401
            } else if (scoreType == 408) {
                scoreType = 4
            }
        } else {
            if (scoreType == 1) {
                scoreType = 0
            } else if (scoreType == 0) {
                scoreType = 1
            }
        }
        return scoreType
    }

    private fun setupRankList() {
        // One span per level in a vertical grid, so all levels sit in a single row.
        val gridLayoutManager = GridLayoutManager(this, levelList.size)
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL)
        rankRecyclerView?.layoutManager = gridLayoutManager
        // scoreType is converted here, and the showRemarks call below uses the converted value.
        val rankAdapter = RankAdapter(this, levelList, toggleScoreType())
        rankRecyclerView?.adapter = rankAdapter

        rankAdapter.setOnItemClickListener { _, position ->
            content = ""
            scoreType = position
            showRemarks(position)
        }
        showRemarks(scoreType)
    }

    /**
     * Gives the width and height joined by x, for example "640x480".
     */
    private fun getImageSize(path: String): String {
        val rect = ImageUtils.getImageBounds(path)
        return "${rect.width()}x${rect.height()}"
    }

    /**
     * Finds the views, attaches adapters that share imageList and remarkList with this activity,
     * and wires up the clicks.
     */
    private fun initView() {
        remarkInput = findViewById(R.id.et_homework_marked)

        // photos
        val gridLayoutManager = GridLayoutManager(this, 4)
        gridLayoutManager.setOrientation(RecyclerView.VERTICAL)
        val photoRecyclerView = findViewById<RecyclerView>(R.id.photo_recycleview).apply {
            layoutManager = gridLayoutManager
            photoAdapter = PhotoAdapter(this@ReMarkActivity, imageList).also { adapter = it }
        }
        photoAdapter?.setOnItemClickListener(photoItemListener)

        // rank
        rankRecyclerView = findViewById(R.id.rank_recycleview)

        // remark presets
        val remarkLayoutManager = LinearLayoutManager(this)
        remarkLayoutManager.setOrientation(RecyclerView.VERTICAL)
        val remarkRecyclerView = findViewById<RecyclerView>(R.id.remark_recycleview).apply {
            layoutManager = remarkLayoutManager
            remarkAdapter = RemarkAdapter(this@ReMarkActivity, remarkList).also { adapter = it }
        }
        // Tapping a preset replaces the input text and puts the cursor at its end.
        remarkAdapter?.setOnItemClickListener { _, position ->
            val item = remarkAdapter!!.getRemark(position)

            remarkInput?.setText(item)
            remarkInput?.setSelection(item.length)
        }

        // save
        findViewById<TextView>(R.id.tv_save_marked).setOnClickListener {
            // Homework mode sends at once and closes. Otherwise the files are uploaded first, and
            // the result is returned from onCompleted.
            remarkText = remarkInput?.text.toString()
            if (isFromHomework) {
                if (commentIdValid) {
                    submitComment()
                } else {
                    submitWork()
                }
            } else {
                uploadFiles()
            }
        }

        voiceLayout = findViewById(R.id.ll_voice)
        val allowChangeLayout = findViewById<LinearLayout>(R.id.ll_allow_change)
        allowChangeBox = findViewById(R.id.cb_allow_change)

        findViewById<ImageView>(R.id.iv_delete).setOnClickListener {
            // The delete button does nothing when there is no audio.
            if (T.isNonEmptyArrayList(audioInfoList)) {
                if (alertDialog == null) {
                    showConfirmDialog()
                }
                alertDialog?.show()
            }
        }
        voiceView = findViewById(R.id.include_voice)
        recordIcon = findViewById(R.id.iv_recording)
        photoIcon = findViewById(R.id.iv_photo)

        recordIcon?.setOnClickListener {
            if (recordDialog == null) {
                showRecordDialog()
            }
            recordDialog?.show()
        }

        // The large add icon starts a fresh selection by clearing the shared list first.
        photoIcon?.setOnClickListener {
            OrderedImageList.getOrCreate().clear()
            openPhotoSelector()
        }

        // Homework mode hides the photo entry and shows the allow-modify switch.
        if (isFromHomework) {
            photoIcon?.visibility = View.GONE
            allowChangeLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Shows the first loaded clip in place of the record button, and the loaded photos in place of
     * the large add icon.
     */
    private fun updateViews() {
        if (audioInfoList.size > 0) {
            voiceLayout?.visibility = View.VISIBLE
            recordIcon?.visibility = View.GONE
            audioInfoList[0]?.let { voiceView?.bindAudio(workId, it) }
        }

        if (imageList.size > 0) {
            photoIcon?.visibility = View.GONE
            photoAdapter?.notifyDataSetChanged()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remark)
        // Order matters: the intent is read before the views are built, and standards load last
        // because setupRankList needs rankRecyclerView.
        initParams()
        initView()
        updateViews()
        loadStandards()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the shared selection so it does not carry over to the next screen that uses
        // OrderedImageList.
        OrderedImageList.getOrCreate().clear()
    }

    override fun onProgress(progress: Int) { }

    /**
     * Runs after CdnUploader finishes. It rebuilds evaluateData's scores (the image JSON) and tags
     * (the audio JSON), then returns them to the caller with RESULT_OK. Any exception is printed
     * and reported, and the screen stays open.
     */
    override fun onCompleted() {
        try {
            if (localImagePaths!!.size > 0) {
                val allImages = ArrayList<Image>()
                if (uploadedImages.size > 0) {
                    allImages.addAll(uploadedImages)
                }

                var i = 0
                // The i-th value of imageFileIds is paired with the i-th local path, so both must
                // come in the same order. Each entry keeps the local path, the uploaded middle id,
                // the file size, the name, the "WxH" size and the rotation.
                for (data in cdnUploader!!.imageFileIds!!.values) {
                    allImages.add(Image(
                        localImagePaths!![i].path,
                        data!!.middle,
                        getFileSize(localImagePaths!![i].path),
                        getFileName(localImagePaths!![i].path),
                        getImageSize(localImagePaths!![i].path),
                        localImagePaths!![i].userDegree
                    ))
                    i++
                }
                evaluateData!!.scores = Gson().toJson(allImages)
            } else if (uploadedImages.size > 0) {
                evaluateData!!.scores = Gson().toJson(ArrayList(uploadedImages))
            } else {
                // With no photos left, this stores the original JSON, or an empty string if the
                // photos were touched.
                evaluateData!!.scores = imagesJson
            }

            if (localAudioPaths!!.size > 0) {
                val array = JSONArray()
                var i = 0
                for (fileId in cdnUploader!!.audioFileIds!!.values) {
                    val obj = JSONObject().apply {
                        put("audio", fileId)
                        // Clip details are taken from audioInfoList at the same index as the
                        // uploaded file id.
                        put("filename", audioInfoList[i].filename)
                        put("filetype", audioInfoList[i].filetype)
                        put("duration", audioInfoList[i].duration)
                    }
                    array.put(i, obj)
                    i++
                }
                evaluateData!!.tags = array.toString()
            } else {
                evaluateData!!.tags = audioInfosJson
            }

            progressDialog?.dismiss()
            evaluateData!!.evaluateRemark = remarkText
            // scoreType is used as an index into levelList. An empty list makes this throw, and
            // the catch turns that into the failure toast.
            evaluateData!!.score = levelList[scoreType].score

            val intent = Intent().apply {
                putExtra("data", evaluateData)
            }
            setResult(Activity.RESULT_OK, intent)
            finish()
        } catch (e: Exception) {
            e.printStackTrace()
            progressDialog?.dismiss()
            ToastUtil.show(getString(R.string.upload_image_fail))
        }
    }

    override fun onError(code: Int, msg: String) {
        // A server message is shown as it is. Otherwise the generic upload failure text is shown
        // with the code, for example "... (500)". The screen stays open so the user can save
        // again.
        if (Macro.isNotEmptyString(msg)) {
            ToastUtil.show(msg)
        } else {
            ToastUtil.show(getString(R.string.upload_image_fail) + " (" + code + ")")
        }
        progressDialog?.dismiss()
    }

    override fun onPause() {
        super.onPause()
        // Passes the pause on to an open record dialog.
        recordDialog?.onPause()
    }

    companion object {
        /**
         * Starts the screen in homework mode: every argument goes into an extra, and
         * isFromHomework is set to true. It uses startActivity, so no result comes back to the
         * caller.
         */
        fun start(
            context: Context,
            qid: Long,
            workId: Long,
            wid: String,
            commentId: String?,
            subjectTid: String,
            content: String?,
            scoreType: Int,
            audioInfos: String?,
            standard: ArrayList<Level>
        ) {
            val intent = Intent(context, ReMarkActivity::class.java).apply {
                putExtra("qid", qid)
                putExtra("work_id", workId)
                putExtra("wid", wid)
                putExtra("comment_id", commentId)
                putExtra("subject_tid", subjectTid)
                putExtra("content", content)
                putExtra("score_type", scoreType)
                putExtra("audioInfos", audioInfos)
                putParcelableArrayListExtra("standard", standard)
                putExtra("isFromHomework", true)
            }
            context.startActivity(intent)
        }
    }
}
