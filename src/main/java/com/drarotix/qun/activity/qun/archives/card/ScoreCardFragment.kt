/*
 * Shows a score table card and opens score analysis for the tapped row. newInstance copies the
 * given ranks into scoreList, which ScoreTable.showScores draws. The shared listener reads the
 * tapped row's ScoreBean from its tag.
 */
package com.drarotix.qun.activity.qun.archives.card

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.qun.archives.model.ArchivesBundle
import com.drarotix.qun.activity.qun.archives.model.ScoreBean
import com.drarotix.qun.activity.qun.archives.widget.ScoreTable
import com.drarotix.qun.utils.StartActivityUtils

class ScoreCardFragment : BaseFragment() {

    companion object {
        fun newInstance(bundle: ArchivesBundle, ranks: ArrayList<ScoreBean>): ScoreCardFragment {
            val fragment = ScoreCardFragment()
            fragment.archivesBundle = bundle
            // Copies the elements, so later changes to the caller's list do not change this one.
            fragment.scoreList.addAll(ranks)
            return fragment
        }
    }

    var archivesBundle: ArchivesBundle? = null
    val scoreList = ArrayList<ScoreBean>()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_qun_archives_card_score, container!!, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val table = view.findViewById<ScoreTable>(R.id.table)
        table.showScores(scoreList, clickListener)
    }

    /**
     * The tag must be a ScoreBean. When archivesBundle is null, the tap does nothing. qid and
     * reportId are turned into strings. bean.course fills two arguments, and the last flag is true
     * only when bean.total equals 5.
     */
    private val clickListener = View.OnClickListener { v ->
        val bean = v.tag as ScoreBean

        archivesBundle?.let {
            StartActivityUtils.openScoreAnalysis(activity, it.qid.toString(), bean.course, bean.course, bean.uid,
                    bean.reportId.toString(), 1, bean.total == 5)
        }
    }

}
