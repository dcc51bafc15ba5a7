/*
 * Shows the signed-in account's name, mobile, email and head icon from cached account info, and
 * opens other screens to bind or change each of them. A new icon is picked from the camera or the
 * gallery, cropped, and uploaded. The upload-finished broadcast is matched to the upload by its
 * task id, then HeadIconModifyTask is run and the uncropped source image is uploaded too. A second
 * match on that upload runs another HeadIconModifyTask. On success the shared workflowListener
 * shows and caches the new icon URL. The same receiver updates the labels when the mobile, email
 * or account change elsewhere.
 */
package com.drarotix.qun.activity.myinfo;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.RequestPermission;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.crop.CropImageActivity;
import com.drarotix.qun.activity.login2.email.bind.EmailBindPwdActivity;
import com.drarotix.qun.activity.login2.email.change.EmailChangePwdActivity;
import com.drarotix.qun.activity.login2.mobile.bind.MobileBindPwdActivity;
import com.drarotix.qun.activity.login2.mobile.change.MobileChangePwdActivity;
import com.drarotix.qun.activity.login2.task.HeadIconModifyTask;
import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.engine.online.PassportData;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.CqObjectUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.XnwProgressDialog;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.common.MyAlertDialog;
import com.drarotix.qun.widget.MySetItemView;

import java.io.File;

import org.json.JSONObject;

/**
 * 个人资料管理界面
 */

