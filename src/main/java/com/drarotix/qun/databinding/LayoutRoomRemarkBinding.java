/*
 * Builds a binding for layout_room_remark, a ConstraintLayout tree holding a LinearLayout, a
 * comment text and modify label, a hint container, an image strip and a voice view. The comment
 * and hint views are BLTextView and BLLinearLayout from the com.noober.background package, and the
 * image and voice views are project classes, so the layout must declare views of those classes for
 * the typed lookups in bind to succeed. inflate, optionally attaching to a parent, feeds its root
 * to bind, which resolves six IDs in order and throws on the first one missing.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLLinearLayout;
import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;
import com.drarotix.qun.view.horizontal.MorePicturesView;
import com.drarotix.qun.widget.weibo.WeiboVoicesView;

public final class LayoutRoomRemarkBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it; getRoot returns this narrower
   * type.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layout;

  @NonNull
  public final BLTextView tvCommentText;

  @NonNull
  public final TextView tvModify;

  @NonNull
  public final BLLinearLayout vHint;

  @NonNull
  public final MorePicturesView vImages;

  @NonNull
  public final WeiboVoicesView vVoice;

  private LayoutRoomRemarkBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout layout, @NonNull BLTextView tvCommentText, @NonNull TextView tvModify,
      @NonNull BLLinearLayout vHint, @NonNull MorePicturesView vImages,
      @NonNull WeiboVoicesView vVoice) {
    this.rootView = rootView;
    this.layout = layout;
    this.tvCommentText = tvCommentText;
    this.tvModify = tvModify;
    this.vHint = vHint;
    this.vImages = vImages;
    this.vVoice = vVoice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoomRemarkBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so nothing is attached and the root's layout_ attributes are not applied
    // until the caller adds it to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoomRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches; attaching is done separately so bind gets the layout's own root,
    // and a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.layout_room_remark, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoomRemarkBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so the shared failure path after the block names the view
    // that was missing; for example, a layout lacking v_images but containing the first four views
    // reports v_images, and v_voice is never searched.
    int id;
    missingId: {
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.tv_comment_text;
      // The lookup result is assigned to BLTextView, so a plain TextView declared under
      // tv_comment_text would fail with a ClassCastException here.
      BLTextView tvCommentText = ViewBindings.findChildViewById(rootView, id);
      if (tvCommentText == null) {
        break missingId;
      }

      id = R.id.tv_modify;
      TextView tvModify = ViewBindings.findChildViewById(rootView, id);
      if (tvModify == null) {
        break missingId;
      }

      id = R.id.v_hint;
      BLLinearLayout vHint = ViewBindings.findChildViewById(rootView, id);
      if (vHint == null) {
        break missingId;
      }

      id = R.id.v_images;
      MorePicturesView vImages = ViewBindings.findChildViewById(rootView, id);
      if (vImages == null) {
        break missingId;
      }

      id = R.id.v_voice;
      WeiboVoicesView vVoice = ViewBindings.findChildViewById(rootView, id);
      if (vVoice == null) {
        break missingId;
      }

      // The ConstraintLayout cast runs only after all six children were found, so a missing child
      // is reported before a wrong root type.
      return new LayoutRoomRemarkBinding((ConstraintLayout) rootView, layout, tvCommentText,
          tvModify, vHint, vImages, vVoice);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
