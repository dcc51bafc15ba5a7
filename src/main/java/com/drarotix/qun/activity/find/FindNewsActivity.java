/*
 * Builds a three-tab news screen. Each tab hosts a FindSubPageNewActivity for one channel and
 * shows an unread badge taken from the caller's unread counts. The parallel arrays are indexed by
 * tab position. Clicking a tab's text view calls setTab, which highlights that tab, switches the
 * TabHost to it and clears its unread badge.
 */
package com.drarotix.qun.activity.find;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TabHost;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseTabActivity;

public class FindNewsActivity extends BaseTabActivity {
    private TextView[] tabViews = new TextView[3];
    private int[] tabViewIds = {R.id.tab_01, R.id.tab_02, R.id.tab_03};
    private int[] tabTitleIds = {R.string.rmht_str, R.string.qzrd_str, R.string.xnwft_str};

    private TextView[] unreadBadges = new TextView[3];
    private int[] unreadBadgeIds = {R.id.tab_01_unread, R.id.tab_02_unread, R.id.tab_03_unread};

    /**
     * These arrays must be as long as tabViewIds, since the loop indexes all of them with the same
     * i.
     */
    private String[] tabQids = {"1019610", "1019612", "1019611"};
    private String[] tabChannelIds = {"weibo", "weibo", "weibo"};

    private int[] unreadCounts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_news);

        Intent data = getIntent();
        // May be null or shorter than the tab count; a tab with no entry keeps its badge's
        // visibility from the layout.
        unreadCounts = data.getIntArrayExtra("unread");

        for (int i = 0; i < tabViewIds.length; i++) {
            tabViews[i] = (TextView) findViewById(tabViewIds[i]);
            tabViews[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setTab(v);
                }
            });

            unreadBadges[i] = (TextView) findViewById(unreadBadgeIds[i]);

            if (null != unreadCounts && i < unreadCounts.length) {
                unreadBadges[i].setVisibility(unreadCounts[i] > 0 ? View.VISIBLE : View.GONE);
            }

            String tag = getString(tabTitleIds[i]);
            TabHost.TabSpec tabSpec = getTabHost().newTabSpec(tag);
            tabSpec.setIndicator(tag);
            Intent intent = new Intent(this, FindSubPageNewActivity.class);
            intent.putExtra("from_find_main_page", "from_find_main_page");
            intent.putExtra("qid", tabQids[i]);
            intent.putExtra("ch_id", tabChannelIds[i]);
            intent.putExtra("ch_name", tag);
            tabSpec.setContent(intent);
            getTabHost().addTab(tabSpec);
        }


        // Selecting the first tab also zeroes its unread count. With counts {2,3,0}, only the
        // second badge stays visible.
        setTab(tabViews[0]);
    }

    public void setTab(View v) {
        for (int i = 0; i < tabViewIds.length; i++) {
            // Tabs are matched by the clicked view. A view that is none of the three only greys
            // every tab and leaves the current tab unchanged.
            if (v.equals(tabViews[i])) {
                tabViews[i].setTextColor(getResources().getColor(R.color.txt_ffaa33));
                getTabHost().setCurrentTab(i);

                if (unreadCounts != null && i < unreadCounts.length) {
                    unreadCounts[i] = 0;
                    unreadBadges[i].setVisibility(View.GONE);
                }
            } else {
                tabViews[i].setTextColor(getResources().getColor(R.color.txt_666666));
            }
        }
    }
}
