/*
 * Entry screen for creating a group, offering three kinds, school, class and plain, and opening
 * the matching creation flow for each. It closes itself when an ACTION_FINISH_CREATE_QUN broadcast
 * arrives, or when a RESULT_OK comes back for request code 10. The activity registers with the
 * application object and its broadcast receiver in onCreate, and onDestroy undoes both. Touches on
 * the three rows are passed through untouched, so clicks alone drive navigation.
 */
package com.drarotix.qun.create;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.identifyschool.SchoolIdentifyActivity;
import com.drarotix.qun.create.schoolnode.CreateClassQunActivity;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.StartActivityUtils;

/**
 * 群大类型选择类
 * 分别为 -> 学校 || 班级 || 普通
 */
@SuppressLint("ClickableViewAccessibility")
public class ClassCreateEntryActivity extends BaseActivity implements
		View.OnClickListener, View.OnTouchListener {

	private TextView mTitleTxt;
	private Xnw mXnw;
	private Intent mIntent;
	private MyReceiver mReceiver;

	/**
	 *  学校群
	 */
	private RelativeLayout mRlCreateSchoolQun;
	/**
	 * 班级群
	 */
	private RelativeLayout mRlCreateClassQun;
	/**
	 * 普通群
	 */
	private RelativeLayout mRlCreateNormalQun;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_create_port);
		
		// Registers this activity with the application object; onDestroy removes it again.
		mXnw = (Xnw) getApplication();
		mXnw.addActivity(this);

		if (mReceiver == null) {
			mReceiver = new MyReceiver();
		}
		// The filter holds only ACTION_FINISH_CREATE_QUN, so no other broadcast reaches
		// MyReceiver.
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(Constants.ACTION_FINISH_CREATE_QUN);
		registerReceiver(mReceiver, myIntentFilter);

		initViews();
	}

	private void initViews() {
		mTitleTxt = findViewById(R.id.txtTitle);
		mTitleTxt.setText(R.string._create_group);
		mRlCreateSchoolQun = findViewById(R.id.rl_create_school_qun);
		mRlCreateClassQun = findViewById(R.id.rl_create_class_qun);
		mRlCreateNormalQun = findViewById(R.id.rl_create_normal_qun);
		
		mRlCreateSchoolQun.setOnClickListener(this);
		mRlCreateClassQun.setOnClickListener(this);
		mRlCreateNormalQun.setOnClickListener(this);
		
		mRlCreateSchoolQun.setOnTouchListener(this);
		mRlCreateClassQun.setOnTouchListener(this);
		mRlCreateNormalQun.setOnTouchListener(this);
		
		mIntent = getIntent();
	}
	

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// One intent is built per click and aimed at a target only when the id matches one of the
		// three rows.
		Intent intent = new Intent();
		switch (id) {
		case R.id.rl_create_school_qun:	// 学校群
			intent.setClass(this, SchoolIdentifyActivity.class);
			startActivity(intent);
			break;
		case R.id.rl_create_class_qun:	// 班级群
			intent.setClass(this, CreateClassQunActivity.class);
			// The class flow alone is opened with the "select_school" extra, set to true.
			intent.putExtra("select_school", true);
			startActivity(intent);
			break;
		case R.id.rl_create_normal_qun:	// 普通群 
			// A plain group starts at the name step, as the old home screens open it.
			startActivity(new Intent(this, QunMsgActivity.class));
			break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		// The receiver is unregistered only if it exists, which onCreate ensures before
		// registering it.
		super.onDestroy();
		mXnw.removeActivity(this);
		if (mReceiver != null) {
			unregisterReceiver(mReceiver);
		}
	}

	private class MyReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Any other action is ignored; only ACTION_FINISH_CREATE_QUN closes the screen.
			if (Constants.ACTION_FINISH_CREATE_QUN.equals(action)) {
				ClassCreateEntryActivity.this.finish();
			}
		}
	}

	/**
	 * Returning false leaves every touch unconsumed, so the row's click listener still fires after
	 * these checks.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			switch (v.getId()) {
			case R.id.rl_create_school_qun:
				break;
			case R.id.rl_create_class_qun:
				break;
			case R.id.rl_create_normal_qun:
				break;
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_OUTSIDE:
			switch (v.getId()) {
			case R.id.rl_create_school_qun:
				break;
			case R.id.rl_create_class_qun:
				break;
			case R.id.rl_create_normal_qun:
				break;
			}
			break;
		}
		return false;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful result for request code 10 closes this screen; any other result is
		// ignored.
		if (resultCode == RESULT_OK) {
			if (requestCode == 10) {
				finish();
			}
		}
	}
}
