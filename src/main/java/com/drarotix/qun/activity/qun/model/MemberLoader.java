/*
 * Reads one group's member list from the local database on a worker thread for the logged-in user,
 * then hands it to a listener on the UI thread. A progress dialog is shown in onPreExecute only
 * when contextRef still holds a Context, and it is dismissed when loading ends. Call setQunId
 * before execute, because doInBackground reads qunId.
 */
package com.drarotix.qun.activity.qun.model;

import android.content.Context;
import android.os.AsyncTask;

import com.drarotix.qun.Xnw;
import com.drarotix.qun.db.DbQunMember;
import com.drarotix.qun.dialog.XnwProgressDialog;
import com.drarotix.qun.utils.AppUtils;

import java.lang.ref.WeakReference;
import java.util.List;

import org.json.JSONObject;

/**
 * 群成员加载类
 */

public final class MemberLoader extends AsyncTask<Void,Void,List<JSONObject>>{
    /**
     * Defaults to 0 until setQunId is called; it must be set before execute, since doInBackground
     * reads it.
     */
    private long qunId;
    private WeakReference contextRef;
    /**
     * Created lazily on the first show and reused if the task shows it again; onPostExecute
     * dismisses it before notifying the listener.
     */
    protected XnwProgressDialog progressDialog;

    /**数据处理完成的回调接口
     *
     */
    interface OnLoadListener{
        /**
         * Called on the UI thread with the list exactly as the database query returned it.
         */
        void onMembersLoaded(List<JSONObject> data);
    }

    /**
     * Assigned only through setOnLoadListener, so onPostExecute only reaches a listener set from
     * elsewhere in the package.
     */
    private OnLoadListener listener;

    public void setQunId(long qunId) {
        this.qunId = qunId;
    }

    void setOnLoadListener(OnLoadListener listener) {
        this.listener = listener;
    }

    @Override
    protected List<JSONObject> doInBackground(Void... params) {
        Xnw xnw = Xnw.getInstance();
        long uid = AppUtils.getLoginUid();
        // The trailing null is passed straight to getMemberList.
        return DbQunMember.getMemberList(xnw,uid,qunId,null);
    }

    @Override
    protected void onPostExecute(List<JSONObject> objects) {
        super.onPostExecute(objects);
        // The dialog is dismissed before the listener runs, so it closes even when no listener is
        // set.
        if (progressDialog != null){
            progressDialog.dismiss();
        }
        if (listener != null){
            listener.onMembersLoaded(objects);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (contextRef != null && contextRef.get() != null){
            Context context = (Context) contextRef.get();
            if (progressDialog == null){
                progressDialog = new XnwProgressDialog(context);
            }
            progressDialog.show();
        }
    }
}
