/*
 * Binds the qun_member_text_button layout: a RelativeLayout root with five required children,
 * including a Button, an EditTextEllip and an inner RelativeLayout. Besides the standalone inflate
 * path, QunMemberParentsHeaderBinding calls bind on views it finds under its own ids. The id
 * checks and root cast here therefore run against whatever view that caller passes in.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.EditTextEllip;

public final class QunMemberTextButtonBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final Button btnButton;

  @NonNull
  public final EditTextEllip etText;

  @NonNull
  public final ImageView ivImage;

  /**
   * A child RelativeLayout under its own id, distinct from the root returned by getRoot.
   */
  @NonNull
  public final RelativeLayout rlTextPlate;

  @NonNull
  public final TextView tvText;

  private QunMemberTextButtonBinding(@NonNull RelativeLayout rootView,
      @NonNull Button btnButton, @NonNull EditTextEllip etText, @NonNull ImageView ivImage,
      @NonNull RelativeLayout rlTextPlate, @NonNull TextView tvText) {
    this.rootView = rootView;
    this.btnButton = btnButton;
    this.etText = etText;
    this.ivImage = ivImage;
    this.rlTextPlate = rlTextPlate;
    this.tvText = tvText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunMemberTextButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the root's own layout_ attributes have no container to resolve
    // against until the caller adds the view.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunMemberTextButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.qun_member_text_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunMemberTextButtonBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_button;
      Button btnButton = ViewBindings.findChildViewById(rootView, id);
      if (btnButton == null) {
        break missingId;
      }

      id = R.id.et_text;
      // The generic helper casts to EditTextEllip on assignment, so an et_text view of another
      // class throws ClassCastException rather than being reported missing.
      EditTextEllip etText = ViewBindings.findChildViewById(rootView, id);
      if (etText == null) {
        break missingId;
      }

      id = R.id.iv_image;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.rl_text_plate;
      RelativeLayout rlTextPlate = ViewBindings.findChildViewById(rootView, id);
      if (rlTextPlate == null) {
        break missingId;
      }

      id = R.id.tv_text;
      TextView tvText = ViewBindings.findChildViewById(rootView, id);
      if (tvText == null) {
        break missingId;
      }

      // The root cast is unchecked, so a view passed in by QunMemberParentsHeaderBinding whose
      // root is not a RelativeLayout fails here with ClassCastException.
      return new QunMemberTextButtonBinding((RelativeLayout) rootView, btnButton, etText, ivImage,
          rlTextPlate, tvText);
    }
    // Example: a subtree that has btn_button and et_text but lacks iv_image breaks at the third
    // step, so the message names iv_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