public class MyAccountInfoActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request codes for the camera, the gallery and the crop screen; code 0 is used for the mobile
	 * and email screens.
	 */
	private final int requestCapture = 1;
	private final int requestGallery = 2;
	private final int requestCrop = 3;
	
    private MyReceiver receiver;

    private AsyncImageView iconView;
    private MySetItemView accountItem;
    private MySetItemView mobileItem;
    private RelativeLayout iconLayout;
    private LinearLayout emailLayout;

    private String account;
    private String mobile;
    private String email;
    private String iconUrl;

    private TextView emailText;
    
    /**
     * Server id of the uploaded cropped image. workflowListener builds the new icon URL from it,
     * so it must be set before any HeadIconModifyTask succeeds.
     */
    private String largeId;
    private String croppedPath;
    /**
     * Path of the source image, which is either the camera output file or the picked gallery file;
     * it is cropped first and uploaded whole later.
     */
    private String cameraPath;
    /**
     * Task ids returned by AutoSend.uploadImage, compared with the "trid" extra of each
     * upload-finished broadcast to tell the two uploads apart.
     */
    private int photoTaskId;
    private int cropTaskId;
    
    private XnwProgressDialog progressDialog;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_account_info);
        // Restores the capture path saved in onSaveInstanceState, so a camera result still finds
        // its file after the activity has been recreated.
        if (savedInstanceState != null) {
            cameraPath = savedInstanceState.getString("cameraPath");
        }
        // Views must be bound before loadAccountInfo writes to them. The receiver stays registered
        // until onDestroy.
        initViews();
        initReceiver();
        loadAccountInfo();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("cameraPath", cameraPath);
    }

    private void initReceiver() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter(Constants.ACTION_UPLOAD_FINISHED);
        filter.addAction(Constants.ACTION_ACCOUNT_CHANGED);
        filter.addAction(Constants.ACTION_ACCOUNT_INFO_CHANGED);
        filter.addAction(Constants.ACTION_MOBILE_CHANGED);
        filter.addAction(Constants.ACTION_EMAIL_CHANGED);
        registerReceiver(receiver, filter);
    }

    /**
     * Every value is read from the cache under the current account id; nothing is fetched from the
     * network here.
     */
    private void loadAccountInfo() {
    	iconUrl = CacheMyAccountInfo.getIconUrl(this, mLava.getAccountId());
    	iconView.setPicture(iconUrl, R.drawable.user_default);
    	iconView.setPicture(iconUrl);
    	
    	account = CacheMyAccountInfo.getStringPref(this, mLava.getAccountId(), "account");
    	mobile = CacheMyAccountInfo.getMobile(this, mLava.getAccountId());
    	email = CacheMyAccountInfo.getEmail(this, mLava.getAccountId());
    	accountItem.getRightTextView().setText(account);
    	
    	// A null or empty mobile or email shows the "not bound" text instead.
    	mobileItem.getRightTextView().setText(mobile != null && !"".equals(mobile) ? mobile : getResources().getString(R.string.str_mobile_not_bind));
    	emailText.setText(email != null && !"".equals(email) ? email : getResources().getString(R.string.str_email_not_bind));
    }

    private void initViews() {
    	iconLayout = findViewById(R.id.rl_set_icon);
    	iconView = findViewById(R.id.img_icon);
    	accountItem = findViewById(R.id.view_account);
    	mobileItem = findViewById(R.id.view_mobile);
    	emailText = findViewById(R.id.tv_email);
    	emailLayout = findViewById(R.id.layout_email);
    	
    	iconLayout.setOnClickListener(this);
    	accountItem.setOnClickListener(this);
    	mobileItem.setOnClickListener(this);
    	emailLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_set_icon:
            showIconDialog();
            break;
        case R.id.view_account:
            openUserNameModify();
            break;
        case R.id.view_mobile:
            openMobileBind();
            break;
        case R.id.layout_email:
            openEmailBind();
            break;

        }
    }

    private void showIconDialog() {
        // Item 0 opens the camera and item 1 the gallery; any other item only closes the dialog.
        new MyAlertDialog.Builder(this).setItems(R.array.array_head_icon, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                case 0:
                    takePhoto();
                    break;
                case 1:
                    pickFromGallery();
                    break;
                default:
                    break;
                }
                dialog.dismiss();
            }
        }).create().showDialog();
    }

    /**
     * Each capture gets a new file path, and the camera is told to write the full image there
     * through EXTRA_OUTPUT, so the result intent is never read. If the permission check fails,
     * nothing is started.
     */
    private void takePhoto() {
        if (!RequestPermission.checkCameraPermission(this)) {
            return;
        }
        
        final Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraPath = ImageUtils.createCapturePath(this);
        capture.putExtra(MediaStore.EXTRA_OUTPUT, 
        		Uri.fromFile(new File(cameraPath)));
        startActivityForResult(capture, requestCapture);
    }
    
    private void pickFromGallery(){
    	StartActivityUtils.startPickImage(this, requestGallery);
    }

    /**
     * Passes the account text currently shown, which may already come from an
     * ACTION_ACCOUNT_CHANGED broadcast.
     */
    private void openUserNameModify() {
        Intent intent = new Intent();
        intent.putExtra("account", accountItem.getRightTextView().getText().toString().trim());
        intent.setClass(this, UserNameModifyActivity.class);
        startActivity(intent);
    }

    /**
     * Uses the change screen when a mobile is cached and the bind screen otherwise. Request code 0
     * makes this activity finish when that screen returns RESULT_OK.
     */
    private void openMobileBind() {
        Intent intent = new Intent();
        if (mobile != null && !"".equals(mobile)){
            intent.setClass(this, MobileChangePwdActivity.class);
        } else {
            intent.setClass(this, MobileBindPwdActivity.class);
        }
        startActivityForResult(intent, 0);
    }

    private void openEmailBind() {
    	Intent intent = new Intent();
    	if (email != null && !"".equals(email)){
    		intent.setClass(this, EmailChangePwdActivity.class);
    	} else {
    		intent.setClass(this, EmailBindPwdActivity.class);
    	}
    	startActivityForResult(intent, 0);
    }
    
    /**
           *    剪裁图片
     */
    private void cropPhoto() {
        System.gc();

        if(!T.isNotEmpty(cameraPath)) {
            return;
        }
        File file = new File(cameraPath);
        if(!file.exists()) {
            return;
        }
        
        // 输出图片裁剪为 1:1、300x300 的头像
        CropImageActivity.actionStart(this, cameraPath, requestCrop);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // Any result other than RESULT_OK, such as a cancel, is ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
        case 0:
            // 手机号/邮箱绑定页面返回
            finish();
            break;
            
        case requestCrop:
        	// The upload starts only when the network is available; otherwise a toast is shown and
        	// nothing is uploaded. cropTaskId lets the receiver match the finished upload.
        	Bundle extras = data.getExtras();
			if (extras != null) {
                croppedPath = extras.getString("croppedPath");
                if (!Xnw.isNetworkAvailable(this)) {
                    Xnw.showToast(this, R.string.net_status_tip, false);
                } else {
                    progressDialog = new XnwProgressDialog(this, "");
                    progressDialog.show();
                    cropTaskId = AutoSend.uploadImage(croppedPath);
                }
			}
    		break;  
    		
        case requestCapture:
        	//转到剪裁图片页面
        	cropPhoto();
        	break;
        	
        case requestGallery:
        	//转到剪裁图片页面
        	try {
				// If data is null this call throws, and the NullPointerException caught below
				// drops the pick.
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				// A null cursor, a missing row or a missing column leaves imgPath null, so the
				// pick is dropped without a message.
				Cursor cursor = getContentResolver().query(selectedImage, filePathColumn, null, null, null);
				String imgPath = null;
				if (cursor != null) {
					try {
						int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
						if (cursor.moveToFirst() && columnIndex >= 0) {
							imgPath = cursor.getString(columnIndex);
						}
					} finally {
						cursor.close();
					}
				}
				if(imgPath==null) {
					return;
				}
				
				// The picked file takes the place of a camera capture, so both the crop and the
				// later full-size upload read it.
				cameraPath = imgPath;
				cropPhoto();
			} catch (NullPointerException npe) {
			}	
        	break;
       }
    }

    /**
     * Upload-finished broadcasts for other task ids fall through both branches. A broadcast
     * without "trid" gets -1.
     */
    private class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Constants.ACTION_UPLOAD_FINISHED.equals(action)) {
                int taskId = intent.getIntExtra("trid", -1);
                String large_id = intent.getStringExtra("large_id");
                long uid=OnlineData.getUid();
                String sign=PassportData.getPassport(uid);
                String s_uid=String.valueOf(uid);;
                
                // Second step: the uncropped source upload has finished, so the task is sent with
                // its new id and the crop's largeId.
                if(photoTaskId==taskId){
                	new HeadIconModifyTask("",false,MyAccountInfoActivity.this,workflowListener,large_id,largeId, s_uid,sign).execute();
                }else if(cropTaskId==taskId){
                	largeId=large_id;
                	//上传成功，可以删除之
            		File file = new File(croppedPath);
            		if(file.exists()){
            			file.delete();
            		}
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                    new HeadIconModifyTask("",true, MyAccountInfoActivity.this, workflowListener,largeId,largeId, s_uid,sign).execute();
                    // Its completion comes back through the photoTaskId branch above.
                    photoTaskId = AutoSend.uploadImage(cameraPath);
                }
            }
            // Only the shown labels change; the mobile, email and account fields keep the values
            // loaded in onCreate.
            if(Constants.ACTION_MOBILE_CHANGED.equals(action)) {
            	String numberStr = intent.getStringExtra("mobile");
            	mobileItem.getRightTextView().setText(numberStr);
            }
            if (Constants.ACTION_EMAIL_CHANGED.equals(action)) {
            	String emailStr = intent.getStringExtra("email");
            	emailText.setText(emailStr);
            }
            if (Constants.ACTION_ACCOUNT_CHANGED.equals(action)) {
            	String accountStr = intent.getStringExtra("account");
            	accountItem.getRightTextView().setText(accountStr);
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(receiver);
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key press sets RESULT_OK before the default handling, so leaving with the back key
        // reports OK to the caller.
        this.setResult(RESULT_OK);
        return super.onKeyDown(keyCode, event);
    }
    
    /**
     * Used by both HeadIconModifyTask runs, so it can fire twice for one icon change. Each time
     * the icon URL is built from largeId, the crop's id. A non-zero errcode changes nothing.
     */
    private OnWorkflowListener workflowListener =new OnWorkflowListener() {
		@Override
		public void onSuccessInUiThread(@NonNull final JSONObject json) {
          if (json != null && json.optInt("errcode") == 0) {
              final String iconUrl = CqObjectUtils.getImageUrl(largeId);
              iconView.setPicture(iconUrl, R.drawable.user_default);
              // The cached "iconurl" is what loadAccountInfo reads the next time the screen opens,
              // and ACTION_ICON_CHANGED tells other screens to refresh.
              CacheMyAccountInfo.putStringPref(MyAccountInfoActivity.this, mLava.getAccountId(), "iconurl", iconUrl);
              sendBroadcast(new Intent(Constants.ACTION_ICON_CHANGED));
          }
        }

    };
}
