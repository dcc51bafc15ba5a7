/*
 * Supplies a view pager with one page per title string: position 0 is a MyQunFragment and position
 * 1 a QunDynamicFragment, each created on first request and then returned again from its field,
 * while page titles come straight from the array.
 */
package com.drarotix.qun.activity.main;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class HomeQunMainAdapter extends FragmentPagerAdapter {

    private final String[] mResTitle;
    private MyQunFragment qunFragment ;
    private QunDynamicFragment dynamicFragment ;

    public HomeQunMainAdapter(FragmentManager fm, String[] titles) {
        super(fm);
        mResTitle = titles;
    }

    @Override
    public int getCount() {
        return mResTitle.length;
    }

    @Override
    public Fragment getItem(int position) {

        // Any position other than 0 or 1 falls through to return null, so the title array sets the
        // page count but only its first two entries get a fragment.
        switch (position){
            case 0:
                if (qunFragment==null) {
                    qunFragment = MyQunFragment.newInstance();
                }
                return qunFragment ;
            case 1:
                if (dynamicFragment==null) {
                    dynamicFragment = QunDynamicFragment.newInstance();
                }
                return dynamicFragment;

            default:
                break;
        }
        return null;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mResTitle[position];
    }
}
