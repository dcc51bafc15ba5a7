/*
 * Binds view_info_modify, a LinearLayout with a title row, a button, a custom edit field and a
 * clear image, to typed fields. inflate builds the tree and passes its root to bind, which checks
 * btn, et, iv_clear, rl_title and tv_title in that order. The binding is constructed only once all
 * five exist. The first missing one stops the lookup and is named in a NullPointerException, so
 * callers never see a binding with null fields.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwEditText;

public final class ViewInfoModifyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FontSizeTextView button;

  @NonNull
  public final XnwEditText editText;

  /**
   * Located by iv_clear and typed ImageView, so the layout must use an ImageView or a subclass
   * there.
   */
  @NonNull
  public final ImageView clearImage;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView titleText;

  private ViewInfoModifyBinding(@NonNull LinearLayout rootView, @NonNull FontSizeTextView button,
      @NonNull XnwEditText editText, @NonNull ImageView clearImage,
      @NonNull RelativeLayout titleLayout, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.button = button;
    this.editText = editText;
    this.clearImage = clearImage;
    this.titleLayout = titleLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewInfoModifyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewInfoModifyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while not attaching lets the inflater size the root with parent's layout
    // params; the root is added only below, and only to a non-null parent.
    View root = inflater.inflate(R.layout.view_info_modify, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewInfoModifyBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view, so a missing one can be reported by name.
    int id;
    // The IDs btn, et, rl_title and tv_title also appear in view_description_input. Lookups are
    // confined to rootView's subtree, so each binding finds only the views in its own tree.
    missingId: {
      id = R.id.btn;
      FontSizeTextView button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.et;
      XnwEditText editText = ViewBindings.findChildViewById(rootView, id);
      if (editText == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView clearImage = ViewBindings.findChildViewById(rootView, id);
      if (clearImage == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      return new ViewInfoModifyBinding((LinearLayout) rootView, button, editText, clearImage,
          titleLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
