/*
 * Hosts a live tab and a replay tab as two fragments in one container, switching between them by
 * hiding and showing instead of replacing. Fragments are cached in a map keyed "live" and
 * "replay". On create, the map is seeded with fragments the fragment manager already holds under
 * those tags, and any missing fragment is created when its tab is first needed. Every tab switch
 * goes through showFragment, which adds cached fragments not yet in the manager, shows the chosen
 * one, hides the other and then updates the tab highlights. A warning view is shown at creation
 * when no network is available.
 */
package com.drarotix.qun.activity.live

import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.appcompat.widget.AppCompatTextView
import android.view.View
import android.widget.TextView

import com.drarotix.qun.R
import com.drarotix.qun.Xnw
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.base.BaseFragment
import com.drarotix.qun.activity.live.fragment.LiveChannelFragment
import com.drarotix.qun.activity.live.fragment.ReplayChannelFragment

class CourseChannelActivity : BaseActivity() {

    /**
     * Keys double as fragment tags; a key is written once and never overwritten, so each tab keeps
     * one fragment instance.
     */
    private val fragments: HashMap<String, BaseFragment> = HashMap()

    /**
     * Any identify other than "live" selects the replay tab, and the underline of the unselected
     * tab gets a transparent background.
     */
    private fun updateTabState(identify: String) {
        val isLive = identify == "live"
        findViewById<AppCompatTextView>(R.id.str_live).isSelected = isLive
        findViewById<AppCompatTextView>(R.id.str_replay).isSelected = !isLive
        findViewById<TextView>(R.id.tv_live_line).background = ContextCompat.getDrawable(this,
                if (isLive) R.drawable.bg_ff7243_to_ffa261_line else R.color.transparent)
        findViewById<TextView>(R.id.tv_replay_line).background = ContextCompat.getDrawable(this,
                if (isLive) R.color.transparent else R.drawable.bg_ff7243_to_ffa261_line)
    }

    private fun createLiveFragment(): BaseFragment {
        // The "date" intent extra is passed through unchanged and may be null.
        return LiveChannelFragment.newInstance(intent.getStringExtra("date"))
    }

    private fun createReplayFragment(): BaseFragment {
        return ReplayChannelFragment.newInstance()
    }

    private fun setupTabClickListeners() {
        findViewById<AppCompatTextView>(R.id.str_live).setOnClickListener {
            val liveFragment = if (fragments.containsKey("live")) fragments["live"] else createLiveFragment()
            liveFragment?.let {
                showFragment("live", it)
            }
        }

        findViewById<AppCompatTextView>(R.id.str_replay).setOnClickListener {
            val replayFragment = if (fragments.containsKey("replay")) fragments["replay"] else createReplayFragment()
            replayFragment?.let {
                showFragment("replay", it)
            }
        }
    }

    private fun updateWarningView() {
        if (!Xnw.isNetworkAvailable(this)) {
            if (!findViewById<TextView>(R.id.tv_warn).isShown) {
                findViewById<TextView>(R.id.tv_warn).visibility = View.VISIBLE
            }
        } else {
            findViewById<TextView>(R.id.tv_warn).visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_course_channel)
        setupTabClickListeners()
        updateWarningView()
        // After recreation the manager has already restored fragments under these tags; reusing
        // them keeps showFragment from adding a second copy.
        listOf("live", "replay").forEach { key ->
            (supportFragmentManager.findFragmentByTag(key) as? BaseFragment)?.let { fragments[key] = it }
        }
        val liveFragment = if (fragments.containsKey("live")) fragments["live"] else createLiveFragment()
        liveFragment?.let {
            showFragment("live", it)
        }
    }

    private fun showFragment(identify: String, fragment: BaseFragment) {
        // If the key is already cached, the passed fragment is ignored and the cached one is
        // shown.
        if (!fragments.containsKey(identify)) {
            fragments[identify] = fragment
        }

        supportFragmentManager.beginTransaction().run {
            fragments.forEach {
                // Example: on first launch the map holds only "live", so it is added and shown.
                // The first replay click adds "replay", shows it and hides "live".
                if (supportFragmentManager.findFragmentByTag(it.key) == null) {
                    add(R.id.frame_main, it.value, it.key)
                }

                if (identify == it.key) {
                    show(it.value)
                } else {
                    hide(it.value)
                }
            }

            commit()
        }

        updateTabState(identify)
    }
}
