/*
 * Shows a screen built from the LinkQunParams passed under the "params" extra, which start puts
 * there. After the layout is set, the head container gets a fragment for the course id. The list
 * container gets either a course list or an empty placeholder, chosen once by
 * LinkListUtils.hasAdminClass when the fragments are first added.
 */
package com.drarotix.qun.activity.live.link

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.live.link.model.LinkQunParams
import com.drarotix.qun.utils.ToastUtil

class LinkQunActivity : BaseActivity() {
    private var params: LinkQunParams? = null

    private fun showFragments() {
        supportFragmentManager.beginTransaction().apply {
            // The non-null assertions hold because onCreate returns before this call when params
            // is null.
            add(R.id.fl_head, LinkHeadFragment.newInstance(params!!.courseId))
            add(R.id.fl_list, if (LinkListUtils.hasAdminClass(this@LinkQunActivity)) LinkListFragment.newInstance(params!!.courseId) else LinkEmptyFragment.newInstance())
            commit()
        }
    }

    private fun loadParams() {
        params = intent.getParcelableExtra("params")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_link_qun)
        loadParams()
        // Without params the toast is shown and the activity stays open with only the empty
        // layout, because the method returns without finishing.
        if (params == null) {
            ToastUtil.show(R.string.error_params)
            return
        }
        // On recreation the fragment manager restores the fragments it already added, so adding
        // them again would stack duplicates in each container.
        if (savedInstanceState == null) showFragments()
    }

    companion object {
        fun start(context: Context, params: LinkQunParams) {
            val intent = Intent(context, LinkQunActivity::class.java)
            intent.putExtra("params", params)
            context.startActivity(intent)
        }
    }
}
