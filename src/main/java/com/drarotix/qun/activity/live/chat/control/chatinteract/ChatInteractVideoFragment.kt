/*
 * Shows the live chat's interact items in a RecyclerView and keeps a cached bitmap snapshot of the
 * fragment's view for other code to fetch through captureBitmap. The list is read lazily from the
 * LiveChatFragment reached through the hosting IContext. Each ChatInteractEvenRefreshFlag event
 * arriving over EventBus redraws the list, then marks the snapshot dirty 1500 ms later so the next
 * capture reflects the new rows. The fragment registers with EventBus in onCreate and unregisters
 * in onDestroy, which also recycles the cached bitmap. The first refresh is posted 500 ms after
 * the view is created.
 */
package com.drarotix.qun.activity.live.chat.control.chatinteract

import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.room.live.IContext
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import com.drarotix.qun.widget.recycle.ScrollLinearLayoutManager
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ChatInteractVideoFragment : BaseFragment() {
    private var recyclerView:RecyclerView?=null
    private var adapter:ChatInteractVideoAdapter?=null
    private var testImage:ImageView?=null
    private var cachedBitmap:Bitmap?=null
    private var lastCaptureTime:Long=0
    private var refreshEnabled = false
    /**
     * Once this runs, the next captureBitmap call recaptures the view instead of returning the
     * stale cache.
     */
    private val delayRunnable = Runnable { bitmapDirty =true }
    /**
     * Starts true so that the first captureBitmap call always takes a capture.
     */
    private var bitmapDirty = true

    override fun onCreateView(inflater:LayoutInflater, container:ViewGroup?, savedInstanceState:Bundle?):View? {
        return inflater.inflate(R.layout.fragment_live_chat_interact_video, container, false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EventBusUtils.register(this)
    }

    override fun onViewCreated(view:View, savedInstanceState:Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        // Goes through the same event path as external refreshes, so the first snapshot is also
        // marked dirty 1500 ms after this.
        view.postDelayed({ postRefresh() }, 500)
    }

    private fun initViews(view:View) {
        recyclerView = view.findViewById(R.id.recycler_view_chat_interact_video)
        testImage = view.findViewById(R.id.iv_test)

        val linearLayoutManager = ScrollLinearLayoutManager(view.context)
        linearLayoutManager.setAutoMeasureEnabled(true)
        recyclerView?.layoutManager = linearLayoutManager

        adapter = ChatInteractVideoAdapter(view.context)
        // Items are pulled through the data source rather than copied, so each
        // notifyDataSetChanged re-reads the current interact list.
        adapter?.setDataSource(object: ChatInteractVideoAdapter.AdapterDataSource {
            override fun getItems():List<ChatInteractItem>? {
                return getChatList()
            }
        })
        recyclerView?.adapter = adapter
    }

    fun captureBitmap():Bitmap ?{
        // Recaptures when there is no cache, the cache was recycled or a refresh marked it dirty;
        // otherwise the same bitmap object is returned again.
        if(cachedBitmap ==null || cachedBitmap?.isRecycled==true || bitmapDirty){
            // The bitmap returned by an earlier call is this same object, so it is unusable once
            // recycled here.
            if(cachedBitmap!=null && !cachedBitmap!!.isRecycled){
                cachedBitmap?.recycle()
            }
            val captured = ImageUtils.captureView(view)
            cachedBitmap = captured
            // keep the bitmap marked dirty while the capture failed
            bitmapDirty = captured == null || captured.isRecycled
        }else if(refreshEnabled){
            val now = SystemClock.elapsedRealtime()
            if(now - lastCaptureTime> 3000){
                lastCaptureTime = now
                (view?.context as? Activity)?.runOnUiThread {
                    testImage?.visibility = View.VISIBLE
                    testImage?.setImageBitmap(cachedBitmap)
                }
            }
        }
        return cachedBitmap
    }

    fun refreshList() {
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    /**
     * Returns null when the view is gone, its context is not an IContext, or no chat fragment is
     * reachable.
     */
    fun getChatList(): ArrayList<ChatInteractItem> ?{
        if (view?.context is IContext) {
            val liveChatFragment: LiveChatFragment? = (view!!.context as IContext).getEnvironment()?.getChatFragment()
            return liveChatFragment?.getInteractList()
        }
        return null
    }

    /**
     * Delivered on the main thread, so notifyDataSetChanged and the view posts run on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag:ChatInteractEvenRefreshFlag) {
        refreshList()
        // Removing before re-posting debounces a burst: events at 0 ms and 1000 ms mark the bitmap
        // dirty only once, at 2500 ms.
        view?.removeCallbacks(delayRunnable)
        view?.postDelayed(delayRunnable, 1500)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBusUtils.unregister(this)
        // Releases the snapshot's pixel memory; a later captureBitmap finds no cache and captures
        // again.
        if(cachedBitmap!=null){
            if(!cachedBitmap!!.isRecycled){
                cachedBitmap!!.recycle()
            }
            cachedBitmap =null
        }
    }

    private fun postRefresh() {
        onEvent(ChatInteractEvenRefreshFlag(true))
    }

    companion object
}
