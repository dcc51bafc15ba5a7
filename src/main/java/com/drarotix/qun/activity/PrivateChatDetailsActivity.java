/*
 * Shows one user's profile (icon, nick, gender, description) and lets the current user add or
 * delete that user as a friend, set a remark, start a chat or invite them to a group. onCreate
 * fills the widgets from a UserMessage extra when one is given; otherwise it starts
 * UserMessageTask with the userId or account extra, and that task's onPostExecute fills the same
 * widgets from the server's "user" object. The activity fields userid, isFollowing and remark are
 * shared by the dialogs and tasks: setFriend derives isFollowing and the join button's visibility,
 * the add and delete tasks change them after a zero errcode, and buildDialog reads isFollowing to
 * pick its menu. Remark edits go from addRemarkDialog through addRemarkClick to UpdateRemarkTask,
 * which rewrites the shown nick.
 */
package com.drarotix.qun.activity;

import com.drarotix.qun.controller.FriendsManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.common.CC;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.db.DbComer;
import com.drarotix.qun.db.DbFriends;
import com.drarotix.qun.domain.UserMessage;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.QunSrcUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人信息详情界面
 */
public class PrivateChatDetailsActivity extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Application object, cast in onCreate; supplies the current user's gid and the optional
	 * mNearerManager that is updated after friend changes.
	 */
	private lava mApp;

	private Button usermsg_returnhome;
	private Button btn_usermsg_more;
	
	private AsyncImageView usermsg_icon;
	private TextView usermsg_nick;
	private TextView usermsg_gender;
	private TextView tv_usermsg_description;
	private Button btn_usermsg_join;
	private Button btn_usermsg_send;
	
	/**
	 * Set only when the launching intent carries a serialized UserMessage; when it is null the
	 * profile is fetched from the server.
	 */
	private UserMessage userMessage;
	
	private String iconPath;
    /**
     * The viewed user's id as a string; setFriend and the task callbacks parse it as a long, so it
     * must be numeric by the time they run.
     */
    private String userid;
    private String nickname;
    /**
     * True when the last is_follow value was neither 0 nor 2; it selects the menu in buildDialog.
     */
    private boolean isFollowing = false;
    private Button btn_invite_to_qun;

    /**
     * Last known remark, from the server or after a successful update; it prefills the remark
     * editor.
     */
    private String remark;

    /**
     * Kept so the Enter key handler can dismiss the dialog; it is set to null after such a
     * dismissal.
     */
    private AlertDialog remarkDialog;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_private_chat);
		
		mApp = (lava) getApplication();
		
		// Must run before the extras are read, because both branches below write to the views it
		// looks up.
		initView();
		
		Intent intent = getIntent();
		userMessage = (UserMessage) intent.getSerializableExtra("userMessage");
		// With a UserMessage extra the page is filled from it directly and no network request is
		// made.
		if(userMessage != null && !"".equals(userMessage)) {
			iconPath = userMessage.getIcon();
			usermsg_icon.setPicture(iconPath, R.drawable.user_default);
			userid = userMessage.getId();
			nickname = userMessage.getNick();
			usermsg_nick.setText(nickname);
			int gender = userMessage.getGender() ;
            String gender_str;
            // Gender codes: 0 shows the "secret" label, 1 male, 2 female; any other value shows
            // the label with no text after it.
            if (gender == 0)
            {
                gender_str = "性别: 保密";
            }
            else if (gender == 1)
            {
                gender_str = "性别: 男";
            }
            else if (gender == 2)
            {
                gender_str = "性别: 女";
            }
            else
            {
                gender_str = "性别: ";
            }
			usermsg_gender.setText(gender_str);
			String desp = userMessage.getDescription();
			if(T.valid(desp)) {
				tv_usermsg_description.setText("简介：" + desp);
			} else {
				tv_usermsg_description.setText("简介：" + getResources().getString(R.string.desp_no_tip));
			}
			//是否已成为好友
			int isFollow = userMessage.getIsFollow();
			// The UserMessage id must be numeric, because setFriend parses it and this branch has
			// no catch around it.
			setFriend(isFollow);			
		} else {
			try {
				userid = intent.getStringExtra("userId");
				// Looks up friendship in the local database before any network call, so the join
				// button is right at once; the server result later overrides it. A non-numeric
				// userId that passes the validity check throws here, and the catch below swallows
				// it, so no user task is started.
				if(T.valid(userid)) {
					setFriend(DbFriends.isFriend((int)mApp.getMyGid(), Integer.parseInt(userid))?1:0);
					new UserMessageTask(this, userid).execute();
				} else {
					// In the account branch userid stays null until UserMessageTask replaces it
					// with the server's gid; the task queries by account instead.
					userid = null;
					String account = intent.getStringExtra("account");
					new UserMessageTask(this, account).execute();
				}
			} catch (Exception e) {}
			
		}
		
	}
	
	/**
	 * is_follow 0 or 2 means not a friend and any other value means a friend; for example 1 gives
	 * isFollowing true and a hidden join button, and 2 gives false and a visible one.
	 */
	private void setFriend(int is_follow){
		isFollowing = !(is_follow == 0 || is_follow == 2);
		// The join button is also hidden on the user's own profile: with getMyGid() 42 and userid
		// "42" it is GONE whatever is_follow says.
		int visibility = (mApp.getMyGid()==Long.parseLong(userid)||isFollowing)?View.GONE:View.VISIBLE;
		btn_usermsg_join.setVisibility(visibility);
	}

	private void initView() {
		usermsg_returnhome=findViewById(R.id.usermsg_returnhome);
		usermsg_returnhome.setOnClickListener(this);
		btn_usermsg_more=findViewById(R.id.btn_usermsg_more);
		btn_usermsg_more.setOnClickListener(this);
		
		usermsg_icon=findViewById(R.id.usermsg_icon);
		usermsg_nick=findViewById(R.id.usermsg_nick);
		usermsg_gender=findViewById(R.id.usermsg_gender);
		tv_usermsg_description=findViewById(R.id.tv_usermsg_description);
		
		btn_usermsg_join=findViewById(R.id.btn_usermsg_join);
		btn_usermsg_join.setOnClickListener(this);
		
		btn_usermsg_send=findViewById(R.id.btn_usermsg_send);
		btn_usermsg_send.setOnClickListener(this);

        btn_invite_to_qun=findViewById(R.id.btn_invite_to_qun);
        btn_invite_to_qun.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// Each branch uses userid as it stands at click time, so in the account branch it is null
		// until UserMessageTask has finished.
		switch (v.getId()) {
		
		case R.id.usermsg_returnhome:			
			finish();
			break;
		case R.id.btn_usermsg_more:
            buildDialog();
			break;
		case R.id.btn_usermsg_join: //保存网友
			// The server decides whether adding needs verification; AddFollowUserTask handles both
			// outcomes.
			new AddFollowUserTask(this, userid).execute();
			break;
		case R.id.btn_usermsg_send: 
			//开一个聊天界面
			Intent sendIntent = new Intent(this, MessageListActivity.class);
			sendIntent.putExtra("nickname", nickname);
			sendIntent.putExtra("iconPath", iconPath);
			// The chat screen gets the viewed user's id under the "target" key.
			sendIntent.putExtra("target", userid);
			startActivity(sendIntent);	
			break;
        case R.id.btn_invite_to_qun: //邀请用户入群
            Intent inviteInthent = new Intent(this, InviteQunActivity.class);
            inviteInthent.putExtra("invite_address", userid);
            startActivity(inviteInthent);
            break;
		default:
			break;
		}
		
	}

    /**
     * 更多按钮
     */
    private void buildDialog() {
        // The which values in each switch follow the array positions: the friend menu has remark
        // 0, delete 1, cancel 2, and the non-friend menu has remark 0, cancel 1.
        if (isFollowing) {
            AlertDialog dialog;
            final String[] item = {"修改备注", "删除好友", "取消"};
            dialog = new AlertDialog.Builder(this).setTitle("更多")
                    .setItems(item, new DialogInterface.OnClickListener() {
                        public void onClick(
                                final DialogInterface dialog,
                                int which) {
                            switch (which) {
                                case 0: {
                                    dialog.dismiss();
                                    //添加备注
                                    addRemarkDialog();
                                    break;
                                }
                                case 1: {
                                    //删除好友
                                    new DelFollowUserTask(userid).execute();
                                    break;
                                }
                                case 2:
                                    dialog.dismiss(); {
                                    break;
                                }
                                default:
                                    break;
                            }

                        }
                    }).create();
            dialog.show();
        } else {
            AlertDialog dialog;
            final String[] item = {"修改备注", "取消"};
            dialog = new AlertDialog.Builder(this).setTitle("更多")
                    .setItems(item, new DialogInterface.OnClickListener() {
                        public void onClick(
                                final DialogInterface dialog,
                                int which) {
                            switch (which) {
                                case 0: {
                                    dialog.dismiss();
                                    //添加备注
                                    addRemarkDialog();
                                    break;
                                }
                                case 1:
                                    dialog.dismiss(); {
                                    break;
                                }
                                default:
                                    break;
                            }

                        }
                    }).create();
            dialog.show();
        }


    }

    private void addRemarkDialog() {
        // Single-line input, prefilled with the current remark when there is one.
        EditText editText = new EditText(getApplicationContext());
        editText.setSingleLine(true);
        if (T.valid(remark)) {
            editText.setText(remark);
        }
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key release submits, and the dialog is dismissed only if addRemarkClick
                // accepted the text; returning false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    if (addRemarkClick(editText) && remarkDialog != null) {
                        remarkDialog.dismiss();
                        remarkDialog = null;
                    }
                }

                return false;
            }

        });

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.update_remark);
        builder.setView(editText);
        builder.setPositiveButton(R.string.str_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The result is ignored here; with empty input only the hint is shown.
                addRemarkClick(editText);
            }
        });
        builder.setNegativeButton(R.string.str_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        remarkDialog = builder.create();
        remarkDialog.show();
    }

    /**
     * Trims the input; text that fails T.valid shows a hint and returns false, otherwise
     * UpdateRemarkTask starts and true is returned before the server replies, so true means
     * submitted, not saved.
     */
    private boolean addRemarkClick(EditText inputEdit) {
        boolean flag = false;
        final String remarkTxt = inputEdit.getText().toString().trim();
        if (T.valid(remarkTxt)) {
            //提交后台
            UpdateRemarkTask urt = new UpdateRemarkTask(userid, remarkTxt);
            urt.execute();
            flag = true;
        } else {
            lava.hint(PrivateChatDetailsActivity.this, R.string.remark_no_str, false);
        }
        return flag;
    }

    /**
     * 好友详细非好友处理1、申请好友页面是否通过请求Task
     *
     */
    private class AddFollowUserTask extends AsyncTask<Void, Void, String>{
        private Context context;
        private String uid;
        public AddFollowUserTask(Context context, String uid) {
            this.context = context;
            this.uid = uid;
        }
        protected void onPreExecute() {
            super.onPreExecute();
        };
        protected String doInBackground(Void... params) {
            String result=null;
            // Sends the current user's gid, the endpoint path and the target uid; the reply string
            // is parsed later on the UI thread.
            result = WeiBoData.addFollowUser(java.lang.Long.toString(lava.GetMyGid()), "/api/add_follow", uid);
            return result;
        }

        protected void onPostExecute(String result) {
            if (T.valid(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A missing errcode throws JSONException, which the catch below only prints;
                    // msg is shown for every errcode.
                    int mErr = jsonObject.getInt("errcode");
                    lava.hint(context, jsonObject.getString("msg"), true);
                    if (mErr == 0) {
                        // On errcode 0 the friend list is reloaded, the join button hidden,
                        // isFollowing set and a broadcast sent; Long.parseLong(uid) needs a
                        // numeric uid.
                        FriendsManager.getInstance().start(mApp,mApp.getMyGid(),false);
                        btn_usermsg_join.setVisibility(View.GONE); //隐藏加好友按钮
                        isFollowing = true;

                        sendBroadcast(new Intent(Constants.ACTION_INVITE_QUN));
                        if (mApp.mNearerManager != null)
                            mApp.mNearerManager.setFriend(Long.parseLong(uid),true);
                    } else if (-1 == mErr) {
                        Intent mIntent = new Intent();
                        mIntent.setClass(PrivateChatDetailsActivity.this, FriendVerifyActivity.class);
                        //添加入校验列表,有标签
                        mIntent.putExtra("isFromAddFriend",true);
                        //需要验证好友的用户id
                        mIntent.putExtra("userid", uid);
                        startActivity(mIntent);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 删除好友
     */
    private class DelFollowUserTask extends AsyncTask<Void, Void, Integer> {
        private String uid;
        public DelFollowUserTask(String uid) {
            this.uid = uid;
        }
        protected void onPreExecute() {
            super.onPreExecute();
        };
        /**
         * Parses the reply in the background and hands only the errcode to onPostExecute; -1 stays
         * when there is no reply or it cannot be parsed.
         */
        protected Integer doInBackground(Void... params) {
            String result = WeiBoData.delFollowUser(java.lang.Long.toString(lava.GetMyGid()), "/api/del_follow", uid);
            int mErr = -1;
            if (T.valid(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    mErr = jsonObject.getInt("errcode");
                    Log.e("jk", "删除好友：" + mErr);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return mErr;
        }

        protected void onPostExecute(Integer result) {
            // setFriend(0) clears isFollowing and shows the join button again, unless this is the
            // user's own profile.
            if (result == 0) {
                sendBroadcast(new Intent(Constants.ACTION_INVITE_QUN));
                setFriend(0);
                if (mApp.mNearerManager != null)
                    mApp.mNearerManager.setFriend(Long.parseLong(uid),false);
            }

        }
    }

    /**
     * 修改备注
     */
    private class UpdateRemarkTask extends AsyncTask<Void, Void, Integer>{
        private String remark;
        private String uid;

        public UpdateRemarkTask(String uid, String remark) {
            this.uid = uid;
            this.remark = remark;
        }
        protected void onPreExecute() {
            super.onPreExecute();
        };
        protected Integer doInBackground(Void... params) {
            String result = WeiBoData.updateRemark(java.lang.Long.toString(lava.GetMyGid()), "/api/update_remark", uid, remark);
            // As in DelFollowUserTask, -1 stands for an empty or unparseable reply.
            int mErr = -1;
            if (T.valid(result)) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    mErr = jsonObject.getInt("errcode");
                    Log.e("jk", mErr + "修改备注：" + jsonObject.getString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return mErr;
        }
        protected void onPostExecute(Integer result) {
            if (result == 0) {
                // Example: "Tom ( old )" has realName "Tom" before "(", and becomes "Tom ( new )".
                // Without "(", the remark is appended to the whole nick. Note realName is trimmed
                // of the space before "(".
                PrivateChatDetailsActivity.this.remark = remark;
                String nick = usermsg_nick.getText().toString();
                String realName = "";
                if (nick.contains("(")) {
                    int index = nick.indexOf("(");
                    realName = nick.substring(0, index).trim();
                }
                if(T.valid(remark)){
                    if (T.valid(realName)) {
                        usermsg_nick.setText(realName + " ( " + remark + " )"); ;
                    } else {
                        // Without "(" the remark is appended with a trailing space, so "Tom"
                        // becomes "Tom ( new ) ".
                        usermsg_nick.setText(nick + " ( " + remark + " ) ");
                    }
                }else{
                    usermsg_nick.setText(realName);
                }

            }
        }
    }

	/**
	 * 
	 * 服务器获取用户详细信息
	 * 
	 */
	private class UserMessageTask extends CC.QueryTask {
		private String uid;

		public UserMessageTask(Context context, String uid) {
			super(context, null);
			this.uid = uid;
		}

		protected Integer doInBackground(Void... params) {
			String mUrl = "/api/get_user";
			// uid is a numeric id or an account string, depending on which onCreate branch started
			// the task; the keyword is empty.
			String result = WeiBoData.searchByUidKeyword(
					java.lang.Long.toString(lava.GetMyGid()), mUrl, uid, "");
			// onPostExecute reads mErrCode and mJson rather than the value returned here.
			return get(result);
		}

		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			int mErrCode = this.mErrCode;
			try {
				if (mErrCode == 0) {
					JSONObject userObject = mJson.getJSONObject("user");
					// Replaces userid with the server's gid, which matters after an account lookup
					// where it was null; setFriend below parses it.
					userid = userObject.getString("gid");
					iconPath = userObject.getString("icon");
					usermsg_icon.setPicture(iconPath, R.drawable.user_default);
					nickname = userObject.getString("nickname");
					//获取是否已成为好友
					int isFollow = userObject.getInt("is_follow");
                    setFriend(isFollow);
					// A friendship reported by the server is also recorded in the local database.
					if(isFollowing){
						//成为好友
						DbComer.becomeFriend(lava.GetMyGid(),Long.parseLong(userid));
					}
                    // optString gives an empty string when the key is absent, so no parenthesised
                    // suffix is added below.
                    remark = userObject.optString("remark");
					// The display name gets the remark appended, for example "Tom ( pal )"; an
					// empty nickname shows the id instead.
					if(nickname != null && !"".equals(nickname)) {
                        String realName = QunSrcUtil.getDisplayName(userObject);
                        if(T.valid(remark)) {
                            realName += " ( " + remark + " )";
                        } 
						usermsg_nick.setText(realName);
					} else {
						usermsg_nick.setText(userid);
					}
					// optInt gives 0 when gender is absent, which shows the "secret" label.
					int gender = userObject.optInt("gender") ;
		            String gender_str;
		            if (gender == 0)
		            {
		                gender_str = "性别: 保密";
		            }
		            else if (gender == 1)
		            {
		                gender_str = "性别: 男";
		            }
		            else if (gender == 2)
		            {
		                gender_str = "性别: 女";
		            }
		            else
		            {
		                gender_str = "性别: ";
		            }
					usermsg_gender.setText(gender_str);
					String description = userObject.optString("description");
					if(T.valid(description)) {
						tv_usermsg_description.setText("简介："+description);
					} else {
						tv_usermsg_description.setText("简介："+getResources().getString(R.string.desp_no_tip));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
}
