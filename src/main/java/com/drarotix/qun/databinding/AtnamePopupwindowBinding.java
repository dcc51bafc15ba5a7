/*
 * Binds the atname_popupwindow layout: a LinearLayout root with a required ListView
 * (R.id.atname_listview) and a required TextView (R.id.tv_title). Callers get both through
 * inflate, or by passing an already inflated root to bind. bind checks the list first and the
 * title second, and throws on the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class AtnamePopupwindowBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView atnameList;

  @NonNull
  public final TextView titleText;

  /**
   * Argument order is list then title, matching bind. The two have different types, so a swap
   * would not compile.
   */
  private AtnamePopupwindowBinding(@NonNull LinearLayout rootView, @NonNull ListView atnameList,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.atnameList = atnameList;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AtnamePopupwindowBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AtnamePopupwindowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.atname_popupwindow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AtnamePopupwindowBinding bind(@NonNull View rootView) {
    int id;
    // With a layout lacking tv_title, atname_listview is found, id is then set to R.id.tv_title,
    // the lookup returns null, and the error names tv_title.
    missingId: {
      id = R.id.atname_listview;
      ListView atnameList = ViewBindings.findChildViewById(rootView, id);
      if (atnameList == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new AtnamePopupwindowBinding((LinearLayout) rootView, atnameList, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
