/*
 * Binds the fragment_handout layout, whose root is a ConstraintLayout, to twelve typed children:
 * left and right button frames and their images, top and bottom Guidelines, a handout select
 * image, a LiveDrawView, a reverse-page layout, a page text, a DrawUtilView and one more image for
 * it. The inflate overloads build the view tree and pass its root to bind. bind resolves every id
 * in a fixed order and constructs the binding only if none is missing; otherwise it throws with
 * the name of the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.live.board.DrawUtilView;
import com.drarotix.qun.activity.live.live.board.LiveDrawView;

public final class FragmentHandoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout leftButtonLayout;

  @NonNull
  public final FrameLayout rightButtonLayout;

  /**
   * Guidelines are ConstraintLayout helper views that draw nothing, yet they are bound like any
   * other child, so removing one from the layout makes bind fail.
   */
  @NonNull
  public final Guideline bottomGuideline;

  @NonNull
  public final Guideline topGuideline;

  @NonNull
  public final ImageView leftButtonImage;

  @NonNull
  public final ImageView rightButtonImage;

  @NonNull
  public final ImageView handoutSelectImage;

  @NonNull
  public final LiveDrawView liveDrawView;

  @NonNull
  public final LinearLayout reversePageLayout;

  @NonNull
  public final TextView pageText;

  @NonNull
  public final DrawUtilView drawUtilView;

  @NonNull
  public final ImageView drawUtilPanelImage;

  /**
   * Private so that a binding is only created by bind once every one of the twelve views has been
   * found.
   */
  private FragmentHandoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout leftButtonLayout, @NonNull FrameLayout rightButtonLayout,
      @NonNull Guideline bottomGuideline, @NonNull Guideline topGuideline,
      @NonNull ImageView leftButtonImage, @NonNull ImageView rightButtonImage,
      @NonNull ImageView handoutSelectImage, @NonNull LiveDrawView liveDrawView,
      @NonNull LinearLayout reversePageLayout, @NonNull TextView pageText,
      @NonNull DrawUtilView drawUtilView, @NonNull ImageView drawUtilPanelImage) {
    this.rootView = rootView;
    this.leftButtonLayout = leftButtonLayout;
    this.rightButtonLayout = rightButtonLayout;
    this.bottomGuideline = bottomGuideline;
    this.topGuideline = topGuideline;
    this.leftButtonImage = leftButtonImage;
    this.rightButtonImage = rightButtonImage;
    this.handoutSelectImage = handoutSelectImage;
    this.liveDrawView = liveDrawView;
    this.reversePageLayout = reversePageLayout;
    this.pageText = pageText;
    this.drawUtilView = drawUtilView;
    this.drawUtilPanelImage = drawUtilPanelImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHandoutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root gets no layout params from a container and is not attached; the
    // caller must place getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHandoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params; attaching happens in the addView
    // below, and only when attachToParent is true, which then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_handout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHandoutBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Every failed lookup breaks out of this block to the one throw after it, with id left at the
    // id that was just searched for.
    missingId: {
      id = R.id.fl_btn_left;
      FrameLayout leftButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonLayout == null) {
        break missingId;
      }

      id = R.id.fl_btn_right;
      FrameLayout rightButtonLayout = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonLayout == null) {
        break missingId;
      }

      id = R.id.gl_bottom;
      Guideline bottomGuideline = ViewBindings.findChildViewById(rootView, id);
      if (bottomGuideline == null) {
        break missingId;
      }

      id = R.id.gl_top;
      Guideline topGuideline = ViewBindings.findChildViewById(rootView, id);
      if (topGuideline == null) {
        break missingId;
      }

      id = R.id.iv_btn_left;
      ImageView leftButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (leftButtonImage == null) {
        break missingId;
      }

      id = R.id.iv_btn_right;
      ImageView rightButtonImage = ViewBindings.findChildViewById(rootView, id);
      if (rightButtonImage == null) {
        break missingId;
      }

      id = R.id.iv_select_handout;
      ImageView handoutSelectImage = ViewBindings.findChildViewById(rootView, id);
      if (handoutSelectImage == null) {
        break missingId;
      }

      // Example: a missing live_draw_view stops the chain here; id stays R.id.live_draw_view, the
      // seven views found before it are discarded, and the last four ids are never searched.
      id = R.id.live_draw_view;
      LiveDrawView liveDrawView = ViewBindings.findChildViewById(rootView, id);
      if (liveDrawView == null) {
        break missingId;
      }

      id = R.id.ll_reverse_page;
      LinearLayout reversePageLayout = ViewBindings.findChildViewById(rootView, id);
      if (reversePageLayout == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView pageText = ViewBindings.findChildViewById(rootView, id);
      if (pageText == null) {
        break missingId;
      }

      id = R.id.v_draw_util;
      DrawUtilView drawUtilView = ViewBindings.findChildViewById(rootView, id);
      if (drawUtilView == null) {
        break missingId;
      }

      id = R.id.v_draw_util_p;
      ImageView drawUtilPanelImage = ViewBindings.findChildViewById(rootView, id);
      if (drawUtilPanelImage == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only after all lookups succeed, so a root of another
      // type throws ClassCastException rather than the missing-view error.
      return new FragmentHandoutBinding((ConstraintLayout) rootView, leftButtonLayout,
          rightButtonLayout, bottomGuideline, topGuideline, leftButtonImage, rightButtonImage,
          handoutSelectImage, liveDrawView, reversePageLayout, pageText, drawUtilView,
          drawUtilPanelImage);
    }
    // getResourceName turns the numeric id into its package:type/entry name, so the message names
    // the resource rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
