package com.drarotix.qun.activity.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CacheImages;
import com.drarotix.qun.utils.NetCheck;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.pulldown.PullDownView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the list screens of the newer packages: a pull-down list (pullDownView) over dataList,
 * filled page by page either by an InfoAsyncTask or by a GetListExWorkflow. Load type 1 is a
 * refresh that replaces the list, 2 a next page that is appended, anything else the first load.
 * The request flow and the soft-keyboard helpers are those of
 * {@link com.drarotix.qun.activity.BaseAsyncSrvActivity}, which the older screens use.
 */
public abstract class BaseAsyncSrvActivity extends BaseActivity {
    public static final int TYPE_LOAD = 0;
    public static final int TYPE_REFRESH = 1;
    public static final int TYPE_MORE = 2;

    protected PullDownView pullDownView;
    protected final List<JSONObject> dataList = new ArrayList<JSONObject>();
    protected final Context mContext = this;

    public abstract BaseAdapter getAdapter();

    /**
     * Takes in one page: a refresh or first load replaces dataList, a next page is appended; a
     * failed load (null) keeps the list. The pull-down view stops its spinner in every case, and
     * an empty page turns fetching more off.
     */
    protected void onListLoaded(int type, List list) {
        if (list != null) {
            if (type != TYPE_MORE) {
                dataList.clear();
            }
            for (Object item : list) {
                if (item instanceof JSONObject) {
                    dataList.add((JSONObject) item);
                }
            }
        }
        if (pullDownView != null) {
            if (type == TYPE_MORE) {
                pullDownView.notifyDidMore();
            } else if (type == TYPE_REFRESH) {
                pullDownView.notifyDidRefresh();
            } else {
                pullDownView.notifyDidLoad();
            }
            if (list != null) {
                pullDownView.enableAutoFetchMore(!list.isEmpty(), 1);
            }
        }
        BaseAdapter adapter = getAdapter();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * A load may start only with a passport and a network; otherwise the pull gesture of type
     * `what` ends with no data and, when notify is 1, a toast says why (without a passport a
     * re-login is asked for while the network is up), as the first generation's PreStart did.
     */
    protected boolean checkCanLoad(Context context, int notify, int what) {
        if (!T.isNotEmpty(AppUtils.getPassport())) {
            onListLoaded(what, null);
            if (notify == 1 && context != null) {
                if (AppUtils.isNetworkAvailable(context)) {
                    context.sendBroadcast(new Intent(Constants.ACTION_RELOGIN));
                    lava.showToast(context, R.string.pcl_offline_logining, true);
                } else {
                    lava.showToast(context, R.string.pcl_offline_disconnect, true);
                }
            }
            return false;
        }
        if (!NetCheck.isAvailable()) {
            onListLoaded(what, null);
            if (notify == 1 && context != null) {
                lava.showToast(context, R.string.net_status_tip, true);
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        CacheImages.cancelRecycle();
        NetCheck.checkAndReset(this);
        if (pullDownView != null) {
            pullDownView.initNetReceiver(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        CacheImages.Recycle();
        if (pullDownView != null) {
            pullDownView.uninitNetReceiver(this);
        }
    }

    /** The objects of the array under key in a reply; empty for an empty reply, null on error. */
    public static List<JSONObject> parseList(String json, String key) {
        return com.drarotix.qun.activity.BaseAsyncSrvActivity.json2List(json, key);
    }

    public static List<JSONObject> parseJsonList(String json, String key) {
        return parseList(json, key);
    }

    public static void hideSoftInput(Activity activity) {
        com.drarotix.qun.activity.BaseAsyncSrvActivity.hideSoftInput(activity);
    }

    public static void hideSoftInput(Activity activity, View view) {
        com.drarotix.qun.activity.BaseAsyncSrvActivity.hideSoftInput(activity, view);
    }

    public static void showSoftInput(Activity activity, View view) {
        com.drarotix.qun.activity.BaseAsyncSrvActivity.showSoftInput(activity, view);
    }

    public static boolean isSoftInputVisible(Activity activity) {
        return com.drarotix.qun.activity.BaseAsyncSrvActivity.isActiveSoftInput(activity);
    }

    /** Same as {@link #isSoftInputVisible(Activity)}. */
    public static boolean isSoftInputShown(Activity activity) {
        return isSoftInputVisible(activity);
    }

    /** Shows the keyboard for the view that has the focus (if any). */
    public static void openSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            showSoftInput(activity, focus);
        } else {
            com.drarotix.qun.utils.BaseActivityUtils.toggleSoftInput2(activity);
        }
    }

    /** Brings the keyboard back after a dialog or another page covered it. */
    public static void restoreSoftInput(Activity activity) {
        openSoftInput(activity);
    }

    /** Hides the keyboard; same as {@link #hideSoftInput(Activity)}. */
    public static void hideKeyboard(Activity activity) {
        hideSoftInput(activity);
    }

    /** Called before a request is sent from a form: the keyboard is hidden. */
    public static void beforeRequest(Activity activity) {
        hideSoftInput(activity);
    }

    /** Called before a page with an input finishes: the keyboard is hidden. */
    public static void beforeFinish(Activity activity) {
        hideSoftInput(activity);
    }

    /** What a GetListExWorkflow reports besides filling the list. */
    public interface OnListListener {
        void onRawData(int type, JSONObject json);

        void onListReady(int type, List list);

        void onFailed();
    }

    /**
     * A request for one page of the list. loadType (or listType, when a subclass sets it) says
     * how the page goes into dataList; parseList picks the rows out of the reply.
     */
    public abstract static class GetListExWorkflow extends ApiWorkflow {
        protected int loadType;
        protected int listType;
        private final OnListListener listener;

        public GetListExWorkflow(BaseAsyncSrvActivity activity, int type) {
            this(activity, type, (OnListListener) null);
        }

        public GetListExWorkflow(BaseAsyncSrvActivity activity, int type, String showText) {
            super(showText, false, activity);
            this.loadType = type;
            this.listener = null;
        }

        public GetListExWorkflow(BaseAsyncSrvActivity activity, int type, OnListListener listener) {
            super(null, false, activity);
            this.loadType = type;
            this.listener = listener;
        }

        protected abstract List parseList(@NonNull JSONObject json);

        private int type() {
            return listType > 0 ? listType : loadType;
        }

        @Override
        protected void onSuccessInUiThread(JSONObject json) {
            super.onSuccessInUiThread(json);
            List list = parseList(json);
            if (listener != null) {
                listener.onRawData(type(), json);
            }
            Activity activity = getLiveActivity();
            if (activity instanceof BaseAsyncSrvActivity) {
                ((BaseAsyncSrvActivity) activity).onListLoaded(type(), list);
            }
            if (listener != null) {
                listener.onListReady(type(), list);
            }
        }

        @Override
        protected void onFailedInUiThread(@NonNull JSONObject json, int errcode, @NonNull String errmsg) {
            super.onFailedInUiThread(json, errcode, errmsg);
            Activity activity = getLiveActivity();
            if (activity instanceof BaseAsyncSrvActivity) {
                ((BaseAsyncSrvActivity) activity).onListLoaded(type(), null);
            }
            if (listener != null) {
                listener.onFailed();
            }
        }
    }

    /**
     * A page loaded off the main thread: doInBackground (called by subclasses first) takes the
     * load type from its first parameter and returns the rows; the first load shows a blocking
     * dialog.
     */
    public class InfoAsyncTask extends AsyncTask<Integer, Integer, List> {
        private XnwProgressDialog dialog;
        protected int mType;
        /** The load type as the subclasses read it; the same value as mType. */
        protected int type;
        /** The reply's errcode once parseErrorInfo has read it; -1 before. */
        protected int errorCode = -1;
        protected String errorMessage = "";

        /** Reads the reply's errcode and msg. */
        protected void parseErrorInfo(JSONObject json) {
            errorCode = json.optInt("errcode", -1);
            errorMessage = json.optString("msg");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (dataList.isEmpty()) {
                dialog = new XnwProgressDialog(BaseAsyncSrvActivity.this, "");
                dialog.show();
            }
        }

        @Override
        protected List doInBackground(Integer... params) {
            mType = TYPE_REFRESH;
            if (params.length > 0) {
                mType = params[0];
            }
            type = mType;
            return null;
        }

        @Override
        protected void onPostExecute(List result) {
            super.onPostExecute(result);
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            onListLoaded(mType, result);
        }
    }
}
