/*
 * Shows a horizontal row of share targets in an animated bottom-sheet dialog and runs the action
 * for the one tapped. show and newInstance pack the entries and ShareInfo into the fragment
 * arguments, onCreate unpacks them, and onViewCreated binds them to BottomShareAdapter. A tap goes
 * through itemClickHandler to prepareIconAndHandleClick, which fills in the thumbnail bytes and
 * then calls handleItemClick. WeChat, SinaWeibo, QQ, Qun and File are handled here; every other
 * entry is passed to the caller's OnItemClickListener. dismiss plays an exit animation before
 * really closing.
 */
package com.drarotix.qun.utils.share

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.model.chatdata.ChatData
import com.drarotix.qun.activity.live.live.controller.FullScreenControl
import com.drarotix.qun.common.task.LoadImageTask
import com.drarotix.qun.domain.ShareInfo
import com.drarotix.qun.utils.BottomSheetAnimationUtils
import com.drarotix.qun.utils.DensityUtil
import com.drarotix.qun.utils.OpenFileUtils
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.view.common.BottomUtils
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference

class BottomShareDialog : DialogFragment() {
    /**
     * True from the start of animateOut until its end callback; dismiss calls made in that window
     * return early.
     */
    private var isDismissing = false

    interface OnItemClickListener {
        fun onItemClick(view: View?, position: Int)
    }


    private val appInfos = ArrayList<APPInfo>()
    private var contentView: View? = null
    private var itemClickListener: OnItemClickListener? = null

    /**
     * Held weakly and used as the LoadImageTask context; an icon load is skipped once it is
     * cleared.
     */
    private var contextRef: WeakReference<Context>? = null

    private var shareInfo: ShareInfo? = null


     override fun onAttach(context: Context) {
        super.onAttach(context)
        contextRef = WeakReference(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { bundle ->
            // 获取传递过来的 appInfos 列表
            val retrievedAppInfos = bundle.getParcelableArrayList<APPInfo>("appInfos")
            // A missing list leaves appInfos empty. addAll appends, so this relies on onCreate
            // running once per instance.
            retrievedAppInfos?.let { appInfos.addAll(it) }
            // prepareIconAndHandleClick dereferences this with !!, so a ShareInfo must be in the
            // arguments before any item is tapped.
            shareInfo = bundle.getParcelable("shareInfo")

        }


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog?.apply {
            // Android requires window features to be requested before content is added, so this
            // comes before the view is returned.
            requestWindowFeature(Window.FEATURE_NO_TITLE)
        }
        val rootView = inflater.inflate(R.layout.bottom_share_dialog, container, false)
        contentView = rootView.findViewById(R.id.bottomContentView)
        // The content view is kept so that dismiss can animate the same view out.
        BottomSheetAnimationUtils.animateIn(contentView!!)
        return rootView
    }


    override fun onDestroy() {
        contentView?.clearAnimation()
        contentView = null
        contextRef?.clear()
        contextRef = null
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        this.dialog?.apply {
            BottomUtils.initDialogWindow(this)
        }

        // view is the root returned by onCreateView, which is available by the time onStart runs.
        BottomUtils.initContentView(view)


        (activity as? BaseActivity)?.apply {
            FullScreenControl.enterFullScreenForFragment(this@apply, this@BottomShareDialog)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val recyclerView: RecyclerView = view.findViewById(R.id.recyclerView)
        val context = view.context

        // 动态设置 ItemDecoration 的间距
        recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                super.getItemOffsets(outRect, view, parent, state)
                // Example with 5 items: position 0 gets 15dp on the left, position 4 gets 12dp
                // left and 15dp right, and positions 1 to 3 get 12dp left. With a single item only
                // the first branch applies, so it gets no right margin.
                val position = parent.getChildAdapterPosition(view)

                if (position == 0) {
                    // 第一个 item，设置左边 15dp，上下 12dp
                    outRect.set(
                        DensityUtil.dp2px(context, 15F),
                        DensityUtil.dp2px(context, 12F),
                        0,
                        DensityUtil.dp2px(context, 12F)
                    )
                } else if (position == parent.adapter!!.itemCount - 1) {
                    // 最后一个 item，设置左边 12dp，右边 15dp，上下 12dp
                    outRect.set(
                        DensityUtil.dp2px(context, 12F),
                        DensityUtil.dp2px(context, 12F),
                        DensityUtil.dp2px(context, 15F),
                        DensityUtil.dp2px(context, 12F)
                    )
                } else {
                    // 中间的 item，设置左边 12dp，上下 12dp
                    outRect.set(
                        DensityUtil.dp2px(context, 12F),
                        DensityUtil.dp2px(context, 12F),
                        0,
                        DensityUtil.dp2px(context, 12F)
                    )
                }
            }
        })


