/*
 * Collects a student name, a contact mobile and a student mobile, then forwards them to
 * PrePurchaseActivity. The contact mobile is prefilled from the cached account. Two text watchers
 * share hasName and hasMobile, and they enable the confirm button only while the name is non-empty
 * and the contact mobile is exactly 11 characters. A filter caps the name at a weight of 14. A
 * successful result from PrePurchaseActivity is passed back to this screen's caller, and this
 * screen closes.
 */
package com.drarotix.qun.activity.classCenter.course;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.CacheMyAccountInfo;

public class FillinginActivity extends BaseActivity implements View.OnClickListener {
    // for student_name
    private EditText studentNameEdit;
    // for contact_mobile
    private EditText contactMobileEdit;
    // for student_mobile
    private EditText studentMobileEdit;
    private TextView confirmButton;
    // 最大的字
    private final int maxLength = 7;

    /**
     * Set by the name watcher and read by both watchers.
     */
    private boolean hasName = false;
    /**
     * Set only by the contact-mobile watcher. The student mobile is never checked.
     */
    private boolean hasMobile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filling_in);

        initViews();
        // Runs after initViews registered the watchers, so this setText already updates hasMobile.
        fillContactMobile();
    }

    private void fillContactMobile() {
        String mobile = CacheMyAccountInfo.getMobile(this, Xnw.getCurrentUid());
        contactMobileEdit.setText(mobile);
    }

    private void initViews() {
        studentNameEdit = findViewById(R.id.et_name);
        contactMobileEdit = findViewById(R.id.et_mobile);
        studentMobileEdit = findViewById(R.id.et_mobile_to);
        confirmButton = findViewById(R.id.tv_ok);
        confirmButton.setOnClickListener(this);

        // Weighs characters with code below 128 as 1 and all others as 2, and keeps the name's
        // total weight at 14 or less.
        InputFilter[] filters = {new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start,
                                       int end, Spanned dest, int dstart, int dend) {
                // Kept text is the existing text minus the span being replaced, which the loop
                // skips.
                int chatCount = 0;
                int rawcount = 0;
                // 先计算原字符
                for (int i = 0;
                     chatCount <= 14 && i < dest.length();
                     i++, rawcount++) {
                    if (i >= dstart && i < dend) {
                        continue;
                    }
                    if (dest.charAt(i) < 128) {
                        chatCount += 1;
                    } else {
                        chatCount += 2;
                    }
                }
				/* 当 原字符数大于最大 的时候，进行裁剪
				 * DEST：原字符串。SOURCE：原字符将要被替换成的字符。
				 * DSTART：原字符被替换的起始位置。DEND：他的终止位置。
				 * SPANNED：SOURCE对照的字符串。start：开始位置。end：结束位置。
				 */
                if (chatCount > 14) {
                    return dest.subSequence(0, rawcount - 1);
                }
                // Adds the new characters one by one until the total weight passes 14.
                int i;
                // 原字符没有超出最大值时，计算输入字符
                for (i = 0;
                     chatCount <= 14 && i < source.length();
                     i++) {
                    if (source.charAt(i) < 128) {
                        chatCount += 1;
                    } else {
                        chatCount += 2;
                    }
                }
                // Drops the last character counted, the one that crossed the limit. For example,
                // with 12 already used, inserting "中文" counts 14 and then 16, so only "中" is kept.
                // With 13 used, inserting "ab" keeps "a".
                if (chatCount > 14) {
                    return source.subSequence(0, i - 1);
                } else {
                    return source.subSequence(0, i);
                }
            }
        }};

        studentNameEdit.setFilters(filters);

        studentNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Any non-empty name counts. The filter caps length but allows the name to be
                // blank.
                hasName = s.toString().length() > 0;
                if (hasName && hasMobile) {
                    confirmButton.setEnabled(true);
                } else confirmButton.setEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        contactMobileEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only an exact length of 11 counts as a valid contact mobile, and its characters
                // are not checked.
                hasMobile = s.toString().length() == 11;
                if (hasName && hasMobile) {
                    confirmButton.setEnabled(true);
                } else confirmButton.setEnabled(false);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_ok:
                goToPrePurchase();
                break;

            default:
                break;
        }
    }

    private void goToPrePurchase() {
        Intent i = new Intent();
        i.setClass(this, PrePurchaseActivity.class);
        // Copies every extra this screen received, so PrePurchaseActivity gets the caller's data.
        // The three form values set next replace any extras with the same keys.
        if (getIntent().getExtras() != null) {
            i.putExtras(getIntent().getExtras());
        }
        i.putExtra("student_name", studentNameEdit.getText().toString().trim());
        i.putExtra("student_mobile", studentMobileEdit.getText().toString().trim());
        i.putExtra("contact_mobile", contactMobileEdit.getText().toString().trim());
        i.putExtra("img", getIntent().getStringExtra("img"));
        // Request code 1 is the one onActivityResult matches.
        startActivityForResult(i, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // -1 is the value of RESULT_OK. A cancelled PrePurchaseActivity leaves this screen open,
        // and a successful one passes its data back to the caller.
        if (resultCode == -1) {
            if (requestCode == 1) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }
}
