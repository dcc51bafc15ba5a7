/*
 * Runs one API call with an optional progress dialog and routes its outcome to an
 * OnWorkflowListener or to overridable hooks, and also hosts static request helpers. Each Activity
 * helper builds an anonymous subclass whose execute() first calls super.execute(), which shows the
 * dialog via onPreExecute on the main thread. It then enqueues through ApiEnqueue with mCallback
 * and registers the returned Call via pushCall. The inner AnimateCallback sends parsed data to the
 * background hooks, dismisses the dialog before the UI-thread hooks, and re-executes once on
 * errcode -10. The BaseOnApiModelListener overloads take a separate path through ApiUi and
 * ApiCall.
 */
package com.drarotix.qun.engine.net;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.drarotix.productlibrary.net.model.BaseOnApiModelListener;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.live.utils.NetworkStateUtils;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.T;

import java.lang.ref.WeakReference;

import okhttp3.Call;

import org.json.JSONObject;

/**
 * Qun端 API presenter层：持有 {@link ApiCallback}、组合 {@link XnwProgressDialog} 与 {@link OnWorkflowListener}。
 * <p>
 * <b>生命周期</b>：{@link #onPreExecute()} → 子类在 {@link #execute()} 里 {@link #pushCall(Call)} → OkHttp
 * {@link ApiCallback} 线程池内解析 → {@link ApiCallback#onRetry()} / 成功失败后 {@link #stopAnimation()} 与回调。</p>
 * <p>
 * <b>监听回调</b>：优先通过 {@link #getListener(ApiWorkflow)} 解析强引用或 {@link WeakReference}；
 * {@link #getLiveActivity()} 非空但监听已失效且 {@link #isCheckListener(Activity, Object)} 成立时抛 {@link IllegalStateException}（调试防泄漏）。</p>
 *
 */
public abstract class ApiWorkflow {
    /**
     * Null means no dialog at all; the helpers pass "" when isCancelDlg is true, which shows a
     * dialog with empty text.
     */
    private final String mShowText;
    /**
     * Set true before the single re-execute on errcode -10, so a second -10 does not trigger
     * another sleep-and-retry.
     */
    private boolean isAgain;
    private XnwProgressDialog mDlg;
    /**
     * URL of the last call given to pushCall, used only to label the leak exception in
     * resolveListener.
     */
    private String mLogApi;
    /**
     * The listener is always held weakly here; mForGc adds a strong reference when the listener
     * reports isWeak() false, so anonymous listeners survive until the response.
     */
    private final WeakReference<OnWorkflowListener> mRefListener;
    /**
     * Computed by isCheckListener only in the Activity constructor; the Fragment constructor fixes
     * it to false.
     */
    private final boolean mIsCheckLeak;
    private final Object mForGc;

    protected final ApiCallback mCallback;

    /**
     * No dialog text, no toast and no tips; used by requestWithoutToast.
     */
    public ApiWorkflow(Activity activity, OnWorkflowListener listener) {
        this(null, false, false, activity, listener);
    }

    static boolean isAgain(ApiWorkflow workflow) {
        return workflow.isAgain;
    }

    static void setAgain(ApiWorkflow workflow, final boolean isAgain) {
        workflow.isAgain = isAgain;
    }

    static OnWorkflowListener getListener(ApiWorkflow workflow) {
        return workflow.resolveListener();
    }

    /**
     * Plain substring match on the API path, so "/v3/order/create?id=1" matches too. A null api
     * throws NullPointerException here.
     */
    private static void applyOrderUiRules(ApiUi ui, String urlString) {
        if (urlString.contains("/v3/order/create")) {
            ui.enableNowLoadDialog();
            return;
        }
        if (urlString.contains("/v2/order/update")) {
            ui.enableNowLoadDialog();
            return;
        }
        if (urlString.contains("/v2/get_pay_info")) {
            ui.enableNowLoadDialog();
        }
    }

    /**
     * Prefers the strong reference, then the weak one. It throws only when a listener was given,
     * has been collected, the activity is still live and leak checking is on; otherwise a
     * collected listener just yields null.
     */
    private OnWorkflowListener resolveListener() {
        final OnWorkflowListener l = mForGc != null
                ? (OnWorkflowListener) mForGc
                : mRefListener == null ? null : mRefListener.get();
        if (l != null) {
            return l;
        }
        // l == null
        if (mRefListener != null && getLiveActivity() != null && mIsCheckLeak) {
            throw new IllegalStateException("Error: OnWorkflowListener be gc when activity is running. " + mLogApi);
        }
        return null;
    }

