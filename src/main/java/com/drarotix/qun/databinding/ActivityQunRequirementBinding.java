/*
 * Binds the activity_qun_requirement layout, rooted at a LinearLayout, to an enter button, a logo
 * image, the title layout and two text views. inflate builds the tree and passes it to bind. bind
 * looks up the five ids in order and throws with the first missing id's name, so the private
 * constructor only sees non-null views.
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

public final class ActivityQunRequirementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound as a FontSizeTextView under btn_enter; the layout must use that class there for bind's
   * cast to succeed.
   */
  @NonNull
  public final FontSizeTextView enterButton;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final RelativeLayout titleLayout;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final TextView tipTitleText;

  private ActivityQunRequirementBinding(@NonNull LinearLayout rootView,
      @NonNull FontSizeTextView enterButton, @NonNull ImageView logoImage,
      @NonNull RelativeLayout titleLayout, @NonNull TextView contentText,
      @NonNull TextView tipTitleText) {
    this.rootView = rootView;
    this.enterButton = enterButton;
    this.logoImage = logoImage;
    this.titleLayout = titleLayout;
    this.contentText = contentText;
    this.tipTitleText = tipTitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQunRequirementBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQunRequirementBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent provides layout params only. Attaching is done by addView below, which needs a
    // non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_qun_requirement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQunRequirementBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // This is a labeled block: any null lookup breaks to the error code with id still naming that
    // lookup.
    missingId: {
      id = R.id.btn_enter;
      FontSizeTextView enterButton = ViewBindings.findChildViewById(rootView, id);
      if (enterButton == null) {
        break missingId;
      }

      id = R.id.iv_logo;
      ImageView logoImage = ViewBindings.findChildViewById(rootView, id);
      if (logoImage == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = R.id.tv_tip_title;
      TextView tipTitleText = ViewBindings.findChildViewById(rootView, id);
      if (tipTitleText == null) {
        break missingId;
      }

      // The root is cast to LinearLayout here, after all lookups have passed. A root of another
      // class throws ClassCastException at this point.
      return new ActivityQunRequirementBinding((LinearLayout) rootView, enterButton, logoImage,
          titleLayout, contentText, tipTitleText);
    }
    // For example, if iv_logo is missing, btn_enter has already been found, id is R.id.iv_logo,
    // and the message ends with "id/iv_logo".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
