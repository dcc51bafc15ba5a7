/*
 * Binds the listview_timetable_is_empty layout, a RelativeLayout with an ImageView (iv_empty) and
 * a TextView (tv_name). The inflate overloads build the tree and forward it to bind, which checks
 * that both children exist before constructing the instance and otherwise throws with the missing
 * ID's resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ListviewTimetableIsEmptyBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final ImageView emptyImageView;

  @NonNull
  public final TextView nameText;

  private ListviewTimetableIsEmptyBinding(@NonNull RelativeLayout root,
      @NonNull ImageView emptyImageView, @NonNull TextView nameText) {
    this.root = root;
    this.emptyImageView = emptyImageView;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static ListviewTimetableIsEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListviewTimetableIsEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used here only for layout params. Attaching happens below so that the returned
    // view is the layout's root rather than the parent.
    View root = inflater.inflate(R.layout.listview_timetable_is_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListviewTimetableIsEmptyBinding bind(@NonNull View rootView) {
    // Breaks out of the block at the first missing view; the error names its ID.
    int id;
    missingId: {
      id = R.id.iv_empty;
      ImageView emptyImageView = ViewBindings.findChildViewById(rootView, id);
      if (emptyImageView == null) {
        break missingId;
      }

      // Reached only after iv_empty was found, so a failure here names tv_name.
      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      return new ListviewTimetableIsEmptyBinding((RelativeLayout) rootView, emptyImageView,
          nameText);
    }
    // getResourceName turns the numeric ID into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