    private ApiCallback createCallback(boolean shouldShowTips, boolean shouldShowToast, Activity activity) {
        return new AnimateCallback(shouldShowTips, shouldShowToast, activity);
    }

    /**
     * Outside the test environment this always returns false. With default toString, an activity
     * "com.a.MainActivity@1f" gives prefix "com.a.MainActivity", and a listener
     * "com.a.MainActivity$2@3c" starts with that prefix plus "$". So it is true for listeners that
     * are nested or anonymous classes of that activity.
     */
    public static boolean isCheckListener(@Nullable Activity activity, @Nullable Object listener) {
        if (!PathUtil.hasTestEnvDir()) {
            return false;
        }
        if (activity != null && listener != null) {
            final String[] segPre = activity.toString().split("@");
            final String segAct = listener.toString();
            if (segPre.length > 0) {
                return segAct.startsWith(segPre[0] + "$");
            }
        }
        return false;
    }

    /**
     * Bridges ApiCallback events to this workflow: it dismisses the dialog on failures and picks
     * the listener or the workflow's own hooks.
     */
    private final class AnimateCallback extends ApiCallback {
        AnimateCallback(boolean shouldShowTips, boolean shouldShowToast, Activity activity) {
            super(shouldShowTips, shouldShowToast, activity);
        }

        @Override
        protected void onDataParsed(String result) {
            super.onDataParsed(result);
            // The leak check can throw IllegalStateException here, and it is not caught in this
            // method, unlike in showNetErrorToast.
            final OnWorkflowListener listener = ApiWorkflow.getListener(ApiWorkflow.this);
            if (listener != null) {
                // A listener receives the raw string first and then the JSON; without one, only
                // the workflow's JSON hook runs.
                listener.onSuccessInBackground(result);
                listener.onSuccessInBackground(responseJson);
            } else {
                ApiWorkflow.this.onSuccessInBackground(responseJson);
            }
        }

        @Override
        protected void showErrorToast() {
            super.showErrorToast();
            ApiWorkflow.this.stopAnimation();
            final OnWorkflowListener listener = ApiWorkflow.getListener(ApiWorkflow.this);
            // On -10 it calls OnlineData.tryLogin and may retry, but neither the listener nor
            // onFailedInUiThread is told about the error.
            if (errcode == -10) {
                OnlineData.getInstance().tryLogin(Xnw.getInstance());
                try {
                    if (!ApiWorkflow.isAgain(ApiWorkflow.this)) {
                        ApiWorkflow.setAgain(ApiWorkflow.this, true);
                        // Blocks the calling thread for 3000 ms before re-running execute(), which
                        // repeats onPreExecute and the subclass enqueue.
                        Thread.sleep(3000);
                        ApiWorkflow.this.execute();
                    }
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            } else if (listener != null) {
                listener.onFailedInUiThread(responseJson, errcode, errorMsg);
            } else {
                ApiWorkflow.this.onFailedInUiThread(responseJson, errcode, errorMsg);
            }
        }

        /**
         * Dismisses the dialog, then reports through onSuccessInUiThread with responseJson. A
         * leak-check IllegalStateException is caught and printed here.
         */
        @Override
        protected void showNetErrorToast() {
            super.showNetErrorToast();
            try {
                ApiWorkflow.this.stopAnimation();
                OnWorkflowListener listener = ApiWorkflow.getListener(ApiWorkflow.this);
                if (listener != null) {
                    listener.onSuccessInUiThread(responseJson);
                } else {
                    ApiWorkflow.this.onSuccessInUiThread(responseJson);
                }
            } catch (IllegalStateException e) {
                // 泄露之类的情况暂不处理
                e.printStackTrace();
            }
        }

        @Override
        public void onRetry() {
            if (ApiEnqueue.isCacheFresh()) {
                return;
            }
            ApiEnqueue.updateCacheTime();
            ApiWorkflow.this.execute();
        }
    }


