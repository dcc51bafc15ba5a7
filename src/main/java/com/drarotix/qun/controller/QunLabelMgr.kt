/*
 * Holds the channel labels of one qun together with the permission used to filter them. load
 * splits the parsed channel list into a root label, the leading run of labels before the first
 * visible one, and the remainder, which findLabel, markSeen and collectLabels work on. The
 * companion filters label lists straight from JSON without an instance. It also sends and reads
 * the ACTION_QUN_LABEL_CHANGED broadcast, whose qunid extra names the qun to refresh and whose
 * is_label_manager flag marks refreshes that getQunIdFromIntent skips.
 */
package com.drarotix.qun.controller

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.drarotix.qun.Xnw
import com.drarotix.qun.datadefine.ChannelData
import com.drarotix.qun.datadefine.QunLabelData
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.db.QunsContentProvider
import com.drarotix.qun.engine.online.OnlineData
import com.drarotix.qun.utils.AppUtils
import com.drarotix.qun.utils.Constants
import com.drarotix.qun.utils.QunSrcUtil
import com.drarotix.qun.utils.SJ
import com.drarotix.qun.utils.T
import org.json.JSONException
import org.json.JSONObject

class QunLabelMgr {

    /**
     * Set by load from the first parsed label, or created lazily by getRootLabel.
     */
    private var rootLabel: QunLabelData? = null
    private val labels = ArrayList<QunLabelData>()
    private val otherLabels = ArrayList<QunLabelData>()
    private var qunId: Long = 0
    private var permission: QunPermission? = null
    private var needRemindTag = false

    constructor(json: JSONObject?) {
        load(json)
    }

