/*
 * Hosts the label manager screen. The two companion starters build the launch arguments with the
 * model's bundle builders, for either a little-class launch or a forum-set launch. onCreate wires
 * a view and a presenter together and then starts the presenter. On destroy it posts a
 * QunChangedFlag over the event bus when the model reports changes.
 */
package com.drarotix.qun.activity.qun.qunlabelmgr

import android.os.Bundle
import com.drarotix.qun.R
import com.drarotix.qun.activity.base.BaseActivity
import com.drarotix.qun.activity.chat.model.flag.ChatFilterFlag
import com.drarotix.qun.activity.live.QunChangedFlag
import com.drarotix.qun.activity.live.link.model.LinkQunParams
import com.drarotix.qun.activity.qun.qunlabelmgr.mvp.presenter.QunLabelMgrCommonInteract
import com.drarotix.qun.activity.qun.qunlabelmgr.mvp.presenter.QunLabelMgrCommonModel
import com.drarotix.qun.activity.qun.qunlabelmgr.mvp.presenter.QunLabelMgrCommonPresenter
import com.drarotix.qun.activity.qun.qunlabelmgr.mvp.presenter.QunLabelMgrCommonView
import com.drarotix.qun.utils.StartActivityUtils
import com.drarotix.qun.utils.eventbus.EventBusUtils
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QunLabelMgrCommonActivity : BaseActivity() {
    companion object {
        fun start(context: BaseActivity, qid: Long, qunInfo: String?, classId: Long, classInfo: String?) {
            StartActivityUtils.startActivityWithBundle(context, QunLabelMgrCommonModel.littleClassArgs(qid, qunInfo, classId, classInfo), QunLabelMgrCommonActivity::class.java)
        }

        fun startForLink(context: BaseActivity, qid: Long, qunInfo: String?, params: LinkQunParams?) {
            StartActivityUtils.startActivityWithBundle(context, QunLabelMgrCommonModel.forumSetArgs(qid, qunInfo, params), QunLabelMgrCommonActivity::class.java)
        }
    }

    private var presenter: QunLabelMgrCommonInteract.IPresenter? = null

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)
        setContentView(R.layout.activity_qun_label_mgr_common)

        // Registered here and unregistered in onDestroy, so onEvent can close the screen only
        // while it is alive.
        EventBusUtils.register(this)

        val view = QunLabelMgrCommonView(this)
        // The presenter is kept in a field so onDestroy can reach its model later. It is handed to
        // the view before initView runs and before the presenter starts.
        view.setPresenter(QunLabelMgrCommonPresenter(this, view).also {
            presenter = it
        })

        view.initView()
        presenter?.start()
    }

    override fun onDestroy() {
        val model = presenter?.getModel()
        // A null presenter or an unchanged model skips the post. The qid sent is the one the model
        // read from the launch bundle.
        if (model?.isChanged() == true) {
            EventBusUtils.post(QunChangedFlag(model.qid))
        }
        EventBusUtils.unregister(this)

        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(flag: ChatFilterFlag) {
        finish()
    }
}
