/*
 * Decides which numeric view type each note point in a list gets, and builds the matching
 * RecyclerView holder for it. getItemType sorts a PositionMs by its typeInGroup. For group type 8
 * it hands off to resolveViewType, which looks at the Remark's kind, pause state, images and the
 * current data source. createViewHolder then turns that number into an inflated layout and a
 * holder class, choosing between a double-board table and a single-board table through
 * isDoubleCourseMode. All holders share one proxy data source and receive the listener that is
 * current when they are built; bindHolder later gives them their data. setDataSource must supply a
 * context before any holder is created, and setListener must run first if new holders are to get
 * the listener.
 */
package com.drarotix.qun.activity.room.note.control

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.model.EnterClassModel
import com.drarotix.qun.activity.room.model.Remark
import com.drarotix.qun.activity.room.model.getFirstImage
import com.drarotix.qun.activity.room.note.adapter.DoubleNoteAdapter
import com.drarotix.qun.activity.room.note.adapter.NoteAdapterDataSource
import com.drarotix.qun.activity.room.note.holder.AudioViewHolder
import com.drarotix.qun.activity.room.note.holder.BaseDoubleNoteViewHolder
import com.drarotix.qun.activity.room.note.holder.DoubleCourseAudioViewHolder
import com.drarotix.qun.activity.room.note.holder.DoubleCourseEndJumpViewHolder
import com.drarotix.qun.activity.room.note.holder.DoubleCourseGameViewHolder
import com.drarotix.qun.activity.room.note.holder.DoubleCourseLinkViewHolder
import com.drarotix.qun.activity.room.note.holder.DoubleCourseNoPictureViewHolder
import com.drarotix.qun.activity.room.note.holder.DoubleCoursePictureViewHolder
import com.drarotix.qun.activity.room.note.holder.DoubleCourseQuestionViewHolder
import com.drarotix.qun.activity.room.note.holder.DoubleCourseStartJumpViewHolder
import com.drarotix.qun.activity.room.note.holder.DoubleCourseVideoViewHolder
import com.drarotix.qun.activity.room.note.holder.DoubleEndJumpViewHolder
import com.drarotix.qun.activity.room.note.holder.DoubleStartJumpViewHolder
import com.drarotix.qun.activity.room.note.holder.FinishViewHolderExt
import com.drarotix.qun.activity.room.note.holder.GameViewHolder
import com.drarotix.qun.activity.room.note.holder.HandoutViewHolderExt
import com.drarotix.qun.activity.room.note.holder.IDoubleNoteHolderView
import com.drarotix.qun.activity.room.note.holder.LinkViewHolder
import com.drarotix.qun.activity.room.note.holder.NoPictureViewHolder
import com.drarotix.qun.activity.room.note.holder.PictureViewHolder
import com.drarotix.qun.activity.room.note.holder.QuestionViewHolder
import com.drarotix.qun.activity.room.note.holder.SysCourseInfoViewHolder
import com.drarotix.qun.activity.room.note.holder.SysDesignViewHolder
import com.drarotix.qun.activity.room.note.holder.SysHomeworkViewHolder
import com.drarotix.qun.activity.room.note.holder.SysTeachingRethinkViewHolder
import com.drarotix.qun.activity.room.note.holder.VideoViewHolder
import com.drarotix.qun.activity.room.point.data.PositionMs

/**
 * All decisions read the listener and dataSource fields at the moment they are called and cache
 * nothing, so changing either field affects the very next type or holder decision.
 */
class PointAdapterCommonHelper() {
    companion object {}

    /**
     * Copied into each holder when it is created; a later setListener call does not reach holders
     * that already exist.
     */
    private var listener: DoubleNoteAdapter.OnAdapterListener? = null
    /**
     * Null until setDataSource runs. While it is null, the helper's own checks treat every item as
     * read-only and not double-course, and creating a holder throws for lack of a context.
     */
    private var dataSource: NoteAdapterDataSource? = null

