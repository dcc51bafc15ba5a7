/*
 * Hosts the score report screen on a portrait-only activity with one fragment container. The
 * launcher packs a Param into the intent under "param", and onCreate reads it back, builds a
 * ScoreFragment and hands it a ScorePresenter built from this activity, the fragment and that
 * Param before adding the fragment.
 */
package com.drarotix.qun.activity.room.report.score

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import kotlinx.parcelize.Parcelize

class ScoreActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        setAlwaysPortrait()
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_fragment)

        // Without a Param the method returns early, so the activity stays open with an empty
        // fragment layout.
        val param = intent.getParcelableExtra<Param>("param") ?: return

        val fragment = ScoreFragment()
        // The presenter is set before the fragment is added, so it is already present when the
        // fragment's onViewCreated calls loadData.
        fragment.setPresenter(ScorePresenter(this, fragment, param))
        addFragment(R.id.layout_fragment, fragment)
    }

    companion object {

        /**
         * The extra key used here must match the key read in onCreate.
         */
        fun start(context: Context, param: Param) {
            val intent = Intent(context, ScoreActivity::class.java)
            intent.putExtra("param", param)
            context.startActivity(intent)
        }

        @Parcelize
        data class Param(
            val uid: Long,
            val examId: Long,
            val courseName: String,
            val subCourseName: String //子课程名称
        ) : Parcelable
    }
}
