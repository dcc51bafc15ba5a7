package com.drarotix.qun.controller;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.db.DbComer;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.PhoneUtils;
import com.drarotix.qun.utils.RequestPermission;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.ValueUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新来的人
 * 1.提交地址到服务器
 * 2.更新地址列表到本地
 * 3.获得新来的人
 */
public final class ComerManager {
    /**
     * Single worker thread, so uploads and comer fetches for every qid run one at a time in
     * submission order.
     */
    private static final ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1,
            new NameThreadFactory("ComerManager"));

    static ScheduledThreadPoolExecutor getScheduler(){
        return scheduler;
    }

    /**
     * Stores the current time under "last_time_<qid>", so syncComers skips the daily upload for
     * this qid until the calendar day changes.
     */
    static void markUploaded(Context context, long qid){
        saveLastUploadTime(context, qid);
    }

    private static long getLastUploadTime(Context context,long qid  ){
        SharedPreferences sp = context.getSharedPreferences("upload_address", Context.MODE_PRIVATE);
        String key = "last_time_"+qid;
        // Returns 0 when this qid was never marked, which dates to 1970 and so never counts as
        // today.
        return sp.getLong(key, 0);
    }

    /**
     * Compares year, month and day in the device's default time zone, not a 24-hour window. A mark
     * at 23:59 and a call at 00:01 count as different days.
     */
    private static boolean isUploadedToday(long lastUploadTime) {
        Date dtNow = new Date(System.currentTimeMillis());
        Date dtPrev = new Date(lastUploadTime);
        return dtNow.getYear() == dtPrev.getYear() &&
                dtNow.getMonth() == dtPrev.getMonth() &&
                dtNow.getDate() == dtPrev.getDate() ;
    }

    private static void saveLastUploadTime(Context context,long qid ){
        SharedPreferences sp = context.getSharedPreferences("upload_address", Context.MODE_PRIVATE);
        String key = "last_time_"+qid;
        SharedPreferences.Editor edit = sp.edit();
        edit.putLong ( key, System.currentTimeMillis());
        edit.apply ();
    }

    /**
     * Without contacts permission this only asks for it, and only when the context is an Activity.
     * It returns either way and queues no work. With sync set to 1, the first call of each day
     * uploads. Otherwise the force flag picks upload or fetch. An upload also schedules the fetch
     * afterwards, so both paths end by refreshing comers.
     */
    public static void syncComers(Context context, long qid) {
        if (ContextCompat.checkSelfPermission (context, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            if ( context instanceof Activity) {
                RequestPermission.requestContactPermission ((Activity) context);
            }
            return;
        }
        int sync = SettingHelper.getContactsPermission(context, Long.toString(qid));
        if(1 == sync) {
            long lastTime = getLastUploadTime (context,qid);
            if(!isUploadedToday ( lastTime )){
                scheduler.execute ( new UploadAddressThread ( context, qid ) );
                return;
            }
        }

        if(PathUtil.isForceUpload()) {
            scheduler.execute(new UploadAddressThread(context, qid));
        }else {
            scheduler.execute(new AppendComerThread(context, qid));
        }

    }

    /**
     * Extends Thread but is handed to the scheduler as a Runnable, so run() executes on the
     * scheduler's single thread.
     */
    private static class AppendComerThread extends Thread {
        private final Context context;
        private final long qid;

        AppendComerThread(Context context, long qid) {
            this.context = context;
            this.qid = qid;
        }

        @Override
        public void run() {
            final String rc = WeiBoData.getByQid ( Long.toString ( qid ), "/v1/weibo/get_iam_come" );
            if (ValueUtil.isNotEmpty (rc) ) {
                try {
                    JSONObject json = new JSONObject (rc);
                    int retCode = json.getInt ("errcode");
                    if (retCode == 0) {
                        // Each user needs gid, mobile, nickname and account. One missing field
                        // throws and ends the loop. Rows stored before it stay, and no broadcast
                        // is sent. A missing icon is stored as an empty string.
                        JSONArray jsuser = json.getJSONArray ("user_list");
                        for (int i = 0; i < jsuser.length (); ++i) {
                            JSONObject jsUser = jsuser.getJSONObject (i);
                            final long uid= jsUser.getLong ("gid");
                            final String mobile = jsUser.getString ("mobile");
                            final String nickname = jsUser.getString ("nickname");
                            final String account = jsUser.getString ("account");
                            final String icon = jsUser.optString ("icon");
                            DbComer.put ( qid, uid, mobile,nickname,account,icon);
                        }
                        UnreadMgr.sendUnreadBroadcast ( this.context, false );
                    }
                } catch (JSONException | NullPointerException e) {
                }
            }
        }
    }

    private static class UploadAddressThread extends Thread {
        private final Context context;
        private final long qid;
        private final ArrayList localMobiles= new ArrayList (); /* 本地所有联系人手机号*/
        private final ArrayList localNames = new ArrayList (); /* 本地所有联系人名称*/
        private final ArrayList serverMobiles = new ArrayList (); /* 服务器上我的所有联系人手机号*/
        private static boolean uploadDisabled;

        UploadAddressThread(Context context, long qid) {
            this.context = context;
            this.qid = qid;
        }

        /**
         * Lists are cleared first so a rerun does not duplicate entries. A query that throws or
         * returns null leaves both lists empty.
         */
        private void readContacts() {
            try {
                localMobiles.clear ();
                localNames.clear ();

                Cursor c;
                try {
                    c = PhoneUtils.queryContacts ( context);
                } catch (Exception e) {
                    return;
                }
                if (c == null) {
                    return;
                }
                c.moveToFirst ();
                while (!c.isAfterLast ()) {
                    final String number = PhoneUtils.formatMobile (c.getString (0));
                    // A name is added only together with a non-empty formatted number, so
                    // localMobiles and localNames stay index-aligned for setLocalAddress.
                    if (!TextUtils.isEmpty (number)) {
                        localMobiles.add (number);
                        String name = c.getString (1);
                        localNames.add ( name );

                    }
                    c.moveToNext ();
                }
                c.close ();
            } catch (Exception ignored) {
            }
        }

        private void notifyDbChanged() {
            try {
                DbComer.notifyChanged ( qid );
            } catch (Exception e) {
            }
        }

        /**
         * Comma-joined with no trailing comma. For example ["x","y"] gives "x,y". A null or empty
         * list gives "".
         */
        private String joinList(ArrayList obj ){
            StringBuilder sb = new StringBuilder ();
            if (obj != null) {

                for (int i = 0; i < obj.size (); i++) {
                    if (i > 0) {
                        sb.append (',');
                    }
                    sb.append ((String) obj.get ( i ));
                }
            }
            return sb.toString();
        }

        /**
         * True only when a non-empty reply parses and its errcode is 0. An empty reply or bad JSON
         * counts as failure.
         */
        private boolean uploadContacts(ArrayList add,ArrayList remove ) {
            final String addMobiles = joinList ( add );
            final String removeMobiles = joinList ( remove );


            final String host =  SiteHelper.getApiBaseUrl() + "/v1/weibo/modify_my_contacts";
            final String rc = WeiBoData.modifyContacts ( Long.toString ( qid ), host, addMobiles,removeMobiles );

            if (ValueUtil.isNotEmpty(rc) ) {
                try {
                    JSONObject rootEl = new JSONObject (rc);
                    int retCode = rootEl.getInt ("errcode");
                    if (retCode == 0) {
                        return true;
                    }
                } catch (JSONException ignored) {
                }
            }
            return false;
        }

        @Override
        public void run() {
            readContacts();
            int size = localMobiles.size ();
            // With no local numbers it returns before marking, so the next sync tries the upload
            // again.
            if (size<=0) {
                return;
            }
            notifyDbChanged();
            // Order matters. upload takes local minus the original server list before
            // serverMobiles is reduced to server minus local. Swapping the two removeAll calls
            // would make upload the whole local list.
            final ArrayList upload = new ArrayList (localMobiles);
            upload.removeAll (serverMobiles);
            serverMobiles.removeAll (localMobiles);
            int delSize = serverMobiles.size ();
            int addSize = upload.size ();
            if(addSize > 0 || delSize > 0) {
                // When uploading is disabled or the request fails, nothing is marked, and the next
                // sync retries the upload.
                if( !uploadDisabled && uploadContacts (upload,serverMobiles)){
                    DbComer.setLocalAddress(localMobiles,localNames);
                    markUploaded(context,qid);
                }
            }else{
                markUploaded(context,qid);
            }

            // The fetch runs 15 s later whether or not the upload succeeded.
            ComerManager.getScheduler ().schedule (new AppendComerThread(context, qid),15,TimeUnit.SECONDS );
        }
    }

    /** Same as syncComers. */
    public static void start(Context context, long qid) {
        syncComers(context, qid);
    }
}
