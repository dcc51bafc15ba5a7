/*
 * Binds a settings row laid out as a LinearLayout with a checkbox, a left text, a right image and
 * a right text, all required. The inflate methods build the row from its layout resource and then
 * bind the root. bind checks the four ids in order and throws, naming the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutMessageServiceSettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound from the id checkbox; like the other three views it must be present, or bind throws
   * before any instance exists.
   */
  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView leftTxt;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView rightTxt;

  /**
   * Private; bind creates an instance only after all four lookups have returned views.
   */
  private LayoutMessageServiceSettingBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkbox, @NonNull TextView leftTxt, @NonNull ImageView rightImage,
      @NonNull TextView rightTxt) {
    this.rootView = rootView;
    this.checkbox = checkbox;
    this.leftTxt = leftTxt;
    this.rightImage = rightImage;
    this.rightTxt = rightTxt;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMessageServiceSettingBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, leaving placement to the caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMessageServiceSettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is always off during inflation, so the root is the row itself. It is added to
    // parent afterwards only if requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_message_service_setting, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMessageServiceSettingBinding bind(@NonNull View rootView) {
    // Keeps the id of the lookup in progress; after a break it names the missing view.
    int id;
    missingId: {
      // Checked in the order checkbox, left_txt, right_image, right_txt. Example: if right_image
      // and right_txt are both absent, the lookup stops at right_image, and that is the id
      // reported.
      id = R.id.checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.left_txt;
      TextView leftTxt = ViewBindings.findChildViewById(rootView, id);
      if (leftTxt == null) {
        break missingId;
      }

      id = R.id.right_image;
      ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.right_txt;
      TextView rightTxt = ViewBindings.findChildViewById(rootView, id);
      if (rightTxt == null) {
        break missingId;
      }

      // Only a LinearLayout root is accepted; any other root type throws ClassCastException here
      // even after all four children were found.
      return new LayoutMessageServiceSettingBinding((LinearLayout) rootView, checkbox, leftTxt,
          rightImage, rightTxt);
    }
    // Reached only on a break; getResourceName converts the failing numeric id into a readable
    // name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
