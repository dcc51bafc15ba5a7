/*
 * Binds R.layout.quicklogpage, a LinearLayout root holding a FilterBar, a PullDownView, a
 * RelativeLayout and a TextView. Instances come only from bind, either called directly or by way
 * of the inflate overloads. bind checks the four ids in the order filterBar, pull_down_view,
 * rl_title, tv_title, and throws with the resource name of the first one absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FilterBar;
import com.drarotix.qun.view.pulldown.PullDownView;

public final class QuicklogpageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FilterBar filterBar;

  @NonNull
  public final PullDownView pullDownView;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvTitle;

  private QuicklogpageBinding(@NonNull LinearLayout rootView, @NonNull FilterBar filterBar,
      @NonNull PullDownView pullDownView, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.filterBar = filterBar;
    this.pullDownView = pullDownView;
    this.rlTitle = rlTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QuicklogpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QuicklogpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only supplies layout params and the returned root stays
    // detached. With attachToParent true, the root is added as the last child of parent.
    View root = inflater.inflate(R.layout.quicklogpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QuicklogpageBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be named in the error.
    int id;
    // Example: with filterBar present and pull_down_view absent, the block breaks while id equals
    // R.id.pull_down_view. The message then names pull_down_view, and rl_title and tv_title are
    // never checked.
    missingId: {
      id = R.id.filterBar;
      FilterBar filterBar = ViewBindings.findChildViewById(rootView, id);
      if (filterBar == null) {
        break missingId;
      }

      id = R.id.pull_down_view;
      PullDownView pullDownView = ViewBindings.findChildViewById(rootView, id);
      if (pullDownView == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only here, after all four custom and standard views are
      // found.
      return new QuicklogpageBinding((LinearLayout) rootView, filterBar, pullDownView, rlTitle,
          tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
