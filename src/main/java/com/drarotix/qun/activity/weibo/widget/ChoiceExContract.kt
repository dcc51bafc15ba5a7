/*
 * Declares the three roles of the attachment chooser as view, presenter and callback. The view
 * only switches per-kind indicators and a recording state, while the presenter owns the model and
 * the selection lists and turns user actions into picks, recordings and removals. The view gets
 * its presenter through setPresenter and can pass actions on only after that.
 */
package com.drarotix.qun.activity.weibo.widget

import android.content.Intent
import android.content.res.Configuration

import com.drarotix.qun.activity.model.AudioInfo
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.activity.video.model.VideoFile
import com.drarotix.qun.activity.weibo.model.AttachFile
import com.drarotix.qun.activity.weibo.model.ChoiceExData
import com.drarotix.qun.iface.IAutoCache

class ChoiceExContract {
    /**
     * Each setter takes a Boolean, so implementations can show whether a kind is present but not
     * how many there are.
     */
    interface IView {
        fun setPresenter(presenter: IPresenter)
        fun setVoiceExist(exist: Boolean)
        fun setVideoExist(exist: Boolean)
        fun setPhotoExist(exist: Boolean)
        fun setFileExist(exist: Boolean)
        fun setVoiceRecording(recording: Boolean)
    }

    /**
     * Inherits the expression-selection callbacks, so anyone implementing this also handles those.
     */
    interface ICallback : SelectExpressionLayout.ISelectExpression {
        fun onTextInput(text: String)
        fun onSelectPhoto()
        fun onSelectVideo()
        fun onSelectFile()
        /**
         * Has an empty default body, so implementers may leave cancellation unhandled.
         */
        fun onCancel() {}
    }

    interface IPresenter : IAutoCache {
        val model: ChoiceExData?
        val selectedFiles: ArrayList<*>
        val videoList: ArrayList<*>
        val imageListParams: ArrayList<String>?

        fun canAddMore(): Boolean

        fun setImageList(items: ArrayList<*>)

        fun onPhotoPick()

        fun addImage(item: ImageItem)

        fun hasAudio(): Boolean
        /** The audio clips as the send queue takes them (AutoSend hands them to DbSending.addAudios). */
        fun getAudioParams(): ArrayList<AudioInfo>
        fun addAudio(item: AudioInfo)
        fun onVoiceStart()
        fun onVoiceStop()

        fun selectVideo(item: VideoFile)

        fun chooseFile()
        fun removeAttachmentAt(index: Int)
        fun addFile(item: AttachFile)
        fun clearAllAttachments()

        fun openPhotoPicker()
        fun openCamera()
        fun openAudioRecorder()
        fun onVoiceToggle()

        fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean
        fun onConfigurationChanged(newConfig: Configuration)

        fun release()
    }
}
