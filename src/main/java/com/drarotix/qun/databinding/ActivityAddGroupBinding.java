/*
 * Inflates or wraps the activity_add_group layout and exposes two required children, a
 * DragableListView and a TextView, beside the LinearLayout root. bind throws a
 * NullPointerException naming the first of the two ids it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.DragableListView;

public final class ActivityAddGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final DragableListView lvpQunItemList;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so only bind creates instances, after both lookups return non-null.
   */
  private ActivityAddGroupBinding(@NonNull LinearLayout rootView,
      @NonNull DragableListView lvpQunItemList, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.lvpQunItemList = lvpQunItemList;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAddGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so that inflate returns the layout root rather than the parent; a true
    // attachToParent then needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.activity_add_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAddGroupBinding bind(@NonNull View rootView) {
    // Each missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // The id is spelled lvp_qunItemList, with mixed case, and the layout must use exactly that
      // spelling. If it is missing, tv_title is never checked.
      id = R.id.lvp_qunItemList;
      DragableListView lvpQunItemList = ViewBindings.findChildViewById(rootView, id);
      if (lvpQunItemList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new ActivityAddGroupBinding((LinearLayout) rootView, lvpQunItemList, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
