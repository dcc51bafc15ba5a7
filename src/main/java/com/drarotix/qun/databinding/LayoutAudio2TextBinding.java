/*
 * Holds typed references to the views of the layout_audio_2_text layout: a LinearLayout root with
 * one ImageView, a nested LinearLayout and three TextViews. Callers either inflate the layout
 * through one of the inflate overloads, which end in bind, or pass an already inflated root to
 * bind directly. bind looks each view up below the root and either builds the instance or throws
 * on the first absent one, so a returned binding always has every field set.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutAudio2TextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRotate;

  /**
   * Same object as the root returned by getRoot, because bind casts the root view itself into this
   * field rather than looking up a child.
   */
  @NonNull
  public final LinearLayout rootLayout;

  @NonNull
  public final LinearLayout llayout;

  @NonNull
  public final TextView tvBottom;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvNotice;

  private LayoutAudio2TextBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRotate,
      @NonNull LinearLayout rootLayout, @NonNull LinearLayout llayout, @NonNull TextView tvBottom,
      @NonNull TextView tvContent, @NonNull TextView tvNotice) {
    this.rootView = rootView;
    this.ivRotate = ivRotate;
    this.rootLayout = rootLayout;
    this.llayout = llayout;
    this.tvBottom = tvBottom;
    this.tvContent = tvContent;
    this.tvNotice = tvNotice;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAudio2TextBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root is inflated detached and without layout params derived from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAudio2TextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // always left to the addView below, which throws if attachToParent is true and parent is null.
    View root = inflater.inflate(R.layout.layout_audio_2_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAudio2TextBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    missingId: {
      id = R.id.iv_rotate;
      ImageView ivRotate = ViewBindings.findChildViewById(rootView, id);
      if (ivRotate == null) {
        break missingId;
      }

      // Casts the root itself, so a root that is not a LinearLayout throws ClassCastException
      // here, before llayout is looked up.
      LinearLayout rootLayout = (LinearLayout) rootView;

      id = R.id.llayout;
      LinearLayout llayout = ViewBindings.findChildViewById(rootView, id);
      if (llayout == null) {
        break missingId;
      }

      id = R.id.tv_bottom;
      TextView tvBottom = ViewBindings.findChildViewById(rootView, id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice == null) {
        break missingId;
      }

      return new LayoutAudio2TextBinding((LinearLayout) rootView, ivRotate, rootLayout, llayout,
          tvBottom, tvContent, tvNotice);
    }
    // id still holds the ID of the first view not found. For example, if tv_content is absent, the
    // message ends with its full resource name in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
