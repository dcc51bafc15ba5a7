/*
 * Screen for changing an existing password: it registers itself as the base screen's listener,
 * labels the submit button by whether the password was modified before, and closes with RESULT_OK
 * when onPwdChanged is called.
 */
package com.drarotix.qun.activity.settings.modify.password;

import android.app.Activity;
import android.os.Bundle;

import com.drarotix.qun.R;

public class SetPwd4ModifyActivity extends SetPwdBaseActivity implements
		SetPwdBaseActivity.OnPwdListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setPwdListener(this);

		mode = 0;

		updateSubmitText();
	}

	private void updateSubmitText() {
		if (PwdModifySharePreference.isPwdModified(this)) {
			getSubmitButton().setText(R.string.change_password);
		} else {
			getSubmitButton().setText(R.string.str_auto_0141);
		}

	}

	@Override
	public void onPwdChanged() {
		// RESULT_OK tells the launching activity that the password was set before this screen
		// closes.
		setResult(Activity.RESULT_OK);
		finish();
	}

}
