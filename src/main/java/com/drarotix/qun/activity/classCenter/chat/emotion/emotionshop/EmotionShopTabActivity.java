/*
 * Hosts two tabs, the shop list and the user's own emotions, plus two header buttons (rl_recv and
 * rl_sent) that switch between them and mark which one is selected. On create it registers itself
 * with the application object and attaches a receiver that ignores every broadcast. The receiver
 * is unregistered from the system in onDestroy. Tab changes hide or show the soft keyboard, and
 * moving to tab "1" refreshes a MsgSystemUntreatedActivity held by weak reference. Every pause
 * saves the last gid to preferences.
 */
package com.drarotix.qun.activity.classCenter.chat.emotion.emotionshop;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;
import android.widget.TabHost;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.BaseTabActivity;
import com.drarotix.qun.activity.chat.emotion.emotionshop.engine.EmotionShopSharedPreferencesUtils;
import com.drarotix.qun.activity.msgsystem.MsgSystemUntreatedActivity;
import com.drarotix.qun.controller.UnreadMgr;
import com.drarotix.qun.utils.BroadcastActions;
import com.drarotix.qun.utils.StringUtil;

import java.lang.ref.WeakReference;

public class EmotionShopTabActivity extends BaseTabActivity implements View.OnClickListener {

    private RelativeLayout recvLayout;
    private RelativeLayout sentLayout;

    /**
     * Weak references, so this activity does not keep that activity or view alive. A null or
     * cleared reference makes the tab listener skip its step.
     */
    public WeakReference<MsgSystemUntreatedActivity> msgActivityRef;
    private WeakReference<View> inputViewRef;

    private Xnw app;
    private NoOpReceiver receiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emotion_shop_tab);
        app = (Xnw) getApplication();
        app.addActivity(this);
        bindViews();
        // selectTab's indexes 0 and 1 assume this order: the shop first, then my emotions.
        addNewTopTab(StringUtil.getString(R.string.emotion_shop), 0, EmotionShopActivity.class, "1");
        addNewTopTab(StringUtil.getString(R.string.my_emotion), 0, MyEmotionActivity.class, "2");
        // NoOpReceiver ignores everything it receives. It is registered both with the system and
        // for the unread-count broadcasts.
        if (receiver == null) {
            receiver = new NoOpReceiver();
        }
        IntentFilter filter = new IntentFilter(BroadcastActions.ACTION_EMOTION_SHOP_TAB);
        registerReceiver(receiver, filter);
        UnreadMgr.registerUnreadReceiver(this, receiver);
        // This selects the first tab before setupListeners attaches the tab listener, so the first
        // selection does not run the keyboard or refresh code.
        selectTab(0);
        setupListeners();
    }

    private void bindViews() {
        recvLayout = findViewById(R.id.rl_recv);
        sentLayout = findViewById(R.id.rl_sent);
    }

    private void setupListeners() {
        getTabHost().setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                // Every tab ID except "3", including "1" and "2", sets FLAG_ALT_FOCUSABLE_IM so
                // the window does not take the input method, then hides the keyboard.
                if (!"3".equals(tabId)) {
                    Window window = getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
                    inputManager.hideSoftInputFromWindow(getTabHost().getApplicationWindowToken(), 0);
                } else {
                    Window window = getWindow();
                    // Clearing the flag lets the window use the input method again. The keyboard
                    // is forced open only if the weak input view is still there.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                    View view = null;
                    if (inputViewRef != null) {
                        view = inputViewRef.get();
                    }
                    if( view != null ) {
                        InputMethodManager inputManager = (InputMethodManager) getApplicationContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                        inputManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                    }
                }
                // The refresh is skipped when no activity is referenced or it has been collected.
                if ("1".equals(tabId)) {
                    MsgSystemUntreatedActivity activity = null;
                    if( msgActivityRef != null ) {
                        activity = msgActivityRef.get();
                    }
                    if(activity!=null ){
                        activity.onRefresh();
                    }
                }
            }
        });
        findViewById(R.id.rl_recv).setOnClickListener(this);
        findViewById(R.id.rl_sent).setOnClickListener(this);
    }

    /**
     * Any other position is ignored, leaving the tab and the header selection unchanged.
     */
    private void selectTab(int position) {
        switch (position) {
            case 0:
                getTabHost().setCurrentTab(0);
                recvLayout.setSelected(true);
                sentLayout.setSelected(false);
                break;
            case 1:
                getTabHost().setCurrentTab(1);
                recvLayout.setSelected(false);
                sentLayout.setSelected(true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_recv:
                selectTab(0);
                break;
            case R.id.rl_sent:
                selectTab(1);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called on every pause, including just before destruction. Saves the shop preferences, as
        // the chat package's EmotionShopTabActivity does.
        EmotionShopSharedPreferencesUtils.saveLastGid();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with addActivity in onCreate.
        app.removeActivity(this);
        // The receiver is non-null once onCreate has run, so this unregisters the system
        // registration made there.
        if (receiver != null) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Its onReceive has no body, so every delivered broadcast is dropped.
     */
    private class NoOpReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    }
}
