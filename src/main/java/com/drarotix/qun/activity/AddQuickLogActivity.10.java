package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.drarotix.qun.R;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.controller.WeiboEditViewHelper;
import com.drarotix.qun.lava;
import com.drarotix.qun.notice.NoticeTabActivity;
import com.drarotix.qun.photo.AlbumHelper;
import com.drarotix.qun.photo.FullImageList;
import com.drarotix.qun.photo.ImageItem;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.wheel.widget.adapters.AbstractWheelTextAdapter;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"HandlerLeak", "ClickableViewAccessibility"})
public class AddQuickLogActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, View.OnFocusChangeListener, View.OnTouchListener {
 public static boolean startRecrd=false;
 private static final String OnClickListener=null;
 private WeiboEditViewHelper weiboEditViewHelper;
 private Calendar calendar;
 private final ArrayList<String> mFiles = new ArrayList<String>();
 private TextView tv_mubiao_name;
 private XnwProgressDialog mSending;
 private int mItemType=0;
 private long mSendId=-1;
 private EditText et_weibocontent;
 private ScrollView sl_pullScrollView;
 private RelativeLayout rl_native_forbit_checkbox;
 
 public static JSONObject makeSinglePicture(String idLarge, String idMiddle, String idSmall, int width, int height, boolean is_orig) {
     try {
         // All three image ids must be valid, or no attachment is built.
         if ( !T.valid(idLarge) || !T.valid(idMiddle) || !T.valid(idSmall) )
             return null;
         JSONObject item = new JSONObject();
         item.put("content", "");
         // pic_orig is added only when is_orig is set. It reuses the large id.
         if ( is_orig ) {
             item.put("pic_orig", idLarge);
         }
         item.put("pic_max", idLarge);
         item.put("pic_thumb", idMiddle);
         item.put("pic_min_thumb", idSmall);
         // The size is sent as "widthxheight", for example "640x480", and only when both sides are
         // positive. Otherwise it is an empty string.
         item.put("pic_wxh", width > 0 && height > 0 ? width + "x" + height : "");
         item.put("degree", 0);
         return item;
     } catch (JSONException e) {
         e.printStackTrace();
     }
     return null;
 }
 
 public static JSONObject makeSingleFile(String idfile, String orig_filename, long file_size) {
     try {
         // Returns null for an invalid id or file name, and for a size of zero or less.
         if ( !T.valid(idfile) || !T.valid(orig_filename) || file_size <= 0 )
             return null;
         JSONObject item = new JSONObject();
         item.put("content", "");
         item.put("file_size", file_size);
         // The same id is stored both as file_path and as file_id.
         item.put("file_path", idfile);
         item.put("orig_filename", orig_filename);
         item.put("file_id", idfile);    
         item.put("file_name", orig_filename);        
         return item;
     } catch (JSONException e) {
         e.printStackTrace();
     }
     return null;
 }
 
 // Builds an audio attachment with an empty file name
 public static JSONObject z(String idFile, String duration) {
     try {
         if ( !T.valid(idFile) )
             return null;
         JSONObject item = new JSONObject();
         item.put("filename", "");
         item.put("audio", idFile);
         item.put("filesize", "");
         item.put("duration", duration); 
         item.put("filetype", "g71");
         return item;
     } catch (JSONException e) {
         e.printStackTrace();
     }
     return null;
 }
 
 public static JSONObject makeSingleAudio(String audio_id, String duration, String audio_path) {
     try {
         // Either the audio id or the local path is enough. The other one may be empty.
         if ( T.valid(audio_id)||T.valid(audio_path) ) {
             JSONObject item = new JSONObject();
             item.put("filename", audio_path);
             item.put("audio", audio_id);
             item.put("filesize", "");
             item.put("duration", duration);                
             item.put("filetype", "g71");
             return item;
         }
     } catch (JSONException e) {
             e.printStackTrace();
     }
     return null;
 }

