/*
 * Wraps the label_tab_item layout, a LinearLayout root with an ImageView and a FontSizeTextView.
 * Both inflate overloads build the tree and pass it to bind. bind finds both children, throws a
 * NullPointerException naming the first id it cannot find, and otherwise builds the binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

public final class LabelTabItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivLabelMore;

  @NonNull
  public final FontSizeTextView tvLabelName;

  private LabelTabItemBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivLabelMore,
      @NonNull FontSizeTextView tvLabelName) {
    this.rootView = rootView;
    this.ivLabelMore = ivLabelMore;
    this.tvLabelName = tvLabelName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LabelTabItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LabelTabItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with false lets the inflater use the parent's layout params without attaching
    // the view. A null parent with attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.label_tab_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LabelTabItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.iv_label_more;
      ImageView ivLabelMore = ViewBindings.findChildViewById(rootView, id);
      if (ivLabelMore == null) {
        break missingId;
      }

      id = R.id.tv_label_name;
      // If the view under tv_label_name is not a FontSizeTextView, this assignment throws
      // ClassCastException rather than the missing-view error.
      FontSizeTextView tvLabelName = ViewBindings.findChildViewById(rootView, id);
      if (tvLabelName == null) {
        break missingId;
      }

      // The root cast to LinearLayout happens only here, after both lookups succeed.
      return new LabelTabItemBinding((LinearLayout) rootView, ivLabelMore, tvLabelName);
    }
    // For a missing arrow image the message ends in com.drarotix.qun:id/iv_label_more.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