    /**
     * Default no-op hooks, reached only when resolveListener returns null; subclasses override
     * them when no listener is passed.
     */
    protected void onFailedInUiThread(@NonNull JSONObject obj, int errcode, @NonNull String errmsg) {
    }

    protected void onSuccessInBackground(@NonNull JSONObject obj) {

    }

    protected void onSuccessInUiThread(JSONObject obj) {

    }

    /**
     * Always passes true for shouldShowToast and no listener.
     */
    public ApiWorkflow(String showText, boolean shouldShowTips, Activity activity) {
        this(showText, true, shouldShowTips, activity, null);
    }

    public ApiWorkflow(String showText, boolean shouldShowTips, Activity activity, OnWorkflowListener listener) {
        this(showText, true, shouldShowTips, activity, listener);
    }

    /**
     * Whether the strong reference is kept is decided once, from isWeak() at construction; later
     * changes to the listener's flag have no effect.
     */
    public ApiWorkflow(String showText, boolean shouldShowToast, boolean shouldShowTips, Activity activity, OnWorkflowListener listener) {
        mShowText = showText;
        mCallback = createCallback(shouldShowToast, shouldShowTips, activity);
        mRefListener = listener == null ? null : new WeakReference<>(listener);
        mIsCheckLeak = isCheckListener(activity, listener);
        if (listener != null && !listener.isWeak()) {
            mForGc = listener;
        } else {
            mForGc = null;
        }
    }

    public ApiWorkflow(String showText, boolean shouldShowToast, Fragment fragment, OnWorkflowListener listener) {
        this(showText, true, shouldShowToast, fragment, listener);
    }

    /**
     * fragment.getActivity() may be null for a detached fragment, leaving the callback without an
     * activity, so no dialog is shown and pushCall registers nothing.
     */
    public ApiWorkflow(String showText, boolean shouldShowTips, boolean shouldShowToast, Fragment fragment, OnWorkflowListener listener) {
        mShowText = showText;
        final Activity activity = fragment.getActivity();
        mCallback = createCallback(shouldShowTips, shouldShowToast, activity);
        mRefListener = listener == null ? null : new WeakReference<>(listener);
        mIsCheckLeak = false;
        if (listener != null && !listener.isWeak()) {
            mForGc = listener;
        } else {
            mForGc = null;
        }
    }

    /**
     * The 4-argument constructor forces shouldShowToast true and passes false for tips;
     * isCancelDlg true shows the dialog, false shows none.
     */
    public static void request(@NonNull final Activity activity,
                               @NonNull final ApiEnqueue.Builder param,
                               @NonNull final OnWorkflowListener listener, boolean isCancelDlg) {
        new ApiWorkflow(isCancelDlg ? "" : null, false, activity, listener) {
            @Override
            public void execute() {
                super.execute();
                pushCall(ApiEnqueue.enqueueRequest(param, mCallback));
            }
        }.execute();
    }

    public static void request(@NonNull final Fragment fragment,
                               @NonNull final ApiEnqueue.Builder param,
                               @NonNull final OnWorkflowListener listener, boolean isCancelDlg) {
        // A detached fragment makes this a silent no-op: nothing is enqueued and the listener is
        // never called.
        final Activity activity = fragment.getActivity();
        if (activity != null) {
            request(activity, param, listener, isCancelDlg);
        }
    }

    /**
     * Same flow as request, but enqueues through ApiEnqueue.enqueueGet.
     */
    public static void requestForGet(final Activity activity,
                                     final ApiEnqueue.Builder param,
                                     final OnWorkflowListener listener, boolean isCancelDlg, boolean shouldShowTips) {
        new ApiWorkflow(isCancelDlg ? "" : null, shouldShowTips, activity, listener) {
            @Override
            public void execute() {
                super.execute();
                pushCall(ApiEnqueue.enqueueGet(param, mCallback));
            }
        }.execute();
    }

    /**
     * No dialog, no toast and no tips.
     */
    public static void requestWithoutToast(final Activity activity,
                                           final ApiEnqueue.Builder param,
                                           final OnWorkflowListener listener) {
        new ApiWorkflow(activity, listener) {
            @Override
            public void execute() {
                super.execute();
                pushCall(ApiEnqueue.enqueueRequest(param, mCallback));
            }
        }.execute();
    }

