/*
 * Edits one piece of text passed in the "name" extra and returns it under the same key with
 * RESULT_OK. The close button empties the field, and saving with an empty field shows a hint and
 * keeps the screen open.
 */
package com.drarotix.qun.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.drarotix.qun.R;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.T;

public class NoticeModificationZuActivity extends BaseActivity implements
		View.OnClickListener {
	private EditText et_write;
	private Button btn_content_close;
	private Button btn_refresh;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.notice_modification_zu);
		String name = this.getIntent().getStringExtra("name");
		initView();
		if (T.valid(name)) {
			et_write.setText(name);
			// setText drops the selectAll made in initView, so the caret is moved to the end of
			// the prefilled name.
			et_write.setSelection(name.length());
		}
	}

	private void initView() {
		et_write = findViewById(R.id.et_write);
		et_write.requestFocus();
		et_write.selectAll();
		btn_content_close = findViewById(R.id.btn_content_close);
		btn_content_close.setOnClickListener(this);
		btn_refresh = findViewById(R.id.btn_refresh);
		btn_refresh.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_content_close:
			et_write.setText("");
			break;
		case R.id.btn_refresh:
			String notice = et_write.getText().toString();
			// The text is not trimmed, so input made only of spaces is accepted and returned.
			if (null != notice && !"".equals(notice)) {
				setResult(RESULT_OK, new Intent().putExtra("name", et_write.getText().toString()));
				finish();
			} else {
				lava.hint(this, "请输入内容...", false);
			}
			break;
		}

	}

}
