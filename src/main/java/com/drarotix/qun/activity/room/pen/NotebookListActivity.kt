/*
 * Shows the notebook list by placing a new NotebookItemFragment into the frame_fragment container;
 * start launches it with no extras.
 */
package com.drarotix.qun.activity.room.pen

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.room.pen.fragment.NotebookItemFragment

class NotebookListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_notebook_list)
        // A new fragment is built on every onCreate call.
        val fragment = NotebookItemFragment.newInstance()
        addFragment(R.id.frame_fragment, fragment)
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, NotebookListActivity::class.java)
            context.startActivity(intent)
        }
    }
}
