package com.drarotix.qun.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.format.Time;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;
import com.drarotix.qun.R;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.controller.WeiboEditViewHelper;
import com.drarotix.qun.controller.addWeiboFootprint;
import com.drarotix.qun.datadefine.ChannelData;
import com.drarotix.qun.db.DbSending;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.utils.T;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "ClickableViewAccessibility" })
public class AddQuickLogActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, 
												View.OnFocusChangeListener, View.OnTouchListener
{
    private static JSONArray mJsonReceiver;
	private	static final String	OnClickListener	= null;
	
    private static boolean recordfinish = false;

    private AlertDialog.Builder builder;
    private CheckBox cb_modify_comment;
    private CheckBox cb_modify_transpond;
    private CheckBox cb_online_submit_homework;
    private EditText et_weibocontent;
    private lava mApp;
    private String mCourse;
    private RelativeLayout rl_native_forbit_checkbox;
    private WeiboEditViewHelper weiboEditViewHelper;
    private final ArrayList<Long> target_list = new ArrayList<Long>();
    private final ArrayList<NameValuePair> mParams = new ArrayList<NameValuePair>();
    private final ArrayList<String> mFiles = new ArrayList<String>();
    private ArrayList<String> mPictures = new ArrayList<String>();
    private int mSmsTime = -10;
    private String mVideoPath = null;
    private String mVoicePath = null;
    private long mSendId = -1L;
    private List<ChannelData> mChannelDatas = new ArrayList<ChannelData>();
    private Time mDueTime = new Time();

    private org.json.JSONObject mContent_dataJson;
    // Fills the editor from a saved or forwarded post. Any parse failure is logged, and the
    // attachment view is still refreshed afterward.
    private void initDataByJson(JSONObject json) {
    	try {
    		if (!T.valid(json)) {
    			return;
    		}
    		weiboEditViewHelper.setWeiboJson(json);
    		// The helper's group becomes a target so a re-sent post keeps its original
    		// destination.
    		if (weiboEditViewHelper.hasQunTarget()) {
    			target_list.add(Long.valueOf(weiboEditViewHelper.getQunId()));
    		}
    		tempnames.clear();
    		if (T.valid(weiboEditViewHelper.getQunName())) {
    			islist = false;
    			tempnames.add(weiboEditViewHelper.getQunName());
    		}
    		final JSONObject audio = json.optJSONObject("audio_info");
    		if (T.valid(audio)) {
    			recordfinish = true;
    		} 
    		String text = null;
    		int isLong = json.optInt("is_long");
    		// For is_long 5 or 6 the long body is used. content is the fallback when the long body
    		// is empty.
    		if (isLong == 5 || isLong == 6) {
    			text = json.optString("long_weibo_content");
    		}
    		if (!T.valid(text)) {
    			// getString throws when content is absent. The catch below then skips the
    			// remaining attachments.
    			text = json.getString("content");
    		}
    		if (T.valid(text)) {
    			et_weibocontent.setText(text);
    		} else {
    			lava.Loge("Qun", getClass().getName() + " text is null");
    		}
    		final int piccount = json.optInt("pic_count");
    		if (piccount > 0) {
    			final JSONArray pics = json.optJSONArray("pic_info");
    			if (T.valid(pics)) {
    				for (int i = 0; i < pics.length(); i++) {
    					final JSONObject pic = pics.optJSONObject(i);
    					if (pic != null) {
    						// Forwards always keep the media as its JSON description. Own posts
    						// use the local file path only when that file still exists.
    						if (weiboEditViewHelper.isForward()) {
    							AddPicture(pic.toString());
    						} else {
    					        final String path = pic.optString("big_pic");
    							if (ImageUtils.fileExist(path)) {
    								AddPicture(path);
    							} else {
    								AddPicture(pic.toString());
    							}
    						}
    					}
    				}
    			}
    		}
			final JSONArray attaches = json.optJSONArray("attach_info");
			// The null check is needed because optJSONArray returns null when the key is missing.
			if (attaches != null && T.valid(attaches)) {
				for (int i = 0; i < attaches.length(); i++) {
					final JSONObject file = attaches.optJSONObject(i);
					if (file != null) {
						if (weiboEditViewHelper.isForward()) {
							AddFile(file.toString());
						} else {
							final String path = file.optString("local");
							if (ImageUtils.fileExist(path)) {
								AddFile(path);
							} else {
								AddFile(file.toString());
							}
						}
					}
				}
			}
    		final JSONObject video = json.optJSONObject("video");
    		if (T.valid(video)) {
    			if (weiboEditViewHelper.isForward()){
    				AddVideo(video.toString());
    			} else {
			        final String path = video.optString("url");
					if (ImageUtils.fileExist(path)) {
						AddVideo(path);
					} else {
						AddVideo(video.toString());
					}
				}
    		}
    		if (T.valid(audio)) {
    			recordfinish = true;
    			// Duration defaults to 0 when the audio entry has none.
    			final long dura = audio.optLong("duration", 0);
    			if (weiboEditViewHelper.isForward()) {
    				AddVoice(audio.toString(), dura);
    			} else {
    				final String path = audio.optString("url");
    				if (ImageUtils.fileExist(path)) {
    					AddVoice(path, dura);
    				} else {
    					AddVoice(audio.toString(), dura);
    				}
    			}
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	notifyAttachChanged(0);
    }
    
    // The comment box shows "forbidden" when either this post or the reposted original forbids
    // comments. Forwarding is handled the same way.
    private void setForbid(){
    	try {
    		boolean checked;
        	if(weiboEditViewHelper.isForbidComment() || weiboEditViewHelper.isRtForbidComment()){
        		checked = false;
        	}else{
        		checked = true;
        	}
        	
        	cb_modify_comment.setChecked(!checked);
        	
        	if(weiboEditViewHelper.isForbidForword() || weiboEditViewHelper.isRtForbidForword()){
        		cb_modify_transpond.setChecked(true);
        	}else{
        		cb_modify_transpond.setChecked(false);
        	}
        	
        	// The row gets the list background only when the original forbids both comments and
        	// forwarding.
        	if(weiboEditViewHelper.isRtForbidForword() && weiboEditViewHelper.isRtForbidComment()){
        		
        		rl_native_forbit_checkbox.setBackgroundColor(getResources().getColor(R.color.message_list_color));
        	}else{
        		rl_native_forbit_checkbox.setBackgroundColor(getResources().getColor(R.color.white));
        	}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    }
    
    private boolean islist=false;
    private List<String> tempnames 	= new ArrayList<String>();
    private List<String> selGroups 	= new ArrayList<String>();
    private boolean isBackKey = false;
    private long mVoiceDuration = 0;

    // Builds the parameter and file lists for one post, then routes it to exactly one AutoSend
    // call. Any early return inside the try still runs sendFinish through the finally block,
    // unless needSend was cleared.
    private void send(boolean toSend){
		boolean needSend = true;
		boolean finish = true;
    	String contentText = et_weibocontent.getText().toString();
    	ArrayList<String> files = new ArrayList<String>();
    	if(T.valid(mVideoPath)){
    		// A video given as JSON has its "type" key dropped before sending. If parsing fails,
    		// the string is sent unchanged.
    		if(mVideoPath.startsWith("{")){
        		try {
        			org.json.JSONObject json = new org.json.JSONObject(mVideoPath);
        			json.remove("type");
        			mVideoPath = json.toString();
        		} catch (Exception e) {
        		} 
    		}
    		files.add("video://"+mVideoPath);
    	}
    	// Voice is attached only once a recording has finished or a loaded post carried
    	// audio_info.
    	if(T.valid(mVoicePath) && recordfinish){
    		files.add("audio://"+mVoicePath);
    		mParams.add(new BasicNameValuePair("duration", Long.toString(mVoiceDuration)));
    	}
    	if(mFiles.size() > 0){
    		files.addAll(mFiles);
    	}
    	
    	DbSending.setGid(lava.GetMyGid());
    	
    	boolean tohq = false;

    	// This builds a comma-separated list of positive group ids from target_list, e.g. [12, 0,
    	// 34] becomes "12,34". The helper's own group id is used only when target_list is empty.
    	String quns = "";
    	if(target_list.size() > 0){
    		for (Long q : target_list) {
				if(q > 0){
					quns += (T.valid(quns)?","+q:q);
				}
			}
    	}else if(weiboEditViewHelper.getQunId() > 0){
    		quns += (T.valid(quns)?","+weiboEditViewHelper.getQunId():weiboEditViewHelper.getQunId());
    	}
    	if(T.valid(quns)){
    		tohq = true;
    	}
    	
    	if(selGroups != null && selGroups.size() > 0){
    		String gr = "";
    		for (String sel : selGroups) {
				if(T.valid(sel)){
					gr += (T.valid(gr)?","+sel:sel);
				}
			}
    		if(T.valid(gr)){
    			mParams.add(new BasicNameValuePair("to_hyq", "1"));
    			mParams.add(new BasicNameValuePair("group_name", gr));
    			tohq = true;
    		}
    	}
    	
    	// Only cb_modify_comment is null-checked. cb_modify_transpond is read on the same path and
    	// is assumed to be set alongside it.
    	if(cb_modify_comment != null){
    		mParams.add(new BasicNameValuePair("forbid_comment", cb_modify_comment.isChecked()?"1":"0"));
    		mParams.add(new BasicNameValuePair("forbid_rt", cb_modify_transpond.isChecked()?"1":"0"));
    	}
    	
    	if(weiboEditViewHelper.isAlbumCard()){
    		mParams.add(new BasicNameValuePair("content_type", "1"));
    		mParams.add(new BasicNameValuePair("content_data", mContent_dataJson.toString()));
    	}
    	
    	// Homework needs at least one group or class receiver and a course. Otherwise the user
    	// gets a hint and nothing is sent.
    	if(weiboEditViewHelper.isHomework()){
    		if(!tohq){
    			lava.hint(this, "请选择接收者!",true);
    			return;
    		}
    		if(!T.valid(mCourse)){
    			lava.hint(this, "请选择科目!",true);
    			return;
    		}
    		SettingHelper.setCurrentCourse(this, mApp.getMyGid(), mCourse);
    		mParams.add(new BasicNameValuePair("course", mCourse));
    		Time time = new Time();
    		time.setToNow();
    		// A due time already in the past is replaced by one hour from now. For example,
    		// 1700000000 s becomes a deadline of 1700003600.
    		if(mDueTime.before(time)){
    			long current_time = System.currentTimeMillis() / 1000;
    			mParams.add(new BasicNameValuePair("deadline", Long.toString(current_time + 3600)));
    		}else{
    			mParams.add(new BasicNameValuePair("deadline", Long.toString(mDueTime.toMillis(false) / 1000)));
    		}
    		mParams.add(new BasicNameValuePair("need_commit", cb_online_submit_homework.isChecked()?"1":"0"));
    		mParams.add(new BasicNameValuePair("receiver", mJsonReceiver.toString()));
    	}else if(weiboEditViewHelper.isNotify()){
    		// A negative mSmsTime is sent as -1 and 0 as "0". A positive value N is sent as now
    		// plus N hours, in epoch seconds.
    		if(mSmsTime < 0){
    			mParams.add(new BasicNameValuePair("send_sms_time", "-1"));
    		}else{
    			Calendar calendar = Calendar.getInstance();
        		calendar.add(Calendar.HOUR_OF_DAY, mSmsTime);
    			mParams.add(new BasicNameValuePair("send_sms_time", mSmsTime == 0?"0":Long.toString(calendar.getTimeInMillis() / 1000)));
    		}
    		mParams.add(new BasicNameValuePair("need_sign", "1"));
    		mParams.add(new BasicNameValuePair("receiver", mJsonReceiver.toString()));
    	}else{
    		// A normal post with no group or class target becomes a save instead of a send. Drafts
    		// keep the caller's toSend.
    		if (toSend && !weiboEditViewHelper.isDraft()) {
				toSend = tohq;
			}
    		
    		if(mChannelDatas.size() > 0){
    			mParams.add(new BasicNameValuePair("channel_id", mChannelDatas.get(0).id));
	    		mParams.add(new BasicNameValuePair("channel_name", mChannelDatas.get(0).name));
    		}
    	}
		if(T.valid(quns)){
			mParams.add(new BasicNameValuePair("target_list", quns));
		}
		
    	// The finally block calls sendFinish even on the early return for a forward with no
    	// receiver. It passes finish, which is false on that path.
    	try {
    		if (weiboEditViewHelper.isCommitHomework()) {
				mSendId = AutoSend.addStudentHomework(weiboEditViewHelper.getWeiboId(), contentText, mParams,
						files, mPictures);
			} else if (weiboEditViewHelper.isForward() && !weiboEditViewHelper.isAlbumCard()) {
				if (weiboEditViewHelper.getQunId() > 0) {
					mParams.add(new BasicNameValuePair("qid", Long.toString(weiboEditViewHelper.getQunId())));
				} else if(!tohq) {
					Toast.makeText(this, "请选择接收者！", 0).show();
					finish = false;
					return;
				}
				AutoSend.addForward(weiboEditViewHelper.getWeiboId(), contentText, mParams,
						files, mPictures);
				new addWeiboFootprint().execute(weiboEditViewHelper.getWeiboId()+"");
			} else if (weiboEditViewHelper.isComment() || weiboEditViewHelper.isCommentHomework()) {
				if (weiboEditViewHelper.getComment_cid() > 0) {
					mParams.add(new BasicNameValuePair("cid", Long.toString(weiboEditViewHelper
							.getComment_cid())));
				}
				long comment_id = weiboEditViewHelper.getCommentId();
				if (weiboEditViewHelper.isUpdate() && weiboEditViewHelper.isComment()) {
					AutoSend.modifyComment(comment_id, contentText, mParams, files, mPictures);
				} else {
					AutoSend.addComment(weiboEditViewHelper.getWeiboId(), contentText, mParams,
							files, mPictures);
				}
			} else {
				long mWid = weiboEditViewHelper.getLocalId();
				
				// A local quick log with a local id is shared when any target or group is chosen.
				// Otherwise it is modified in place.
				if (mWid > 0 && toSend) {
					if(target_list.size() > 0 || selGroups.size() > 0){
						AutoSend.shareQuickLog(mWid, contentText, mParams, files, mPictures);
					}else{
						AutoSend.modifyWeibo(mWid, contentText, mParams, files, mPictures);
					}
				} else if (weiboEditViewHelper.isDraft()) {
					mWid = weiboEditViewHelper.getWeiboId();
					if (toSend) {
						AutoSend.shareQuickLog(mWid, contentText, mParams, files, mPictures);
					} else {
						AutoSend.modifyWeibo(mWid, contentText, mParams, files, mPictures);
					}
				} else if (weiboEditViewHelper.isModifyWeibo()) {
					
					// The edit goes to the existing post only when there is no target, or when the
					// first target equals its original group id. Otherwise a new post or draft is
					// created.
					if(target_list.size() < 1 || target_list.get(0) == weiboEditViewHelper.getQunId()){
						AutoSend.modifyWeibo(weiboEditViewHelper.getWeiboId(), contentText, mParams,
								files, mPictures);
					}else{

						if(!toSend){
							AutoSend.addDraft(contentText, mParams, files, mPictures);
						}else{
							AutoSend.addWeiBo("", contentText, mParams, files, mPictures);
						}
					}
				} else {	
					if (weiboEditViewHelper.getQunId() > 0 || target_list.size() > 0 || selGroups.size() > 0) {//发布
						if (weiboEditViewHelper.isHomework()) {
							AutoSend.addWork(contentText, mParams, files, mPictures);
						} else if (weiboEditViewHelper.isNotify()) {
							AutoSend.addNotify(contentText, mParams, files, mPictures);
						} else if (weiboEditViewHelper.isIdea()) {
							// Feedback posts get a fixed channel id, and the text is prefixed with
							// the app's version name when the package lookup succeeds.
							mParams.add(new BasicNameValuePair("channel_id", String.valueOf(1000013)));
							
							 PackageManager pm = getPackageManager();
							 PackageInfo pinfo = null;
							try {
								pinfo = pm.getPackageInfo(getPackageName(), 0);
								String versionName = pinfo.versionName;
								contentText = "#版本名："+versionName+"##校内外Android客户端意见反馈#\n"+contentText;
							} catch (PackageManager.NameNotFoundException e) {
								e.printStackTrace();
							}									
							AutoSend.addWeiBo("", contentText, mParams, files, mPictures);
						} else if (weiboEditViewHelper.isDraft()) {
							AutoSend.addDraft(contentText, mParams, files, mPictures);
						} else {
							// qid is added only when selGroups is valid, alongside the group_name
							// added earlier.
							if (T.valid(selGroups)) {
								mParams.add(new BasicNameValuePair("qid", Long.toString(weiboEditViewHelper.getQunId())));
							}
							if (toSend) {
								AutoSend.addWeiBo("", contentText, mParams, files, mPictures);
							} else {
								AutoSend.addDraft(contentText, mParams, files, mPictures);
							}
						}
					} else {
						if (weiboEditViewHelper.getLocalId() > 0 && toSend) {
							AutoSend.updateQuickLog(weiboEditViewHelper.getLocalId(), contentText, files,
									mPictures);
						} else {
							// needSend is cleared here because sendFinish must not run until the
							// user confirms the draft dialog. The dialog's positive button calls
							// it instead, and cancel leaves the activity open.
							needSend = false;
							// These values are copied into finals so the anonymous dialog listener
							// can capture them. contentText itself is reassigned elsewhere in this
							// method.
							final String contentText2 = contentText;
							final ArrayList<String> files2 = files;
							final boolean toSend2 = toSend;
							// finish is still true on this path, so isClear2 is always 1 here.
							final int isClear2 = finish ? 1 : 0;
							//保存到草稿
							if(isBackKey){
								AutoSend.addDraft(contentText2, mParams, files2, mPictures);
								sendFinish(toSend2, isClear2==1);
							}else{
								builder = new AlertDialog.Builder(this);
								builder.setTitle("提示");
								builder.setMessage("未选择发表目的地，日志将保存到：我的日志-未发表");
								builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
										AutoSend.addDraft(contentText2, mParams, files2, mPictures);
										sendFinish(toSend2, isClear2==1);
									}
								});
								builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int id) {
										dialog.dismiss();
									}
								});
								builder.create().show();
							}
						}
					}
				}
			}
    	} finally {
    		if (needSend) {
    			sendFinish(toSend, finish);	
    		}
		}
    }
}
