/*
 * Binds the teacher-examine layout: a LinearLayout root holding a close icon, a sliding tab strip
 * and a ViewPager2. bind checks these three in that order and fails with the resource name of the
 * first one not found. The inflate overloads create the tree from
 * R.layout.activity_teacher_examine and route it through the same check.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.nortefen.slidingforviewpage2.SlidingScaleTabLayoutForViewpage2;
import com.drarotix.qun.R;

public final class ActivityTeacherExamineBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityTeacherExamineBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView closeView,
      @NonNull SlidingScaleTabLayoutForViewpage2 slidingTabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeacherExamineBinding bind(@NonNull View rootView) {
    int id;
    // findViewById searches the root and all of its descendants, so each required view may sit at
    // any depth in the tree.
    missingId: {
      id = R.id.close_view;
      AppCompatImageView closeView = rootView.findViewById(id);
      if (closeView == null) {
        break missingId;
      }

      id = R.id.sliding_tab_layout;
      SlidingScaleTabLayoutForViewpage2 slidingTabLayout = rootView.findViewById(id);
      if (slidingTabLayout == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      return new ActivityTeacherExamineBinding((LinearLayout) rootView, closeView, slidingTabLayout,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityTeacherExamineBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and no attaching, the returned root is left for the caller to place, for
    // example through setContentView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeacherExamineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_teacher_examine, parent, false);
    // Passing true requires a non-null parent, because addView is called on it without a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
