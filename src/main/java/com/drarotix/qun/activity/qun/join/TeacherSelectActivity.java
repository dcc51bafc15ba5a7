/*
 * Offers a teacher two paths: creating a class group, or joining one with role "1". On RESULT_OK
 * from either, it reports RESULT_OK to its caller and finishes, which lets SelectRoleActivity
 * close too.
 */
package com.drarotix.qun.activity.qun.join;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.create.schoolnode.CreateClassQunActivity;

public final class TeacherSelectActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_teacher_select);
	}

	public void create(View v){
		Intent intent = new Intent(this, CreateClassQunActivity.class);
		startActivityForResult(intent, 1);
	}
	
	public void join(View v){
		Intent intent = new Intent(this, Join01Activity.class);
		intent.putExtra("role", "1");
		startActivityForResult(intent, 2);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 1 is the create screen and request 2 the join screen; any other result leaves
		// this screen open.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
		if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
			setResult(Activity.RESULT_OK);
			finish();
		}
	}

}