 @Override
 public void onFocusChange(View view, boolean isFocused) {

     switch (view.getId()) {
         case R.id.et_weibocontent:
             if (isFocused) {
            	 bottomViewHide();
            	 // Each time the text field gains focus, this flag flips to the opposite value.
            	 if(!voiceviewisHide){
            		voiceviewisHide=true;
            	 }else{
            		  voiceviewisHide=false; 
            	 }
          
             } else {
                 // Losing focus closes the soft keyboard for the content field.
                 BaseAsyncFindSrvActivity.hideSoftInput(this, et_weibocontent);
             }
             break;
     }
 }

 @SuppressLint("ClickableViewAccessibility")
 @Override
 public boolean onTouch(View v, MotionEvent event) {
     boolean flag = false;
     switch (v.getId()) {
         case R.id.et_weibocontent:
             flag = false;
             String et_tag = "et_weibocontent";
             switch (event.getAction()) {
                 case MotionEvent.ACTION_DOWN:
                     et_y1 = event.getY();
                     Log.i(et_tag, "ACTION_DOWN>et_y1=" + et_y1);
                     break;
                 case MotionEvent.ACTION_MOVE:
                     int scrollY = sl_pullScrollView.getScrollY();
                     float y2 = event.getY();
                     float spaceY = y2 - et_y1;
                     int height = rl_native_forbit_checkbox.getHeight();
                     // A drag of more than 30 px downward while the scroll view is at the top
                     // shows the checkbox row by resetting its top margin to 0.
                     if (scrollY == 0 && spaceY > 30) {
                         Log.i(et_tag, "ACTION_MOVE>scrollY1=" + scrollY);
                         ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                 ViewGroup.LayoutParams.WRAP_CONTENT);
                         margin.setMargins(0, 0, 0, 0);
                         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                         rl_native_forbit_checkbox.setLayoutParams(layoutParams);
                     } else if (spaceY < -30) {
                         Log.i(et_tag, "ACTION_MOVE>scrollY1=" + scrollY + "#height=" + height);
                         ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                 ViewGroup.LayoutParams.WRAP_CONTENT);
                         margin.setMargins(0, -height, 0, 0);
                         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                         rl_native_forbit_checkbox.setLayoutParams(layoutParams);
                     }
                     break;
                 case MotionEvent.ACTION_UP:
                     Log.i(et_tag, "ACTION_UP>");
                     // Resets the drag origin so the next gesture measures from its own
                     // ACTION_DOWN.
                     et_y1 = 0;
                     break;
                 default:
                     break;
             }
             break;
         case R.id.sl_pullScrollView:
             flag = false;
             String tag = "psl_pullScrollView";
             switch (event.getAction()) {
                 case MotionEvent.ACTION_DOWN:
                     y1 = event.getY();
                     Log.i(tag, "ACTION_DOWN>y1=" + y1);
                     break;
                 case MotionEvent.ACTION_MOVE:
                     int scrollY = sl_pullScrollView.getScrollY();
                     float y2 = event.getY();
                     float spaceY = y2 - y1;
                     int height = rl_native_forbit_checkbox.getHeight();
                     if (scrollY == 0 && spaceY > 30) {
                         Log.i(tag, "ACTION_MOVE>scrollY1=" + scrollY);
                         ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                 ViewGroup.LayoutParams.WRAP_CONTENT);
                         margin.setMargins(0, 0, 0, 0);
                         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                         rl_native_forbit_checkbox.setLayoutParams(layoutParams);
                     }

