/*
 * Hosts the review pages in a ViewPager2 with a tab strip and reloads a page each time its tab is
 * selected. onCreate runs initBundle, which reads hasLiveMedia from the intent, then
 * initFragments, which builds the page list and title array from that flag, then bindPagerAndTabs,
 * which hands both to the adapter and tab layout. fragments and tabTitles must stay index-aligned,
 * since the tab listener looks pages up by index.
 */
package com.drarotix.qun.activity.room.review

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.nortefen.slidingforviewpage2.listener.OnTabSelectListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.databinding.ActivityReviewBinding
import com.drarotix.qun.widget.viewpager2.ViewPager2CommonPagerAdapter

class ReviewActivity: BaseActivity() {
    companion object

    class PageEntity(
        var hasLiveMedia: Boolean = false // 是否有实时媒体数据
    )

    private var binding: ActivityReviewBinding? = null
    private val pageEntity = PageEntity()

    private val fragments = ArrayList<Fragment>()
    private var tabTitles: Array<String>? = null
    private var pagerAdapter: ViewPager2CommonPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReviewBinding.inflate(layoutInflater)
        setContentView(binding!!.root)

        // Must run before initView: initFragments branches on hasLiveMedia, which stays false
        // until this runs.
        initBundle()
        initView()
        bindViews()
    }

    private fun initBundle() {
        val bundle = intent?.getBundleExtra("bundle")
        bundle?.apply {
            pageEntity.hasLiveMedia = getBoolean("hasLiveMedia", false)
        }
    }

    private fun bindViews() {
        bindPagerAndTabs()
    }

    private fun initView() {
        initFragments()
    }

    private fun initFragments() {
        fragments.clear()

        val titleStr = getString(R.string.review)
        val notesStr = getString(R.string.table_scale)

        // With hasLiveMedia true, index 0 is ReviewContentFragment and index 1 is
        // ScaleTableFragment under table_scale; otherwise index 0 is ScaleTableFragment.
        if (pageEntity.hasLiveMedia) {
            fragments.add(ReviewContentFragment.newInstance())
            tabTitles = arrayOf(getString(R.string.content_relative), notesStr, titleStr)
        } else {
            tabTitles = arrayOf(notesStr, titleStr)
        }

        fragments.add(ScaleTableFragment.newInstance())
        fragments.add(ReviewPageFragment.newInstance())
    }

    private fun bindPagerAndTabs() {
        pagerAdapter = ViewPager2CommonPagerAdapter(this, fragments)
        binding?.viewPager?.adapter = pagerAdapter
        binding?.tabLayout?.u(this, binding?.viewPager, tabTitles, fragments)
        binding?.tabLayout?.setOnTabSelectListener(object : OnTabSelectListener {
            private var selectedIndex = -1

            override fun a(position: Int) {}
            override fun b(index: Int) {
                selectedIndex = index
                // Each page must implement ISubFragment, or this cast throws ClassCastException
                // when its tab is selected.
                val fragment = fragments[index] as ISubFragment
                fragment.refresh()
            }
        })
    }
}
