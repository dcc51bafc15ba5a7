/*
 * Hosts a two-page feedback screen: a ViewPager2 holds an "all" fragment and a replied fragment,
 * and a sliding tab layout is bound to it. onCreate must build the fragment list and the first
 * titles before initViews, because the pager adapter and the tab layout are given those same
 * collections. The fragments report counts back through onTotalChanged, which rebuilds the titles
 * with those counts and hands them to the tab layout.
 */
package com.drarotix.qun.activity.feedback

import android.app.Activity
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import com.nortefen.slidingforviewpage2.SlidingTabLayoutForViewPage2
import com.nortefen.slidingforviewpage2.listener.OnTabSelectListener
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.widget.viewpager2.ViewPager2CommonPagerAdapter

class FeedbackTabActivity : BaseActivity(), ITabTotal {
    private var currentTab = 0
    private var tabTitles = emptyArray<String>()
    private var tabLayout: SlidingTabLayoutForViewPage2? = null
    /**
     * The order fixes the tab index: 0 is the all list and 1 is the replied list. The select
     * listener casts each entry to ITabSubFragment, so every fragment added here must implement
     * it.
     */
    private val fragments = ArrayList<Fragment>()
    private var adapter: ViewPager2CommonPagerAdapter? = null


    private fun bindTabSelectListener(tabLayout: SlidingTabLayoutForViewPage2,
                                      vpFragment: ViewPager2) {
        tabLayout.setOnTabSelectListener(object : OnTabSelectListener {
            override fun a(position: Int) {
            }

            override fun b(position: Int) {
                // Stores the position and makes the fragment at that index reload its first page,
                // so selecting a tab refetches its data.
                currentTab = position
                (fragments[position] as ITabSubFragment).refresh()
            }
        })
    }

    private fun initFragments() {
        val allFg = FeedbackTabAllFragment.newInstance()
        val replayedFg = FeedbackTabReplayedFragment.newInstance()
        fragments.add(allFg)
        fragments.add(replayedFg)
    }

    private fun initViews() {
        tabLayout = findViewById(R.id.tl_1)
        val vpFragment: ViewPager2 = findViewById(R.id.vp_fragment)
        adapter = ViewPager2CommonPagerAdapter(this, fragments)
        vpFragment.adapter = adapter

        tabLayout?.u(this, vpFragment, tabTitles, fragments)
        // The !! throws if the layout has no view with id tl_1.
        bindTabSelectListener(tabLayout!!, vpFragment)
        tabLayout?.textSelectSize
        tabLayout?.setCurrentTab(0)
    }

    /**
     * A count of zero or less leaves its title plain; for example, total 12 and replayed 0 give
     * the all title with "(12)" appended and the replied title unchanged.
     */
    private fun updateTabTitles(total: Int, replayed: Int) {
        var tabTitle1 = getString(R.string.all)
        var tabTitle2 = getString(R.string.feedback_replayed)

        if (total>0){
            tabTitle1 = "$tabTitle1($total)"
        }
        if (replayed>0){
            tabTitle2 = "$tabTitle2($replayed)"
        }

        // A new array is assigned rather than the old one being changed, so the array passed to
        // the tab layout earlier keeps its old titles.
        tabTitles = arrayOf(tabTitle1,tabTitle2)
    }

    override fun onTotalChanged(total: Int, replayed: Int) {
        updateTabTitles(total, replayed)
        tabLayout?.A(tabTitles)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ac_feedback_tab)

        initFragments()
        // The titles must exist before initViews passes tabTitles to the tab layout; zeros give
        // titles without counts.
        updateTabTitles(0, 0)

        initViews()
    }

    companion object {
        fun start(ac: Activity, bundle: Bundle?) {
            StartActivityUtils.startActivityWithBundle(ac, bundle, FeedbackTabActivity::class.java)
        }
    }
}
