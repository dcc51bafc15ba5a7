package com.drarotix.qun.activity.main

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.view.WindowCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity

class HomeMsgActivity : BaseActivity() {
    companion object{
        fun jump(context: Context){
            val intent = Intent(context, HomeMsgActivity::class.java)
            context.startActivity(intent)
        }
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Edge to edge: the content is laid out behind the system bars.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setContentView(R.layout.activity_home_msg)
        // With edge-to-edge on, the root view pads itself by the system bar insets so content
        // stays clear of the status and navigation bars; returning insets leaves them unconsumed
        // for children.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main)) { v, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
            insets
        }

        initFragment()
    }

    private fun initFragment() {
        // An existing "content" fragment is kept, so after the activity is recreated the restored
        // one is reused rather than a second being added.
        if (supportFragmentManager.findFragmentByTag("content") != null) return
        val fragment = HomeMsgFragment.newInstance(true)
        val ft = supportFragmentManager.beginTransaction()
        ft.add(R.id.main, fragment, "content")
        // The fragment is added visible, so this show is a no-op unless something hid it.
        ft.show(fragment)
        ft.commit()
    }
}
