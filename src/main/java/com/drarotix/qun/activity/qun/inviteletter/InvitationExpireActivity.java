/*
 * Shows the fixed invitation-expired layout; it reads no intent data and handles no input.
 */
package com.drarotix.qun.activity.qun.inviteletter;

import android.os.Bundle;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;

public class InvitationExpireActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation_expire);
    }
}
