/*
 * Shows one member's details: the title comes from the name extra, MemberDetailFragment fills
 * fl_main, and once onMemberSelected delivers the member, a TopLayout is added to flMore whose
 * right view can open ModificationQunCardActivity. Intent extras must be read before the title is
 * set and the fragment is built, since both use them.
 */
package com.drarotix.qun.activity.qun.members.clss

import android.os.Bundle
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.qun.members.MemberDetailFragment
import com.drarotix.qun.activity.userinfo.ModificationQunCardActivity
import com.drarotix.qun.activity.userinfo.UserDetailContract
import com.drarotix.qun.activity.userinfo.model.Member
import com.drarotix.qun.activity.userinfo.model.MyUserBean
import com.drarotix.qun.activity.userinfo.viewlayout.TopLayout
import com.drarotix.qun.datadefine.QunPermission

class StudentDetailActivity : BaseActivity(), UserDetailContract.ICallback {

    private var rlTitle: RelativeLayout? = null
    private var viewTitle: TextView? = null
    private var topLayout: TopLayout? = null
    private var uid = 0L
    private var qunId = 0L
    private var permission: QunPermission? = null
    private var member: Member? = null
    private var name = ""

    /**
     * Missing extras leave uid and qunId at 0 and name empty; permission may be null.
     */
    private fun readIntentExtras() {
        uid = intent.getLongExtra("uid", 0L)
        qunId = intent.getLongExtra("qun_id", 0L)
        name = intent.getStringExtra("name").orEmpty()
        permission = intent.getParcelableExtra("permission")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_clss_student_detail)

        // initView must run first, because showTitle dereferences viewTitle with !!.
        initView()
        readIntentExtras()
        showTitle(name)
        // Runs only on first creation; after recreation the fragment manager restores the
        // fragment, and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            initFragment()
        }
    }

    private fun initFragment() {
        supportFragmentManager.beginTransaction()
                .add(R.id.fl_main, MemberDetailFragment.newInstance(name, uid, qunId, permission)).commit()
    }

    private fun initView() {
        rlTitle = findViewById(R.id.rlTitle)
        viewTitle = findViewById(R.id.viewTitle)
    }

    override fun showTitle(title: String) {
        viewTitle!!.text = title
    }

    /**
     * Each call builds a new TopLayout and adds it to flMore without removing earlier ones; the
     * member is stored first so the click listener can pass it on.
     */
    override fun onMemberSelected(member: Member) {
        this.member = member
        topLayout = TopLayout(this).also { top ->
            top.setOnRightViewClickListener(rightViewClickListener)
            top.bindData(permission, uid.toString(), member)
            findViewById<FrameLayout>(R.id.flMore).addView(top)
        }
    }

    private val rightViewClickListener: TopLayout.OnRightViewClickListener = TopLayout.OnRightViewClickListener { type ->
        when (type) {
            // Only type 1 is handled; it opens the card editor with the stored member, the
            // permission and the qun id as a string, and other types do nothing.
            1 -> ModificationQunCardActivity.start(this@StudentDetailActivity, this@StudentDetailActivity.member, permission, qunId.toString(), null)
        }
    }

    override fun bindMoreButton(myUserBean: MyUserBean) {

    }

    companion object
}
