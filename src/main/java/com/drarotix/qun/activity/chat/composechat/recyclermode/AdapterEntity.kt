/*
 * Holds the shared state a chat list adapter reads while binding rows: display flags, pixel sizes,
 * selection sets, listeners and a scroll anchor. Pixel sizes keep their defaults until initDimens
 * runs, and the click listeners stay null until initListeners runs. updateAnchor stores the first
 * visible message as the anchor once the list reaches its end. isBelowAnchor then compares the
 * last visible row with that message's index in sendMgr and caches the answer per last visible
 * position.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode

import android.content.Context
import android.os.Handler
import android.util.LongSparseArray
import android.util.SparseIntArray
import android.view.View
import android.view.ViewGroup
import androidx.collection.ArraySet
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.chat.ChatAdapter
import com.drarotix.qun.activity.chat.ChatFragment
import com.drarotix.qun.activity.chat.ChatSendMgr
import com.drarotix.qun.activity.chat.MsgFullDialogMgr
import com.drarotix.qun.activity.chat.control.MultiShareMsgMgr
import com.drarotix.qun.activity.chat.fragment.AdapterInteractionWithFragment
import com.drarotix.qun.activity.chat.listener.Message2AdapterListener
import com.drarotix.qun.activity.chat.listener.OnClickCardCourseLsn
import com.drarotix.qun.activity.chat.listener.OnRecommendListener
import com.drarotix.qun.activity.chat.listener.OnVoicPlayClickLsn
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.datadefine.QunPermission
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.T

class AdapterEntity {
    val entityById = LongSparseArray<Any>()

    /**
     * Row positions filled by selectRange; removeSelectedPosition deletes an entry by value, not
     * by index.
     */
    val selectedPositions = ArrayList<Int>()

    var isEditable = false
    var isHidden = false
    var isShowHeader = false
    var focusPosition: Int = -1
    var anchorId: Long = -1L

    var isHighlighted = false
    var headerWidth = 0
    var paddingMedium = 0
        private set
    var paddingLarge = 0
        private set
    var spacing = DEFAULT_SPACING
        private set
    var maxBubbleWidth = 0
        private set
    var minBubbleWidth = 0
        private set
    var highlightColor = 0
        private set

    var mode = 1
        set(value) {
            field = value
            if (1 == value && value == 0) return
            // 最终总是设为 1
            field = 1
        }

    /**
     * sumTypeCounts reads this with -1 for missing keys and adds only the positive entries into
     * totalCount.
     */
    val typeCounts: SparseIntArray = SparseIntArray()
    // typeCounts 中指定区间内正数之和
    var totalCount = 0
        private set

    var thumbSize = 0
        private set

    /** 包装数据源 */
    var commonData: ICommonData? = null
    var chatData: ChatData? = null
    var sendMgr: ChatSendMgr? = null

    var container: ViewGroup? = null

    var isRefreshing = false
    var hasUploadingFile = false
    var multiShareMgr: MultiShareMsgMgr? = null

    var clickListener: View.OnClickListener? = null
    var longClickListener: View.OnLongClickListener? = null

    var actionListener: ChatAdapter.OnChatAdapterActionListener? = null

    var jumpExamDetailListener: Message2AdapterListener.JumpExamDetailLsn? = null
        private set
    var textShowListener: Message2AdapterListener.TextShowLsn? = null
        private set
    var nameCardListener: Message2AdapterListener.QunNameCardLsn? = null
        private set
    var cardCourseListener: OnClickCardCourseLsn? = null
        private set
    var voicePlayListener: OnVoicPlayClickLsn? = null
        private set
    var recommendListener: OnRecommendListener? = null
        private set
    var isSelectable = false

    var isExpanded = false

    var isReady = false

    var isPinned: Boolean = false
    var isScrolling: Boolean = false
    var itemOffset: Int = 0
    var lastPosition: Int = -1

    /**
     * Cache for isBelowAnchor: the last visible position that lastResult was computed for, or -1
     * when nothing is cached.
     */
    private var lastLayoutPosition: Int = -1
    private var lastResult = false

    //上下文监听，交互相关的
    var interactListener: ChatFragment.OnInteractListenerWithAdapter? = null
    var fragmentInteraction: AdapterInteractionWithFragment? = null

    private var permission: QunPermission? = null

    /**
     * Returns false when commonType is 1 or when no permission is set. A null commonData counts as
     * type -1 and goes on to the permission check, which passes if any one of the four flags is
     * set.
     */
    fun canManage(): Boolean = (commonData?.commonType ?: -1).let {
        if(1 == it)  return false
        permission?.run {
            isAdmin || canPost || canComment || isTeacher
        }?:false
    }

    fun isBelowAnchor(layoutManager: LinearLayoutManager): Boolean {
        val indexOfLastVisable = layoutManager.findLastVisibleItemPosition()
        // The cached answer is reused only for a positive last visible position; position 0 or -1
        // always recomputes.
        if(indexOfLastVisable > 0 && indexOfLastVisable == lastLayoutPosition) {
            return lastResult
        }
        val sendMgr = sendMgr
        // Without a send manager or a positive anchorId there is no anchor, so the cache is
        // cleared and the list counts as not below it.
        if(null == sendMgr || anchorId <= 0L) {
            lastLayoutPosition = -1
            lastResult = false
            return false
        }
        val indexOfAnchor = sendMgr.indexOfMessage(anchorId)
        lastLayoutPosition = indexOfLastVisable
        // True when the anchor lies past the last visible row: last visible 8 with anchor index 15
        // gives true, while 15 and 15 gives false.
        val r = indexOfLastVisable < indexOfAnchor
        lastResult = r

        return r
    }

    fun initDimens(context: Context?) {
        // A null context falls back to Xnw.getInstance(). If that is null too, the method returns
        // early and every size keeps its current value, which before any call is DEFAULT_SPACING
        // for spacing and 0 for the rest.
        val c = context?: Xnw.getInstance()?: return
        spacing    = DensityUtil.dip2px(c, 4f)
        paddingMedium = DensityUtil.dip2px(c, 11f)
        paddingLarge = DensityUtil.dip2px(c,13f)
        maxBubbleWidth = DensityUtil.dip2px(c, 200f)
        minBubbleWidth = DensityUtil.dip2px(c, 70f)
        thumbSize = DensityUtil.dip2px(c, 90f)
        highlightColor = ContextCompat.getColor(c, R.color.blue_yellow_selector)
    }

    fun updateAnchor(layoutManager: LinearLayoutManager) {
        updateAnchor(layoutManager.findFirstVisibleItemPosition(),
                layoutManager.findLastVisibleItemPosition(), layoutManager.itemCount)
    }

    /** The same for a plain list (ChatAdapter): its first and last visible rows and row count. */
    fun updateAnchor(firstPos: Int, visibleCount: Int, itemCount: Int) {
        // 最后可见位置已到列表末尾时，记住第一个可见消息作为锚点
        if (visibleCount > 0 && visibleCount >= itemCount - 1) {
            sendMgr?.run {
                // Example: with 20 rows and row 19 the last visible, the check above passes (19 >=
                // 19), and a first visible row of 12 becomes the anchor. Row 0 is never taken, and
                // clearing the cache makes the next isBelowAnchor call recompute.
                if (firstPos > 0 && firstPos < getListSize()) {
                    val firstMsg = getChatData(firstPos)
                    anchorId = firstMsg.localId
                    lastLayoutPosition = -1
                    lastResult = false
                }
            }
        }
    }

    /**
     * Clears only the refreshing flag and the selected ids; selectedPositions is left as it is.
     */
    fun clearSelection() {
        isRefreshing = false
        selectedIds.clear()
    }

    fun removeSelection(chatData: ChatData?) {
        chatData?.run {
            // Only messages of type 2 or 12 are removed from selectedIds; other types leave the
            // set unchanged.
            if(2 == type || 12 == type){
                selectedIds.remove(localId)
            }
        }
    }

    /**
     * Returns true only when a matching value was found and removed; an empty list gives false.
     */
    fun removeSelectedPosition(position: Int?): Boolean {
        if (T.isNonEmptyArrayList(selectedPositions)) {
            return selectedPositions.remove(position)
        }
        return false
    }

    fun addSelectedId(id: Long) {
        selectedIds.add(id)
    }

    /**
     * Local ids of the selected messages; as a set, it ignores duplicate adds.
     */
    val selectedIds = ArraySet<Long>()

    fun selectRange(first:Int, last:Int, size:Int){
        if (T.isNonEmptyArrayList(selectedPositions)) {
            selectedPositions.clear()
        }
        // The list is cleared before the range is checked, so an invalid range leaves it empty.
        // For example, first 2, last 4 and size 10 select 2, 3 and 4, while last 10 with size 10
        // selects nothing.
        if(size<=first || last>=size || first > last) return
        for(i in first..last){
            selectedPositions.add(i)
        }
    }

    fun sumTypeCounts(start: Int, end: Int) {
        totalCount = 0
        for (i in start until end) {
            // start is inclusive and end is exclusive. For example, counts {0:3, 1:0, 2:5} with
            // start 0 and end 3 give totalCount 8, because key 1 is skipped.
            val count = typeCounts.get(i, -1)
            if (count > 0) {
                totalCount += count
            }
        }
    }

    /**
     * Builds the click listeners from ctx; the voice play and recommend listeners receive this
     * entity itself.
     */
    fun initListeners(ctx:Context){
        jumpExamDetailListener = Message2AdapterListener.JumpExamDetailLsn(ctx)
        textShowListener = Message2AdapterListener.TextShowLsn(MsgFullDialogMgr(ctx))
        nameCardListener = Message2AdapterListener.QunNameCardLsn(ctx)
        cardCourseListener = OnClickCardCourseLsn()
        voicePlayListener = OnVoicPlayClickLsn(this)
        recommendListener = OnRecommendListener(this)

    }

    companion object {
        const val DEFAULT_SPACING = 8
    }


    /**
     * 包装数据实体的接口
     */
    interface ICommonData {
        /**
         * canManage returns false when this value is 1.
         */
        val commonType: Int
        val qunId:Long
        val firstId:Long
        val optionalFlag:Boolean?
        val chatFragment:ChatFragment?
        val handler:Handler?
        val displayName:String?
    }
}
