/*
 * Binds a chat row that shows a picture, a sticker ("emotion") or a shared location. bindData
 * passes each message to showPhotoMessage, which picks an image source in order: cached large
 * file, then cached middle file, then the middle URL. It then compares the message send time with
 * the chat entity timestamp to choose the outgoing ("right") or incoming ("left") layout, sizes
 * and loads the image view, and wires click, long-click and send-failure views. findViews must run
 * before any binding, because every view field starts null and is filled there. Pixel bounds for
 * sizing and the sticker size are computed lazily once per holder and reused on later binds.
 */
package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.chat.MsgThemeEmoFullDialogMgr
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.cache.CacheImages
import com.drarotix.qun.utils.BaseActivityUtils
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.DevMountUtils
import com.drarotix.qun.utils.ImageUtils
import com.drarotix.qun.utils.PathUtil
import com.drarotix.qun.utils.ScreenUtils
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.T
import com.drarotix.qun.view.AsyncImageView

open class ChatPhotoBaseHolder(v: View) : ChatFrameBaseHolder(v) {
    private var photoContainer: RelativeLayout? = null
    private var foregroundView: View? = null
    private var pictureView: AsyncImageView? = null
    private var pictureAlt: AsyncImageView? = null
    private var poiAddressView: TextView?= null
    private var transparentCorner: ImageView? = null
    private var photoFrame: FrameLayout? = null
    /**
     * Created on the first sticker tap and reused for later taps on this holder. It is protected,
     * so subclasses share the same instance.
     */
    protected var emoFullDialogMgr: MsgThemeEmoFullDialogMgr? = null

    /**
     * Looks each view up by id. Any of them may be null when the inflated layout lacks that id,
     * which is why the binding code null-checks them. Font scaling is applied to the address label
     * only when the label exists.
     */
    override fun findViews() {
        super.findViews()
        photoContainer = itemView.findViewById(R.id.rl_photo_image_container)
        foregroundView = itemView.findViewById(R.id.v_foreground)
        pictureView = itemView.findViewById(R.id.msg_show_picture)
        transparentCorner = itemView.findViewById(R.id.iv_transparent_corner)
        photoFrame = itemView.findViewById(R.id.fl_photo_image_container)
        pictureAlt = itemView.findViewById(R.id.msg_show_picture2)
        val view = itemView.findViewById<TextView>(R.id.tv_poi_address)
        poiAddressView = view
        if (null != view) {
            BaseActivityUtils.applyFontScale(view, null)
        }
    }
    /**
     * The base frame is bound first, then the photo content is bound with the message's own send
     * time.
     */
    override fun bindData(position: Int, data: ChatData) {
        super.bindData(position, data)
        showPhotoMessage(data, position, data.sendTime)
    }

    /**
     * Zero means the bound is not yet computed. Both are set together on the first applyImageSize
     * call, and maxWidth also serves as the height cap.
     */
    private var maxWidth = 0
    private var minWidth = 0


