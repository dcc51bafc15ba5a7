/*
 * Binds the activity_attach_preview layout, whose root is a LinearLayout. It covers a title area
 * (a FrameLayout, an ImageView, a RelativeLayout and three TextViews) and two ViewStubs. The stubs
 * are stored as stubs; nothing here inflates them, so the content they stand for is created by
 * whoever uses the binding. As in the other bindings, both inflate overloads end in bind, which
 * throws with the first absent id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ActivityAttachPreviewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flRight;

  @NonNull
  public final ImageView ivOpenOther;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvLeft;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * ViewStub.inflate removes the stub from its parent, replaces it with the inflated view, and can
   * run only once. After that, this field still refers to the detached stub, so the view returned
   * by inflate is the one to keep.
   */
  @NonNull
  public final ViewStub vsImg;

  /**
   * Same rule as vsImg: one inflate call, after which this field no longer refers to a view in the
   * tree.
   */
  @NonNull
  public final ViewStub vsText;

  /**
   * Private; only bind constructs instances, after all eight lookups succeed.
   */
  private ActivityAttachPreviewBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flRight, @NonNull ImageView ivOpenOther,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvLeft, @NonNull TextView tvRight,
      @NonNull TextView tvTitle, @NonNull ViewStub vsImg, @NonNull ViewStub vsText) {
    this.rootView = rootView;
    this.flRight = flRight;
    this.ivOpenOther = ivOpenOther;
    this.rlTitle = rlTitle;
    this.tvLeft = tvLeft;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.vsImg = vsImg;
    this.vsText = vsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAttachPreviewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAttachPreviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params; addView below attaches. A null parent with
    // attachToParent true throws NullPointerException there.
    View root = inflater.inflate(R.layout.activity_attach_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAttachPreviewBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one leaves its id for the error below.
    int id;
    missingId: {
      id = R.id.fl_right;
      FrameLayout flRight = ViewBindings.findChildViewById(rootView, id);
      if (flRight == null) {
        break missingId;
      }

      id = R.id.iv_open_other;
      ImageView ivOpenOther = ViewBindings.findChildViewById(rootView, id);
      if (ivOpenOther == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = ViewBindings.findChildViewById(rootView, id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vs_img;
      // Expects the stub itself still in the tree. Once vs_img has been inflated the stub is gone,
      // so bind on such a root cannot return it as a ViewStub.
      ViewStub vsImg = ViewBindings.findChildViewById(rootView, id);
      if (vsImg == null) {
        break missingId;
      }

      id = R.id.vs_text;
      ViewStub vsText = ViewBindings.findChildViewById(rootView, id);
      if (vsText == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; otherwise ClassCastException is thrown.
      return new ActivityAttachPreviewBinding((LinearLayout) rootView, flRight, ivOpenOther,
          rlTitle, tvLeft, tvRight, tvTitle, vsImg, vsText);
    }
    // Example: with all title views found but vs_text absent, id holds R.id.vs_text and the
    // message ends with that resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
