/*
 * Binds the activity_join02 layout, whose RelativeLayout root holds six required children: two
 * ImageViews, an XnwEditText, a TextView, a ListView and a LinearLayout. Either inflate overload
 * inflates the layout and passes its root to bind. bind looks the children up in a fixed order and
 * builds the binding only when every one is found, throwing otherwise.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityJoin02Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final XnwEditText editText;

  @NonNull
  public final TextView emptyTxt;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final ListView listView;

  @NonNull
  public final LinearLayout topLayout;

  /**
   * Private; bind is the only caller. btnClear and imageView are both ImageView, so swapping them
   * in bind's call would compile yet bind each field to the other's view.
   */
  private ActivityJoin02Binding(@NonNull RelativeLayout rootView, @NonNull ImageView btnClear,
      @NonNull XnwEditText editText, @NonNull TextView emptyTxt, @NonNull ImageView imageView,
      @NonNull ListView listView, @NonNull LinearLayout topLayout) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.editText = editText;
    this.emptyTxt = emptyTxt;
    this.imageView = imageView;
    this.listView = listView;
    this.topLayout = topLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJoin02Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJoin02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching so bind gets the layout root rather than parent. parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_join02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJoin02Binding bind(@NonNull View rootView) {
    // Leaves the block at the first required view that is missing, keeping its id.
    int id;
    missingId: {
      // If btn_clear and top_layout are both absent, the message names btn_clear, the first one
      // checked.
      id = R.id.btn_clear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      // The edit_text id also appears in ActivityJoin01Binding. Each bind searches only under the
      // rootView it is given, so each layout resolves its own view.
      id = R.id.edit_text;
      XnwEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.empty_txt;
      TextView emptyTxt = ViewBindings.findChildViewById(rootView, id);
      if (emptyTxt == null) {
        break missingId;
      }

      id = R.id.image_view;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.list_view;
      ListView listView = ViewBindings.findChildViewById(rootView, id);
      if (listView == null) {
        break missingId;
      }

      id = R.id.top_layout;
      LinearLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }

      // The cast needs a RelativeLayout root; any other root type throws ClassCastException.
      return new ActivityJoin02Binding((RelativeLayout) rootView, btnClear, editText, emptyTxt,
          imageView, listView, topLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
