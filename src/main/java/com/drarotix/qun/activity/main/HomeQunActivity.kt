package com.drarotix.qun.activity.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.SparseArray
import android.view.View
import androidx.core.view.WindowCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity

/**
 * Standalone host for HomeQunMainFragment; it also serves as the IMainSubViewContainer, so
 * sub-views are kept per activity.
 */
class HomeQunActivity : BaseActivity(), IMainSubViewContainer {
    companion object {
        fun jump(context: Context) {
            val intent = Intent(context, HomeQunActivity::class.java)
            context.startActivity(intent)
        }
    }

    private val mSubViewContainer = SparseArray<View>()
    override fun getSubViewContainer(): SparseArray<View>? {
        return mSubViewContainer
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge-to-edge draws under the system bars, so the root view below takes their insets as
        // padding to keep content clear of them.
        // Edge to edge: the content is laid out behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_home_qun)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(left = systemBars.left, top = systemBars.top, right = systemBars.right, bottom = systemBars.bottom)
            // Insets are returned unconsumed so children can still read them.
            insets
        }
        initFragment()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears views that sub-fragments stored, so they are not held after the activity is
        // destroyed.
        mSubViewContainer.clear()
    }

    private fun initFragment() {
        if (supportFragmentManager.findFragmentByTag("content") != null) return
        val fragment = HomeQunMainFragment.newInstance(true)
        // Added only when no restored fragment is already present.
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.main, fragment, "content")
        transaction.show(fragment)
        transaction.commit()
    }
}
