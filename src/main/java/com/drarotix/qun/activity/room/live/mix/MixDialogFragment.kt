/*
 * Bottom-sheet dialog that lists music for mixing and offers play, seek, volume, play-mode and
 * mute controls. Playback and list actions go to a presenter, and the presenter updates the dialog
 * through the view setters. The presenter is set through create before the dialog is shown; every
 * listener reaches it through a nullable field and does nothing while it is null. bindViews looks
 * up the views, builds the adapter and recycler view, then attaches listeners. The more button and
 * the confirm text swap the bottom bar and the mute panel between visible and gone.
 */
package com.drarotix.qun.activity.room.live.mix

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.filemanager.utils.ActivityUtil
import com.drarotix.qun.activity.room.live.mix.adapter.MixListAdapter
import com.drarotix.qun.activity.room.live.mix.bean.MusicBean
import com.drarotix.qun.activity.room.live.mix.weight.PlaySeekBar
import com.drarotix.qun.activity.room.live.mix.weight.VolumeSeekBar
import com.drarotix.qun.widget.bottomdialogfragment.BaseBottomDialog
import com.drarotix.qun.widget.recycle.MyLinearLayoutManager
import com.drarotix.qun.widget.recycle.XRecyclerView
import pl.droidsonroids.gif.AnimationListener
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifImageView

/**
 * Also serves as the list's loading listener, so pull-to-refresh and load-more on the recycler
 * view arrive in onRefresh and onLoadMore.
 */
class MixDialogFragment : BaseBottomDialog(), MixContract.IView, XRecyclerView.LoadingListener {

    /**
     * 关闭按钮
     */
    private var closeIcon: ImageView? = null

    /**
     * 空布局
     */
    private var noContentLayout: FrameLayout? = null

    /**
     * 内容布局
     */
    private var contentLayout: RelativeLayout? = null

    /**
     * 添加按钮
     */
    private var addIcon: ImageView? = null

    /**
     * 加载中的动画
     */
    private var loadingGif: GifImageView? = null

    /**
     * 加载中的动画布局
     */
    private var loadingLayout: LinearLayout? = null

    /**
     * 音乐列表
     */
    private var recyclerView: XRecyclerView? = null

    /**
     * 音乐播放进度条
     */
    private var playSeekBar: PlaySeekBar? = null

    /**
     * 音乐音量进度条
     */
    private var volumeSeekBar: VolumeSeekBar? = null

    /**
     * 底部整个布局
     */
    private var bottomLayout: LinearLayout? = null

    /**
     * 播放布局
     */
    private var playLayout: RelativeLayout? = null

    /**
     * 上传按钮
     */
    private var uploadIcon: ImageView? = null

    /**
     * 播放\暂停按钮
     */
    private var playIcon: ImageView? = null

    /**
     * 播放模式按钮
     */
    private var playModeIcon: ImageView? = null

    /**
     * 更多按钮
     */
    private var moreLayout: FrameLayout? = null

    /**
     * 混音布局
     */
    private var muteLayout: LinearLayout? = null

    /**
     * 混音的CheckBox
     */
    private var muteCheckBox: CheckBox? = null

    /**
     * 确认按钮
     */
    private var okText: TextView? = null

    /**
     * 音量调节布局
     */
    private var voiceLayout: LinearLayout? = null

    /**
     * 音量图标
     */
    private var leftVoiceIcon: ImageView? = null

    /**
     * 适配器对象
     */
    private var adapter: MixListAdapter? = null

    /**
     * adapter资源
     */
    private var adapterResource: MixListAdapter.AdapterResource? = null

    /**
     * context对象
     */
    private var context: Context? = null

    /**
     * 父布局
     */
    private var rootView: View? = null

    /**
     * 混音presenter对象
     */
    private var presenter: MixContract.IPresenter? = null

