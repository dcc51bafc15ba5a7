/*
 * Shows a homework table card and opens HomeworkActivity at the tapped entry. newInstance copies
 * the given homeworks into this fragment's own list. onViewCreated passes that list and the shared
 * listener to HomeworkTable.showList, and the same list goes to HomeworkActivity with the index of
 * the tapped entry.
 */
package com.drarotix.qun.activity.qun.archives.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.qun.archives.HomeworkActivity
import com.drarotix.qun.activity.qun.archives.model.ArchivesBundle
import com.drarotix.qun.activity.qun.archives.model.Homework
import com.drarotix.qun.activity.qun.archives.widget.HomeworkTable

class HomeworkCardFragment : BaseFragment() {

    companion object {
        fun newInstance(bundle: ArchivesBundle, homeworks: ArrayList<Homework>): HomeworkCardFragment {
            val fragment = HomeworkCardFragment()
            fragment.archivesBundle = bundle
            // addAll copies the elements into homeworkList, so later adding or removing items in
            // the caller's list does not change this one.
            fragment.homeworkList.addAll(homeworks)
            return fragment
        }
    }

    var archivesBundle: ArchivesBundle? = null
    val homeworkList = ArrayList<Homework>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_qun_archives_card_homework, container!!, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val table = view.findViewById<HomeworkTable>(R.id.table)
        table.showList(homeworkList, 0, clickListener)
    }

    /**
     * Expects the tapped view's tag to be an Int, which is passed on as the current index. The !!
     * needs newInstance to have set archivesBundle.
     */
    private val clickListener = View.OnClickListener { v ->
        val cur = v.tag as Int
        HomeworkActivity.launch(activity, archivesBundle!!, homeworkList, cur)
    }

}