                     else if (scrollY > -60) {
                         Log.i(tag, "ACTION_MOVE>scrollY1=" + scrollY + "#height=" + height);
                         ViewGroup.MarginLayoutParams margin = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                 ViewGroup.LayoutParams.WRAP_CONTENT);
                         margin.setMargins(0, -height, 0, 0);
                         LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(margin);
                         rl_native_forbit_checkbox.setLayoutParams(layoutParams);
                     }
                     break;
                 case MotionEvent.ACTION_UP:
                     Log.i(tag, "ACTION_UP>");
                     y1 = 0;
                     break;
                 default:
                     break;
             }
             break;
         default:
             break;
     }
     // Always returns false, so the text field and scroll view still handle the event themselves.
     return flag;
 }
 
 private class WheelAdapter extends AbstractWheelTextAdapter {
     private String[] items;

     protected WheelAdapter(Context context, String[] items) {
         // Each wheel row uses times_item_holo and puts its text into the R.id.time view.
         super(context, R.layout.times_item_holo, 0);
         this.items = items;
         setItemTextResource(R.id.time);
     }

     @Override
     public View getItem(int index, View cachedView, ViewGroup parent) {
         View view = super.getItem(index, cachedView, parent);
         return view;
     }

     @Override
     public int getItemsCount() {
         return items.length;
     }

     @Override
     protected CharSequence getItemText(int index) {
         return items[index];
     }
 }


 private class MyReceiver extends BroadcastReceiver {
     @Override
     public void onReceive(Context context, Intent intent) {
         String action = intent.getAction();
         if (action.equals(Constants.ACTION_VOICE_CODE)) {
             // Closes the time dialog half a second after the voice broadcast, through message 0
             // of TimeDialogHandler.
             timeDialogHandler.sendEmptyMessageDelayed(0, 500);
         } else if (action.equals(Constants.ACTION_CHOOSE_PICTURE)) {
             // pop() takes the pending selection from FullImageList, so each chosen batch is
             // handled once here.
             final List<ImageItem> targetList = FullImageList.pop();
             ArrayList<String> pictureList = AlbumHelper.getPhotoPathWithDegreeList(targetList);
             Log.i("AddQuickLogActivity","pictureList="+pictureList);
             AddPicturesUpdate(pictureList);
         } else if (Constants.ACTION_RIZHI_SENT.equals(action) || action.equals(Constants.ACTION_QUN_NOTIFY_RECEIPT)) {
             if (mSending.isShowing()) {
                 long id = intent.getLongExtra("local", 0);
                 // Only the result of this activity's own send, matched by the local id stored in
                 // mSendId, closes the progress dialog. Results for other sends are ignored.
                 if (id == mSendId) {
                     mSending.dismiss();
                     int err = intent.getIntExtra("errcode", 0);
                     // A nonzero errcode keeps the message queued. The dialog lets the user resend
                     // the same id and shows the progress dialog again while waiting for the next
                     // broadcast.
                     if (err != 0) {
                         AlertDialog.Builder alertExitbuilder = new AlertDialog.Builder(AddQuickLogActivity.this).setTitle(
                                 "发送失败，已保存到发送队列。是否重试？").setPositiveButton(
                                 R.string.str_ok, new DialogInterface.OnClickListener() {
                                     public void onClick(DialogInterface dialog, int which) {
                                         AutoSend.reSent(mSendId);
                                         mSending.show();
                                         dialog.dismiss();
                                     }
                                 }).setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
                             public void onClick(DialogInterface dialog, int which) {
                                 dialog.dismiss();
                             }
                         });
                         alertExitbuilder.create().show();
                     } else {
                         clearSent();
                         String hStr="00";
                         // The reminder hour is the current hour plus mSmsHour. A sum above 24 is
                         // shown as tomorrow: 20 + 6 = 26 gives "明天2". A sum of exactly 24 stays
                         // "24". If mSmsHour is 0 or 24, the label stays "00".
                         if(mSmsHour>0 && mSmsHour!=24){
                        	 int hour = calendar.get(Calendar.HOUR_OF_DAY);
                        	 hour += mSmsHour;
                        	 if(hour>24){
                        		 hour -= 24;
                        		 hStr = "明天"+hour;
                        	 }else{
                        		 hStr = ""+hour;
                        	 }
                         }
                         lava.hint(AddQuickLogActivity.this, "您的通知将对未签收的用户，在"+hStr+"：00系统自动发送",true);                      		
                         if(getParent() instanceof NoticeTabActivity){
                        	 (((NoticeTabActivity)getParent())).changeTab(1);
                         }                    
                         // A positive weibo id means an existing item was edited. Other screens
                         // are told to refresh it by work_id before this activity finishes.
                         if(weiboEditViewHelper.getWeiboId()>0){
                        	 sendBroadcast(new Intent(Constants.VIEW_HOMEWORK)
        					 .putExtra("work_id", weiboEditViewHelper.getWeiboId()));	
                         }
                         mSending.dismiss();
                         finish();
                     }
                 }
             }
         }else if(action.equals(Constants.ACTION_RECORD)){
        	initialized=intent.getIntExtra("initialized", 0); 	
         	Log.i("AddQuickLogActivity", "#initialized="+initialized);
         	if(startRecrd){
         		startRecrd=false;
         	}
         }
     }
 }
 
  public class TitlePopupWindow extends PopupWindow {
  	public TitlePopupWindow(View view,int width,int height,boolean flag){
         super(view,width,height,flag);
  		}
         @Override
         	public void showAsDropDown(View anchor) {
         		super.showAsDropDown(anchor);
         		tv_mubiao_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
  	                  R.drawable.selector_up, 0);
         	}
         @Override
  		public void dismiss() {
  			super.dismiss();
  			tv_mubiao_name.setCompoundDrawablesWithIntrinsicBounds(0, 0,
  	                  R.drawable.selector_down, 0);
  		}
  	}
  
 public int n = 0;
 private TimeDialogHandler timeDialogHandler;

 private class TimeDialogHandler extends Handler {
     @Override
     public void handleMessage(Message msg) {
         // Only message 0 is handled. It closes the time dialog if it is still showing.
         switch (msg.what) {
             case 0:
                 if (timeDialog != null && timeDialog.isShowing())
                     timeDialog.dismiss();
                 break;
         }
     }
 }
 private int initialized=0;
 private Dialog timeDialog;
 private boolean voiceviewisHide=false;

 private int mSmsHour=0;
 private class DeleteCrashLogTask extends AsyncTask<Void, Void, Integer> {
     public class LogList {
         int errcode;
         ArrayList<LogData> weibo_list;
     }

     public class LogData {
         String content;
         int id;
     }

     private int hasDelete;
     private int ver;
 
     public DeleteCrashLogTask(int ver) {
         this.ver = ver;
     }

     @Override
     protected void onPreExecute() {
         super.onPreExecute();
         Toast.makeText(AddQuickLogActivity.this, "begin ...", Toast.LENGTH_SHORT).show();
     }

     @Override
     protected Integer doInBackground(Void... params) {
        hasDelete = -1;
        // Each pass fetches up to 100 logs again and deletes the old ones. The loop ends only when
        // a pass deletes nothing, the list comes back empty (return 0) or the request fails
        // (return -1).
        while (hasDelete != 0) {
             String json = WeiBoData.getQunChannel(Long.toString(lava.GetMyGid()),
                     "/api/get_channel_weibo_list", weiboEditViewHelper.getQunId()+"", "1009781", "1", "100");
             Gson gson = new Gson();
             LogList logList=null;
            try {
            	logList = gson.fromJson(json, LogList.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (logList==null || logList.errcode != 0)
                return -1;
            if (logList.weibo_list.isEmpty())
                return 0;
            // Counts deletions for this pass only. onPostExecute therefore reports the last pass,
            // not the total.
            hasDelete = 0;
            for (LogData log : logList.weibo_list) {
                 int v = 0;
                 int i = log.content.indexOf("versionName=");
                 if (i >= 0) {
                     try {
                        i = log.content.indexOf('.', i+12);
                        i = log.content.indexOf('.', i+1)+1;
                        // Reads the three characters after the second dot following
                        // "versionName=". For "versionName=2.1.305" this gives 305. If the text
                        // after the marker is too short or not numeric, the exception is swallowed
                        // and v stays 0.
                        v = Integer.parseInt(log.content.substring(i, i+3));
                     } catch (Exception e) {
                     }
                }
                // A log is deleted when its parsed version is below the version passed to the
                // constructor, or when the version is exactly 999. With ver > 0, a log whose
                // version could not be parsed (v = 0) is deleted too.
                if (v < ver || v == 999) {
                     ++hasDelete;
                     json = WeiBoData.deleteWeiBo(Long.toString(lava.GetMyGid()), "/api/delete_weibo", Long.toString(log.id));
                     lava.Loge("clear", "crash id = " + log.id + " ver = " + v + " json= " + json);
                 }
             }
         }
         return 0;
     }

     @Override
     protected void onPostExecute(Integer result) {
    	new AlertDialog.Builder(AddQuickLogActivity.this).setPositiveButton("delete "+hasDelete,  new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			    dialog.dismiss();
			}
		}).create().show();
     }
 }

 float y1 = 0;
 float et_y1 = 0;
 int volumei=0;
 private class AudioVolumeThread extends Thread{
     private boolean flag=true;
     private int arg1;
     public AudioVolumeThread(int volumeType){
         this.arg1=volumeType;
     }
     @SuppressWarnings("unused")
     private void exit(){
         flag=false;
     }
     @Override
     public void run() {
         while(flag){
             // Sends a frame of 0, 1, 2, 0, … every 350 ms as message.what, with the volume type
             // in arg1. The loop runs until exit() clears the flag.
             Message message = Message.obtain(audioVolumeTime);
             message.arg1=arg1;
             message.what=volumei;
             message.sendToTarget();
             volumei++;
             volumei=volumei>2?0:volumei;
             SystemClock.sleep(350);
         }
     }
 }

 private class AudioplayprogressThread extends Thread{
     private boolean flag=true;
     @SuppressWarnings("unused")
     private void exit(){
         flag=false;
     }
     @Override
     public void run() {
         while(flag){
             // Sends a progress tick every 100 ms until exit() clears the flag.
             playprogresshandler.sendEmptyMessage(0);
             SystemClock.sleep(100);
         }
     }

 }

 private class AtNameAdapter extends BaseAdapter {
     private LayoutInflater mInflater;

     public AtNameAdapter(Context context) {
         mInflater = LayoutInflater.from(context);
     }

     @Override
     public int getCount() {
         // In file mode (mItemType 4), the grid shows the files plus one trailing "add file" cell,
         // capped at 9 cells. 3 files give 4 cells. 9 or more files give 9 cells and no add cell.
         // Any other mode shows nothing.
         int n = 0;
         switch(mItemType){
         case 4:
             n = mFiles.size();
             if(n>=9){
                 n = 9;
             }else {
                 n = n+1;
             }
             break;
         }
         return n;
     }

     @Override
     public Object getItem(int position) {
         Object obj = null;
         switch(mItemType){
         case 4:
             obj = mFiles.get(position);
             break;
         }
         return obj;
     }

     @Override
     public long getItemId(int pos) {
         return pos;
     }

     @Override
     public View getView(int pos, View convertView, ViewGroup parent) {
         if (convertView == null) {
             convertView = mInflater.inflate(R.layout.atname_item, null);

         }
         TextView nameView = (TextView) convertView.findViewById(R.id.tv_atname);
         switch(mItemType){
         case 4:
             // Positions past the last file are the trailing add cell counted in getCount.
             if (pos >= mFiles.size()) {
                 nameView.setText("添加文件");
             } else {
                 String file = mFiles.get(pos);
                 // Entries beginning with "{" are JSON file records like those from
                 // makeSingleFile, and their orig_filename is shown. Any other entry is treated as
                 // a path, and only its last segment is shown, so "/sdcard/a/b.txt" shows "b.txt".
                 if (file.startsWith("{")) {
                     try {
                         JSONObject newJSONObject = new JSONObject(file);
                         nameView.setText(newJSONObject.getString("orig_filename"));
                     } catch (NullPointerException e1) {
                         e1.printStackTrace();
                     } catch (JSONException e) {
                         e.printStackTrace();
                         nameView.setText("error");
                     }
                 } else {
                     int n = file.lastIndexOf('/');
                     if (n >= 0) {
                         nameView.setText(file.substring(n + 1));
                     } else {
                         nameView.setText(file);
                     }
                 }
             }
             break;
         }
         return convertView;
     }
 }

}
