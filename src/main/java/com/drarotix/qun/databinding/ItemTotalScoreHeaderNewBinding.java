/*
 * Holds the views of the item_total_score_header_new layout: a RelativeLayout root and one
 * ImageView. Inflation ends in bind, which resolves v_top once and keeps it in topView for
 * callers.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemTotalScoreHeaderNewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView topView;

  private ItemTotalScoreHeaderNewBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView topView) {
    this.rootView = rootView;
    this.topView = topView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTotalScoreHeaderNewBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, leaving the root detached and without parent-generated layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTotalScoreHeaderNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false and then adding by hand keeps the parent's layout params;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_total_score_header_new, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTotalScoreHeaderNewBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id, which is reported below.
    int id;
    missingId: {
      // The search covers only descendants of rootView; a missing v_top sends its id to the error
      // path.
      ImageView topView = ViewBindings.findChildViewById(rootView, R.id.v_top);
      if (topView == null) {
        id = R.id.v_top;
        break missingId;
      }

      // The cast expects a RelativeLayout root; any other root class throws ClassCastException.
      return new ItemTotalScoreHeaderNewBinding((RelativeLayout) rootView, topView);
    }
    // The numeric id is turned back into its resource name so the message names the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