        view.findViewById<Button>(R.id.tvCancel).apply {
            setOnClickListener {
                dismiss()
            }
        }
        recyclerView.layoutManager = LinearLayoutManager(
            context,
            RecyclerView.HORIZONTAL, false
        )
        val bottomShareAdapter = BottomShareAdapter(context, appInfos)
        recyclerView.adapter = bottomShareAdapter
        // The handler reads the position from the clicked view's tag, so the adapter must tag each
        // item view with its Int position.
        bottomShareAdapter.setItemClickListener(itemClickHandler)


    }

    fun setOnItemClickListener(v: OnItemClickListener?) {
        itemClickListener = v
    }

    /**
     * A property initializer, so the handler exists before onViewCreated passes it to the adapter.
     */
    private val itemClickHandler = View.OnClickListener { v ->

        val position = v.tag as Int
        prepareIconAndHandleClick(v, position)
        // Dismissal starts at once, even while an icon load is still pending. handleItemClick
        // later relies on the clicked view's context, not on the fragment.
        dismiss()
    }

    override fun dismiss() {
        if (isDismissing) return // 如果已经在关闭中，直接返回

        isDismissing = true
        BottomSheetAnimationUtils.animateOut(contentView) {
            // 动画结束后重置状态并执行真正的 dismiss
            isDismissing = false
            // super.dismiss runs only after the exit animation ends, so the dialog stays attached
            // while it plays.
            super.dismiss()
        }
    }

    private fun handleItemClick(view: View, position: Int) {
        val context = view.context
        val filePath: String? = shareInfo?.filePath
        // position indexes appInfos, which holds the same list the adapter was given.
        when (appInfos[position]) {
            APPInfo.WeChat -> {
                ShareUtil.shareToWeChatSession(context, shareInfo)

            }

            APPInfo.SinaWeibo -> {
                ShareUtil.shareToWeibo(context,shareInfo)
            }

            APPInfo.QQ -> {
                ShareUtil.shareToQq(context,shareInfo)

            }

            // With no filePath, Qun and File do nothing, and no listener is called.
            APPInfo.Qun -> {
                filePath?.let {
                    val info = ChatData()
                    info.type = 5
                    info.fileUrl = it
                    StartActivityUtils.openCreateChatForward(context,info)
                }
            }

            APPInfo.File -> {
                filePath?.let {
                    OpenFileUtils.openAttachment(context, it)
                }
            }

            else -> {
                itemClickListener?.onItemClick(view, position)
            }
        }


    }

    private fun openFile(filePath:String?){
        context?.let {
            OpenFileUtils.openAttachment(it,filePath)
        }
    }

    // 准备图标和处理点击逻辑
    private fun prepareIconAndHandleClick(view: View, position: Int) {
        // The bundled logo is always set first, so the thumbnail is never empty. PNG is lossless,
        // so the quality argument has no effect.
        val defaultThumb = BitmapFactory.decodeResource(resources, R.drawable.share_logo)
        val baos = ByteArrayOutputStream()
        defaultThumb.compress(Bitmap.CompressFormat.PNG, 32, baos)
        val thumb = baos.toByteArray()
        shareInfo!!.setThumbData(thumb)

        // With an icon, click handling waits for the load. A null bitmap keeps the default logo.
        if (!TextUtils.isEmpty(shareInfo!!.icon) && contextRef!!.get() != null) {
            object : LoadImageTask(
                contextRef!!.get(), shareInfo!!.icon, 150, 150
            ) {
                override fun onImageLoaded(bitmap: Bitmap?) {
                    super.onImageLoaded(bitmap)
                    if (bitmap != null) {
                        val iconBaos = ByteArrayOutputStream()
                        bitmap.compress(Bitmap.CompressFormat.PNG, 32, iconBaos)
                        val iconThumb = iconBaos.toByteArray()
                        // The loaded icon replaces the logo only if its PNG is under 32768 bytes.
                        // For example, a 40000-byte result keeps the logo bytes in thumb.
                        val finalThumb = if (iconThumb.size < 32 * 1024) iconThumb else thumb
                        shareInfo!!.setThumbData(finalThumb)
                    }
                    // 图标加载完成后执行点击处理
                    handleItemClick(view, position)
                }
            }.load()
        } else {
            // 直接执行点击处理
            handleItemClick(view, position)
        }

    }

    companion object {

        fun show(context: FragmentActivity,  items: ArrayList<APPInfo>?, shareInfo: ShareInfo,listener: OnItemClickListener?) {
            val fragmentManager = context.supportFragmentManager
            // Any fragment under the "dialog" tag is found, but only a visible one is dismissed
            // (with its animation) before the new one is shown.
            val existDialog = fragmentManager.findFragmentByTag("dialog") as BottomShareDialog?
            // 如果当前Dialog已经显示，则先关闭
            if (existDialog?.isVisible == true) {
                existDialog.dismiss()
            }
            val dialog = newInstance(items,shareInfo)
            dialog.setOnItemClickListener(listener)
            dialog.show(fragmentManager, "dialog")

        }



        /**
         * A null items list is stored as-is, and the new dialog then shows an empty row.
         */
        fun newInstance( items: ArrayList<APPInfo>?,shareInfo: ShareInfo): BottomShareDialog {
                val dialog = BottomShareDialog()
                val bundle = Bundle()
                bundle.putParcelableArrayList("appInfos", items)
            bundle.putParcelable("shareInfo", shareInfo)
                dialog.arguments = bundle
                return dialog

        }
    }


}
