/*
 * Hosts the chat screen by placing a new ChatFragment into the frame_main container, keeping
 * phones in portrait. Before the fragment is added, it fills in a missing chat title from the
 * stored chat list entry and writes it back into the launching intent. The intent may carry its
 * data in two shapes: a nested "bundle" extra holding "target" and "title", or top-level "target"
 * and "name" extras.
 */
package com.drarotix.qun.activity.chat;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.controller.ChatListManager;
import com.drarotix.qun.engine.online.OnlineData;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.ValueUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatActivity extends BaseActivity {

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        Log.i("ljw", "onAttachedToWindow");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i("ljw", "onDestroy");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i("ljw", "onCreate");
        // Called before the superclass onCreate, so the orientation request is in place before the
        // base activity sets itself up.
        setAlwaysPortraitIfNotTablet();
        super.onCreate(savedInstanceState);
        setContentView(com.drarotix.qun.R.layout.activity_chat);
        // Runs before the fragment is added, so the intent already holds any looked-up title by
        // the time the fragment exists.
        resolveChatTitle();
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the one already in frame_main.
        if (savedInstanceState == null) {
            showChatFragment();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Log.i("ljw", "onDetachedFromWindow");
    }

    /**
     * Looks up a title only when the intent has none but does have a target. The target must parse
     * as a long, and the chat list entry is fetched for the current user with the fixed type
     * argument 1. A non-numeric target or a missing or unparsable entry is printed and caught, and
     * the title stays unset.
     */
    private void resolveChatTitle() {
        final Bundle bundle = getIntent().getBundleExtra("bundle");
        final String target;
        final String title;
        if (bundle == null) {
            target = getIntent().getStringExtra("target");
            title = getIntent().getStringExtra("name");
        } else {
            target = bundle.getString("target");
            title = bundle.getString("title");
        }
        if (!ValueUtil.hasText(title) && ValueUtil.hasText(target)) {
            try {
                final String jsonStr = ChatListManager.getChatItemJson(this, OnlineData.getUserId(), 1, Long.parseLong(target));
                final JSONObject json = new JSONObject(jsonStr);
                final JSONObject tuser = json.optJSONObject("tuser");
                // The looked-up name is stored in the bundle, or in the top-level "name" extra when
                // that bundle is absent.
                if (bundle != null) {
                    bundle.putString("title", DisplayNameUtil.getDisplayName(tuser));
                } else {
                    getIntent().putExtra("name", DisplayNameUtil.getDisplayName(tuser));
                }
            } catch (final NullPointerException | NumberFormatException | JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /** 显示聊天Fragment */
    private void showChatFragment() {
        final FragmentManager fragmentManager = this.getSupportFragmentManager();
        final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        final Fragment fragment = new ChatFragment();
        fragmentTransaction.replace(com.drarotix.qun.R.id.frame_main, fragment);
        fragmentTransaction.commit();
    }
}
