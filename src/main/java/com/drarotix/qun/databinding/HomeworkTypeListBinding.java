/*
 * Binds the homework_type_list layout: a LinearLayout root with two TextViews found by id.
 * Inflation ends in bind, which returns both views or throws, naming the first id it could not
 * find.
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

public final class HomeworkTypeListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvQunTypeClass;

  @NonNull
  public final TextView tvQunTypeNormal;

  private HomeworkTypeListBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvQunTypeClass, @NonNull TextView tvQunTypeNormal) {
    this.rootView = rootView;
    this.tvQunTypeClass = tvQunTypeClass;
    this.tvQunTypeNormal = tvQunTypeNormal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HomeworkTypeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static HomeworkTypeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. addView runs when attachToParent is true, and it
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.homework_type_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static HomeworkTypeListBinding bind(@NonNull View rootView) {
    int id;
    // tv_qun_type_class is checked first. If both TextViews are absent, the message names
    // tv_qun_type_class, and tv_qun_type_normal is not searched.
    missingId: {
      id = R.id.tv_qun_type_class;
      TextView tvQunTypeClass = ViewBindings.findChildViewById(rootView, id);
      if (tvQunTypeClass == null) {
        break missingId;
      }

      id = R.id.tv_qun_type_normal;
      TextView tvQunTypeNormal = ViewBindings.findChildViewById(rootView, id);
      if (tvQunTypeNormal == null) {
        break missingId;
      }

      // This cast throws unless the root is a LinearLayout.
      return new HomeworkTypeListBinding((LinearLayout) rootView, tvQunTypeClass, tvQunTypeNormal);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
