/*
 * Offers two device kinds and opens SafeBindDeviceActivity with type 0 for a location device or 1
 * for a school device, both under request code 1. When that screen returns RESULT_OK, this screen
 * passes RESULT_OK to its own caller and finishes.
 */
package com.drarotix.qun.activity.safe;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

public class SafeSelectDevicesActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe_select_devices);
    }

    public void selectLocationDevice(View view) {
        Intent intent = new Intent(this, SafeBindDeviceActivity.class);
        intent.putExtra("type", 0);
        startActivityForResult(intent, 1);
    }

    public void selectSchoolDevice(View view) {
        Intent intent = new Intent(this, SafeBindDeviceActivity.class);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves this screen open.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            setResult(RESULT_OK);
            finish();
        }
    }
}