    /**
     * Writes a width and height into params from the "WxH" text in picWxh. The base side is half
     * the shorter screen edge, and both sides are then clamped to [minWidth, maxWidth]. A missing,
     * malformed or non-positive size falls back to a square. A null params leaves nothing set.
     */
    private fun applyImageSize(chatData: ChatData, params: ViewGroup.LayoutParams?) {
        val wxh = chatData.picWxh ?: ""

        val context = itemView.context

        // Runs only while maxWidth is still 0, so the dp conversion happens once per holder.
        if (0 >= maxWidth) {
            maxWidth = DensityUtil.dpToPx(context, 200f)
            minWidth = DensityUtil.dpToPx(context, 70f)
        }

        val ss =
            wxh.split("x".toRegex()).dropLastWhile { it.isEmpty() }
                .toTypedArray()
        var wh = ss
        // A split that yields one part or none means no lowercase x was found. For example,
        // "640X480" gives one part, so the split is retried on uppercase X.
        if (1 >= wh.size) {
            wh = wxh.split("X".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        }
        // Taking the shorter edge keeps image sizes the same in portrait and landscape, e.g.
        // 1080x2340 or 2340x1080 both give 1080, halved to 540.
        var screenWidth = ScreenUtils.getScreenWidth(context)
        if (ScreenUtils.getScreenWidth(context) > ScreenUtils.getScreenHeight(context)) {
            screenWidth = ScreenUtils.getScreenHeight(context)
        }

        screenWidth /= 2

        if (2 == wh.size) {
            // Decimal parts are truncated and non-numeric parts read as 0; zero or negative values
            // fall through to a square.
            val w = wh[0].toFloatOrNull()?.toInt() ?: 0
            val h = wh[1].toFloatOrNull()?.toInt() ?: 0
            if (0 < h && 0 < w) {
                // True when h/w exceeds 9/5. The box is then capped to height = screenWidth and
                // width ≈ 5/9 of it, e.g. screenWidth 540, w=100, h=300 gives 300x540.
                if (5 * h > 9 * w) {
                    params?.width = (screenWidth * 0.5555556f).toInt()
                    params?.height = screenWidth
                } else {
                    params?.width = screenWidth
                    // Scales the height to the full width, e.g. w=800, h=600 gives 540x405. If the
                    // height would exceed screenWidth, the image is refit by height instead, e.g.
                    // w=400, h=600 first gives 810, then becomes 360x540.
                    params?.height = (screenWidth.toFloat() / w * h).toInt()
                    if ((params?.height ?: 0) > screenWidth) {
                        params?.width = (screenWidth.toFloat() / h * w).toInt()
                        params?.height = screenWidth
                    }
                }
            } else {
                params?.width = screenWidth
                params?.height = screenWidth
            }
        } else {
            params?.width = screenWidth
            params?.height = screenWidth
        }

        // Clamps each side independently, so the aspect ratio can change. At density 3 the bounds
        // are 210..600, so w=1000, h=100 gives 540x54, and the height becomes 210.
        if ((params?.width ?: 0) > maxWidth) {
            params?.width = maxWidth
        } else if ((params?.width ?: 0) < minWidth) {
            params?.width = minWidth
        }

        if ((params?.height ?: 0) > maxWidth) {
            params?.height = maxWidth
        } else if ((params?.height ?: 0) < minWidth) {
            params?.height = minWidth
        }
    }

    /**
     * Sticker box side in pixels (90dp), computed on first use and kept for the holder's lifetime.
     */
    private var emotionSize = 0
    /**
     * Sets up picture, sticker or location content for one message and returns early for location
     * messages after their own binding. It also records the chosen image source in
     * chatData.picSource.
     */
    private fun showPhotoMessage(chatData: ChatData, pos: Int, sendTime: Long) {
        val entityData = dataSource?.chatEntityData
        val entity = entityData?.adapterEntity
        // picSource is 1 while the cached large picture is used, and becomes 2 once the code falls
        // back to the middle picture.
        chatData.picSource = 1

        // The cached large file is used if its path is valid. Otherwise the cached middle file is
        // tried, then the remote middle URL. An empty result goes back to the cached middle path.
        var url: String? = CacheImages.getOrCreateImagePath(chatData.getIdLargePic())
        if (!ImageUtils.isValidImagePath(url)) {
            url = CacheImages.getOrCreateImagePath(chatData.getIdMiddlePic())
            chatData.picSource = 2
            if (!ImageUtils.isValidImagePath(url)) {
                url = chatData.getMiddlePicUrl()
            }
            if (!T.isNotEmpty(url)) {
                chatData.picSource = 2
                url = CacheImages.getOrCreateImagePath(chatData.getIdMiddlePic())
            }
        }
        val timestamp = entityData?.timestamp ?: 0L
        val contentType = chatData.contentType
        // Location messages take this path and return at its end. On the outgoing side,
        // commitState 0 shows pictureAlt and any other state shows pictureView. The incoming side
        // always loads into pictureView.
        if ("location" == chatData.contentType) {
            if (sendTime == timestamp) {
                if (null != pictureView) {
                    pictureView!!.visibility =
                        if (0 == chatData.commitState) View.GONE else View.VISIBLE
                }
                if (null != pictureAlt) {
                    pictureAlt!!.visibility = if (0 == chatData.commitState) View.VISIBLE else View.GONE
                }
                val pv = (if (0 == chatData.commitState) pictureAlt else pictureView)
                pv?.setImageUrl(url, AsyncImageView.placeholderDrawable)
            } else {
                // An http URL with no cached copy yet gets the download placeholder. A local or
                // already cached image gets the loading placeholder.
                val default =
                    if (PathUtil.isHttpUrl(url)
                        && !T.isNotEmpty(CacheImages.getCachedImagePath(url))
                    ) {
                        R.drawable.picture_download_bg
                    } else {
                        R.drawable.picture_load_bg
                    }
                pictureView?.setImageUrl(url, default)
            }
            // The label is only updated when an address exists. With an empty address, the label
            // keeps the text and visibility the recycled row last had.
            if (T.isNotEmpty(chatData.locationAddress)) {
                if (poiAddressView?.visibility == View.GONE) {
                    poiAddressView?.visibility = View.VISIBLE
                }
                poiAddressView?.text = chatData.locationAddress
            }

            // While multi-select is active, the tap handler and tag are removed from the frame, so
            // a tap does not open navigation.
            if (entity?.multiShareMgr?.isSelecting == true) {
                photoFrame?.tag = null
                photoFrame?.setOnClickListener(null)
            } else {
                photoFrame?.setOnClickListener { v ->
                    StartActivityUtils.jumpNavigateMainActivity(
                        v.context,
                        chatData.locationLat,
                        chatData.locationLng,
                        chatData.locationAddress
                    )
                }
            }
            // The long-press menu is bound in both modes, including during multi-select.
            photoFrame?.let { dataSource?.longMenuUtils?.bindLongClick(it, chatData, pos) }

            // Only commitState 2 shows the failure icon and retry listener. The tip container is
            // shown only when errcode is non-zero. Any other state hides the container and makes
            // the icon INVISIBLE, so it keeps its layout space.
            if (null != sendFailIcon) {
                val view = sendFailTip?.parent as ViewGroup
                if (chatData.commitState == 2) {
                    sendFailIcon?.visibility = View.VISIBLE
                    bindSendFailListener(sendFailIcon, chatData)
                    if (0 != chatData.errcode) {
                        val errmsg = chatData.errmsg
                        view.visibility = View.VISIBLE
                        sendFailTip?.text = errmsg
                    }
                } else {
                    view.visibility = View.GONE
                    sendFailIcon?.visibility = View.INVISIBLE
                }
            }
            return
        }
        // Assigned in both side branches. It is later passed to loadWithSize as the target size.
        val layoutParams: ViewGroup.LayoutParams?
        if (sendTime == timestamp) {
            // right
            if (T.isNotEmpty(contentType) && "emotion" == contentType) {
                photoContainer?.setBackgroundResource(R.color.transparent)
                foregroundView?.visibility = View.INVISIBLE
            } else if ("location" == contentType) {
                // bg
                foregroundView?.visibility = View.VISIBLE
                photoContainer?.setBackgroundResource(R.drawable.btn_chat_poi_right)
            } else {
                foregroundView?.visibility = View.VISIBLE
                photoContainer?.setBackgroundResource(R.color.transparent)
            }
            // The two image views are mutually exclusive by commitState. pv below is always the
            // one made visible.
            if(null != pictureView){
                pictureView!!.visibility =
                    if (0 == chatData.commitState) View.GONE else View.VISIBLE
            }
            if(null != pictureAlt){
                pictureAlt!!.visibility =
                    if (0 != chatData.commitState) View.GONE else View.VISIBLE
            }
            val pv = (if (0 == chatData.commitState) pictureAlt else pictureView)
            // Stickers get a fixed square box on both outgoing views, so either view is already
            // sized whichever one commitState shows. The layout params are reassigned only when
            // the size differs, which avoids a new layout request on every bind.
            if ("emotion" == contentType) {
                if (emotionSize <= 0) {
                    emotionSize = DensityUtil.dpToPx(itemView.context, 90f)
                }

                val pa = pictureAlt
                val params = pa?.layoutParams
                if (null == params || params.width != emotionSize || params.height != emotionSize) {
                    params?.width = emotionSize
                    params?.height = emotionSize
                    pa?.layoutParams = params
                }
                layoutParams = pv?.layoutParams
                if (null == layoutParams || layoutParams.width != emotionSize || layoutParams.height != emotionSize) {
                    layoutParams?.width = emotionSize
                    layoutParams?.height = emotionSize
                    pv?.layoutParams = layoutParams
                }
                transparentCorner?.visibility = View.GONE
            } else {
                // Other pictures take their box from picWxh through applyImageSize. CENTER_CROP
                // fills that box whatever the source's real ratio.
                layoutParams = pv?.layoutParams
                applyImageSize(chatData, layoutParams)
                pv?.layoutParams = layoutParams
                pv?.scaleType = ImageView.ScaleType.CENTER_CROP
                if ("location" != contentType) {
                    transparentCorner?.visibility = View.VISIBLE
                }
            }

            // Location images use rounded corners of 10; left rows use half of that radius.
            if ("location" == contentType) {
                //poi image 边框圆角处理
                pv?.setPictureAndRadius(
                    url, AsyncImageView.placeholderDrawable,
                    10
                )
            } else {
                // The view receives the computed box size. The boolean argument is false while the
                // chat entity reports that the list is scrolling.
                pv?.loadWithSize(
                    url, AsyncImageView.placeholderDrawable,0,
                    !(entity?.isScrolling ?: false),
                    layoutParams?.width ?: 0, layoutParams?.height?:0)
            }
        } else {
            // left
            if (T.isNotEmpty(contentType) && "emotion" == contentType) {
                photoContainer?.setBackgroundResource(R.color.transparent)
                foregroundView?.visibility = View.INVISIBLE
            } else if ("location" == contentType) {
                // bg
                photoContainer?.setBackgroundResource(R.drawable.btn_chat_poi_left)
                foregroundView?.visibility = View.VISIBLE
            } else {
                foregroundView?.visibility = View.GONE
                photoContainer?.setBackgroundResource(R.color.transparent)
            }
            val default =
                if (PathUtil.isHttpUrl(url)
                    && !T.isNotEmpty(CacheImages.getCachedImagePath(url))
                ) {
                    R.drawable.picture_download_bg
                } else {
                    R.drawable.picture_load_bg
                }

            // Incoming stickers and pictures always use pictureView. The sticker square is written
            // unconditionally on each bind.
            val pv = if ("emotion" == contentType) {
                if (emotionSize <= 0) {
                    emotionSize = DensityUtil.dpToPx(itemView.context, 90f)
                }

                layoutParams = pictureView?.layoutParams
                layoutParams?.width = emotionSize
                layoutParams?.height = emotionSize
                pictureView?.layoutParams = layoutParams
                pictureView
            } else {
                layoutParams = pictureView?.layoutParams
                applyImageSize(chatData, layoutParams)
                pictureView?.layoutParams = layoutParams
                pictureView?.scaleType = ImageView.ScaleType.CENTER_CROP

                pictureView
            }

            if ("location" == contentType) {
                //poi image 边框圆角处理
                pv?.setPictureAndRadius(
                    url,
                    default,
                    10 / 2
                )
            } else {
                // Same sized load as the outgoing side, using the incoming box size.
                pv?.loadWithSize(
                    url, AsyncImageView.placeholderDrawable,0,
                    !(entity?.isScrolling ?: false),
                    layoutParams?.width ?: 0, layoutParams?.height?:0
                )
            }
        }
        // For the rows that reach this point, the address label is hidden if it was visible.
        if(null != poiAddressView){
            if ("location" == contentType) {
                val params = poiAddressView?.layoutParams
                var width = layoutParams?.width ?: 0
                if (null != layoutParams && 0 < width) {
                    params?.width = width
                    poiAddressView?.layoutParams = params
                } else {
                    width = (pictureView?.parent as View).width
                    if (0 < width) {
                        params?.width = width
                        poiAddressView?.layoutParams = params
                    }
                }
                if (T.isNotEmpty(chatData.locationAddress)) {
                    if (poiAddressView?.visibility == View.GONE) {
                        poiAddressView?.visibility = View.VISIBLE
                    }
                    poiAddressView?.text = chatData.locationAddress
                }
            } else {
                if (poiAddressView?.visibility ==  View.VISIBLE) {
                    poiAddressView?.visibility = View.GONE
                }
            }
        }

        // Tap and long-press attach to pictureView's parent. The cast expects pictureView and that
        // parent to exist at this point.
        if (entity?.multiShareMgr?.isSelecting == true) {
            (pictureView?.parent as View).tag = null
            (pictureView?.parent as View).setOnClickListener(null)
        } else {
            (pictureView?.parent as View).setOnClickListener(object : View.OnClickListener {
                // Mount path looked up on the first sticker tap and kept for this listener's later
                // taps.
                private var devMountPath: String? = null

                override fun onClick(v: View) {
                    val context = v.context
                    val contentType = chatData.contentType
                    if ("location" == contentType) {
                        StartActivityUtils.jumpNavigateMainActivity(
                            context,
                            chatData.locationLat,
                            chatData.locationLng,
                            chatData.locationAddress
                        )
                        return
                    } else if ("emotion" == contentType) {
                        // The dialog is built on the first sticker tap and reused afterwards.
                        if (null == emoFullDialogMgr) {
                            emoFullDialogMgr = MsgThemeEmoFullDialogMgr(context)
                        }
                        var url: String? = chatData.largePicUrl
                        if (!T.isNotEmpty(devMountPath)) {
                            devMountPath = DevMountUtils.getDevMountPath()
                        }
                        // fall back from large to middle to small picture, preferring local files
                        kotlin.run checkUrl@{
                            // A URL counts as local when it contains devMountPath. Otherwise its
                            // cached copy is looked up. Only a null cache result moves on to the
                            // next size (large, middle, small). If all three are null, the tap
                            // does nothing.
                            if (!T.isNotEmpty(url) || !url!!.contains(devMountPath!!)) {
                                url = CacheImages.getCachedImagePath(url)
                                if (null == url) {
                                    url = chatData.middlePicUrl
                                    if (!T.isNotEmpty(url) || !url!!.contains(devMountPath!!)) {
                                        url = CacheImages.getCachedImagePath(url)
                                        if (null == url) {
                                            url = chatData.smallPicUrl
                                            if (!T.isNotEmpty(url) || !url!!.contains(
                                                    devMountPath!!
                                                )
                                            ) {
                                                url = CacheImages.getCachedImagePath(url)
                                                if (null == url) {
                                                    return
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        // The chosen local path is shown full screen by the dialog as a GIF.
                        emoFullDialogMgr?.setGifPath(url)
                        emoFullDialogMgr?.show()
                        return
                    }

                    // Plain pictures open the image viewer. The chat mode defaults to 1 and the
                    // numeric chat id defaults to 0 when the entity data is missing.
                    val chatMode = entityData?.mode ?: 1
                    val mNc_id = entityData?.numericChatId ?: 0L
                    StartActivityUtils.openChatImage(context, chatData, chatMode, mNc_id)
                }
            })
        }

        // The long-press menu uses the same parent view as the tap handler.
        if (null != pictureView) {
            dataSource?.longMenuUtils?.bindLongClick((pictureView?.parent as View), chatData, pos)
        }

        if (null != sendFailIcon) {
            // When the tip's parent is not a ViewGroup, view is null, and only the icon state
            // below changes.
            val view = if (sendFailTip?.parent is ViewGroup) {
                sendFailTip?.parent as ViewGroup?
            } else {
                null
            }
            // commitState 2 shows the failure icon with its retry listener. The tip container
            // appears only when errcode is non-zero. Any other state hides the container and keeps
            // the icon's space by using INVISIBLE.
            if (chatData.commitState == 2) {
                sendFailIcon?.visibility = View.VISIBLE
                bindSendFailListener(sendFailIcon, chatData)
                if (0 != chatData.errcode) {
                    val errmsg = chatData.errmsg
                    view?.visibility = View.VISIBLE
                    sendFailTip?.text = errmsg
                }
            } else {
                view?.visibility = View.GONE
                sendFailIcon?.visibility = View.INVISIBLE
            }
        }
    }
}
