/*
 * Builds the tab pages of a classroom view pager and manages the chat objects they share.
 * addPagesForTab picks a page set from the course type on dataSource.model and fills a SparseArray
 * keyed by fixed page ids: 0 outline, 1 interact, 2 exercise, 4 note and 5 rank. It then drops
 * pages not named in the comma-separated tab string. One chatManager, created with the helper,
 * backs each LiveChatFragment made here, and resumeFragments releases the chat and exercise
 * fragments and unregisters that manager from EventBus.
 */
package com.drarotix.qun.activity.live.utils

import android.app.Activity
import android.util.SparseArray
import com.drarotix.qun.R
import com.drarotix.qun.activity.live.InputExtra
import com.drarotix.qun.activity.live.chat.LiveChatFragment
import com.drarotix.qun.activity.live.chat.LiveChatPractiseCardListFragment
import com.drarotix.qun.activity.live.chat.control.LiveChatManagerBase
import com.drarotix.qun.activity.live.chat.control.model.PageItem
import com.drarotix.qun.activity.live.chat.utils.IViewPagerFragment
import com.drarotix.qun.activity.live.fragment.OutlineFragment
import com.drarotix.qun.activity.live.fragment.chapterrank.ChapterRankFragment
import com.drarotix.qun.activity.live.model.ChapterBundle
import com.drarotix.qun.activity.live.model.isTokenEmpty
import com.drarotix.qun.activity.live.widget.IGetLiveModel
import com.drarotix.qun.activity.room.note.MasterNoteFragment
import com.drarotix.qun.activity.room.note.doubl.NoteAndOtherFragment
import com.drarotix.qun.activity.room.note.doubl.OtherFragment
import com.drarotix.qun.activity.room.note.livedata.showModeLiveData
import com.drarotix.qun.utils.eventbus.EventBusUtils

/**
 * dataSource.context must be an Activity, because the page builders cast it; any other Context
 * throws ClassCastException when pages are added.
 */
