/*
 * Header of a person's archives, showing avatar, name, student number, a hat for role 2, and weibo
 * and praise counts. The bundle comes from newInstance and the other data from setData. bindViews
 * runs from onViewCreated and from setData once the view exists, so the two can come in either
 * order. A count above zero makes its label open the matching count activity.
 */
package com.drarotix.qun.activity.qun.archives.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.qun.archives.PersonArchivesActivity
import com.drarotix.qun.activity.qun.archives.PraiseCountActivity
import com.drarotix.qun.activity.qun.archives.WeiboCountActivity
import com.drarotix.qun.activity.qun.archives.model.ArchivesBundle
import com.drarotix.qun.activity.qun.archives.widget.setDrawableRight
import com.drarotix.qun.databinding.LayoutPersonArchivesTopBinding

class ArchivesTopFragment : BaseFragment() {

    /**
     * Set to null in onDestroyView, which is why every use goes through safe calls.
     */
    private var binding: LayoutPersonArchivesTopBinding? = null
    private var user: PersonArchivesActivity.MyUser? = null
    private var bundle: ArchivesBundle? = null
    /**
     * Both counts start at 0, so nothing is clickable before setData supplies real values.
     */
    private var weiboCount: Int = 0
    private var praiseCount: Int = 0
    private val weiboClickListener: View.OnClickListener = View.OnClickListener { view ->
        onWeiboClick(view)
    }
    private val praiseClickListener: View.OnClickListener = View.OnClickListener { view ->
        onPraiseClick(view)
    }

    companion object {

        fun newInstance(bundle: ArchivesBundle): ArchivesTopFragment {
            val fragment = ArchivesTopFragment()
            // The bundle is kept only in this field, not in the fragment arguments.
            fragment.bundle = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LayoutPersonArchivesTopBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
    }

    private fun onPraiseClick(view: View) {
        if (praiseCount > 0) {
            PraiseCountActivity.start(activity, bundle!!)
        }
    }

    private fun onWeiboClick(view: View) {
        if (weiboCount > 0) {
            WeiboCountActivity.start(activity, bundle!!)
        }
    }

    private fun bindViews() {
        // Until setData has supplied a user, the avatar, name and number are left unbound.
        user?.let { user ->
            binding?.ivIcon?.setPicture(user.icon)
            binding?.tvName?.setText(user.nickname)
            // There are three cases. A null number hides the view but keeps its space. An empty
            // number shows the label followed by the gg_str text. Any other value is appended to
            // the label.
            if (user.studentNumber == null) {
                binding?.tvNumber?.setVisibility(View.INVISIBLE)
            } else {
                if (user.studentNumber?.isEmpty() == true) {
                    val text = getString(R.string.attendance_student_num) + getString(R.string.gg_str)
                    binding?.tvNumber?.setText(text)
                } else {
                    val text = getString(R.string.attendance_student_num) + this.user?.studentNumber
                    binding?.tvNumber?.setText(text)
                }
            }
        }
        bundle?.let {
            // Only role 2 makes the hat visible, and nothing here hides it again.
            if (it.role == 2) {
                binding?.ivHat?.setVisibility(View.VISIBLE)
            }
        }
        binding?.tvWeiboCount?.setText(getString(R.string.qr_rizhi) + weiboCount)
        // The click listener and arrow are set only when the count is positive, so a zero count
        // stays a plain label.
        if (weiboCount > 0) {
            binding?.tvWeiboCount?.setOnClickListener(weiboClickListener)
            binding?.tvWeiboCount?.setDrawableRight(R.drawable.arrow_right_white_small)
        }
        binding?.tvPraiseCount?.setText(getString(R.string.zg_str02)+"："+praiseCount)
        if (praiseCount > 0) {
            binding?.tvPraiseCount?.setOnClickListener(praiseClickListener)
            binding?.tvPraiseCount?.setDrawableRight(R.drawable.arrow_right_white_small)
        }
    }

    fun setData(user: PersonArchivesActivity.MyUser, weiboCount: Int, praiseCount: Int) {
        this.user = user
        this.weiboCount = weiboCount
        this.praiseCount = praiseCount
        // This tells whether the view exists yet; if it does not, onViewCreated binds the stored
        // values later.
        if (binding?.tvPraiseCount != null) {
            bindViews()
        }
    }
}
