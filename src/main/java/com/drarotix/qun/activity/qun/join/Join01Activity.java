/*
 * First step of joining a class. The user types a search text, which is passed on as phone, and
 * the top-right button opens Join02Activity with that text and the incoming role. The button
 * responds only while the trimmed input is non-empty, which afterTextChanged keeps track of. When
 * the next screen returns RESULT_OK for request code 1, this screen also returns RESULT_OK and
 * closes, so the whole flow unwinds.
 */
package com.drarotix.qun.activity.qun.join;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.core.content.ContextCompat;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

public final class Join01Activity extends BaseActivity implements TextWatcher {

    private EditText inputEdit;
    private Button nextButton;

    private String role;
    private String inputText;

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable edit) {
        // Trimmed, so "  138 " becomes "138"; the click handler reads this field rather than the
        // edit text.
        inputText = inputEdit.getText().toString().trim();
        if (TextUtils.isEmpty(inputText)) {
            // Blank input disables the button and greys its text; the orange colour marks it as
            // usable.
            nextButton.setClickable(false);
            nextButton.setTextColor(ContextCompat.getColor(this, R.color.txt_999999));
        } else {
            nextButton.setClickable(true);
            nextButton.setTextColor(ContextCompat.getColor(this, R.color.txt_ffaa33));
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 is the one the button uses to start Join02Activity.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_join01);

        nextButton = findViewById(R.id.top_right);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Join01Activity.this, Join02Activity.class);
                intent.putExtra("phone", inputText);
                intent.putExtra("role", role);
                startActivityForResult(intent, 1);
            }
        });
        // setOnClickListener makes a view clickable, so the button is disabled again here until
        // text is typed.
        nextButton.setClickable(false);

        inputEdit = findViewById(R.id.edit_text);
        inputEdit.addTextChangedListener(this);

        // The role is read at click time, so reading it after the listener is set is enough.
        role = getIntent().getStringExtra("role");
    }
}