    override fun getLayoutId(): Int = R.layout.dialog_mix_music

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the host activity as context. initView casts it to Activity for the adapter, the
        // layout manager and the file manager, and the icon and GIF setters dereference it with
        // !!.
        context = activity
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Hands the saved state to the presenter once the activity exists; with no presenter
        // assigned, the state is dropped.
        presenter?.restoreState(savedInstanceState)
    }

    override fun bindViews(view: View?) {
        rootView = view
        // A null view throws here.
        initView(view!!)
    }

    /**
     * Called only from create, so the presenter is in place before any lifecycle callback runs.
     */
    private fun assignPresenter(presenter: MixContract.IPresenter) {
        this.presenter = presenter
    }

    private fun initView(view: View) {
        closeIcon = view.findViewById(R.id.iv_close)
        noContentLayout = view.findViewById(R.id.fl_no_content)
        contentLayout = view.findViewById(R.id.rl_content)
        addIcon = view.findViewById(R.id.iv_add)
        loadingGif = view.findViewById(R.id.pl_music_loading)
        loadingLayout = view.findViewById(R.id.ll_music_loading)
        recyclerView = view.findViewById(R.id.recyclerview)
        playSeekBar = view.findViewById(R.id.paly_seekbar)
        // The maximum starts at zero until setPlayProgress supplies a real one.
        playSeekBar?.setMaxProgress(0)
        playSeekBar?.progressBarHeight = 3f
        playSeekBar?.cacheProgressBarHeight = 3.5f
        // These colors are passed as resource ids, not resolved color values.
        playSeekBar?.progressBarColor = R.color.gray_f5
        playSeekBar?.cacheProgressBarColor = R.color.yellow_ffaa33
        playSeekBar?.textBgColor = R.color.bg_ffaa33
        playSeekBar?.textColor = android.R.color.white
        playSeekBar?.textSize = 11
        playSeekBar?.isChangeUIByGap = false
        volumeSeekBar = view.findViewById(R.id.volume_seekbar)
        volumeSeekBar?.setup()
        bottomLayout = view.findViewById(R.id.ll_bottom)
        playLayout = view.findViewById(R.id.rl_play)
        uploadIcon = view.findViewById(R.id.iv_upload)
        playIcon = view.findViewById(R.id.iv_play)
        playModeIcon = view.findViewById(R.id.iv_play_mode)
        moreLayout = view.findViewById(R.id.fl_more)
        muteLayout = view.findViewById(R.id.ll_mute_music)
        muteCheckBox = view.findViewById(R.id.cb_checkbox)
        okText = view.findViewById(R.id.tv_ok)
        voiceLayout = view.findViewById(R.id.ll_voice)
        leftVoiceIcon = view.findViewById(R.id.iv_left_voice)
        // The adapter takes any resource already stored by setAdapterResource; if none was stored
        // yet, setAdapterResource applies it to this adapter later.
        adapter = MixListAdapter(context as Activity).apply {
            setResource(adapterResource)
        }
        recyclerView?.setLoadingListener(this)
        val linearLayoutManager = MyLinearLayoutManager(context as Activity)
        linearLayoutManager.setAutoMeasureEnabled(true)
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL)
        recyclerView?.setHasFixedSize(true)
        // Load-more starts disabled; onRefresh switches it on together with pull refresh.
        recyclerView?.setLoadingMoreEnabled(false)
        recyclerView?.setLoadingMoreViewEnabled(true)
        recyclerView?.setNestedScrollingEnabled(false)
        recyclerView?.setEmptyView(view.findViewById(R.id.empty_txt))
        recyclerView?.setLayoutManager(linearLayoutManager)
        recyclerView?.setAdapter(adapter)
        // Listeners are attached only after every view and the adapter exist, because each bind
        // step uses safe calls and would quietly skip a field that was still null.
        setupViews()
    }

    private fun setupViews() {
        bindCloseButton()
        bindClickListeners()
        bindSeekBar()
        bindPlayButton()
        bindPlayModeButton()
        bindMoreButton()
        bindMuteCheckBox()
        bindConfirmButton()
        bindAdapterListeners()
        bindVolumeListener()
    }

    private fun bindCloseButton() {
        closeIcon?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                dismiss()
            }
        })
    }

    private fun bindClickListeners() {
        // The add and upload icons open the same file manager from the host activity.
        addIcon?.setOnClickListener { ActivityUtil.openFileManager(context as Activity) }
        uploadIcon?.setOnClickListener { ActivityUtil.openFileManager(context as Activity) }
    }

    private fun bindSeekBar() {
        playSeekBar?.setOnProgressListener(object : PlaySeekBar.OnProgressListener {
            override fun onProgress(progress: Int) {
                // Seek bar progress is multiplied by 1000 before seeking, so a progress of 75
                // becomes seekTo(75000).
                presenter?.seekTo(progress * 1000L)
            }
        })
    }

    private fun bindPlayButton() {
        playIcon?.setOnClickListener { presenter?.play() }
    }

    private fun bindPlayModeButton() {
        playModeIcon?.setOnClickListener { presenter?.switchPlayMode() }
    }

    private fun bindMoreButton() {
        moreLayout?.setOnClickListener {
            // Swaps the bottom bar for the mute panel before notifying the presenter;
            // bindConfirmButton reverses the swap without telling the presenter.
            bottomLayout?.visibility = View.GONE
            muteLayout?.visibility = View.VISIBLE
            presenter?.onMoreClick()
        }
    }

    private fun bindMuteCheckBox() {
        // A CheckBox fires this listener on programmatic changes too, so a setChecked call from
        // the presenter that changes the state is reported back to it through onMuteChecked.
        muteCheckBox?.setOnCheckedChangeListener { _, isChecked ->
            presenter?.onMuteChecked(isChecked)
        }
    }

    private fun bindConfirmButton() {
        okText?.setOnClickListener {
            bottomLayout?.visibility = View.VISIBLE
            muteLayout?.visibility = View.GONE
        }
    }

    private fun bindAdapterListeners() {
        // Clicks and long clicks are passed on unchanged, including a null bean.
        adapter?.setClickListener(object : MixListAdapter.OnClickItemListener {
            override fun onItemClick(view: View, position: Int, bean: MusicBean?) {
                presenter?.onItemClick(view, position, bean)
            }
        })
        adapter?.setLongClickListener(object : MixListAdapter.OnItemLongCLickListener {
            override fun onItemLongClick(view: View, position: Int, bean: MusicBean?) {
                presenter?.onItemLongClick(view, position, bean)
            }
        })
    }

    private fun bindVolumeListener() {
        // Progress is divided by 100 before it reaches the player, so 50 sets a volume of 0.5f.
        volumeSeekBar?.setOnProgressListener({ progress ->
            presenter?.setVolume(progress / 100f)
        })
    }

    /**
     * In both branches load-more is marked complete; pull refresh ends only when isRefresh is
     * false.
     */
    override fun setRefreshing(isRefresh: Boolean) {
        if (isRefresh) {
            recyclerView?.loadMoreComplete()
        } else {
            recyclerView?.refreshComplete()
            recyclerView?.loadMoreComplete()
        }
    }

    /**
     * In both branches pull refresh is ended; load-more ends only when isLoading is false.
     */
    override fun setListLoading(isLoading: Boolean) {
        if (isLoading) {
            recyclerView?.refreshComplete()
        } else {
            recyclerView?.refreshComplete()
            recyclerView?.loadMoreComplete()
        }
    }

    override fun setEmptyState(isShow: Boolean) {
        noContentLayout?.visibility = if (isShow) View.VISIBLE else View.GONE
        // When empty, the content becomes INVISIBLE rather than GONE, so it keeps its space in the
        // layout.
        contentLayout?.visibility = if (isShow) View.INVISIBLE else View.VISIBLE
    }

    override fun setChecked(isChecked: Boolean) {
        muteCheckBox?.isChecked = isChecked
    }

    override fun showLoadingLayout(isShow: Boolean) {
        if (isShow) {
            loadingLayout?.visibility = View.VISIBLE
            // A new GIF is decoded on each show. When a loop completes, the listener resets it so
            // the animation starts over.
            val drawable = GifDrawable(context!!.resources, R.drawable.img_music_loading)
            // 动画播放结束时回调
            drawable.addAnimationListener(object : AnimationListener {
                override fun onAnimationCompleted(loopNumber: Int) {
                    drawable.reset()
                }
            })
            // The old GIF is taken before the new one is set and recycled only afterwards, so the
            // view never draws a recycled drawable.
            val previousGif = loadingGif?.drawable as? GifDrawable
            loadingGif?.setImageDrawable(drawable)
            previousGif?.recycle()
            noContentLayout?.visibility = View.GONE
            // While loading, both the empty layout and the content are hidden. The hide branch
            // does not restore them, so setEmptyState decides what appears afterwards.
            contentLayout?.visibility = View.INVISIBLE
        } else {
            val previousGif = loadingGif?.drawable as? GifDrawable
            // An empty ColorDrawable takes the GIF's place, so the old GIF can be recycled while
            // the view no longer shows it.
            loadingGif?.setImageDrawable(ColorDrawable())
            previousGif?.recycle()
            loadingLayout?.visibility = View.GONE
        }
    }

    override fun setPlayProgress(progress: Int, maxProgress: Int) {
        // The maximum is set before the progress, so the new progress is measured against the new
        // maximum.
        playSeekBar?.setMaxProgress(maxProgress)
        playSeekBar?.updateProgress(progress)
        playSeekBar?.updateProgressText(progress)
    }

    override fun setPlayIcon(iconRes: Int) {
        playIcon?.setImageDrawable(ContextCompat.getDrawable(context!!, iconRes))
    }

    override fun setPlayModeIcon(iconRes: Int) {
        playModeIcon?.setImageDrawable(ContextCompat.getDrawable(context!!, iconRes))
    }

    override fun setVolumeProgress(progress: Int, maxProgress: Int) {
        volumeSeekBar?.setMaxProgress(maxProgress)
        volumeSeekBar?.updateProgress(progress)
    }

    override fun notifyAdapterChanged() {
        adapter?.notifyDataSetChanged()
    }

    override fun setAdapterResource(adapterResource: MixListAdapter.AdapterResource?) {
        this.adapterResource = adapterResource
        // The resource is also stored in a field, because the adapter may not exist yet; initView
        // applies the stored value when it builds the adapter.
        adapter?.setResource(adapterResource)
    }

    override fun showDialog(activity: BaseActivity) {
        val fm = activity.supportFragmentManager
        // Shows the dialog on the activity's fragment manager under a fixed tag.
        show(fm, "dialog_mix_music")

    }

    /**
     * Before asking the presenter to reload, pull-to-refresh re-enables load-more, which initView
     * left disabled.
     */
    override fun onRefresh() {
        recyclerView?.run {
            setLoadingMoreEnabled(true)
            setLoadingMoreViewEnabled(true)
            setPullRefreshEnabled(true)
        }
        presenter?.refresh()
    }

    override fun onLoadMore() {
        presenter?.loadMore()
    }

    override fun onDestroy() {
        // Clears the presenter so that callbacks arriving later do nothing. The presenter itself
        // is not released here.
        presenter = null
        super.onDestroy()
    }

    override fun getRootView(): View? {
        return rootView
    }

    companion object {

        /**
         * The only place a presenter is assigned. A dialog created any other way has no presenter,
         * so its playback and list actions do nothing.
         */
        fun create(presenter: MixContract.IPresenter): MixDialogFragment {
            val dialog = MixDialogFragment()
            dialog.assignPresenter(presenter)
            return dialog
        }
    }
}
