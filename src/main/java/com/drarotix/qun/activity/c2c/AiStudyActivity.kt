/*
 * Hosts the AI study screen. onCreate lays the content out edge to edge, pads the root view by the
 * system bar insets, and then hands view setup to an AiStudyPresenter. onDestroy releases that
 * presenter before the base teardown runs. The companion start function is how other code opens
 * the screen.
 */
package com.drarotix.qun.activity.c2c

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.WindowCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity

class AiStudyActivity : BaseActivity() {

    private var presenter: AiStudyPresenter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_ai_study)
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.ai_study)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }
        // Created only after setContentView, because init looks up views in the inflated layout.
        presenter = AiStudyPresenter(this)
        presenter!!.init()
    }

    override fun onDestroy() {
        presenter?.release()
        super.onDestroy()
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, AiStudyActivity::class.java))
        }
    }
}
