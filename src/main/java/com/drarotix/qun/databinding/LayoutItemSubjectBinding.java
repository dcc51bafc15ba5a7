/*
 * Holds an AsyncImageView and a TextView found under a LinearLayout root by icon_view and
 * name_txt. bind looks up icon_view first, then name_txt, and throws at the first one missing, so
 * a binding it returns always has both. The inflate overloads create the root and finish in bind.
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
import com.drarotix.qun.view.AsyncImageView;

public final class LayoutItemSubjectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView iconView;

  @NonNull
  public final TextView nameTxt;

  private LayoutItemSubjectBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView iconView, @NonNull TextView nameTxt) {
    this.rootView = rootView;
    this.iconView = iconView;
    this.nameTxt = nameTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemSubjectBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and does not attach the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemSubjectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_subject, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemSubjectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      AsyncImageView iconView = ViewBindings.findChildViewById(rootView, R.id.icon_view);
      if (iconView == null) {
        id = R.id.icon_view;
        break missingId;
      }

      // Searched only once icon_view was found; if both are missing, the error names icon_view,
      // not name_txt.
      TextView nameTxt = ViewBindings.findChildViewById(rootView, R.id.name_txt);
      if (nameTxt == null) {
        id = R.id.name_txt;
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new LayoutItemSubjectBinding((LinearLayout) rootView, iconView, nameTxt);
    }
    // getResourceName makes the message readable, so it ends in a name such as package:id/name_txt
    // rather than a bare integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
