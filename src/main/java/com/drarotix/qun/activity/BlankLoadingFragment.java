/*
 * Shows a placeholder loading screen made of a header that can be hidden, a list of empty rows
 * sized to the screen width, and an image that sweeps sideways without end. newInstance stores the
 * "show" flag in the fragment arguments, and onCreate reads that flag along with the screen width.
 * onCreateView inflates the layout, fills the list and posts the start of the animation.
 * onViewCreated applies the header visibility, and onDestroyView cancels the animator.
 */
package com.drarotix.qun.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseFragment;
import com.drarotix.qun.utils.ScreenUtils;

public class BlankLoadingFragment extends BaseFragment {
    private ImageView mImageView;
    private ObjectAnimator mAnimator;
    private int mScreenWidth;
    private View mViewHeader;

    /**
     * Header mode: 1 shows the header and any other value hides it (see onViewCreated).
     */
    private int mShow = 1;

    public static BlankLoadingFragment newInstance(int show) {
        BlankLoadingFragment fragment = new BlankLoadingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("show", show);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Slides the image from one full width to the left of its place to one full width to the
     * right, restarting every 3000 ms with a decelerating curve until cancelled. It relies on the
     * measured width, which is 0 before layout; with 0 both ends are 0 and the image would not
     * move.
     */
    void startAnimation() {
        int width = mImageView.getMeasuredWidth();
        mAnimator = ObjectAnimator.ofFloat(mImageView, "translationX", -width, width);
        mAnimator.setRepeatMode(ValueAnimator.RESTART);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setDuration(3000);
        DecelerateInterpolator interpolator = new DecelerateInterpolator(1f);
        mAnimator.setInterpolator(interpolator);
        mAnimator.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        // Falls back to 1, which shows the header, when the argument is absent.
        mShow = bundle.getInt("show", 1);
        mScreenWidth = ScreenUtils.getScreenWidth(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_blank_loading, container, false);

        mViewHeader = view.findViewById(R.id.viewHeader);
        mImageView = view.findViewById(R.id.imageView);

        RecyclerView recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                // Row count is the screen width divided by 140 dp in pixels, plus 5. For example,
                // a 1080 px screen at density 3 gives w = 420, 1080 / 420 = 2 after integer
                // division, so there are 7 rows.
                int w = ScreenUtils.dip2px(getContext(),140);
                return mScreenWidth / w + 5;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View v = LayoutInflater.from(getContext()).inflate(R.layout.view_blank_item, parent, false);
                return new Holder(v);
            }

            // The rows are static placeholders from the item layout, so nothing is bound.
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

            }
        });
        // Posting defers the start until the image has been measured, so startAnimation sees a
        // real width.
        mImageView.post(new Runnable() {
            @Override
            public void run() {
                startAnimation();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHeaderVisible(mShow == 1);
    }

    @Override
    public void onDestroyView() {
        // The animator repeats forever, so it must be cancelled here. The null check covers the
        // case where the posted start never ran.
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDestroyView();
    }

    private void setHeaderVisible(boolean visible) {
        mViewHeader.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}
