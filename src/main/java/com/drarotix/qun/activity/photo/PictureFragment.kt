/*
 * Pages through a list of ImageItems horizontally in a ViewPager2 and forwards page changes and
 * taps to its host. In onAttach, a host implementing ViewPagerListener supplies both the callbacks
 * and the list. onCreate then runs and, if its arguments carry a list, that list replaces the
 * host's. onViewCreated builds the adapter and jumps to the start position. onDetach clears the
 * listener, list and adapter. The host calls refreshPages or applyRotation after changing item
 * data such as the degree.
 */
package com.drarotix.qun.activity.photo

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager2.widget.ViewPager2
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.photo.model.ImageItem
import com.drarotix.qun.view.DragImageViewPager2Util

class PictureFragment : BaseFragment() {
    private var viewPager: ViewPager2? = null
    private var pagerAdapter: PictureViewPager2Adapter? = null
    private var listener: ViewPagerListener? = null
    /**
     * With the shown hosts this is the host's own list object, so degree changes made by the host
     * show up after refreshPages.
     */
    private var imageList: ArrayList<ImageItem>? = null
    private var startPosition = 0

    interface ViewPagerListener {
        fun onItemClick(view: View, position: Int)
        fun onItemLongClick(view: View, position: Int)
        fun onPageSelected(position: Int)
        val imageList: ArrayList<ImageItem>?
    }

    private fun initAdapter() {
        val imageList = this.imageList
        // Without a list no adapter is created and the pager stays empty.
        if (imageList != null) {
            pagerAdapter = PictureViewPager2Adapter(requireContext(), imageList)
            // Must follow the adapter assignment, because bindPageCallbacks dereferences
            // pagerAdapter with !!.
            bindPageCallbacks()
            viewPager?.adapter = pagerAdapter
            // Passing false jumps straight to the start page instead of scrolling through the
            // earlier pages.
            viewPager?.setCurrentItem(startPosition, false)
        }
    }

    private fun bindPageCallbacks() {
        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrollStateChanged(state: Int) {}
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // The listener is null before a ViewPagerListener host attaches and after
                // onDetach, so page events are then dropped.
                if (listener != null) {
                    listener!!.onPageSelected(position)
                }
            }
        })
        val adapter = pagerAdapter!!
        adapter.setPageClickListener { view, position ->
            if (null != listener) {
                listener!!.onItemClick(view!!, position)
            }
        }
        adapter.setPageLongClickListener { view, position ->
            if (null != listener) {
                listener!!.onItemLongClick(view!!, position)
            }
        }
    }

    fun refreshPages() {
        if (null != pagerAdapter) {
            pagerAdapter!!.notifyDataSetChanged()
        }
    }

    fun applyRotation(position: Int) {
        val imageList = this.imageList ?: return
        // A position outside the list throws IndexOutOfBoundsException; only a null element
        // returns early.
        val item = imageList[position] ?: return
        // The degree comes from the item at position, but it is applied to whatever page the pager
        // currently shows.
        val degree = item.getDegree()
        // viewPager is only set in onCreateView, so this must not be called before the view
        // exists.
        val imageView = DragImageViewPager2Util.getCurrentPageImageView(viewPager!!)
        if (null != imageView) {
            imageView.zoomer?.C(degree)
        }
        if (null != imageView) {
            imageView.invalidate()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is ViewPagerListener) {
            listener = context
            // onAttach runs before onCreate, so a list in the arguments still overrides this one.
            imageList = listener!!.imageList
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val bundle = arguments ?: return
        // A missing "position" key yields 0, the first page.
        startPosition = bundle.getInt("position")
        // A list handed to newInstance takes the place of the host's.
        bundle.getParcelableArrayList<ImageItem>("list")?.let { imageList = it }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.layout_picture, container, false)
        viewPager = view.findViewById(R.id.viewPager)
        if (null != viewPager) {
            viewPager!!.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        }
        return view
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
        imageList = null
        pagerAdapter = null
        if (null != viewPager) {
            // Detaching the adapter releases the page views the adapter holds.
            viewPager!!.adapter = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAdapter()
    }

    companion object {
        @JvmStatic
        fun newInstance(position: Int): PictureFragment {
            val args = Bundle()
            args.putInt("position", position)
            val fragment = PictureFragment()
            fragment.arguments = args
            return fragment
        }

        /**
         * Shows the given images, position first.
         */
        @JvmStatic
        fun newInstance(images: ArrayList<ImageItem>, position: Int): PictureFragment {
            val fragment = newInstance(position)
            // arguments is non-null here because newInstance(position) has just set it.
            fragment.arguments!!.putParcelableArrayList("list", images)
            return fragment
        }
    }
}