    public static void request(@NonNull final Activity activity,
                               @NonNull final ApiEnqueue.Builder param,
                               @NonNull final OnWorkflowListener listener, boolean isCancelDlg, boolean isToast) {
        new ApiWorkflow(isCancelDlg ? "" : null, isToast, activity, listener) {
            @Override
            public void execute() {
                super.execute();
                pushCall(ApiEnqueue.enqueueRequest(param, mCallback));
            }
        }.execute();
    }

    public static void request(@NonNull final Fragment fragment, @NonNull final ApiEnqueue.Builder param,
                               @NonNull final OnWorkflowListener listener, boolean isCancelDlg, boolean shouldShowTips) {
        // Forwards with isToast fixed to true.
        request(fragment, param, listener, isCancelDlg, shouldShowTips, true);
    }
    public static void request(@NonNull final Activity activity,
                               @NonNull final ApiEnqueue.Builder param,
                               @Nullable final OnWorkflowListener listener, boolean isCancelDlg, boolean shouldShowTips, boolean isToast) {
        new ApiWorkflow(isCancelDlg ? "" : null, isToast, shouldShowTips, activity, listener) {
            @Override
            public void execute() {
                super.execute();
                pushCall(ApiEnqueue.enqueueRequest(param, mCallback));
            }
        }.execute();
    }

    public static void request(@NonNull final Fragment fragment, @NonNull final ApiEnqueue.Builder param,
                               @Nullable final OnWorkflowListener listener, boolean isCancelDlg, boolean shouldShowTips, boolean isToast) {
        final Activity activity = fragment.getActivity();
        if (activity != null) {
            request(activity, param, listener, isCancelDlg, shouldShowTips, isToast);
        }
    }

    /**
     * mCallback is assigned in every constructor, so the null check only guards against
     * subclasses. Retry paths call this again, so overrides must tolerate repeated calls.
     */
    public void execute() {
        if (mCallback == null) {
            return;
        }
        onPreExecute();
    }

    /**
     * 已绑定的业务 Activity（可用时）。
     */
    @Nullable
    protected Activity getLiveActivity() {
        // May be null once the activity is gone; the dialog and call-registration steps check for
        // that.
        return mCallback.getLiveActivity2();
    }

    public String getLogApi() {
        return mLogApi;
    }

    /**
     * Does nothing off the main thread. Once mDlg exists it is not shown again on later executes,
     * so a retry after stopAnimation shows no dialog. BaseActivity hosts reuse their own load
     * dialog.
     */
    protected void onPreExecute() {
        if (T.isMainThread()) {
            final Activity activity = mCallback.getLiveActivity2();
            if (mShowText != null) {
                if (activity != null && mDlg == null) {
                    if (activity instanceof BaseActivity) {
                        mDlg = ((BaseActivity)activity).getLoadDialog(mShowText);
                    } else {
                        mDlg = new XnwProgressDialog(activity, mShowText);
                    }
                    mDlg.show();
                }
            }
        }
    }