    /**
     * Handed to every holder instead of dataSource itself, so holders always read through to
     * whatever source is set now. After setDataSource(null) they see a null context and model and
     * false for every flag, rather than the old source.
     */
    private val proxyDataSource = object : NoteAdapterDataSource {
        override val context: Context?
            get() = dataSource?.context

        override val model: EnterClassModel?
            get() = dataSource?.model

        override val isDraggable: Boolean get() = dataSource?.isDraggable ?: false

        override val isPreview: Boolean get() = dataSource?.isPreview ?: false

        override val isReadOnly: Boolean get() = dataSource?.isReadOnly ?: false

        override val isCompact: Boolean get() = dataSource?.isCompact ?: false

        override val isLandScape: Boolean get() = dataSource?.isLandScape ?: false
    }

    /**
     * Returns the raw source, which may be null, not the proxy that holders are given.
     */
    fun getDataSource(): NoteAdapterDataSource? = this.dataSource

    /**
     * Only holders implementing IDoubleNoteHolderView are bound, and only when ms is non-null; any
     * other holder, or a null ms, leaves the row untouched. The holder receives the model passed
     * in here, not the data source's model.
     */
    fun bindHolder(holder: RecyclerView.ViewHolder, position: Int, model: EnterClassModel?, ms: PositionMs?) {
        if (holder is IDoubleNoteHolderView && ms != null) {
            holder.bind(position, ms, model)
        }
    }

    /**
     * Picks the view type for group type 8 items. Every pair follows one scheme: the even code
     * when read-only, the odd code when editable. The when branches are tried in order and the
     * first matching predicate wins; for example, a Remark that is both course info and a game
     * gets 22 or 23.
     */
    private fun resolveViewType(ms: PositionMs?): Int {
        // A missing data source counts as read-only here, whereas the proxy reports isReadOnly as
        // false in that case.
        val isReadOnly = dataSource?.isReadOnly ?: true
        // Anything that is not a Remark falls back to the plain no-picture codes 2 or 3.
        if (ms !is Remark) return if (isReadOnly) 2 else 3 // 未知
        return when {
            // The four system item kinds are checked first, and they ignore the double-course and
            // pause state.
            ms.isCourseInfo() -> if (isReadOnly) 22 else 23
            ms.isHomeWork()   -> if (isReadOnly) 24 else 25
            ms.isTeachingRethink() -> if (isReadOnly) 26 else 27
            ms.isDesign()     -> if (isReadOnly) 28 else 29
            // In a double-course model, a media item that is not paused is shown as a plain
            // no-picture row; only a paused one gets its own layout. Example: an editable video
            // Remark in a double-course model gives 3 when not paused and 15 when paused. Only
            // model.isDoubleCourse is checked here, so a draggable list without a double-course
            // model always takes the specific code.
            ms.isGame()       -> {
                if (dataSource?.model?.isDoubleCourse() == true && !ms.isPause()) {
                    if (isReadOnly) 2 else 3
                } else {
                    if (isReadOnly) 20 else 21
                }
            }
            // Same pause rule as games; otherwise the question codes 4 or 5.
            ms.isExam()       -> {
                if (dataSource?.model?.isDoubleCourse() == true && !ms.isPause()) {
                    if (isReadOnly) 2 else 3
                } else {
                    if (isReadOnly) 4 else 5
                }
            }
            // Same pause rule; otherwise the link codes 10 or 11.
            ms.isLink()       -> {
                if (dataSource?.model?.isDoubleCourse() == true && !ms.isPause()) {
                    if (isReadOnly) 2 else 3
                } else {
                    if (isReadOnly) 10 else 11
                }
            }
            // Same pause rule; otherwise the audio codes 12 or 13.
            ms.isAudio()      -> {
                if (dataSource?.model?.isDoubleCourse() == true && !ms.isPause()) {
                    if (isReadOnly) 2 else 3
                } else {
                    if (isReadOnly) 12 else 13
                }
            }
            // Same pause rule; otherwise the video codes 14 or 15.
            ms.isVideo()      -> {
                if (dataSource?.model?.isDoubleCourse() == true && !ms.isPause()) {
                    if (isReadOnly) 2 else 3
                } else {
                    if (isReadOnly) 14 else 15
                }
            }
             (isDoubleCourseMode() && ms.hasShownImage()) -> if (isReadOnly) 0 else 1
             (!isDoubleCourseMode() && ms.getFirstImage() != null) -> if (isReadOnly) 0 else 1
            // Jump markers are reached only when neither image test above matched, so a jump start
            // or end that carries an image is shown as a picture row (0 or 1). Those image tests
            // use hasShownImage when isDoubleCourseMode is true, meaning a double-course model or
            // a draggable list, and use getFirstImage otherwise.
            ms.isJumpStart()  -> if (isReadOnly) 6 else 7
            ms.isJumpEnd()    -> if (isReadOnly) 8 else 9
            else            -> if (isReadOnly) 2 else 3
        }
    }

