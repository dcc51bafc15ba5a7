/*
 * Binds the activity_live_test layout: a ConstraintLayout root with eleven child views. These
 * include a nested ConstraintLayout, two FrameLayouts, a LinearLayout, a RelativeLayout, four
 * TextViews, an ImageView and a plain View. inflate builds the views and hands the root to bind,
 * which looks up each id in field order and builds the object only when all eleven are present.
 * Otherwise it throws a NullPointerException naming the first missing id. Fields are final and set
 * once by the private constructor.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityLiveTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout contentView;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final FrameLayout layoutFinish;

  /**
   * A ConstraintLayout like the root, but a separate child found by R.id.layout_tab.
   */
  @NonNull
  public final ConstraintLayout layoutTab;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvClose;

  /**
   * Typed as ImageView, unlike tvClose, which is a TextView; setting text needs tvClose.
   */
  @NonNull
  public final ImageView tvCloseRight;

  @NonNull
  public final TextView tvRank;

  @NonNull
  public final TextView tvTab;

  @NonNull
  public final TextView tvTest;

  /**
   * Held as a plain View, so only View methods such as visibility or background are available
   * without a cast.
   */
  @NonNull
  public final View vLine;

  /**
   * Private; bind passes the eleven views in the order they are declared.
   */
  private ActivityLiveTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout contentView, @NonNull LinearLayout layoutContent,
      @NonNull FrameLayout layoutFinish, @NonNull ConstraintLayout layoutTab,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvClose, @NonNull ImageView tvCloseRight,
      @NonNull TextView tvRank, @NonNull TextView tvTab, @NonNull TextView tvTest,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.contentView = contentView;
    this.layoutContent = layoutContent;
    this.layoutFinish = layoutFinish;
    this.layoutTab = layoutTab;
    this.rlTitle = rlTitle;
    this.tvClose = tvClose;
    this.tvCloseRight = tvCloseRight;
    this.tvRank = tvRank;
    this.tvTab = tvTab;
    this.tvTest = tvTest;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLiveTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLiveTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false; parent only shapes the root's layout params, and the addView
    // below attaches on request.
    View root = inflater.inflate(R.layout.activity_live_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout; the cast happens only after all eleven lookups pass.
   */
  @NonNull
  public static ActivityLiveTestBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported by name.
    int id;
    // Example: if tvCloseRight is missing, the six lookups before it succeed, id is left at
    // R.id.tvCloseRight, and tv_rank through v_line are not searched.
    missingId: {
      id = R.id.content_view;
      // Assigning the generic result to a typed local casts it; a view of the wrong type under
      // this id throws ClassCastException rather than reaching the error path.
      FrameLayout contentView = ViewBindings.findChildViewById(rootView, id);
      if (contentView == null) {
        break missingId;
      }

      // This id, like layoutFinish, tvClose and tvCloseRight, is in camel case while the others
      // are snake case; the R.id constants must keep these exact spellings.
      id = R.id.layoutContent;
      LinearLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layoutFinish;
      FrameLayout layoutFinish = ViewBindings.findChildViewById(rootView, id);
      if (layoutFinish == null) {
        break missingId;
      }

      id = R.id.layout_tab;
      ConstraintLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
      if (layoutTab == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.tvCloseRight;
      ImageView tvCloseRight = ViewBindings.findChildViewById(rootView, id);
      if (tvCloseRight == null) {
        break missingId;
      }

      id = R.id.tv_rank;
      TextView tvRank = ViewBindings.findChildViewById(rootView, id);
      if (tvRank == null) {
        break missingId;
      }

      id = R.id.tv_tab;
      TextView tvTab = ViewBindings.findChildViewById(rootView, id);
      if (tvTab == null) {
        break missingId;
      }

      id = R.id.tv_test;
      TextView tvTest = ViewBindings.findChildViewById(rootView, id);
      if (tvTest == null) {
        break missingId;
      }

      id = R.id.v_line;
      // Found as a View, so a view of any type with id v_line satisfies this lookup.
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      return new ActivityLiveTestBinding((ConstraintLayout) rootView, contentView, layoutContent,
          layoutFinish, layoutTab, rlTitle, tvClose, tvCloseRight, tvRank, tvTab, tvTest, vLine);
    }
    // Turns the numeric id into its resource name, for example ending in id/tvCloseRight in the
    // case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
