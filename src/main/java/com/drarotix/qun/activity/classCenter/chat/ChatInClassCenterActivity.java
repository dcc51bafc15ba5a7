/*
 * Hosts the class-centre chat screen as a single ChatFragment in frame_main and forwards activity
 * results to that fragment.
 */
package com.drarotix.qun.activity.classCenter.chat;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.activity.base.BaseActivity;

public final class ChatInClassCenterActivity extends BaseActivity {
    private ChatFragment chatFragment;

    /**
     * Replacing instead of adding keeps exactly one fragment in the container, and the new
     * instance is kept for result forwarding.
     */
    private void showChatFragment() {
        final FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(com.drarotix.qun.R.id.frame_main, chatFragment = new ChatFragment());
        ft.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null until onCreate has shown or found the fragment.
        if (chatFragment != null) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
        setContentView(com.drarotix.qun.R.layout.activity_chat_class_center);
        // On a restore, the fragment manager has already re-created the fragment, so it is looked
        // up; adding a new one would stack a second fragment.
        if (savedInstanceState == null) {
            showChatFragment();
        } else {
            chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentById(com.drarotix.qun.R.id.frame_main);
        }
    }
}
