/*
 * Gives typed access to the views of the activity_secret_signal_input layout: a title bar, four
 * code slots that each pair a TextView with an ImageView, ten digit TextViews, a delete ImageView
 * and notice texts. inflate creates the tree and forwards its root to bind. bind resolves
 * twenty-five ids one after another and stops at the first one that is missing. The private
 * constructor is reached only from bind, so any instance holds non-null references to views inside
 * the tree it was bound to. Callers that need the root as a RelativeLayout get it from getRoot.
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

/**
 * Each public field is final and set once, so rebinding means creating a new instance through bind
 * or inflate.
 */
public final class ActivitySecretSignalInputBinding implements ViewBinding {
  /**
   * Private root, exposed only through getRoot; its type is enforced by the cast at the end of
   * bind.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final LinearLayout llayoutText;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tv1;

  /**
   * Each code TextView is paired with the ImageView field that follows it, and bind looks up each
   * TextView immediately before its ImageView.
   */
  @NonNull
  public final TextView tvCode1;

  /**
   * Declared as an ImageView even though it shares the tv prefix of the TextView fields.
   */
  @NonNull
  public final ImageView tvCode1Frame;

  @NonNull
  public final TextView tvCode2;

  @NonNull
  public final ImageView tvCode2Frame;

  @NonNull
  public final TextView tvCode3;

  @NonNull
  public final ImageView tvCode3Frame;

  @NonNull
  public final TextView tvCode4;

  @NonNull
  public final ImageView tvCode4Frame;

  @NonNull
  public final TextView tvHomeTitle;

  @NonNull
  public final TextView tvNotice1;

  @NonNull
  public final TextView tvNotice2;

  /**
   * tvNum0 to tvNum9 are ten separate fields whose digits match their ids tv_num0 to tv_num9, and
   * bind resolves them in ascending order.
   */
  @NonNull
  public final TextView tvNum0;

  @NonNull
  public final TextView tvNum1;

  @NonNull
  public final TextView tvNum2;

  @NonNull
  public final TextView tvNum3;

  @NonNull
  public final TextView tvNum4;

  @NonNull
  public final TextView tvNum5;

  @NonNull
  public final TextView tvNum6;

  @NonNull
  public final TextView tvNum7;

  @NonNull
  public final TextView tvNum8;

  @NonNull
  public final TextView tvNum9;

