/*
 * Serves a fixed list of Fragment instances to a ViewPager2; the list is held by reference, and
 * each position returns the very Fragment stored there.
 */
package com.drarotix.qun.widget.viewpager2;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.List;

public final class ViewPager2CommonPagerAdapter extends FragmentStateAdapter {
    private final List pages;

    public ViewPager2CommonPagerAdapter(@NonNull FragmentActivity fragmentActivity, @NonNull List pages) {
        super(fragmentActivity);
        this.pages = pages;
    }

    @Override
    public int getItemCount() {
        return pages.size();
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // Elements must be Fragments; any other type fails this cast when the page is created.
        return (Fragment) this.pages.get(position);
    }
}