    /**
     * Registers the call with a BaseActivity host, then records its URL for the leak message; a
     * NullPointerException along request().url() is caught and printed.
     */
    protected void pushCall(@Nullable Call call) {
        if (mCallback != null && call != null) {
            final Activity activity = mCallback.getLiveActivity2();
            if (activity != null) {
                if (activity instanceof BaseActivity) {
                    ((BaseActivity)activity).pushCall(call);
                }
            }
            try {
                mLogApi = call.request().url().toString();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only dismisses on the main thread with a live activity; called from any other thread, the
     * dialog is left showing.
     */
    protected void stopAnimation() {
        if (T.isMainThread() && mCallback.getLiveActivity2() != null && mDlg != null) {
            mDlg.dismiss();
        }
    }

    /**
     * Fire-and-forget: no dialog, toast, tips or listener, so results only reach the empty default
     * hooks.
     */
    public static void request(@NonNull final Activity activity, @NonNull ApiEnqueue.Builder param) {
        new ApiWorkflow(null, false, false, activity, null) {

            @Override
            public void execute() {
                super.execute();
                pushCall(ApiEnqueue.enqueueRequest(param, mCallback));
            }
        }.execute();
    }

    public static void request(@NonNull final Fragment fragment, @NonNull ApiEnqueue.Builder param) {
        final Activity activity = fragment.getActivity();
        if (activity != null) {
            request(activity, param);
        }
    }

    /**
     * Defaults isCancelDlg to true, so the dialog is shown.
     */
    public static void request(@NonNull final Activity activity, @NonNull ApiEnqueue.Builder param,
                               @NonNull OnWorkflowListener listener) {
        request(activity, param, listener, true);
    }

    public static void request(@NonNull final Fragment fragment, @NonNull ApiEnqueue.Builder param,
                               @NonNull OnWorkflowListener listener) {
        request(fragment, param, listener, true);
    }

    /**
     * Defaults: dialog on, error toast off, tips on.
     */
    public static void request(@NonNull final BaseActivity activity, @NonNull ApiEnqueue.Builder param, BaseOnApiModelListener listener) {
        request(activity, param, listener, true, false, true);
    }

    public static void request(@NonNull final BaseActivity activity, @NonNull ApiEnqueue.Builder param, BaseOnApiModelListener listener, boolean isError, boolean shouldShowTips) {
        request(activity, param, listener, true, isError, shouldShowTips);
    }

    public static void request(@NonNull final Fragment fragment, @NonNull ApiEnqueue.Builder param, BaseOnApiModelListener listener) {
        // Casting the host to BaseActivity throws ClassCastException for any other activity type;
        // a null host just skips the request.
        final BaseActivity activity = (BaseActivity)fragment.getActivity();
        if (activity != null) {
            request(activity, param, listener);
        }
    }

    public static void request(@NonNull final Fragment fragment, @NonNull ApiEnqueue.Builder param,
                               BaseOnApiModelListener listener,
                               boolean isError, boolean shouldShowTips) {
        final BaseActivity activity = (BaseActivity)fragment.getActivity();
        if (activity != null) {
            request(activity, param, listener, isError, shouldShowTips);
        }
    }

    public static void request(@NonNull final BaseActivity activity, @NonNull ApiEnqueue.Builder param,
                               @NonNull BaseOnApiModelListener listener,
                               boolean cancelDlg) {
        request(activity, param, listener, cancelDlg, false, true);
    }

    public static void request(@NonNull final Fragment fragment, @NonNull ApiEnqueue.Builder param,
                               @NonNull BaseOnApiModelListener listener,
                               boolean cancelDlg) {
        final BaseActivity activity = (BaseActivity)fragment.getActivity();
        if (activity != null) {
            request(activity, param, listener, cancelDlg);
        }
    }

    /**
     * Offline, it reports -201 with the no-network text to the listener, optionally toasts, then
     * tries the cache through an ApiCall with no UI and never enqueues. Online, it configures an
     * ApiUi and enqueues an ApiCall.
     */
    public static void request(@NonNull final BaseActivity activity, @NonNull ApiEnqueue.Builder param,
                               @NonNull BaseOnApiModelListener listener,
                               boolean cancelDlg, boolean isError, boolean shouldShowTips) {
        if (!NetworkStateUtils.isNetworkAvailable(activity)) {
            listener.onErrorMessage(null, -201, T.getStringById(R.string.hint_no_network));
            if (shouldShowTips) {
                AppUtils.showShortToastRes(activity, R.string.hint_no_network);
            }
            new ApiCall(null, param, listener).tryUseCache();
            return;
        }

        final ApiUi apiRequestUI = new ApiUi(activity);

        if (!cancelDlg) {// default is true
            apiRequestUI.disableDialog();
        }
        if (isError) {// default is false
            apiRequestUI.enableErrorToast();
        }
        if (!shouldShowTips) {// default is true
            apiRequestUI.disableToast();
        }
        // Runs after the flag calls; it can only switch on the immediate dialog, and only matters
        // if cancelDlg left the dialog enabled.
        applyOrderUiRules(apiRequestUI, param.getApi());
        new ApiCall(apiRequestUI, param, listener).enqueue();
    }

    public static void request(@NonNull final Fragment fragment, @NonNull ApiEnqueue.Builder param,
                               BaseOnApiModelListener listener,
                               boolean cancelDlg, boolean isError, boolean shouldShowTips) {
        final BaseActivity activity = (BaseActivity)fragment.getActivity();
        if (activity != null) {
            request(activity, param, listener, cancelDlg, isError, shouldShowTips);
        }
    }

}
