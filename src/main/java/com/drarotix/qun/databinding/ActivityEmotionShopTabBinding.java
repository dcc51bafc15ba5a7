/*
 * Binds the activity_emotion_shop_tab layout to typed fields: a content FrameLayout, a title
 * LinearLayout, three RelativeLayouts, two text views and a RelativeLayout root. Either inflate
 * overload parses the layout and passes its root to bind, which can also be used on a view
 * inflated elsewhere. bind looks up the seven children by id in a fixed order and stops at the
 * first one absent, so a returned instance has all seven set.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityEmotionShopTabBinding implements ViewBinding {
  /**
   * Returned by getRoot; bind casts the root to RelativeLayout, so the layout's top element must
   * be that type.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RelativeLayout rlRecv;

  @NonNull
  public final RelativeLayout rlSent;

  @NonNull
  public final RelativeLayout rlTop;

  @NonNull
  public final TextView tvRecv;

  @NonNull
  public final TextView tvSent;

  private ActivityEmotionShopTabBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flContent, @NonNull LinearLayout llTitle,
      @NonNull RelativeLayout rlRecv, @NonNull RelativeLayout rlSent,
      @NonNull RelativeLayout rlTop, @NonNull TextView tvRecv, @NonNull TextView tvSent) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.llTitle = llTitle;
    this.rlRecv = rlRecv;
    this.rlSent = rlSent;
    this.rlTop = rlTop;
    this.tvRecv = tvRecv;
    this.tvSent = tvSent;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEmotionShopTabBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEmotionShopTabBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params during inflation; the root is attached below when
    // attachToParent is true, and then parent must be non-null or addView throws
    // NullPointerException.
    View root = inflater.inflate(R.layout.activity_emotion_shop_tab, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEmotionShopTabBinding bind(@NonNull View rootView) {
    // Reports the id of the first required view that is missing.
    int id;
    // Lookups run in the order fl_content, ll_title, rl_recv, rl_sent, rl_top, tv_recv, tv_sent,
    // and the first missing one ends the block with id still set to it; e.g. with fl_content and
    // ll_title present but rl_recv and tv_sent absent, id is R.id.rl_recv and only rl_recv is
    // reported.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.rl_recv;
      RelativeLayout rlRecv = ViewBindings.findChildViewById(rootView, id);
      if (rlRecv == null) {
        break missingId;
      }

      id = R.id.rl_sent;
      RelativeLayout rlSent = ViewBindings.findChildViewById(rootView, id);
      if (rlSent == null) {
        break missingId;
      }

      id = R.id.rl_top;
      RelativeLayout rlTop = ViewBindings.findChildViewById(rootView, id);
      if (rlTop == null) {
        break missingId;
      }

      id = R.id.tv_recv;
      TextView tvRecv = ViewBindings.findChildViewById(rootView, id);
      if (tvRecv == null) {
        break missingId;
      }

      id = R.id.tv_sent;
      TextView tvSent = ViewBindings.findChildViewById(rootView, id);
      if (tvSent == null) {
        break missingId;
      }

      // A root of any type other than RelativeLayout throws ClassCastException here.
      return new ActivityEmotionShopTabBinding((RelativeLayout) rootView, flContent, llTitle,
          rlRecv, rlSent, rlTop, tvRecv, tvSent);
    }
    // getResourceName turns the numeric id into its full resource name so the message shows which
    // view was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
