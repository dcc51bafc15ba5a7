// Stand-in for the private slidingforviewpage2 library's SlidingScaleTabLayoutForViewpage2
// (com.nortefen, not served): the same title tabs as SlidingTabLayoutForViewPage2.
package com.nortefen.slidingforviewpage2;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.widget.ViewPager2;

import java.util.ArrayList;

public class SlidingScaleTabLayoutForViewpage2 extends SlidingTabLayoutForViewPage2 {
    public SlidingScaleTabLayoutForViewpage2(Context context) {
        super(context);
    }

    public SlidingScaleTabLayoutForViewpage2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingScaleTabLayoutForViewpage2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Binds the tabs to the pager, one tab per title. */
    public void t(FragmentActivity activity, ViewPager2 viewPager, String[] titles, ArrayList<? extends Fragment> fragments) {
        u(activity, viewPager, titles, fragments);
    }
}