class ClassRoomFragmentsHelper(
    private val dataSource: LiveChatManagerBase.ILiveChatManagerDataSource,
    private val viewPager: IViewPagerFragment,
    private val inputExtra: InputExtra?
) {
    /**
     * Both branches add the same pages: the outline unless the course is a 365 course, then
     * interact, exercise and note, then rank.
     */
    private fun addAiCoursePages(pagerFragments: SparseArray<PageItem>, isMaster:Boolean){
        if(isMaster){
            addAiPages(pagerFragments)
        } else {
            addDefaultPages(pagerFragments)
        }
    }
    private fun addBookCoursePages(pagerFragments: SparseArray<PageItem>) {
        val activity = dataSource.context as Activity
        val interactItem1 = PageItem(1)
        interactItem1.fragment = createLiveChatFragment()
        interactItem1.title = activity.getString(R.string.live_interact)
        interactItem1.selected = true
        pagerFragments.put(1, interactItem1)
    }
    private fun addInteractPage(pagerFragments:SparseArray<PageItem>){
        val interactItem1 = PageItem(1)
        interactItem1.fragment = createLiveChatFragment()
        interactItem1.title = getContextString( R.string.live_interact)
        interactItem1.selected = true
        pagerFragments.put(1, interactItem1)
    }

    private fun getContextString(resId:Int):String{
        val activity = dataSource.context as Activity
        return activity.getString(resId)
    }

    private fun addAiPages(pagerFragments:SparseArray<PageItem>){
        if (!dataSource.model.is365Course()) {
            addOutlinePage(pagerFragments)
        }
        addLivePages(pagerFragments)
        addRankPage(pagerFragments)
    }
    private fun addDefaultPages(pagerFragments:SparseArray<PageItem>){
        val model = dataSource.model
        val activity = dataSource.context as Activity
        //课程大纲
        if (!model.is365Course()) {
            addOutlinePage(pagerFragments)
        }
        addLivePages(pagerFragments)
        addRankPage(pagerFragments)
    }

    /**
     * Adds keys 1, 2 and 4; model.isMaster decides which note builder fills key 4.
     */
    private fun addLivePages(pagerFragments:SparseArray<PageItem>){
        val model = dataSource.model
        addInteractPage(pagerFragments)
        addExercisePage(pagerFragments)
        //4 笔记
        if (model.isMaster) {
            addMasterNotePage(pagerFragments)
        } else {
            addStudentNotePage(pagerFragments)
        }
    }
    private fun addMasterNotePage(pagerFragments:SparseArray<PageItem>){
        val model = dataSource.model
        // Assistants open the note page as role 4, and every other master opens it as role 1.
        val studentRole = if (model.isAssistant()) 4 else 1
        val noteItem = PageItem(4)
        val masterNoteFragment = MasterNoteFragment.newInstance(model.chapterId.toString(),studentRole,false)
        // A positive otherUid pairs the notes with that user's OtherFragment; a null inputExtra or
        // an otherUid of 0 gives the plain note fragment.
        val otherUid = inputExtra?.otherUid ?: 0L
        noteItem.fragment = if (otherUid > 0) {
            NoteAndOtherFragment.newInstance(masterNoteFragment,OtherFragment.newInstance(model.chapterId,otherUid))
        } else {
            masterNoteFragment
        }
        noteItem.title = getContextString(R.string.live_note)
        noteItem.selected = true
        pagerFragments.put(4, noteItem)
    }
    private fun addOutlinePage(pagerFragments:SparseArray<PageItem>){
        val model = dataSource.model
        //课程大纲
        val outlineItem = PageItem(0)
        val outlineBundle = ChapterBundle()
        outlineBundle.chapterId = model.chapterId.toString()
        outlineBundle.courseId = model.courseId.toString()
        outlineBundle.qid = model.qunId.toString()
        outlineBundle.isMaster = model.isMaster
        outlineItem.fragment = OutlineFragment.newInstance(outlineBundle, false)
        outlineItem.title = getContextString(R.string.outline)
        outlineItem.selected = true
        pagerFragments.put(0, outlineItem)
    }
    private fun addExercisePage(pagerFragments:SparseArray<PageItem>){
        val model = dataSource.model
        // Unlike the other pages this one starts unselected; masters see the sent-exercise title
        // and everyone else sees the plain exercise title.
        val exerciseItem2 = PageItem(2)
        exerciseItem2.fragment = LiveChatPractiseCardListFragment.newInstance(true)
        exerciseItem2.title = getContextString(R.string.sent_exercise)
        exerciseItem2.selected = false
        if (!model.isMaster) {
            exerciseItem2.title = getContextString(R.string.str_exercise)
        }
        pagerFragments.put(2, exerciseItem2)
    }
    private fun addRankPage(pagerFragments:SparseArray<PageItem>){
        val activity = dataSource.context as Activity
        //5星星排名（课时排名）
        val rankItem = PageItem(5)
        // The host activity must implement IGetLiveModel, or this cast throws ClassCastException.
        rankItem.fragment = ChapterRankFragment.newInstance(activity as IGetLiveModel)
        rankItem.title = getContextString(R.string.star_rank)
        rankItem.selected = true
        pagerFragments.put(5, rankItem)
    }
    private fun addStudentNotePage(pagerFragments:SparseArray<PageItem>){
        val model = dataSource.model
        val noteItem = PageItem(4)
        // The tree's note page is MasterNoteFragment; a student gets it with role 1 (role 4, the
        // assistant's, hides the add button). It opens no linked note, so the input's noteId and
        // tabs are not handed on.
        val otherUid = inputExtra?.otherUid ?: 0L
        val studentNoteFragment = MasterNoteFragment.newInstance(
            model.chapterId.toString(), 1, false
        )
        noteItem.fragment = if (otherUid > 0) {
            NoteAndOtherFragment.newInstance(
                studentNoteFragment,
                OtherFragment.newInstance(model.chapterId, otherUid)
            )
        } else {
            studentNoteFragment
        }
        noteItem.title = getContextString(R.string.live_note)
        noteItem.selected = true
        pagerFragments.put(4, noteItem)
    }

    /**
     * True when there is no inputExtra or its taskId is 0 or below.
     */
    private fun isInputEmpty():Boolean =inputExtra == null || inputExtra.taskId<=0
    fun addPagesForTab(pagerFragments: SparseArray<PageItem>, tab: String?) {
        val model = dataSource.model
        val activity = dataSource.context as Activity
        // A live classroom always gets only the interact, exercise and note pages whatever the
        // tab, so the note-tab branch is reached only outside live classrooms.
        if (model.isLiveClassroom()) {
            this.addLivePages(pagerFragments)
        } else if ("note" == tab) {
            val graphModeLiveData = activity.showModeLiveData
            // The note tab sets the activity's show-mode LiveData to mode 11 before the default
            // pages are added; a null LiveData skips this.
            graphModeLiveData?.setMode(11)

            this.addDefaultPages(pagerFragments)
        } else {
            if (model.isAiCourse()){
                addAiCoursePages(pagerFragments,model.isMaster )
            } else if (model.isBookCourse()) {
                addBookCoursePages(pagerFragments)
            } else{
                // Example: with an empty token and inputExtra null or taskId 0, only the outline
                // page at key 0 is added; a taskId of 5 gives the full default set instead.
                if (model.isTokenEmpty()&&isInputEmpty()) {
                    addOutlinePage(pagerFragments)
                } else {
                    addDefaultPages(pagerFragments)
                }
            }
        }
        // Example: tab "chat,note" splits to [chat, note], so the filter removes keys 0 and 5 and
        // keeps 1, 2 and 4; the exercise page at key 2 has no tag and stays.
        if(!tab.isNullOrEmpty()){
            filterPagesByTag(pagerFragments, tab.split(','))
        }
    }

    /**
     * Created once when the helper is built, and passed to every LiveChatFragment this helper
     * creates.
     */
    val chatManager: LiveChatManagerBase = LiveChatManagerBase.create(dataSource)
    fun refreshOutline(chapterId:String){
        // Position 0 holds an OutlineFragment only when the outline was added and not filtered
        // out; otherwise the as? cast yields null and nothing is refreshed.
        val pageItem = viewPager.getFragment(0) as? OutlineFragment
        pageItem?.refreshData(chapterId)
    }

    private fun createLiveChatFragment(): LiveChatFragment {
        val model = dataSource.model
        val activity = dataSource.context as Activity
        val fragment = LiveChatFragment.newInstance(false, chatManager)
        // runOnUiThread runs the block at once on the UI thread and posts it otherwise; for each
        // course type except AI courses, the shared chatManager is cleared every time a chat
        // fragment is made.
        activity.runOnUiThread(Runnable {
            // AI课程不清空原来的课中记录
            if (model.isAiCourse()) {
            } else {
                chatManager.onClear()
            }
        })
        return fragment
    }

    /**
     * Releases instead of resuming: the chat fragment at key 1 drops its views, the exercise list
     * at key 2 clears its references, and chatManager leaves EventBus. Absent keys return null
     * from the SparseArray and are skipped.
     */
    fun resumeFragments(pagerFragments: SparseArray<PageItem>) {
        val interactItem = pagerFragments[1]
        if(interactItem!=null){
            val fragment = interactItem.fragment
            if(fragment is LiveChatFragment){
                fragment.releaseViews()
            }
        }
        val practiseCard = pagerFragments[2]
        if(practiseCard!=null){
            val fragment = practiseCard.fragment
            if(fragment is LiveChatPractiseCardListFragment){
                fragment.clearReferences()
            }
        }
        EventBusUtils.unregister(chatManager)
    }

    companion object{
        // tabs 非空且不含 tag 时移除该页
        private fun removePageIfNotListed(pagerFragments:SparseArray<PageItem>, tabs:List<String>, pageIndex:Int, tag:String) {
            if (tabs.isNotEmpty() && tag !in tabs) {
                pagerFragments.remove(pageIndex)
            }
        }

        /**
         * Each tag maps to one fixed key (outline 0, chat 1, note 4, rank 5, online 3); removing a
         * key that was never put leaves the array unchanged.
         */
        private fun filterPagesByTag(pagerFragments:SparseArray<PageItem>,tabs:List<String>) {
            removePageIfNotListed(pagerFragments, tabs, 0, "outline")
            removePageIfNotListed(pagerFragments, tabs, 1, "chat")
            removePageIfNotListed(pagerFragments, tabs, 4, "note")
            removePageIfNotListed(pagerFragments, tabs, 5, "rank")

            removePageIfNotListed(pagerFragments, tabs, 3, "online")

        }
    }
}