  /**
   * Takes the root plus twenty-five views in the same order bind looks them up; the order of
   * arguments must match the parameter list, because several adjacent parameters share a type and
   * a swap would still compile.
   */
  private ActivitySecretSignalInputBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDelete, @NonNull LinearLayout llayoutText,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tv1, @NonNull TextView tvCode1,
      @NonNull ImageView tvCode1Frame, @NonNull TextView tvCode2,
      @NonNull ImageView tvCode2Frame, @NonNull TextView tvCode3,
      @NonNull ImageView tvCode3Frame, @NonNull TextView tvCode4,
      @NonNull ImageView tvCode4Frame, @NonNull TextView tvHomeTitle,
      @NonNull TextView tvNotice1, @NonNull TextView tvNotice2, @NonNull TextView tvNum0,
      @NonNull TextView tvNum1, @NonNull TextView tvNum2, @NonNull TextView tvNum3,
      @NonNull TextView tvNum4, @NonNull TextView tvNum5, @NonNull TextView tvNum6,
      @NonNull TextView tvNum7, @NonNull TextView tvNum8, @NonNull TextView tvNum9) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.llayoutText = llayoutText;
    this.rlTitle = rlTitle;
    this.tv1 = tv1;
    this.tvCode1 = tvCode1;
    this.tvCode1Frame = tvCode1Frame;
    this.tvCode2 = tvCode2;
    this.tvCode2Frame = tvCode2Frame;
    this.tvCode3 = tvCode3;
    this.tvCode3Frame = tvCode3Frame;
    this.tvCode4 = tvCode4;
    this.tvCode4Frame = tvCode4Frame;
    this.tvHomeTitle = tvHomeTitle;
    this.tvNotice1 = tvNotice1;
    this.tvNotice2 = tvNotice2;
    this.tvNum0 = tvNum0;
    this.tvNum1 = tvNum1;
    this.tvNum2 = tvNum2;
    this.tvNum3 = tvNum3;
    this.tvNum4 = tvNum4;
    this.tvNum5 = tvNum5;
    this.tvNum6 = tvNum6;
    this.tvNum7 = tvNum7;
    this.tvNum8 = tvNum8;
    this.tvNum9 = tvNum9;
  }

  /**
   * Always returns the RelativeLayout that bind cast and stored.
   */
  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout attributes are not applied until it is added somewhere.
   */
  @NonNull
  public static ActivitySecretSignalInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false; otherwise parent.addView throws a
   * NullPointerException.
   */
  @NonNull
  public static ActivitySecretSignalInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the returned view is the layout's own root, which bind
    // needs; with true, inflate would return parent instead.
    View root = inflater.inflate(R.layout.activity_secret_signal_input, parent, false);
    // Adding the view here, after inflation, keeps the layout params that came from parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Works on any view whose subtree holds all twenty-five ids, but the final cast requires the
   * view itself to be a RelativeLayout.
   */
  @NonNull
  public static ActivitySecretSignalInputBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the missing view.
    int id;
    // Lookups run in field order, and the first null breaks out with id still set. If tv_num5 is
    // missing, for example, tv_num0 to tv_num4 are found, tv_num6 to tv_num9 are never searched,
    // and the message names tv_num5.
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.llayout_text;
      LinearLayout llayoutText = ViewBindings.findChildViewById(rootView, id);
      if (llayoutText == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv1;
      TextView tv1 = ViewBindings.findChildViewById(rootView, id);
      if (tv1 == null) {
        break missingId;
      }

      id = R.id.tv_code1;
      TextView tvCode1 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode1 == null) {
        break missingId;
      }

      id = R.id.tv_code1_frame;
      ImageView tvCode1Frame = ViewBindings.findChildViewById(rootView, id);
      if (tvCode1Frame == null) {
        break missingId;
      }

      id = R.id.tv_code2;
      TextView tvCode2 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode2 == null) {
        break missingId;
      }

      id = R.id.tv_code2_frame;
      ImageView tvCode2Frame = ViewBindings.findChildViewById(rootView, id);
      if (tvCode2Frame == null) {
        break missingId;
      }

      id = R.id.tv_code3;
      TextView tvCode3 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode3 == null) {
        break missingId;
      }

      id = R.id.tv_code3_frame;
      ImageView tvCode3Frame = ViewBindings.findChildViewById(rootView, id);
      if (tvCode3Frame == null) {
        break missingId;
      }

      id = R.id.tv_code4;
      TextView tvCode4 = ViewBindings.findChildViewById(rootView, id);
      if (tvCode4 == null) {
        break missingId;
      }

      id = R.id.tv_code4_frame;
      ImageView tvCode4Frame = ViewBindings.findChildViewById(rootView, id);
      if (tvCode4Frame == null) {
        break missingId;
      }

      id = R.id.tv_home_title;
      TextView tvHomeTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvHomeTitle == null) {
        break missingId;
      }

      id = R.id.tv_notice1;
      TextView tvNotice1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice1 == null) {
        break missingId;
      }

      id = R.id.tv_notice2;
      TextView tvNotice2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNotice2 == null) {
        break missingId;
      }

      id = R.id.tv_num0;
      TextView tvNum0 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum0 == null) {
        break missingId;
      }

      id = R.id.tv_num1;
      TextView tvNum1 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum1 == null) {
        break missingId;
      }

      id = R.id.tv_num2;
      TextView tvNum2 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum2 == null) {
        break missingId;
      }

      id = R.id.tv_num3;
      TextView tvNum3 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum3 == null) {
        break missingId;
      }

      id = R.id.tv_num4;
      TextView tvNum4 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum4 == null) {
        break missingId;
      }

      id = R.id.tv_num5;
      TextView tvNum5 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum5 == null) {
        break missingId;
      }

      id = R.id.tv_num6;
      TextView tvNum6 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum6 == null) {
        break missingId;
      }

      id = R.id.tv_num7;
      TextView tvNum7 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum7 == null) {
        break missingId;
      }

      id = R.id.tv_num8;
      TextView tvNum8 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum8 == null) {
        break missingId;
      }

      id = R.id.tv_num9;
      TextView tvNum9 = ViewBindings.findChildViewById(rootView, id);
      if (tvNum9 == null) {
        break missingId;
      }

      // Reached only when every lookup returned non-null; a root of another type fails here with
      // ClassCastException, after the lookups have already succeeded.
      return new ActivitySecretSignalInputBinding((RelativeLayout) rootView, ivDelete, llayoutText,
          rlTitle, tv1, tvCode1, tvCode1Frame, tvCode2, tvCode2Frame, tvCode3, tvCode3Frame,
          tvCode4, tvCode4Frame, tvHomeTitle, tvNotice1, tvNotice2, tvNum0, tvNum1, tvNum2, tvNum3,
          tvNum4, tvNum5, tvNum6, tvNum7, tvNum8, tvNum9);
    }
    // getResourceName gives the package:type/entry form of id; an id unknown to these resources
    // throws Resources.NotFoundException instead of the NullPointerException below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
