/*
 * Lets the user pick a role for joining a class. Student and parent open the join flow with role
 * "2" or "3", while teacher opens a further choice screen with role "1". A RESULT_OK from either
 * child closes this screen.
 */
package com.drarotix.qun.activity.qun.join;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

public final class SelectRoleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_role);
	}

	public void selectStudent(View v){
		Intent intent = new Intent(this, Join01Activity.class);
		intent.putExtra("role", "2");
		startActivityForResult(intent, 1);
	}

	public void selectParent(View v){
		Intent intent = new Intent(this, Join01Activity.class);
		intent.putExtra("role", "3");
		startActivityForResult(intent, 1);
	}

	public void selectTeacher(View v){
		Intent intent = new Intent(this, TeacherSelectActivity.class);
		intent.putExtra("role", "1");
		startActivityForResult(intent, 2);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both request codes close the screen on success. No result is set here, so the caller
		// receives the default canceled result.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			finish();
		}
		// 添加新增学校班级的回调
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			finish();
		}
	}

}
