/*
 * Hosts two child list fragments in one frame container and switches between them with a two-tab
 * TabLayout: position 0 shows a DetailedListFragment tagged "order_list", and position 1 shows a
 * WaitCommentListFragment tagged "comment_list". onCreateView inflates the layout and hands it to
 * initViews, which builds the tabs, spreads them evenly, and adds or reuses the children. Both
 * children stay attached, and switching only hides one and shows the other in a new child
 * transaction, so each keeps its own loaded list. Every lookup goes through the tags, which must
 * match between setup and the tab listener.
 */
package com.drarotix.qun.activity.classCenter.order;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.tabs.TabLayout;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.utils.DensityUtil;

import java.lang.reflect.Field;

public final class MyOrderFragment extends BaseFragment {
    public static MyOrderFragment newInstance() {
        final Bundle args = new Bundle();
        final MyOrderFragment fragment = new MyOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Lays the tabs out evenly and sets their start/end margins (in dp) through the private tab strip.
     */
    private void setTabMargins(TabLayout tabs, float startPX, float endPX) {
        try {
            float leftDis = startPX;
            float rightDis = endPX;
            Class<?> tabLayoutClass = tabs.getClass();
            // getDeclaredField searches only the runtime class itself, so a TabLayout subclass
            // throws NoSuchFieldException; that and IllegalAccessException are only logged,
            // leaving the tabs with their default layout.
            Field tabStrip = tabLayoutClass.getDeclaredField("slidingTabIndicator");
            if (tabStrip != null) {
                tabStrip.setAccessible(true);
                // The private field holds the strip whose children are the tab views, one per tab
                // added so far.
                LinearLayout linearLayout = (LinearLayout) tabStrip.get(tabs);
                // Only tabs that already exist are changed, so this must run after every addTab
                // call, as it does in initViews.
                for (int i = 0; i < linearLayout.getChildCount(); i++) {
                    View tabView = linearLayout.getChildAt(i);
                    tabView.setPadding(0, 0, 0, 0);
                    // Width 0 with weight 1 gives each tab an equal share of the strip; with two
                    // tabs, each gets half, less its margins.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    // Margins are given in dp and converted to pixels for the current activity;
                    // initViews passes 52 on both sides.
                    params.setMarginStart(DensityUtil.dip2px(getActivity(), leftDis));
                    params.setMarginEnd(DensityUtil.dip2px(getActivity(), rightDis));
                    tabView.setLayoutParams(params);
                    tabView.invalidate();
                }
            }
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void initViews(View mRoot) {
        TabLayout tabLayout = mRoot.findViewById(R.id.tab_myoreder);
        tabLayout.setSelectedTabIndicatorColor(getResources().getColor(R.color.yellow_ffaa33));
        tabLayout.setTabTextColors(getResources().getColor(R.color.txt_313131)
                , getResources().getColor(R.color.yellow_ffaa33));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.order)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.wait_comment)));
        setTabMargins(tabLayout, 52, 52);
        FragmentManager supportFragmentManager = getChildFragmentManager();
        // When the fragment is recreated, the child fragment manager may already hold these
        // children, so they are looked up by tag and added only when missing, which avoids
        // duplicates in frame_myorder.
        Fragment f1 = supportFragmentManager.findFragmentByTag("order_list");
        Fragment f2 = supportFragmentManager.findFragmentByTag("comment_list");
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (f1 == null) {
            f1 = new DetailedListFragment();
            transaction.add(R.id.frame_myorder, f1, "order_list");
        }
        if (f2 == null) {
            f2 = new WaitCommentListFragment();
            transaction.add(R.id.frame_myorder, f2, "comment_list");
        }
        // Starts on the first tab's list; the second child is attached but hidden.
        transaction.show(f1).hide(f2);
        transaction.commit();
        // The listener is registered after the tabs are added, so only later tab changes reach it;
        // the starting state comes from the transaction above.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                FragmentManager supportFragmentManager = getChildFragmentManager();
                Fragment f1 = supportFragmentManager.findFragmentByTag("order_list");
                Fragment f2 = supportFragmentManager.findFragmentByTag("comment_list");
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                // Tab positions follow the addTab order above: 0 is the order list and 1 is the
                // waiting-for-comment list; any other position commits an empty transaction.
                switch (tab.getPosition()) {
                    case 0:
                        if (f2 != null) {
                            transaction.hide(f2);
                        }
                        if (f1 != null) {
                            transaction.show(f1);
                        } else {
                            // A missing child is added under the same tag, so later switches find
                            // it.
                            transaction.add(R.id.frame_myorder, new DetailedListFragment(), "order_list");
                        }
                        break;
                    case 1:
                        if (f1 != null) {
                            transaction.hide(f1);
                        }
                        if (f2 != null) {
                            transaction.show(f2);
                        } else {
                            transaction.add(R.id.frame_myorder, new WaitCommentListFragment()
                                    , "comment_list");
                        }
                        break;
                    default:
                        break;
                }
                transaction.commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        final View v = inflater.inflate(R.layout.fragment_my_order, container, false);
        initViews(v);
        return v;
    }
}
