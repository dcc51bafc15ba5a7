/*
 * Builds the remote-control screen from a global view and a global presenter, which are linked to
 * each other in onViewCreated. Sub-views and sub-presenters are looked up by number: 1 top, 2
 * middle, 3 bottom and 4 uploading dialog. Photo-picker, video-picker and activity results feed
 * the bottom presenter's upload and share lists, and EventBus upload events reach the middle
 * presenter. The host activity asks shouldShowTip and isUploadingDialogShowing during back
 * handling and calls release on destroy. EventBus registration in onCreate is paired with
 * unregistration in onDestroy.
 */
package com.drarotix.qun.activity.room.note.teacher2

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.homework.Codes
import com.drarotix.qun.activity.photo.model.OrderedImageList
import com.drarotix.qun.activity.photo.select.PhotoSelectorActivity
import com.drarotix.qun.activity.photo.util.AlbumHelper
import com.drarotix.qun.activity.room.note.teacher2.presenter.RCFBottomViewImpl
import com.drarotix.qun.activity.room.note.teacher2.presenter.RCFContract
import com.drarotix.qun.activity.room.note.teacher2.presenter.RCFGlobalPresenterImpl
import com.drarotix.qun.activity.room.note.teacher2.presenter.RCFGlobalViewImpl
import com.drarotix.qun.activity.room.note.teacher2.presenter.RCFTopViewImpl
import com.drarotix.qun.activity.room.note.upload.UploadRequestBean
import com.drarotix.qun.activity.video.VideoSelectorActivity
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class RemoteControlFragment : BaseFragment() {
    /**
     * Set in onCreate only when the host context is a BaseActivity and cleared by release;
     * onViewCreated and onCreateView both read it.
     */
    private var activity: BaseActivity? = null

    private var globalView: RCFContract.IGlobalView? = null
    private var globalPresenter: RCFContract.IGlobalPresenter? = null

    /**
     * A true flag shows the top and bottom views and turns compact mode off, and a false flag
     * hides both and turns it on. Because of the as? casts, a view of another type is left
     * unchanged.
     */
    private fun setControlsVisible(isOnlyShowAll: Boolean) {
        // 1: top view, 3: bottom view
        (globalView?.getView(1) as? RCFTopViewImpl)?.view?.visibility =
            if (isOnlyShowAll) View.VISIBLE else View.GONE
        (globalView?.getView(3) as? RCFBottomViewImpl)?.view?.visibility =
            if (isOnlyShowAll) View.VISIBLE else View.GONE
        (globalView as? RCFGlobalViewImpl)?.setCompactMode(!isOnlyShowAll)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Defaults to true when there are no arguments or no key; the presenter receives the
        // negated value.
        val isOnlyShowAll = this@RemoteControlFragment.arguments?.getBoolean("isOnlyShowAll", true) ?: true
        globalView = RCFGlobalViewImpl(view)
        globalPresenter = RCFGlobalPresenterImpl(activity!!, !isOnlyShowAll)
        // View and presenter are linked to each other before setControlsVisible and start, so
        // start runs with both links in place.
        globalView?.attachPresenter(globalPresenter)
        globalPresenter?.attachView(globalView)
        setControlsVisible(isOnlyShowAll)

        globalPresenter?.start()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtils.register(this)
        if (context is BaseActivity) {
            activity = context as BaseActivity
        }
    }

    /**
     * Registered as a property initializer, so registration happens when the fragment is
     * constructed, as the Activity Result API requires; a true result triggers the album import.
     */
    val photoLauncher =
        registerForActivityResult(PhotoSelectorActivity.Companion.PhotoSelectorActivityResultContract()) {
            onPhotoSelectorResult(it)
        }

    private fun onPhotoSelectorResult(it: Boolean) {
        if (it) {
            onPhotoResult()
        }
    }

    private fun onPhotoResult() {
        addPhotosFromAlbum()
    }

    /**
     * Turns the images held in the shared OrderedImageList into paths with rotation degrees and
     * hands them to the bottom presenter. It then clears that list so the same images are not
     * added twice. If there is no bottom presenter, the list is left untouched.
     */
    private fun addPhotosFromAlbum() {
        // 3: bottom presenter
        (globalPresenter?.getPresenter(3) as? RCFContract.IBottomPresenter)?.let {
            val deleteList = AlbumHelper.getPhotoPathWithDegreeList(OrderedImageList.getOrCreate().images)
            it.updateUploadList(deleteList)
            OrderedImageList.getOrCreate().clear()
        }
    }

    /**
     * Handles results the host activity forwards; only RESULT_OK with the photo request code
     * imports photos, and every other code is ignored.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Codes.photoRequestCode()) {
                addPhotosFromAlbum()
            }
        }
    }

    val videoLauncher =
        registerForActivityResult(VideoSelectorActivity.VideoSelectActivityResultContract()) {
            onVideoSelected(it)
        }

    /**
     * A null or empty path is ignored; otherwise the path is wrapped in a one-element list and
     * passed to addShareIds.
     */
    private fun onVideoSelected(bean: VideoSelectorActivity.ResultBean) {
        bean.videoPath.let {
            if (!it.isNullOrEmpty()) {
                (globalPresenter?.getPresenter(3) as? RCFContract.IBottomPresenter)?.also { bottomPresenter ->
                    arrayListOf(it).also { videoList ->
                        bottomPresenter.addShareIds(videoList)
                    }
                }
            }
        }
    }

    /**
     * Drops only the activity reference; the view and presenters are kept.
     */
    fun release() {
        activity = null
    }


    companion object {
        fun newInstance(isOnlyShowAll: Boolean = true): RemoteControlFragment {
            val fragment = RemoteControlFragment()
            val bundle = Bundle()
            bundle.putBoolean("isOnlyShowAll", isOnlyShowAll)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates with the activity captured in onCreate instead of the supplied inflater.
        return LayoutInflater.from(activity).inflate(R.layout.fragment_remote_control, container, false)
    }


    override fun onDestroy() {
        (globalPresenter?.getPresenter(3) as? RCFContract.IBottomPresenter)?.clearCache()
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    fun shouldShowTip(): Boolean {
        (globalPresenter?.getPresenter(3) as? RCFContract.IBottomPresenter)?.let {
            return it.hasPendingUpload()
        }
        // Returns false when no bottom presenter of the expected type exists.
        return false
    }

    /**
     * Delivered on the main thread, only between registration in onCreate and unregistration in
     * onDestroy.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: UploadRequestBean) {
        // 2: middle presenter
        (globalPresenter?.getPresenter(2) as? RCFContract.IMiddlePresenter)?.onUploadProgress(
            flag
        )
    }

    /**
     * Returns false when the presenter at index 4 is missing or is of another type.
     */
    fun isUploadingDialogShowing(): Boolean {
        // 4: uploading dialog presenter
        return (globalPresenter?.getPresenter(4) as? RCFContract.IUploadingDialogPresenter)?.isDialogShowing()
            ?: false
    }

}
