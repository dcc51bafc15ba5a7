/*
 * Shows a fixed layout and holds no arguments or state; newInstance only calls the no-argument
 * constructor.
 */
package com.drarotix.qun.activity.live.link

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.drarotix.qun.R

/**
 * 空状态页
 */
class LinkEmptyFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_link_empty, container, false)
    }

    companion object {
        fun newInstance(): LinkEmptyFragment {
            return LinkEmptyFragment()
        }
    }
}
