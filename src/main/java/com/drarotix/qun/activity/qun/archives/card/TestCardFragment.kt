/*
 * Shows one test's summary card (name, chapter progress, the user's score, a formatted time, and
 * average, minimum and maximum scores) and opens the test screen for the stored bundle when the
 * card is tapped. newInstance stores the bundle and the item as plain in-memory fields before any
 * view exists. onViewCreated later reads the item to fill the text views, and the click handler
 * reads the bundle.
 */
package com.drarotix.qun.activity.qun.archives.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.qun.archives.TestActivity
import com.drarotix.qun.activity.qun.archives.model.ArchivesBundle
import com.drarotix.qun.activity.qun.archives.model.HomeworkUtil
import com.drarotix.qun.activity.qun.archives.model.TestItem

class TestCardFragment : BaseFragment() {
    /**
     * Set only through newInstance; while it is null, onViewCreated leaves every text view at its
     * layout default but still makes the card clickable.
     */
    private var testItem: TestItem? = null
    private var archivesBundle: ArchivesBundle? = null

    /**
     * Private, so outside code can supply the item only through newInstance, which also sets the
     * bundle.
     */
    private fun setTestItem(testItem: TestItem) {
        this.testItem = testItem
    }

    fun setArchivesBundle(archivesBundle: ArchivesBundle) {
        this.archivesBundle = archivesBundle
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.layout_person_archives_card_test, container!!, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When an item is present, currentChapter, chapterCount and ctime must be non-null or the
        // !! operators throw during view creation; for chapter 3 of 10 the line reads the week_no
        // string, a full-width colon, then 3/10.
        testItem?.let { testItem ->
            view.findViewById<TextView>(R.id.tv_name).text = testItem.name
            view.findViewById<TextView>(R.id.tv_chapter).text =
                "${getString(R.string.week_no)}：${testItem.currentChapter!!}/${testItem.chapterCount!!}"
            view.findViewById<TextView>(R.id.tv_score).text = "${testItem.userScore}"
            view.findViewById<TextView>(R.id.tv_time).text =
                HomeworkUtil.formatTime(testItem.ctime!!)
            view.findViewById<TextView>(R.id.tv_avg_score).text = "${testItem.averageScore}"
            view.findViewById<TextView>(R.id.tv_min_score).text = "${testItem.minScore}"
            view.findViewById<TextView>(R.id.tv_max_score).text = "${testItem.maxScore}"
        }
        // The listener sits on the root view so the whole card is tappable, and it is attached
        // whether or not an item was set.
        view.setOnClickListener(clickListener)
    }

    /**
     * As a property initializer this runs at construction, so the listener already exists when
     * onViewCreated attaches it, even though it is declared further down.
     */
    private val clickListener = View.OnClickListener { onCardClick(it) }

    private fun onCardClick(view: View) {
        // Depends on archivesBundle being non-null, which newInstance always ensures.
        TestActivity.start(activity, archivesBundle!!)
    }

    companion object {
        fun newInstance(archivesBundle: ArchivesBundle, testItem: TestItem): TestCardFragment {
            return TestCardFragment().apply {
                setArchivesBundle(archivesBundle)
                setTestItem(testItem)
            }
        }
    }
}
