/*
 * Sends the entered password, together with the logged-in uid, to the server through
 * PwdConfirmTask, and passes a successful response to the owning screen. The screen creates the
 * manager with itself as OnNextListener and calls verifyPassword from a click. onPasswordVerified
 * then runs on the UI thread with the response JSON.
 */
package com.drarotix.qun.activity.settings.modify;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.settings.modify.task.PwdConfirmTask;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;

import org.json.JSONObject;

/**
 * 当需要进入设置页面，需要先验证用户的密码的时候<br>
 * 1.验证输入的密码是否为该账号的密码可以先使用本类进行校验<br>
 * 2.本类主要用于请求网络数据<br>
 * <p>
 * 例如，邮箱有关设置时，需要先验证用户的密码
 */
public final class OldPwdVerifyManager {

    private final BaseActivity activity;
    private final OnNextListener nextListener;
    /**
     * Only the UI-thread success callback forwards the response; the failure and background
     * callbacks leave it unused.
     */
    private final OnWorkflowListener verifyListener = new OnWorkflowListener() {
        @Override
        public void onSuccessInUiThread(JSONObject json) {
            nextListener.onPasswordVerified(json);
        }

        @Override
        public void onFailedInUiThread(JSONObject json, int errCode, String errMsg) {

        }

        @Override
        public void onSuccessInBackground(JSONObject json) {

        }
    };

    public OldPwdVerifyManager(BaseActivity activity, OnNextListener nextListener) {
        this.activity = activity;
        this.nextListener = nextListener;
    }

    /**
     * The uid is read at call time and sent as a string alongside the trimmed password.
     */
    public void verifyPassword(String pwd) {
        new PwdConfirmTask("", false, activity, verifyListener,
                String.valueOf(AppUtils.getLoginUid()), pwd).execute();
    }

    public interface OnNextListener {

        /**
         * 验证请求回调<br>
         * 在UI线程中执行
         *
         * @param json 请求响应回来的信息
         */
        void onPasswordVerified(JSONObject json);
    }

}
