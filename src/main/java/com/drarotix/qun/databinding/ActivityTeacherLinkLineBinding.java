/*
 * Binds the teacher link-line layout and keeps each child as a public field: a FrameLayout root
 * with a publish button, a close icon, a sliding tab strip and a ViewPager2. bind finds the four
 * children by ID and the private constructor stores them. publishButton is set as a second name
 * for the same Button.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.nortefen.slidingforviewpage2.SlidingScaleTabLayoutForViewpage2;
import com.drarotix.qun.R;

public final class ActivityTeacherLinkLineBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Set once in the constructor from a view that bind has already checked for null, so it is never
   * null after construction.
   */
  @NonNull
  public final Button btnPublish;

  @NonNull
  public final AppCompatImageView closeView;

  @NonNull
  public final SlidingScaleTabLayoutForViewpage2 slidingTabLayout;

  @NonNull
  public final ViewPager2 viewPager;

  /** The btnPublish view under the name its users read. */
  @NonNull
  public final Button publishButton;

  private ActivityTeacherLinkLineBinding(@NonNull FrameLayout rootView, @NonNull Button btnPublish,
      @NonNull AppCompatImageView closeView,
      @NonNull SlidingScaleTabLayoutForViewpage2 slidingTabLayout,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnPublish = btnPublish;
    this.closeView = closeView;
    this.slidingTabLayout = slidingTabLayout;
    this.viewPager = viewPager;
    // Copies the reference stored just above, so publishButton and btnPublish are the same Button
    // object; a listener or text set through one is seen through the other.
    this.publishButton = this.btnPublish;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTeacherLinkLineBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Search order decides which ID the error names. If both btn_publish and close_view were
      // absent, only btn_publish would be reported, since the break happens at the first miss.
      id = R.id.btn_publish;
      Button btnPublish = rootView.findViewById(id);
      if (btnPublish == null) {
        break missingId;
      }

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

      // The FrameLayout cast is the last check; it runs only after all four children were found.
      return new ActivityTeacherLinkLineBinding((FrameLayout) rootView, btnPublish, closeView,
          slidingTabLayout, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityTeacherLinkLineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTeacherLinkLineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_teacher_link_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