    /**
     * Loads the stored info of this qun for the logged-in user. The owner permission set here
     * remains only if nothing is stored or the JSON fails to parse before load replaces it.
     */
    constructor(id: Long) {
        qunId = id
        permission = QunPermission()
        permission!!.isOwner = true
        otherLabels.clear()
        labels.clear()
        needRemindTag = false
        val json = QunsContentProvider.getQunInfo(Xnw.getInstance(), AppUtils.getLoginUid(), qunId)
        if (null != json) {
            try {
                load(JSONObject(json))
            } catch (e: NullPointerException) {
                // ignore
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Admins get otherLabels itself, unfiltered. For everyone else, every label gets isSelectable
     * set, even ones that are then dropped. Parents are kept as they are when no child is
     * read-only, cloned with only the writable children when some are, and dropped when all are.
     * Childless labels are kept unless read-only: a parent with children A (read-only) and B
     * becomes a clone holding only B.
     */
    private fun collectLabels(
        visibility: Boolean
    ): List<QunLabelData> {
        if (permission?.isAdmin == true) {
            return otherLabels
        }

        val result = ArrayList<QunLabelData>()
        for (label in otherLabels) {
            label.isSelectable = visibility
            if (label.hasChildren()) {
                // drop read-only children
                val children = filterHidden(label.children) ?: continue

                if (children.size == label.children.size) {
                    result.add(label)
                } else {
                    val label2 = label.clone()
                    label2.isSelectable = visibility
                    label2.children = children
                    result.add(label2)
                }
            } else {
                if (!label.readonly) {
                    result.add(label)
                }
            }
        }

        return result
    }

    /**
     * Returns null instead of an empty list, for null input and when every child is read-only, so
     * the caller can skip the parent with ?: continue.
     */
    private fun filterHidden(
        children: List<QunLabelData>?
    ): ArrayList<QunLabelData>? {
        if (children == null) {
            return null
        }

        val result = ArrayList<QunLabelData>()
        for (label in children) {
            if (!label.readonly) {
                result.add(label)
            }
        }
        if (result.isEmpty()) {
            return null
        } else {
            return result
        }
    }

    fun needsUpdate(): Boolean = !getRootLabel().isHiddenFrom(permission)

    /**
     * Searches otherLabels only, never the root or the leading labels.
     */
    fun findLabel(channelId: String?): QunLabelData? {
        return QunLabelData.findLabel(otherLabels, channelId)
    }

    /**
     * Returns the internal list, so changes made by the caller alter this manager's state.
     */
    fun getOtherLabels(): ArrayList<QunLabelData> = otherLabels

    fun getVisibleLabels() = collectLabels(true)

    fun getLabels(): List<QunLabelData> = labels

    /**
     * Creates and stores a default root with channel id weibo when none was loaded, so repeated
     * calls return the same object.
     */
    fun getRootLabel(): QunLabelData {
        return rootLabel ?: QunLabelData().also {
            rootLabel = it
            it.channelId = "weibo"
        }
    }

    fun needRemind() = needRemindTag

    fun markSeen(channelId: String?) {
        findLabel(channelId)?.isExpanded = true
    }

    /**
     * Each key's value, read with SJ.getString, is treated as a channel id to mark.
     */
    fun markAllSeen(labelIds: JSONObject?) {
        labelIds ?: return
        for (key in labelIds.keys()) {
            markSeen(SJ.getString(labelIds, key))
        }
    }

    /**
     * A null json keeps every field, and a null or empty list keeps the previous rootLabel.
     * Example: parsed [R, fixed A, fixed B, C, fixed D] gives root R, labels [A, B] and
     * otherLabels [C, D], because the run stops at the first label that isVisible accepts.
     */
    private fun load(json: JSONObject?) {
        json ?: return

        qunId = SJ.getLong(json, "id")
        permission = QunSrcUtil.buildPermission(OnlineData.getUid(), json)
        needRemindTag = SJ.getBoolean(json, "need_remind_tag")

        labels.clear()
        val list = QunLabelData.parseChannelList(json)
        if (!list.isNullOrEmpty()) {
            rootLabel = list.removeAt(0)
        }
        while (!list.isNullOrEmpty()) {
            val label = list[0]
            if (isVisible(label)) {
                break
            }
            labels.add(label)
            list.removeAt(0)
        }

        otherLabels.clear()
        if (list != null) {
            otherLabels.addAll(list)
        }
    }

    /**
     * True for labels that are not fixed or have activityFlag set; only such a label ends the
     * leading run in load.
     */
    private fun isVisible(label: QunLabelData): Boolean {
        return !label.fixed || label.activityFlag
    }

    companion object {

        /**
         * Drops the first parsed label and removes those whose channelId fails
         * ChannelData.isPositive. The rest get position 0 and are made unselectable, and each
         * child gets position 1 with the parent's channelId in extra.
         */
        @JvmStatic
        fun parseLabels(json: JSONObject?): ArrayList<QunLabelData>? {

            val labels = QunLabelData.parseChannelList(json)
            if (!labels.isNullOrEmpty()) {
                // ignore first label
                labels.removeAt(0)
            }

            // filter, and init
            labels?.let {
                var i = 0
                while (i < labels.size) {
                    val label = labels[i]

                    if (ChannelData.isPositive(label.channelId)) {
                        label.position = 0
                        label.isSelectable = false

                        if (T.isNonEmpty(label.children)) {
                            for (j in label.children.indices) {
                                label.children[j]!!.extra = label.channelId
                                label.children[j]!!.position = 1
                            }
                        }
                    } else {
                        // remove invalid channels
                        labels.removeAt(i--)
                    }
                    // removeAt(i--) followed by this increment leaves i unchanged, so the label
                    // that shifted into slot i is checked next.
                    i++
                }
            }

            return labels
        }

        /**
         * Like parseLabels, but a label or child is also removed when its activity flag is set or
         * isHidden rejects it for the current user; children are filtered in place, and j advances
         * only when one is kept.
         */
        @JvmStatic
        fun filterLabels(json: JSONObject?): ArrayList<QunLabelData>? {

            val labels = QunLabelData.parseChannelList(json)
            if (!labels.isNullOrEmpty()) {
                // ignore first label
                labels.removeAt(0)
            }

            // filter, and init
            val permission = QunSrcUtil.buildPermission(AppUtils.getCurrentUid(), json)
            labels?.let {
                var i = 0
                while (i < labels.size) {
                    val label = labels[i]

                    if (ChannelData.isPositive(label.channelId)
                            && !label.getActivityFlag()
                            && !isHidden(permission!!, label)) {
                        label.position = 0
                        label.isSelectable = false

                        val children = label.children

                        if (T.isNonEmpty(children)) {
                            var j = 0
                            while (j < children.size) {
                                val sub = children[j]
                                if (ChannelData.isPositive(sub.channelId)
                                        && !sub.getActivityFlag()
                                        && !isHidden(permission, sub)) {
                                    sub.extra = label.channelId
                                    sub.position = 1
                                    j++
                                } else {
                                    children.removeAt(j)
                                }
                            }
                        }
                    } else {
                        labels.removeAt(i--)
                    }
                    i++
                }
            }

            return labels
        }

        /**
         * Unlike getQunIdFromIntent, manager refreshes also return their qunid here.
         */
        fun getQunIdFromAction(intent: Intent) : Long {
            return if (Constants.ACTION_QUN_LABEL_CHANGED != intent.action) {
                0
            } else {
                intent.getLongExtra("qunid", 0L)
            }
        }

        @JvmStatic
        fun getQunIdFromIntent(intent: Intent) : Long {
            // Refreshes sent by sendManagerRefresh give 0 here, so receivers using this method
            // ignore them.
            return if (Constants.ACTION_QUN_LABEL_CHANGED != intent.action || intent.getBooleanExtra("is_label_manager", false)) {
                0L
            } else {
                intent.getLongExtra("qunid", 0L)
            }
        }

        /**
         * Only a non-admin without canPost sees labels of writeLevel 2 as hidden; admins and users
         * who can post see none hidden.
         */
        private fun isHidden(permission: QunPermission, label: QunLabelData): Boolean {
            return if (!permission.isAdmin && !permission.canPost) {
                label.writeLevel == 2
            } else if (!permission.isAdmin && !permission.canPost && !permission.canComment) {
                label.writeLevel == 2
            } else {
                false
            }
        }

        fun registerRefresh(context: Context, receiver: BroadcastReceiver) {
            context.registerReceiver(receiver, IntentFilter(Constants.ACTION_QUN_LABEL_CHANGED))
        }

        @JvmStatic
        fun sendRefresh(context: Context, qunId: Long) {
            val intent = Intent(Constants.ACTION_QUN_LABEL_CHANGED).putExtra("qunid", qunId)
            context.sendBroadcast(intent)
        }

        /**
         * Reuses the caller's intent, overwriting its action and qunid while keeping its other
         * extras.
         */
        @JvmStatic
        fun sendWithIntent(context: Context, intent: Intent, qunId: Long) {
            intent.action = Constants.ACTION_QUN_LABEL_CHANGED
            intent.putExtra("qunid", qunId)
            context.sendBroadcast(intent)
        }

        @JvmStatic
        fun sendManagerRefresh(context: Context, qunId: Long) {
            val intent = Intent()
            intent.action = Constants.ACTION_QUN_LABEL_CHANGED
            intent.putExtra("qunid", qunId)
            intent.putExtra("is_label_manager", true)
            context.sendBroadcast(intent)
        }
    }
}
