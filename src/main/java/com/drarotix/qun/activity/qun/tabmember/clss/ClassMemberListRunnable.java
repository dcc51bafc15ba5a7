package com.drarotix.qun.activity.qun.tabmember.clss;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.common.LoadingRunnable;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.utils.AppUtils;

import java.util.List;

/**
 * 从数据库读取班级成员列表
 */
class ClassMemberListRunnable extends LoadingRunnable {
    private final long classId;
    /**
     * Written on the background thread and read in onUiFinish; stays null if the activity was gone.
     */
    List members;
    private OnMemberSuccess successListener;

    ClassMemberListRunnable(final BaseActivity act, long classId) {
        super(act);
        this.classId = classId;
    }

    @Override
    public void doWork() {
        // Skips the query once the activity is gone; onUiFinish may then pass null to the listener.
        if (getActivity() == null) {
            return;
        }
        members = DbQunMember.getMemberList(Xnw.getInstance(), AppUtils.getLoginUid(), classId, null);
    }

    @Override
    protected void onUiFinish() {
        // The listener is optional; without one the loaded list is dropped.
        super.onUiFinish();
        if (null != successListener) {
            successListener.onMembersLoaded(members);
        }
    }

    public void setOnMemberSuccess(OnMemberSuccess l) {
        this.successListener = l;
    }

    /**
     * 成员列表加载成功监听器
     */
    public interface OnMemberSuccess {
        void onMembersLoaded(List list);
    }
}
