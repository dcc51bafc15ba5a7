/*
 * Hosts the emotion shop and the user's own emotion list as two tabs in one container, switching
 * between them by hiding and showing fragments rather than replacing them. onCreate first adds or
 * reuses both fragments, then binds the tab views, selects tab 0 and wires the clicks. showTab
 * relies on initView having set recvTab and sentTab. Pausing saves the last gid through the
 * shared-preferences helper.
 */
package com.drarotix.qun.activity.chat.emotion.emotionshop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.chat.emotion.emotionshop.engine.EmotionShopSharedPreferencesUtils;
import com.drarotix.qun.utils.StartActivityUtils;

public final class EmotionShopTabActivity extends BaseActivity {

    private RelativeLayout recvTab, sentTab;

    private EmotionShopFragment shopFragment;
    private MyEmotionFragment myEmotionFragment;


    /**
     * Index 0 marks the receive tab selected and shows shopFragment, and 1 marks the sent tab and
     * shows myEmotionFragment. Any other index changes nothing but still commits an empty
     * transaction. commitAllowingStateLoss keeps a click that comes after the state is saved from
     * throwing.
     */
    private void showTab(int tabIndex) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        switch (tabIndex) {
            case 0: {
                recvTab.setSelected(true);
                sentTab.setSelected(false);
                if (myEmotionFragment != null) {
                    transaction.hide(myEmotionFragment);
                }
                transaction.show(shopFragment);
                break;
            }
            case 1: {
                recvTab.setSelected(false);
                sentTab.setSelected(true);
                if (shopFragment != null) {
                    transaction.hide(shopFragment);
                }
                transaction.show(myEmotionFragment);
                break;
            }
            default:
                break;
        }
        transaction.commitAllowingStateLoss();
    }


    private void initFragments(int tabIndex) {
        FragmentManager fragmentManager = this.getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        // Looking up the tags "left" and "right" first means that after recreation the restored
        // fragments are reused instead of adding duplicates over the same container.
        shopFragment = (EmotionShopFragment) fragmentManager.findFragmentByTag("left");
        myEmotionFragment = (MyEmotionFragment) fragmentManager.findFragmentByTag("right");

        if (shopFragment == null) {
            shopFragment = EmotionShopFragment.newInstance();
            transaction.add(R.id.fl_content, shopFragment, "left");
        }
        if (myEmotionFragment == null) {
            myEmotionFragment = MyEmotionFragment.newInstance();
            transaction.add(R.id.fl_content, myEmotionFragment, "right");
        }

        // Any tabIndex other than 0 hides the shop and leaves the user's own list visible.
        if (tabIndex == 0) {
            transaction.hide(myEmotionFragment);
        } else {
            transaction.hide(shopFragment);
        }
        transaction.commit();
    }

    private void bindClickListeners() {
        findViewById(R.id.rl_recv).setOnClickListener(view -> onRecvClicked(view));
        findViewById(R.id.rl_sent).setOnClickListener(view -> onSentClicked(view));
    }

    private void onRecvClicked(View view) {
        showTab(0);
    }

    private void initView() {
        recvTab = findViewById(R.id.rl_recv);
        sentTab = findViewById(R.id.rl_sent);
    }

    private void onSentClicked(View view) {
        showTab(1);
    }

    /**
     * Starts this activity through StartActivityUtils with an explicit intent that carries no
     * extras.
     */
    public static void jump(Context context) {
        Intent intent = new Intent(context, EmotionShopTabActivity.class);
        StartActivityUtils.startActivity(context, intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emotion_shop_tab);

        // Must run before showTab, which shows the chosen fragment without a null check.
        initFragments(0);

        // Binds the tab views before showTab(0) calls setSelected on them.
        initView();
        showTab(0);
        bindClickListeners();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saving on every pause stores the last gid even if the activity is later killed without
        // being destroyed.
        EmotionShopSharedPreferencesUtils.saveLastGid();
    }
}
