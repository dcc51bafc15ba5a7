/*
 * Lets SettingPresenter push switch states to the settings screen. One method sets the general
 * switch, and one method per branch passes that branch's label together with the general label,
 * since a branch row's enabled state depends on both.
 */
package com.drarotix.qun.activity.messageservice.setting;

import com.drarotix.qun.activity.messageservice.bean.BranchSwitcherLabel;
import com.drarotix.qun.activity.messageservice.bean.GeneralSwitcherLabel;

public interface ISettingView {

    /**
     * 更新考试View状态
     */
    void updateExamView(BranchSwitcherLabel branch, GeneralSwitcherLabel global);

    /**
     * 更新通知View状态
     */
    void updateNotifyView(BranchSwitcherLabel branch, GeneralSwitcherLabel global);

    /**
     * 更新总开关状态
     */
    void updateGeneralView(GeneralSwitcherLabel global);

    /**
     * 更新考勤View状态
     */
    void updateAttendanceView(BranchSwitcherLabel branch, GeneralSwitcherLabel global);

    /***
     * 更新作业View状态
     */
    void updateWorkView(BranchSwitcherLabel branch, GeneralSwitcherLabel global);
}
