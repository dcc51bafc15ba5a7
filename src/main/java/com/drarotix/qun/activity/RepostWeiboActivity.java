/*
 * Lets the user repost a post into a group with optional text, then sends the repost in the
 * background and closes the screen at once. onCreate reads the post id and group id from the
 * launching intent, and every send uses them. The text field is built up from the emotion grid, a
 * topic dialog that wraps input in '#' marks, and mention names that come back from the follow
 * list as broadcasts caught by an inner receiver. The receiver is registered on first use and
 * unregistered in onDestroy, and the task reports the server's errcode to a toast or a hint.
 */
package com.drarotix.qun.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Selection;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.adapter.EmotionAdapter;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.T;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RepostWeiboActivity  extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
    private TextView repostReturnHome;
    private TextView repostweibo;
    private EditText repostContent;
    private Button repostTopic;
    private Button repostAt;
    private Button repostExpress;
    private GridView repostEmotion;
    
    /**
     * True while the emotion grid is expanded; the express button flips it together with the grid
     * height.
     */
    private boolean mFaces = false;
    private String rt_wid;
    private lava mApp;
    private AlertDialog addTopicDialog = null;
    private int qunId;
    private BroadcastReceiver mReceiver = null;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.repostweibopage);
		mApp = (lava)getApplication();
		mApp.activityRegister(this);
		initView();
		Intent intent = getIntent();
		rt_wid = intent.getStringExtra("rt_wid");
		// Defaults to 0 when the extra is missing; it is sent to the server as a decimal string.
		qunId = intent.getIntExtra("qun_id", 0);
		// Places the cursor at the start of the input text.
		Selection.setSelection(repostContent.getText(), 0);
	}
	
	private void initView() {
		repostReturnHome = findViewById(R.id.repost_returnhome);
		repostweibo = findViewById(R.id.tv_repostweibo);
		repostContent = findViewById(R.id.repostweibo);
		repostTopic = findViewById(R.id.repost_weibotopic);
		repostAt = findViewById(R.id.repost_weiboat);
		repostExpress = findViewById(R.id.repost_weiboexpress);
		repostEmotion = findViewById(R.id.repost_emotion);
		
		repostReturnHome.setOnClickListener(this);
		repostweibo.setOnClickListener(this);
		repostTopic.setOnClickListener(this);
		repostAt.setOnClickListener(this);
		repostExpress.setOnClickListener(this);
		
		repostEmotion.setColumnWidth(74);
		repostEmotion.setAdapter(new EmotionAdapter(this, mApp.lavadata));
		repostEmotion.setOnItemClickListener(this);
		// Focus is requested and then cleared, so the field ends up without focus.
		boolean focus = repostContent.requestFocus();
        if (focus) {
        	repostContent.clearFocus();
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.repost_returnhome:
			finish();
			break;
		case R.id.tv_repostweibo:
			// An empty field is replaced by a default text from resources, so a repost is always
			// sent with some text.
			String content = repostContent.getText().toString();
			if (content == null || "".equals(content)) {
				content = getResources().getString(R.string.repost_weibo_tip);
				new RepostWeiBoTask(RepostWeiboActivity.this,rt_wid, Integer.toString(qunId), content).execute();
				// The activity finishes right after starting the task, and the task's result is
				// shown when it completes.
				finish(); 
			}else{
				new RepostWeiBoTask(RepostWeiboActivity.this,rt_wid, Integer.toString(qunId), content).execute();
				finish();
			}
			break;	
			
		case R.id.repost_weibotopic:
			addCommentTopic();
			break;
		case R.id.repost_weiboat:
			// A single receiver instance is registered on the first tap of the mention button.
			if (mReceiver == null) {
				mReceiver = new MyReceiver();
				registerReceiver(mReceiver, new IntentFilter(Constants.ACTION_FOLLOW));
			}
			Intent intent = new Intent(RepostWeiboActivity.this,FollowListActivity.class);
	        startActivity(intent);
			break;
		case R.id.repost_weiboexpress:
			// The grid is shown or hidden by setting its height: 0 hides it and 225 shows it.
			ViewGroup.LayoutParams params = repostEmotion.getLayoutParams();
			if (mFaces) {
				// When the grid closes, the soft keyboard is toggled back; when it opens, the
				// keyboard is hidden first.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				params.height = 0;
                mFaces = false;
			}else {
				BaseAsyncSrvActivity.hideSoftInput(this);
				params.height = 225;
				mFaces = true;
			}
			repostEmotion.setLayoutParams(params);
			break;
		default:
			break;
		}
	}
	
	public void onItemClick(AdapterView<?> adapterView, final View view,final int position, long id) {
		// Appends the key text for the tapped emotion's position, taken from the same data the
		// grid's adapter was built from.
		repostContent.append(mApp.lavadata.getEmoKey(position));
	}
	
	private void addCommentTopic(){
		final EditText editText = new EditText(this.getApplicationContext());
        editText.setSingleLine(true);
        
        editText.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER)
                        && (event.getAction() == KeyEvent.ACTION_UP)) {
                	// Enter counts only on key release; the dialog is dismissed only when a topic
                	// was added. Returning false lets the key event carry on.
                	if (addTpoicClick(editText)) {
                		if (addTopicDialog != null) {
                			addTopicDialog.dismiss();
                			addTopicDialog = null;
                           }
					}
                }
                return false;
            }
        });
        
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.topic_input);
        builder.setView(editText);
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
        	public void onClick(DialogInterface dialog, int which) {
        		// An empty topic here shows a hint.
        		addTpoicClick(editText);
           }
        });
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
         });
         addTopicDialog = builder.create();
         addTopicDialog.show();
         
	}
	
	private boolean addTpoicClick(EditText inputEdit){
		String topic = inputEdit.getText().toString();
		// Input made only of spaces is rejected, but an accepted topic is appended untrimmed, e.g.
		// "news" becomes "#news#".
		if (topic != null && !topic.trim().equals("")) {
			repostContent.append("#" + topic + "#");
			return true;
		}else{
			lava.hint(RepostWeiboActivity.this, R.string.topic_tip_input, false);
			return false;
		}
	}
	   
	protected void onDestroy() {
		super.onDestroy();
		mApp.activityRemove(this);
		if(mReceiver != null) {
			unregisterReceiver(mReceiver);
        }
	}
	
    private class MyReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Appends "@" plus the name from the broadcast, e.g. "alice" gives "@alice".
			if (action.equals(Constants.ACTION_FOLLOW)) {
				String followname = intent.getStringExtra("followname");
				repostContent.append("@" + followname);
			}
		}
	}
	
	private class RepostWeiBoTask extends AsyncTask<Void, Void, Integer>{

		private String repostContent,rt_wid,qun_id;

		public RepostWeiBoTask(Context context,String rt_wid,String qun_id,String repostContent) {
			this.repostContent = repostContent;
			this.rt_wid = rt_wid;
			this.qun_id = qun_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {

			// LinkedHashMap keeps the parameters in insertion order: rt_wid, qun_id, text.
			Map<String, String> map = new LinkedHashMap<>();
			map.put("rt_wid", rt_wid);
			map.put("qun_id", qun_id);
			map.put("text", repostContent);
			String jsonData = WeiBoData.request(Long.toString(lava
					.GetMyGid()), "/api/repost_weibo", map);
			// Stays -1 when the response is not valid or cannot be parsed, so onPostExecute
			// reports it as a failure.
			int mErr = -1;

			if (T.valid(jsonData)) {
				try {
					JSONObject jsonObject = new JSONObject(jsonData);
					mErr = jsonObject.getInt("errcode");
					if (mErr != 0) {
						Log.e("jk", "msg:" + jsonObject.getString("msg"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return mErr;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Any nonzero code, including the -1 fallback, shows the read-failure hint; 0 shows
			// the success toast.
			if (result != 0) {
				lava.hint(RepostWeiboActivity.this, R.string.server_read_fail, false);
			} else {
				Toast.makeText(RepostWeiboActivity.this, R.string.repost_success, Toast.LENGTH_SHORT).show();
			}
		}
	}
	
}
