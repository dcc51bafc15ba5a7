/*
 * Hosts a two-tab review screen: a ViewPager2 with ReviewTabLeftFragment at position 0 and
 * ReviewTabRightFragment at position 1. Swiping is disabled, so only the two tab labels switch
 * pages. onCreate inflates the layout, reads a live-media flag from the launching intent, fills
 * the fragment list, then wires the listeners and the pager. The list must be filled before
 * setupViewPager passes it to the adapter. Each page change repaints the tab backgrounds and asks
 * the newly selected fragment to refresh through ISubFragment.
 */
package com.drarotix.qun.activity.room.review

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.databinding.ActivityReviewTabBinding
import com.drarotix.qun.widget.viewpager2.ViewPager2CommonPagerAdapter

class ReviewTabListActivity : BaseActivity() {
    class PageEntity {
        /**
         * Stays false unless the intent carries the bundle with this key set.
         */
        private var hasLiveMedia: Boolean = false

        fun setHasLiveMedia(hasLiveMedia: Boolean) {
            this.hasLiveMedia = hasLiveMedia
        }
    }

    companion object {}
    
    private var binding: ActivityReviewTabBinding? = null
    private val pageEntity = PageEntity()
    
    /**
     * Typed as Any, but every element must implement ISubFragment because onPageSelected casts it;
     * insertion order gives pager positions 0 (left) and 1 (right).
     */
    private val fragments = ArrayList<Any>()
    private var pagerAdapter: ViewPager2CommonPagerAdapter? = null

    private fun addFragments() {
        // Cleared first so that running this again does not add duplicate pages.
        fragments.clear()
            val leftFragment = ReviewTabLeftFragment.newInstance()
            fragments.add(leftFragment)
            
            val rightFragment = ReviewTabRightFragment.newInstance()
            fragments.add(rightFragment)
    }

    /**
     * true shows the selected drawable on the left label and the plain one on the right; false
     * swaps them.
     */
    private fun updateTabBackground(isLeft: Boolean) {
        if (isLeft) {
            binding?.leftText?.background = ContextCompat.getDrawable(this, R.drawable.receiver_type_sel_system_notice_left_orange)
            binding?.rightText?.background = ContextCompat.getDrawable(this, R.drawable.receiver_type_system_notice_right_orange)
        } else {
            binding?.leftText?.background = ContextCompat.getDrawable(this, R.drawable.receiver_type_system_notice_left_orange)
            binding?.rightText?.background = ContextCompat.getDrawable(this, R.drawable.receiver_type_sel_system_notice_right_orange)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReviewTabBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        readLiveMediaFlag()
        initView()
        setupListeners()
    }
    
    private fun initView() {
        addFragments()
    }

    private fun readLiveMediaFlag() {
        // Reads a nested Bundle extra named "bundle"; without it the flag keeps its default of
        // false.
        val bundle = intent?.getBundleExtra("bundle")
        if (bundle != null) {
            pageEntity.setHasLiveMedia(bundle.getBoolean("hasLiveMedia", false))
        }
    }

    private fun setupViewPager() {
        pagerAdapter = ViewPager2CommonPagerAdapter(this@ReviewTabListActivity, fragments)
        binding?.viewPager?.apply {
            // With swiping off, pages change only through the label clicks set in setupListeners.
            isUserInputEnabled = false
            adapter = pagerAdapter
        }
        
        binding?.viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                when (position) {
                    0 -> {
                        updateTabBackground(true)
                    }
                    1 -> {
                        updateTabBackground(false)
                    }
                }
                // The bounds check keeps the index inside the fragment list; the cast throws
                // ClassCastException for an element that does not implement ISubFragment.
                if(position>=0 && position < fragments.size) {
                    val fragment = fragments[position] as ISubFragment
                    // Each selection makes that fragment reload its data, in addition to the
                    // request it sends from onViewCreated.
                    fragment.refresh()
                }
            }
        })
    }
    
    private fun setupListeners() {
        binding?.leftText?.setOnClickListener {
            updateTabBackground(true)
            // The background is set right away, and onPageSelected repeats the same update when
            // the page actually changes.
            binding?.viewPager?.setCurrentItem(0)
        }
        
        binding?.rightText?.setOnClickListener {
            updateTabBackground(false)
            binding?.viewPager?.setCurrentItem(1)
        }
        
        // Runs after addFragments has filled the list; the left tab is then painted as selected to
        // match the pager's starting position 0.
        setupViewPager()
        updateTabBackground(true)
    }
}
