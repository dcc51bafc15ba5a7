/*
 * Edits a name passed in the "name" extra and returns the edited text under "name" with RESULT_OK.
 */
package com.drarotix.qun.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.T;

public class NoticeModificationZuActivity extends BaseActivity implements View.OnClickListener {

	private EditText nameEdit;
	private Button closeButton, refreshButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notice_modification_zu);
		Intent intent = getIntent();
		String name = intent.getStringExtra("name");
		initViews();
		if (T.isValid(name)) {
			nameEdit.setText(name);
			// Puts the cursor at the end; the focus and selectAll in initViews ran before this
			// text was set.
			nameEdit.setSelection(name.length());
		}
	}

	private void initViews() {
		nameEdit = findViewById(R.id.et_write);
		nameEdit.requestFocus();
		nameEdit.selectAll();
		closeButton = (Button) findViewById(R.id.btn_content_close);
		closeButton.setOnClickListener(this);
		refreshButton = (Button) findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_content_close:
			// Clears the field and stays on the screen.
			nameEdit.setText("");
			break;
		case R.id.btn_refresh:
			String name = nameEdit.getText().toString();
			// The text is not trimmed, so a name of only spaces passes this check.
			if(name == null || "".equals(name)){
				Xnw.showMessage(this, getString(R.string.XNW_ModifyQunCardActivity_4), false);
				return;
			}
			Intent intent = new Intent().putExtra("name", nameEdit.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
			break;
		}
	}

}
