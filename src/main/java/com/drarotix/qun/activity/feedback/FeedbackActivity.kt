/*
 * Hosts the app feedback screen: it inflates a layout and puts a new FeedbackFragment into its
 * frame_main container, replacing whatever that container held.
 */
package com.drarotix.qun.activity.feedback

import android.content.Context
import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.utils.StartActivityUtils

/**
 * 应用意见反馈
 */
class FeedbackActivity : BaseActivity() {

    companion object {
        fun start(ac: Context, bundle: Bundle?) {
            StartActivityUtils.startWithBundle(ac, bundle, FeedbackActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)

        //app提供意见
        showFeedbackFragment()
    }

    /**
     * Runs on every onCreate, including after recreation, and each run commits a fresh fragment
     * instance.
     */
    private fun showFeedbackFragment() {
        val frag = supportFragmentManager.beginTransaction()
        frag.replace(R.id.frame_main, FeedbackFragment())
        frag.commit()
    }
}