    /**
     * True when the model is a double-course one or the list is draggable; a null source or a null
     * model gives false. It decides both which holder table createViewHolder uses and which image
     * test resolveViewType applies.
     */
    private fun isDoubleCourseMode(): Boolean {
        return when {
            dataSource?.model?.isDoubleCourse() == true -> true
            dataSource?.isDraggable == true -> true
            else -> false
        }
    }

    /**
     * Double-board holder table, used when isDoubleCourseMode is true. Codes 16 to 19 and 22 to 29
     * use the same layouts and holder classes as the single-board table; only 0 to 15, 20 and 21
     * differ.
     */
    private fun createDoubleHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val isReadOnly = dataSource?.isReadOnly ?: true
        // Read through the proxy, so a null source and a source with a null context both end here
        // with IllegalArgumentException before anything is inflated.
        val context = proxyDataSource.context ?: throw IllegalArgumentException("context is null")

        // Declared without a value. Each when branch must assign it exactly once, which the
        // compiler enforces, so any new branch has to assign it too.
        val holder: BaseDoubleNoteViewHolder

        when (viewType) {
            // ---------------- 双板 - 图片 - 竖屏 ----------------
            0 -> {
                // Every branch inflates with attachToRoot false, so the RecyclerView, not the
                // inflater, adds the view; parent is passed only so the root gets its layout
                // params.
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_pic_portrait_double, parent, false)
                holder = DoubleCoursePictureViewHolder(inflater)
            }
            // ---------------- 双板 - 图片 - 横屏 ----------------
            1 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_pic_landscape_double,parent,false)
                holder = DoubleCoursePictureViewHolder(inflater)
            }
            // ------------- 双板 - 无图 - 竖屏 --------------
            2 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_portrait_double,parent,false)
                holder = DoubleCourseNoPictureViewHolder(inflater)
            }
            // ------------- 双板 - 无图 - 横屏 -------------
            3 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_landscape_double,parent,false)
                holder = DoubleCourseNoPictureViewHolder(inflater)
            }
            // ------------- 双板 - 问题 - 竖屏 -------------
            4 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_question_portrait_double,parent,false)
                holder = DoubleCourseQuestionViewHolder(inflater)
            }
            // ------------- 双板 - 问题 - 横屏 -------------
            5 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_question_landscape_double,parent,false)
                holder = DoubleCourseQuestionViewHolder(inflater)
            }
            // ------------- 双板 - 开始跳转 - 竖屏 -------------
            6 -> {
                // Jump start and end reuse the no-picture layouts; only the holder class differs
                // from codes 2 and 3.
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_portrait_double,parent,false)
                holder = DoubleCourseStartJumpViewHolder(inflater)
            }
            // ------------- 双板 - 开始跳转 - 横屏 -------------
            7 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_landscape_double,parent,false)
                holder = DoubleCourseStartJumpViewHolder(inflater)
            }
            // ------------- 双板 - 结束跳转 - 竖屏 -------------
            8 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_portrait_double,parent,false)
                holder = DoubleCourseEndJumpViewHolder(inflater)
            }
            // ------------- 双板 - 结束跳转 - 横屏 -------------
            9 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_landscape_double,parent,false)
                holder = DoubleCourseEndJumpViewHolder(inflater)
            }
            // ------------- 双板 - 链接 - 竖屏 -------------
            10 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_link_portrait_double,parent,false)
                holder = DoubleCourseLinkViewHolder(inflater)
            }
            // ------------- 双板 - 链接 - 横屏 -------------
            11 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_link_landscape_double,parent,false)
                holder = DoubleCourseLinkViewHolder(inflater)
            }
            // ------------- 双板 - 音频 - 竖屏 -------------
            12 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_audio_portrait_double,parent,false)
                holder = DoubleCourseAudioViewHolder(inflater)
            }
            // ------------- 双板 - 音频 - 横屏 -------------
            13 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_audio_landscape_double,parent,false)
                holder = DoubleCourseAudioViewHolder(inflater)
            }
            // ------------- 双板 - 视频 - 竖屏 -------------
            14 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_video_portrait_double,parent,false)
                holder = DoubleCourseVideoViewHolder(inflater)
            }
            // ------------- 双板 - 视频 - 横屏 -------------
            15 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_video_landscape_double,parent,false)
                holder = DoubleCourseVideoViewHolder(inflater)
            }
             // 只读 + 可编辑
            16, 17 -> {
                // Handout rows use one layout and one holder whether read-only or editable, and so
                // do finish rows below.
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_note_teacher_point_item_handout,parent,false)
                holder = HandoutViewHolderExt(inflater)
            }
            // 只读 + 可编辑
            18, 19 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_note_teacher_point_item_finish,parent,false)
                holder = FinishViewHolderExt(inflater)
            }
            // ------------- 双板 - 游戏 - 竖屏 -------------
            20 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_game_portrait_double,parent,false)
                holder = DoubleCourseGameViewHolder(inflater)
            }
            // ------------- 双板 - 游戏 - 横屏 -------------
            21 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_game_landscape_double,parent,false)
                holder = DoubleCourseGameViewHolder(inflater)
            }
            // ------------- 双板 - 课程信息 - 竖屏 -------------
            22 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_course_info_portrait,parent,false)
                holder = SysCourseInfoViewHolder(inflater)
            }
            // ------------- 双板 - 课程信息 - 横屏 -------------
            23 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_course_info_landscape,parent,false)
                holder = SysCourseInfoViewHolder(inflater)
            }
            // ------------- 双板 - 作业 - 竖屏 -------------
            24 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_homework_portrait,parent,false)
                holder = SysHomeworkViewHolder(inflater)
            }
            // ------------- 双板 - 作业 - 横屏 -------------
            25 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_homework_landscape,parent,false)
                holder = SysHomeworkViewHolder(inflater)
            }
            // ------------- 双板 - 教学反思 - 竖屏 -------------
            26 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_teaching_rethink_portrait,parent,false)
                holder = SysTeachingRethinkViewHolder(inflater)
            }
            // ------------- 双板 - 教学反思 - 横屏 -------------
            27 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_teaching_rethink_landscape,parent,false)
                holder = SysTeachingRethinkViewHolder(inflater)
            }
            // ------------- 双板 - 设计 - 竖屏 -------------
            28 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_design_portrait,parent,false)
                holder = SysDesignViewHolder(inflater)
            }
            // ------------- 双板 - 设计 - 横屏 -------------
            29 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_design_landscape,parent,false)
                holder = SysDesignViewHolder(inflater)
            }

            else -> {
                // fallback
                if (isReadOnly) {
                    // Reached only for codes outside 0 to 29, which getItemType never returns. The
                    // read-only case gets a DoubleCourseNoPictureViewHolder on the portrait
                    // layout; the editable case gets a NoPictureViewHolder on the landscape
                    // layout.
                    val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_portrait_double,parent,false)
                    holder = DoubleCourseNoPictureViewHolder(inflater)
                } else {
                    val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_landscape_double,parent,false)
                    holder = NoPictureViewHolder(inflater)
                }
            }
        }

        // The proxy, not the raw source, goes to the holder so that later setDataSource calls
        // reach it. The listener is assigned only after bindListeners returns.
        holder.dataSource = proxyDataSource
        holder.bindListeners()
        // Copies the current value; holders built before a later setListener keep the old one.
        holder.listener = listener

        return holder
    }

    /**
     * Entry point for building holders. The same number means a different holder class in each
     * table; for example, 14 gives DoubleCourseVideoViewHolder in double-course mode and
     * VideoViewHolder otherwise. So the class depends on the mode at the moment the holder is
     * built, and creation throws if no context is available.
     */
    fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if(isDoubleCourseMode()) return createDoubleHolder(parent, viewType)
        // As in resolveViewType, a missing source counts as read-only; here that only matters in
        // the fallback branch.
        val isReadOnly = dataSource?.isReadOnly ?: true
        val context = proxyDataSource.context ?: throw IllegalArgumentException("context is null")

        val holder: BaseDoubleNoteViewHolder

        // This single-board table also has cases for 28/29, so a design item gets the design
        // layout here, as in the double-board table.
        when (viewType) {
            // ---------------- 单板 - 图片 - 竖屏 ----------------
            0 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_pic_portrait,parent,false)
                holder = PictureViewHolder(inflater)
            }
            // ---------------- 单板 - 图片 - 横屏 ----------------
            1 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_pic_landscape,parent,false)
                holder = PictureViewHolder(inflater)
            }
            // ------------- 单板 - 无图 - 竖屏 --------------
            2 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_portrait,parent,false)
                holder = NoPictureViewHolder(inflater)
            }
            // ------------- 单板 - 无图 - 横屏 -------------
            3 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_landscape,parent,false)
                holder = NoPictureViewHolder(inflater)
            }
            // ------------- 单板 - 问题 - 竖屏 -------------
            4 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_question_portrait,parent,false)
                holder = QuestionViewHolder(inflater)
            }
            // ------------- 单板 - 问题 - 横屏 -------------
            5 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_question_landscape,parent,false)
                holder = QuestionViewHolder(inflater)
            }
            // ------------- 单板 - 开始跳转 - 竖屏 -------------
            6 -> {
                // Single-board jump rows also reuse the no-picture layouts, with the
                // Double-prefixed jump holder classes.
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_portrait,parent,false)
                holder = DoubleStartJumpViewHolder(inflater)
            }
            // ------------- 单板 - 开始跳转 - 横屏 -------------
            7 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_landscape,parent,false)
                holder = DoubleStartJumpViewHolder(inflater)
            }
            // ------------- 单板 - 结束跳转 - 竖屏 -------------
            8 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_portrait,parent,false)
                holder = DoubleEndJumpViewHolder(inflater)
            }
            // ------------- 单板 - 结束跳转 - 横屏 -------------
            9 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_landscape,parent,false)
                holder = DoubleEndJumpViewHolder(inflater)
            }
            // ------------- 单板 - 链接 - 竖屏 -------------
            10 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_link_portrait,parent,false)
                holder = LinkViewHolder(inflater)
            }
            // ------------- 单板 - 链接 - 横屏 -------------
            11 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_link_landscape,parent,false)
                holder = LinkViewHolder(inflater)
            }
            // ------------- 单板 - 音频 - 竖屏 -------------
            12 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_audio_portrait,parent,false)
                holder = AudioViewHolder(inflater)
            }
            // ------------- 单板 - 音频 - 横屏 -------------
            13 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_audio_landscape,parent,false)
                holder = AudioViewHolder(inflater)
            }
            // ------------- 单板 - 视频 - 竖屏 -------------
            14 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_video_portrait,parent,false)
                holder = VideoViewHolder(inflater)
            }
            // ------------- 单板 - 视频 - 横屏 -------------
            15 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_video_landscape,parent,false)
                holder = VideoViewHolder(inflater)
            }
            // 只读 + 可编辑
            16, 17 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_note_teacher_point_item_handout,parent,false)
                holder = HandoutViewHolderExt(inflater)
            }
            // 只读 + 可编辑
            18, 19 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_note_teacher_point_item_finish,parent,false)
                holder = FinishViewHolderExt(inflater)
            }
            // ------------- 单板 - 游戏 - 竖屏 -------------
            20 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_game_portrait,parent,false)
                holder = GameViewHolder(inflater)
            }
            // ------------- 单板 - 游戏 - 横屏 -------------
            21 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_game_landscape,parent,false)
                holder = GameViewHolder(inflater)
            }
            // ------------- 单板 - 课程信息 - 竖屏 -------------
            22 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_course_info_portrait,parent,false)
                holder = SysCourseInfoViewHolder(inflater)
            }
            // ------------- 单板 - 课程信息 - 横屏 -------------
            23 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_course_info_landscape,parent,false)
                holder = SysCourseInfoViewHolder(inflater)
            }
            // ------------- 单板 - 作业 - 竖屏 -------------
            24 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_homework_portrait,parent,false)
                holder = SysHomeworkViewHolder(inflater)
            }
            // ------------- 单板 - 作业 - 横屏 -------------
            25 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_homework_landscape,parent,false)
                holder = SysHomeworkViewHolder(inflater)
            }
            // ------------- 单板 - 教学反思 - 竖屏 -------------
            26 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_teaching_rethink_portrait,parent,false)
                holder = SysTeachingRethinkViewHolder(inflater)
            }
            // ------------- 单板 - 教学反思 - 横屏 -------------
            27 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_teaching_rethink_landscape,parent,false)
                holder = SysTeachingRethinkViewHolder(inflater)
            }
            // ------------- 单板 - 设计 - 竖屏 -------------
            28 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_design_portrait,parent,false)
                holder = SysDesignViewHolder(inflater)
            }
            // ------------- 单板 - 设计 - 横屏 -------------
            29 -> {
                val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_design_landscape,parent,false)
                holder = SysDesignViewHolder(inflater)
            }
            else -> {
                // fallback
                if (isReadOnly) {
                    // Fallback for unknown codes; the read-only case uses a double-course holder
                    // class even in single-board mode.
                    val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_portrait,parent,false)
                    holder = DoubleCourseNoPictureViewHolder(inflater)
                } else {
                    val inflater = LayoutInflater.from(context).inflate(R.layout.item_double_note_no_pic_landscape,parent,false)
                    holder = NoPictureViewHolder(inflater)
                }
            }
        }

        // Same wiring order as in createDoubleHolder: proxy first, then bindListeners, then the
        // listener.
        holder.dataSource = proxyDataSource
        holder.bindListeners()
        holder.listener = listener

        return holder
    }

    /**
     * Affects only holders created after this call.
     */
    fun setListener(listener: DoubleNoteAdapter.OnAdapterListener?) {
        this.listener = listener
    }

    /**
     * Existing holders see the new source at once through the proxy; the next getItemType and
     * createViewHolder calls use it too.
     */
    fun setDataSource(dataSource: NoteAdapterDataSource?) {
        this.dataSource = dataSource
    }


    /**
     * Maps an item to the number createViewHolder expects. A null item has typeInGroup -100 and
     * falls to 2, as does any group type not listed. Example: with no data source set, a group
     * type 4 item counts as read-only and gets 16, the handout holder; group type 2 gives 2
     * whether read-only or not.
     */
    fun getItemType(ms: PositionMs?): Int {
        val isReadOnly = dataSource?.isReadOnly ?: true
        val typeInGroup = ms?.typeInGroup() ?: -100
        val ret =  when (typeInGroup) {
            2    -> 2   // 未知 2
            4    -> {
                if (isReadOnly) 16 else 17
            }
            6    -> {
                if (isReadOnly) 18 else 19
            }
            // Only group type 8 goes through resolveViewType's per-kind rules.
            8    -> {
                resolveViewType(ms)
            }
            else -> 2
        }
        return ret
    }
}
