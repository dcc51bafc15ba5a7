/*
 * Gives typed access to the views of the fragment_audio_speaker_control layout, which has a
 * ConstraintLayout root and thirteen required children. Both inflate overloads build the view tree
 * and end in bind; callers that already have an inflated root can call bind directly. bind looks
 * up each child by id in a fixed order and builds the binding only when all of them are found,
 * otherwise it throws on the first one missing. The private constructor sets every field once, so
 * a binding always refers to the same views.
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

public final class FragmentAudioSpeakerControlBinding implements ViewBinding {
  /**
   * Private, and exposed only through getRoot, which returns it typed as ConstraintLayout rather
   * than plain View.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flBtnLeft;

  @NonNull
  public final FrameLayout flBtnRight;

  /**
   * The three Guideline fields are looked up like any other child, so the layout must give
   * gl_bottom, gl_text and gl_top their ids or bind fails.
   */
  @NonNull
  public final Guideline glBottom;

  @NonNull
  public final Guideline glText;

  @NonNull
  public final Guideline glTop;

  @NonNull
  public final ImageView ivBtnLeft;

  @NonNull
  public final ImageView ivBtnRight;

  @NonNull
  public final ImageView ivSelectHandout;

  /**
   * The lookup's generic result is cast to the declared type on assignment, so if the layout gives
   * live_draw_view or v_draw_util to a view of another class, bind throws ClassCastException
   * instead of the missing-view error.
   */
  @NonNull
  public final LiveDrawView liveDrawView;

  @NonNull
  public final LinearLayout llReversePage;

  @NonNull
  public final TextView tvPage;

  @NonNull
  public final DrawUtilView vDrawUtil;

  @NonNull
  public final ImageView vDrawUtilP;

  /**
   * Private, so every instance comes from bind, which has already checked that each argument was
   * found under the root.
   */
  private FragmentAudioSpeakerControlBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flBtnLeft, @NonNull FrameLayout flBtnRight,
      @NonNull Guideline glBottom, @NonNull Guideline glText, @NonNull Guideline glTop,
      @NonNull ImageView ivBtnLeft, @NonNull ImageView ivBtnRight,
      @NonNull ImageView ivSelectHandout, @NonNull LiveDrawView liveDrawView,
      @NonNull LinearLayout llReversePage, @NonNull TextView tvPage, @NonNull DrawUtilView vDrawUtil,
      @NonNull ImageView vDrawUtilP) {
    this.rootView = rootView;
    this.flBtnLeft = flBtnLeft;
    this.flBtnRight = flBtnRight;
    this.glBottom = glBottom;
    this.glText = glText;
    this.glTop = glTop;
    this.ivBtnLeft = ivBtnLeft;
    this.ivBtnRight = ivBtnRight;
    this.ivSelectHandout = ivSelectHandout;
    this.liveDrawView = liveDrawView;
    this.llReversePage = llReversePage;
    this.tvPage = tvPage;
    this.vDrawUtil = vDrawUtil;
    this.vDrawUtilP = vDrawUtilP;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAudioSpeakerControlBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and is returned
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioSpeakerControlBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the root gets matching layout params, with attach forced to
    // false; attaching is done separately by addView so that bind sees the same root either way.
    // When attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.fragment_audio_speaker_control, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioSpeakerControlBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the missing view's
    // id, and only passing every check reaches the return. Lookups run in the order written, so if
    // both gl_top and tv_page are absent, the error names gl_top.
    missingId: {
      id = R.id.fl_btn_left;
      FrameLayout flBtnLeft = ViewBindings.findChildViewById(rootView, id);
      if (flBtnLeft == null) {
        break missingId;
      }

      id = R.id.fl_btn_right;
      FrameLayout flBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (flBtnRight == null) {
        break missingId;
      }

      id = R.id.gl_bottom;
      Guideline glBottom = ViewBindings.findChildViewById(rootView, id);
      if (glBottom == null) {
        break missingId;
      }

      id = R.id.gl_text;
      Guideline glText = ViewBindings.findChildViewById(rootView, id);
      if (glText == null) {
        break missingId;
      }

      id = R.id.gl_top;
      Guideline glTop = ViewBindings.findChildViewById(rootView, id);
      if (glTop == null) {
        break missingId;
      }

      id = R.id.iv_btn_left;
      ImageView ivBtnLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnLeft == null) {
        break missingId;
      }

      id = R.id.iv_btn_right;
      ImageView ivBtnRight = ViewBindings.findChildViewById(rootView, id);
      if (ivBtnRight == null) {
        break missingId;
      }

      id = R.id.iv_select_handout;
      ImageView ivSelectHandout = ViewBindings.findChildViewById(rootView, id);
      if (ivSelectHandout == null) {
        break missingId;
      }

      id = R.id.live_draw_view;
      LiveDrawView liveDrawView = ViewBindings.findChildViewById(rootView, id);
      if (liveDrawView == null) {
        break missingId;
      }

      id = R.id.ll_reverse_page;
      LinearLayout llReversePage = ViewBindings.findChildViewById(rootView, id);
      if (llReversePage == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      id = R.id.v_draw_util;
      DrawUtilView vDrawUtil = ViewBindings.findChildViewById(rootView, id);
      if (vDrawUtil == null) {
        break missingId;
      }

      id = R.id.v_draw_util_p;
      ImageView vDrawUtilP = ViewBindings.findChildViewById(rootView, id);
      if (vDrawUtilP == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout; any other root class throws
      // ClassCastException here, even after all children were found.
      return new FragmentAudioSpeakerControlBinding((ConstraintLayout) rootView, flBtnLeft,
          flBtnRight, glBottom, glText, glTop, ivBtnLeft, ivBtnRight, ivSelectHandout, liveDrawView,
          llReversePage, tvPage, vDrawUtil, vDrawUtilP);
    }
    // getResourceName turns the numeric id back into its package:type/name form, so the message
    // ends in something like id/tv_page rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
