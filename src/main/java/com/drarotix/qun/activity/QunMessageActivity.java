/*
 * Shows one group's profile (icon, name, member and log counts, description) and lets the user
 * join it. The group data is a JSONObject taken from StartActivityUtils under the int key in the
 * "jsontrid" extra, and it is saved as a string in the instance state so the screen can be
 * rebuilt. The "allow_join" value sets up the button: 0 disables it, 2 joins directly through
 * FollowQunActivity.AddFollowQunTask, and any other value opens FollowQunActivity for a result. A
 * result whose join_qun_flag is 1 closes this screen.
 */
package com.drarotix.qun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.view.AsyncImageView;

import org.json.JSONException;
import org.json.JSONObject;

public class QunMessageActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Request code for the FollowQunActivity launch, matched again in onActivityResult.
	 */
	private static final int JOIN_QUN = 4;
	
	private Button qunmsg_returnhome;//返回按钮
	private AsyncImageView qunmsg_icon;//图像
	private TextView qunmsg_nick;//名称
	private TextView qunmsg_member;//人数
	private TextView qunmsg_rizhi;//日志
	private TextView tv_qunmsg_description;//描述
	private Button btn_qunmsg_join;//加入群
	
	private String qunId;
	private int allow_join;
	/**
	 * Defaults to true when the extra is absent; when it is false, the join screen is told it was
	 * opened with "fromqunhome".
	 */
	private boolean enterAfterJoin;
	
	private JSONObject mQunInfo;
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qunmessagepage);
		initView();
		Intent intent = getIntent();
		// This is -1 when the extra is missing, and it is the key handed to
		// StartActivityUtils.remove below.
		int jsontrid = intent.getIntExtra("jsontrid", -1);
		enterAfterJoin = intent.getBooleanExtra("enterAfterJoin", true);
		// The entry is removed on read, so it can be taken only once; a recreated screen reads its
		// saved copy instead. A missing entry leaves mQunInfo null and the next line throws.
		if (savedInstanceState != null && savedInstanceState.getString("qunInfo") != null) {
			try {
				mQunInfo = new JSONObject(savedInstanceState.getString("qunInfo"));
			} catch (JSONException e) {
				mQunInfo = null;
			}
		}
		if (mQunInfo == null) {
			mQunInfo = (JSONObject) StartActivityUtils.remove(jsontrid);
		}
		qunId = mQunInfo.optString("id");
		qunmsg_icon.setPicture(mQunInfo.optString("icon"), R.drawable.icon_lava1_blue);
		qunmsg_nick.setText(mQunInfo.optString("full_name"));
		qunmsg_member.setText("成员：" + mQunInfo.optInt("member_count"));
		qunmsg_rizhi.setText("日志：" + mQunInfo.optInt("weibo_count"));
		tv_qunmsg_description.setText("群简介：" + mQunInfo.optString("description"));
		allow_join = mQunInfo.optInt("allow_join");
		// Values other than 0 and 2 skip both cases, so the button keeps its layout text, stays
		// enabled and leads to the apply-to-join path in onClick.
		switch (allow_join) {
            case 0:// 不允许加入
            	btn_qunmsg_join.setText("此群不允许申请加入");
            	btn_qunmsg_join.setTextSize(22);
                btn_qunmsg_join.setEnabled(false);
            	break;
            case 2://允许加入
            	btn_qunmsg_join.setText("加入群");
                break;
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// A Bundle cannot hold a JSONObject, so its string form is stored here and parsed back in
		// onCreate.
		if (mQunInfo != null) {
			outState.putString("qunInfo", mQunInfo.toString());
		}
	}

	private void initView(){
		qunmsg_returnhome = findViewById(R.id.qunmsg_returnhome);
		qunmsg_returnhome.setOnClickListener(this);
		qunmsg_icon = findViewById(R.id.qunmsg_icon);
		qunmsg_nick = findViewById(R.id.qunmsg_nick);
		qunmsg_member = findViewById(R.id.qunmsg_member);
		qunmsg_rizhi = findViewById(R.id.qunmsg_rizhi);
		tv_qunmsg_description = findViewById(R.id.tv_qunmsg_description);
		btn_qunmsg_join = findViewById(R.id.btn_qunmsg_join);
		btn_qunmsg_join.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
            case R.id.qunmsg_returnhome:
            	finish();
            	break;
        	case R.id.btn_qunmsg_join:
        		// Only mode 2 joins at once; mode 0 cannot reach here because its button is
        		// disabled.
        		if (allow_join == 2) {// 允许加入
                    new FollowQunActivity.AddFollowQunTask(QunMessageActivity.this, qunId, "").execute();
        		}
        		else {// 申请加入
        			Intent intent = new Intent(QunMessageActivity.this,FollowQunActivity.class);
        			intent.putExtra("qunId", qunId);
        			if(!enterAfterJoin) {
						intent.putExtra("fromqunhome", true);
					}
        			// When FollowQunActivity returns RESULT_OK, onActivityResult reads the outcome
        			// under JOIN_QUN.
        			startActivityForResult(intent, JOIN_QUN);			
        		}
            	break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(resultCode == Activity.RESULT_OK){			
			switch(requestCode){
			case JOIN_QUN:
				// A missing flag reads as 0, which keeps this screen open; only 1 closes it.
				int join_qun_flag = data.getIntExtra("join_qun_flag", 0);
				if(join_qun_flag == 1) {
					finish();
				}
				break;
			default:
				break;
			}
		}
	}
}
