/*
 * Shows two tabs, titled from R.string.order and R.string.wait_comment, that switch between a
 * DetailedListFragment and a WaitCommentListFragment inside R.id.frame_myorder. initViews builds
 * the tabs and then runs one fragment transaction by hand to show the first fragment, because the
 * selection listener is attached only after the first tab is already selected and so never fires
 * for it. Each later tab change hides the other fragment and shows its own, adding it under its
 * tag the first time, so both fragments stay alive and keep their state between switches.
 * Fragments are looked up by the tags "order_list" and "comment_list" so that ones the
 * FragmentManager restored are reused rather than added a second time.
 */
package com.drarotix.qun.activity.classCenter.order;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.DensityUtil;

import java.lang.reflect.Field;

public class MyOrderActivity extends BaseActivity {

    /**
     * Starts the screen with no extras, since it needs nothing from its caller.
     */
    public static void start(Context context){
        Intent intent = new Intent(context,MyOrderActivity.class);
        context.startActivity(intent);
    }

    private void initViews() {
        TabLayout tabLayout = findViewById(R.id.tab_myoreder);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.yellow_ffaa33));
        tabLayout.setTabTextColors(getResources().getColor(R.color.txt_313131), getResources().getColor(R.color.yellow_ffaa33));

        // TabLayout selects the first tab added, and no listener is registered yet, so that
        // selection triggers no callback.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.order)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.wait_comment)));
        // Runs after both tabs exist, because it only adjusts the tab views present in the strip
        // at the time of the call.
        setTabMargins(tabLayout, 52f, 52f);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After a recreation the FragmentManager brings back the fragments it held, so either tag
        // may already be present, and looking them up keeps a second copy from being stacked in
        // the frame.
        Fragment fragment = fragmentManager.findFragmentByTag("order_list");
        Fragment restoredComment = fragmentManager.findFragmentByTag("comment_list");
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Tab 0 is selected again on every recreation, so a restored comment fragment is hidden to
        // match it.
        if (restoredComment != null) {
            ft.hide(restoredComment);
        }
        final String tag = "order_list";
        if (fragment != null) {
            ft.show(fragment);
        } else {
            ft.add(R.id.frame_myorder, new DetailedListFragment(), tag);
        }
        ft.commit();
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String newTag = "";

                FragmentManager fragmentManager = getSupportFragmentManager();
                Fragment orderFragment = fragmentManager.findFragmentByTag("order_list");
                Fragment commentFragment = fragmentManager.findFragmentByTag("comment_list");
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                // Position 0 is the first tab and 1 the second, matching the order of the addTab
                // calls; any other position commits an empty transaction.
                switch (tab.getPosition()) {
                    case 0:
                        newTag = "order_list";
                        if (commentFragment != null) {
                            ft.hide(commentFragment);
                        }
                        if (orderFragment != null) {
                            ft.show(orderFragment);
                        } else {
                            ft.add(R.id.frame_myorder, new DetailedListFragment(), newTag);
                        }
                        break;
                    case 1:
                        newTag = "comment_list";
                        if (orderFragment != null) {
                            ft.hide(orderFragment);
                        }
                        if (commentFragment != null) {
                            ft.show(commentFragment);
                        } else {
                            ft.add(R.id.frame_myorder, new WaitCommentListFragment(), newTag);
                        }
                        break;
                }
                ft.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            // Tapping the tab that is already selected changes nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myorder);
        // initViews finds views by id, so it has to run after setContentView.
        initViews();
    }

    // Reaches into TabLayout's private tab strip to give every tab equal width and the given margins
    private void setTabMargins(TabLayout tabLayout, float startOffset, float endOffset) {
        // getDeclaredField searches only this exact runtime class and not its superclasses, so on
        // a subclass of TabLayout the field would not be found.
        Class<?> tabClass = tabLayout.getClass();
        Field tabStrip = null;
        try {
            // Depends on the private field name inside the material TabLayout; if it is not there,
            // the exception is caught and the tabs keep their default layout.
            tabStrip = tabClass.getDeclaredField("slidingTabIndicator");
            if (tabStrip != null) {
                tabStrip.setAccessible(true);
                LinearLayout llTab = (LinearLayout) tabStrip.get(tabLayout);
                for (int i = 0; i < llTab.getChildCount(); i++) {
                    View child = llTab.getChildAt(i);
                    // Padding is cleared so that the margins alone set the gap around each tab.
                    child.setPadding(0, 0, 0, 0);
                    // Width 0 with weight 1 gives every tab an equal share: with two tabs, each
                    // gets half of the strip width left after all four margins are taken out.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    // setMarginStart and setMarginEnd exist only from API 17, so on older devices
                    // the tabs still get equal widths but no margins.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        params.setMarginStart(DensityUtil.dip2px(this, startOffset));
                        params.setMarginEnd(DensityUtil.dip2px(this, endOffset));
                    }
                    child.setLayoutParams(params);
                    child.invalidate();
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
