/*
 * Supplies a two-tab pager: position 0 is MyQunFragment and position 1 is QunDynamicFragment. The
 * tab count and titles both come from the title array.
 */
package com.drarotix.qun.activity.main;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public class HomeQunMainFragmentAdapter extends FragmentPagerAdapter {
    /**
     * Only the two-argument constructor sets this; getCount and getPageTitle read it, so that
     * constructor must be used.
     */
    private String[] mResTitle;

    public HomeQunMainFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public HomeQunMainFragmentAdapter(FragmentManager fm, String[] resTitles) {
        super(fm);
        mResTitle = resTitles;
    }

    @Override
    public int getCount() {
        return mResTitle.length;
    }

    @Override
    public Fragment getItem(int position) {
        Fragment result;
        switch (position) {
            case 0:
                result = MyQunFragment.newInstance();
                break;
            case 1:
                result = QunDynamicFragment.newInstance();
                break;
            default:
                result = null;
                break;
        }

        return result;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mResTitle[position];
    }
}
