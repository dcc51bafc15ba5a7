package com.drarotix.qun.activity.main

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.databinding.ActivityHomeQunMainBinding
import com.drarotix.qun.widget.viewpager2.ViewPager2CommonPagerAdapter

/**
 * The groups tab: two pages under one tab bar, my groups (MyQunFragment) and the groups' feed
 * (QunDynamicFragment). Its main content is handed to the host's sub-view container, where the
 * groups search finds it. standalone is true when HomeQunActivity hosts it.
 */
class HomeQunMainFragment : BaseFragment() {

    private var binding: ActivityHomeQunMainBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = ActivityHomeQunMainBinding.inflate(inflater, container, false)
        binding = b
        (activity as? IMainSubViewContainer)?.getSubViewContainer()?.put(R.id.ll_main_content, b.llMainContent)
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        val fragments = arrayListOf<Fragment>(MyQunFragment.newInstance(), QunDynamicFragment.newInstance())
        val titles = arrayOf(getString(R.string.my_qun), getString(R.string.qun_dynamic))
        b.viewPager.adapter = ViewPager2CommonPagerAdapter(requireActivity(), fragments)
        b.tabLayout.setViewPager(this, b.viewPager, titles, fragments)
        b.tabLayout.setCurrentTab(0)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    companion object {
        private const val ARG_STANDALONE = "standalone"

        @JvmStatic
        fun newInstance(standalone: Boolean): HomeQunMainFragment {
            return HomeQunMainFragment().apply {
                arguments = Bundle().apply { putBoolean(ARG_STANDALONE, standalone) }
            }
        }
    }
}
