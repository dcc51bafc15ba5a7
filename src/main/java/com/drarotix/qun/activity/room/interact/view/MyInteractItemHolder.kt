/*
 * Builds and updates the local user's tile in the interactive video layout. inflateView must run
 * first: it inflates the tile and keeps its views in a binding holder. It also tags the root with
 * the current uid, hooks a screen-sharing listener and sets up the local canvas on the renderer.
 * Before that, the getters return null and view updates are skipped, though the overlay flag is
 * still stored and applied during inflation.
 */
package com.drarotix.qun.activity.room.interact.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.netease.lava.api.IVideoRender
import com.drarotix.qun.R
import com.drarotix.qun.activity.room.interact.event.MyIconManager
import com.drarotix.qun.activity.room.interact.util.ActorVideoDataSource
import com.drarotix.qun.activity.room.interact.widget.MySurfaceViewRenderer
import com.drarotix.qun.activity.room.supplier.InteractSteamSupplier
import com.drarotix.qun.engine.online.OnlineData

class MyInteractItemHolder {

    private val viewBind: MyItemViewBind = MyItemViewBind()
    /**
     * Whether the placeholder image covers the video; read by updateOverlay, including the call
     * made during inflation.
     */
    private var overlayVisible: Boolean = false

    data class MyItemViewBind(
            var root: FrameLayout? = null,
            var videoView: MySurfaceViewRenderer? = null,
            var imageView: ImageView? = null,
            var tvShareScreen: TextView? = null
    )

    fun getRoot(): FrameLayout? {
        return viewBind.root
    }

    fun getRenderer(): MySurfaceViewRenderer? {
        return viewBind.videoView
    }

    fun inflateView(
            context: Context,
            subLayoutParams: LinearLayout.LayoutParams
    ): View {
        //添加用户视频流
        viewBind.root = LayoutInflater.from(context).inflate(
                R.layout.layout_my_interact_childview,
                null
        ) as FrameLayout?
        viewBind.root?.apply {
            layoutParams = subLayoutParams
            //设置用户uid
            tag = OnlineData.currentUid().toString()
            //初始化视图
            viewBind.imageView = findViewById<ImageView>(R.id.iv_icon)
            viewBind.tvShareScreen = findViewById<TextView>(R.id.tv_sharing_screen)
            viewBind.videoView = findViewById<MySurfaceViewRenderer>(R.id.live_interact_render)
        }
        // This Boolean tag records the latest mainSteam value. The listener below only rewrites it
        // while it holds a Boolean, so this initial false is what lets those updates happen.
        viewBind.root?.setTag(R.id.capture_open_btn, false)
        ActorVideoLayout.log(" addMyself ${subLayoutParams.width},${subLayoutParams.height} ${viewBind.root}" )
        viewBind.videoView?.index = 1
        viewBind.videoView?.setOnSharingScreenListener(object :
            MySurfaceViewRenderer.OnSharingScreenListener {
            override fun onSharingChanged(steamChanged: MySurfaceViewRenderer.SteamChanged) {
                // Events for other uids are ignored, so only the local user's stream changes reach
                // this tile.
                if (steamChanged.uid == OnlineData.currentUid()) {
                    val capture = viewBind.root?.getTag(R.id.capture_open_btn)
                    if (capture is Boolean) {
                        viewBind.root?.setTag(
                            R.id.capture_open_btn,
                            steamChanged.mainSteam
                        )
                        // The sharing label is hidden while mainSteam is true and shown when it is
                        // false.
                        setRootHidden(steamChanged.mainSteam)
                    }
                }
            }
        })
        viewBind.videoView?.setScalingType(IVideoRender.ScalingType.SCALE_ASPECT_FILL)
        //设置占位图，默认隐藏
        updateOverlay()
        //根据推流状态显示共享屏幕提示
        setRootHidden(InteractSteamSupplier.isNotSteaming())

        // The !! requires the layout to contain live_interact_render; without it inflation throws
        // here.
        val renderer: MySurfaceViewRenderer = viewBind.videoView!!
        // The result of setupLocalCanvas is only logged; the root is returned either way.
        ActorVideoLayout.log("addMyself result=${renderer.setupLocalCanvas()}")
        return viewBind.root!!
    }

    fun setOverlayVisible(visible: Boolean) {
        this.overlayVisible = visible
        updateOverlay()
    }

    /**
     * With the overlay shown, the image is the camera-closed drawable when ActorVideoDataSource
     * reports the local user as speaker, or MyIconManager's default bitmap otherwise. When it is
     * hidden, the image is left as is and only its visibility changes to GONE.
     */
    fun updateOverlay() {
        viewBind.imageView?.let {
            if (overlayVisible) {
                if(ActorVideoDataSource.isSpeakerMe()){
                    it.setImageResource(R.drawable.img_camera_closed)
                }else{
                    it.setImageBitmap(MyIconManager.getDefaultIcon())
                }
            }
            it.visibility = if (overlayVisible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only the sharing-screen label changes: true sets it GONE, false sets it VISIBLE, and the
     * root is untouched.
     */
    private fun setRootHidden(hidden: Boolean) {
        viewBind.tvShareScreen?.visibility = if (hidden) View.GONE else View.VISIBLE
    }

}
