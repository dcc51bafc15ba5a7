package com.drarotix.qun.activity.messageservice.setting;

/**
 * 服务开关-1级总开关变化监听
 */
public interface GeneralCheckChangedListener {
    /**
     * 开关状态改变时,通知外部
     */
    void onGeneralCheckChanged();
}
