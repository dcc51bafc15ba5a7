/*
 * Links user actions on emotion-shop list items to server requests and to locally stored item
 * state. onItemClick and removeEmotion record selectedPosition, then either update EmotionShopMgr
 * directly, open a confirmation dialog, or send a redeem or remove request through ApiWorkflow.
 * Each listener carries the ItemData in its tag. On success, the background callback writes state
 * 1 or 0 into ThemeEmoService for the logged-in uid, and the UI-thread callback uses
 * selectedPosition to update the manager. The two listeners are single shared fields, so only the
 * most recent request's tag and position are kept.
 */
package com.drarotix.qun.activity.chat.emotion.emotionshop.adapteremo

import android.view.View
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.emotion.emotionshop.data.ItemData
import com.drarotix.qun.activity.chat.emotion.emotionshop.dialog.DownEmoDialogFragment
import com.drarotix.qun.activity.chat.emotion.emotionshop.utils.EmotionShopMgr
import com.drarotix.qun.controller.ApiEnqueue
import com.drarotix.qun.db.themeemo.domain.ThemeEmoSetData
import com.drarotix.qun.db.themeemo.test.ThemeEmoService
import com.drarotix.qun.engine.net.ApiWorkflow
import com.drarotix.qun.engine.net.OnWorkflowListener
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.T
import org.json.JSONObject

class EmotionsAdapterEventMgr(private val activity: BaseActivity) {

    /**
     * Created lazily by whichever listener's background callback runs first, and then shared by
     * both.
     */
    private var service: ThemeEmoService? = null
    /**
     * Stays -1 until the first click or removal. It is read when a response arrives, so a click
     * made before that moment changes which index gets updated.
     */
    private var selectedPosition = -1

    private val redeemListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(jsonObject: JSONObject?, code: Int, msg: String?) {
            super.onFailedInUiThread(jsonObject, code, msg)
        }

        // If a row already exists for the uid and the item id, its state is set to 1 and it is
        // passed back to insert. Otherwise a new row is built from the item's content. Example: id
        // "a" with no row and non-empty content gives a new row with contentType "a" and state 1.
        // An empty id, or an empty content when there is no row, records nothing.
        override fun onSuccessInBackground(json: JSONObject) {
            if (service == null) {
                service = ThemeEmoService()
            }
            if (tag is ItemData) {
                val itemData = tag as ItemData
                if (T.isNotEmpty(itemData.id)) {
                    val item = service!!.query(AppUtils.getLoginUid(), itemData.id)
                    if (item != null) {
                        item.state = 1
                        val serviceT = service
                        if (serviceT != null) {
                            serviceT.insert(item)
                        }
                    } else if (T.isNotEmpty(itemData.content)) {
                        val data = ThemeEmoSetData()
                        data.contentType = itemData.id
                        data.content = itemData.content
                        data.uid = AppUtils.getLoginUid()
                        data.state = 1

                        val svrT = service
                        if (svrT != null) {
                            svrT.insert(data)
                        }
                    }
                }
            }
        }

        // Marks the selected position with state 1 in the manager, then starts downloading the
        // item that the manager returns.
        override fun onSuccessInUiThread(json: JSONObject) {
            val index = selectedPosition
            val item = EmotionShopMgr.getInstance().updateItemState(index, 1, true)
            EmotionShopMgr.startDownload(item)
        }
    }

    /**
     * Does the same as redeemListener but writes state 0, and its failure callback is empty.
     */
    private val removeListener: OnWorkflowListener = object : OnWorkflowListener() {
        override fun onFailedInUiThread(jsonObject: JSONObject?, code: Int, msg: String?) {}
        override fun onSuccessInBackground(json: JSONObject) {
            super.onSuccessInBackground(json)
            if (service == null) {
                service = ThemeEmoService()
            }
            if (tag is ItemData) {
                val itemData = tag as ItemData
                if (T.isNotEmpty(itemData.id)) {
                    val item = service!!.query(AppUtils.getLoginUid(), itemData.id)
                    if (item != null) {
                        item.state = 0
                        val serviceT = service
                        if (serviceT != null) {
                            serviceT.insert(item)
                        }
                    } else if (T.isNotEmpty(itemData.content)) {
                        val data = ThemeEmoSetData()
                        data.contentType = itemData.id
                        data.content = itemData.content
                        data.uid = AppUtils.getLoginUid()
                        data.state = 0

                        val serviceT = service
                        if (serviceT != null) {
                            serviceT.insert(data)
                        }
                    }
                }
            }
        }

        // Takes the enabled item at selectedPosition out of the manager and broadcasts that
        // removal.
        override fun onSuccessInUiThread(json: JSONObject) {
            val index = selectedPosition
            val item = EmotionShopMgr.getInstance().removeEnabledItem(index)
            EmotionShopMgr.sendRemoveBroadcast(item)
        }
    }

    /**
     * A null item is ignored, and any exception thrown while building or sending the request is
     * caught and dropped.
     */
    private fun redeem(data: ItemData?) {
        if (data != null) {
            try {
                val builder = ApiEnqueue.Builder("/v1/emotion/redeem")
                builder.addString("emotion_id", data.id)
                // The tag must be set before the request so that the background callback sees this
                // item.
                redeemListener.tag = data
                ApiWorkflow.request(activity, builder, redeemListener, true, false, true)
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * The index refers to the manager's enabled items (getEnabledItem), not to the full list used
     * by onItemClick.
     */
    private fun requestRemove(index: Int) {
        try {
            val data = EmotionShopMgr.getInstance().getEnabledItem(index)
            if (data != null) {
                val builder = ApiEnqueue.Builder("/v1/emotion/remove")
                builder.addString("emotion_id", data.id)
                removeListener.tag = data
                ApiWorkflow.request(activity, builder, removeListener, true, true, true)
            }
        } catch (ignored: Exception) {
        }
    }

    private fun showDownloadDialog(item: ItemData) {
        val fragment =
            DownEmoDialogFragment.newInstance(item.name, item.desc)
        // The redeem request is sent only on confirm; closing the dialog in any other way sends
        // nothing.
        fragment.setConfirmListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                redeem(item)
            }
        })
        fragment.show(activity.supportFragmentManager, "DownEmoDialogFragment")
    }

    /**
     * Positions that are already enabled are ignored. Special items are enabled locally and
     * announced with an add broadcast, without any server call. Other items are redeemed at once
     * if already loaded, or only after the download dialog is confirmed.
     */
    fun onItemClick(position: Int) {
        this.selectedPosition = position
        if (!EmotionShopMgr.getInstance().isEnabled(position)) {
            if (EmotionShopMgr.getInstance().isSpecialItem(position)) {
                val item = EmotionShopMgr.getInstance().updateItemState(position, 1, true)
                EmotionShopMgr.sendAddBroadcast(item)
            } else {
                val item = EmotionShopMgr.getInstance().getItem(position)
                if (item != null) {
                    if (item.isLoaded()) {
                        redeem(item)
                    } else {
                        showDownloadDialog(item)
                    }
                }
            }
        }
    }

    fun getSelectedPosition(): Int {
        return selectedPosition
    }

    fun removeEmotion(index: Int) {
        // This is set before the request so that removeListener's UI callback removes this same
        // index.
        this.selectedPosition = index
        requestRemove(index)
    }
}
