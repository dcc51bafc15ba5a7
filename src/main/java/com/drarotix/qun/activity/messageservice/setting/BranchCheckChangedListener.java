package com.drarotix.qun.activity.messageservice.setting;

import com.drarotix.qun.activity.messageservice.bean.BranchSwitcherLabel;

/**
 * 服务开关-2级分支开关变化监听
 */
public interface BranchCheckChangedListener {
    /**
     * 开关状态改变时,通知外部
     */
    void onBranchCheckChanged(BranchSwitcherLabel switcher);
}
