package com.drarotix.qun.activity.chat.composechat.recyclermode.holder

import android.view.View

//学校报告
open class ChatSchoolReportRightHolder(v: View) : ChatSchoolReportBaseHolder(v) {

}
