/*
 * Plain screen that shows a title and a body of text. start() packs them into the "Title" and
 * "Content" extras, and onCreate reads them back into the title bar and the text view.
 */
package com.drarotix.qun.activity.qun.set

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.widget.AppTitleBar

class ContentActivity: BaseActivity() {
    companion object {
        fun start(context: Context, title: String, content: String) {
            val intent = Intent(context, ContentActivity::class.java)
                .putExtra("Title", title)
                .putExtra("Content", content)
            context.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_content)
        // These keys must match the ones written in start; a missing extra gives null, which the
        // views show as empty text.
        val titleText = intent.getStringExtra("Title")
        val contentText = intent.getStringExtra("Content")

        findViewById<AppTitleBar>(R.id.app_title_bar).title.text = titleText
        findViewById<TextView>(R.id.tv_content).text = contentText
    }

}
