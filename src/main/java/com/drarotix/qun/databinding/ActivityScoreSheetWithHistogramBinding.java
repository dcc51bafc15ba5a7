/*
 * Binds the activity_score_sheet_with_histogram layout. inflate creates the tree and hands it to
 * bind, which finds the list_view and rl_1 views below the root and wraps rl_1 in a
 * TitleCommonBinding. The binding is built only if both views are present; otherwise a
 * NullPointerException names the first missing ID.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityScoreSheetWithHistogramBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ListView listView;

  @NonNull
  public final TitleCommonBinding titleBar;

  private ActivityScoreSheetWithHistogramBinding(@NonNull LinearLayout root,
      @NonNull ListView listView, @NonNull TitleCommonBinding titleBar) {
    this.root = root;
    this.listView = listView;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static ActivityScoreSheetWithHistogramBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent only supplies layout params unless attachToParent is true. In that case parent must be
   * non-null, because it receives addView before bind runs.
   */
  @NonNull
  public static ActivityScoreSheetWithHistogramBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_score_sheet_with_histogram, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityScoreSheetWithHistogramBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.rl_1;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // Runs before the constructor, so an exception from TitleCommonBinding.bind ends this method
      // without returning a binding.
      TitleCommonBinding binding_titleBar = TitleCommonBinding.bind(titleBar);

      return new ActivityScoreSheetWithHistogramBinding((LinearLayout) rootView, listView,
          binding_titleBar);
    }
    // id still holds whichever of the two lookups returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
