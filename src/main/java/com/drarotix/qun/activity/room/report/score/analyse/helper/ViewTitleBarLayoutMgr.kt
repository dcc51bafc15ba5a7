/*
 * Drives the analysis screen's title bar by writing the course name and then delegating the rest
 * to two sub-managers built on the same activity, views and entity. updateTitleBar() must run
 * again after the entity changes for the bar to reflect it.
 */
package com.drarotix.qun.activity.room.report.score.analyse.helper

import com.drarotix.qun.activity.room.report.score.analyse.AnalyseFormActivity
import com.drarotix.qun.activity.room.report.score.analyse.entity.PageEntity

class ViewTitleBarLayoutMgr(
        private val activity: AnalyseFormActivity,
        private val views: ActivityViews,
        private val entity: PageEntity
) {

    private val classSelectMgr = ClassSelectMgr(activity, views, entity)
    /**
     * Public, unlike classSelectMgr, so it can be reached from outside this manager.
     */
    val dataPackMgr = DataPackMgr(activity, views, entity)


    fun resetTitleBar() {
        views.titleBar.reset()
    }

    fun updateTitleBar() {
        views.titleBar.titleTop.setText(
            entity.courseName
        )
        classSelectMgr.refreshTitle()
        dataPackMgr.updateView()
    }



}
