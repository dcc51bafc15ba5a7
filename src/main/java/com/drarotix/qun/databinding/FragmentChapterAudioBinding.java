/*
 * Binds the fragment_chapter_audio layout, a FrameLayout root with eleven required children, among
 * them an AudioMediaController, two AsyncImageViews and a ViewStub. Both inflate overloads end in
 * bind, which looks the ids up in a fixed order and throws on the first missing one. The fields
 * are final and set once; the ViewStub field keeps the stub itself, so any view it inflates later
 * is not reachable through this binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.replay.audio.AudioMediaController;
import com.drarotix.qun.view.AsyncImageView;

public final class FragmentChapterAudioBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * btnLast and btnNext are typed as plain View, so callers get only View methods from them unless
   * they cast.
   */
  @NonNull
  public final View btnLast;

  @NonNull
  public final View btnNext;

  @NonNull
  public final ImageView btnNote;

  @NonNull
  public final ImageView btnRemote;

  @NonNull
  public final LinearLayout handoutLayout;

  @NonNull
  public final AsyncImageView ivGif;

  @NonNull
  public final AsyncImageView ivHandout;

  /**
   * bind must run while the stub is still in the tree, since ViewStub.inflate removes the stub
   * from its parent and puts the inflated view in its place.
   */
  @NonNull
  public final ViewStub layoutMask;

  @NonNull
  public final FrameLayout layoutTryLearn;

  @NonNull
  public final AudioMediaController mediaController;

  @NonNull
  public final TextView tvPage;

  /**
   * Private, so instances only come from bind after every view was found.
   */
  private FragmentChapterAudioBinding(@NonNull FrameLayout rootView, @NonNull View btnLast,
      @NonNull View btnNext, @NonNull ImageView btnNote, @NonNull ImageView btnRemote,
      @NonNull LinearLayout handoutLayout, @NonNull AsyncImageView ivGif,
      @NonNull AsyncImageView ivHandout, @NonNull ViewStub layoutMask,
      @NonNull FrameLayout layoutTryLearn, @NonNull AudioMediaController mediaController,
      @NonNull TextView tvPage) {
    this.rootView = rootView;
    this.btnLast = btnLast;
    this.btnNext = btnNext;
    this.btnNote = btnNote;
    this.btnRemote = btnRemote;
    this.handoutLayout = handoutLayout;
    this.ivGif = ivGif;
    this.ivHandout = ivHandout;
    this.layoutMask = layoutMask;
    this.layoutTryLearn = layoutTryLearn;
    this.mediaController = mediaController;
    this.tvPage = tvPage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChapterAudioBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChapterAudioBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach stays false and addView attaches afterwards; with attachToParent true, parent must
    // not be null.
    View root = inflater.inflate(R.layout.fragment_chapter_audio, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChapterAudioBinding bind(@NonNull View rootView) {
    // id keeps the last looked-up view id so a missing view can be reported by name.
    int id;
    // Lookups run from btn_last to tv_page in the order written. For example, a layout without
    // iv_gif stops at the sixth lookup, skipping the rest, and the message names iv_gif.
    missingId: {
      id = R.id.btn_last;
      View btnLast = ViewBindings.findChildViewById(rootView, id);
      if (btnLast == null) {
        break missingId;
      }

      id = R.id.btn_next;
      View btnNext = ViewBindings.findChildViewById(rootView, id);
      if (btnNext == null) {
        break missingId;
      }

      id = R.id.btn_note;
      ImageView btnNote = ViewBindings.findChildViewById(rootView, id);
      if (btnNote == null) {
        break missingId;
      }

      id = R.id.btn_remote;
      ImageView btnRemote = ViewBindings.findChildViewById(rootView, id);
      if (btnRemote == null) {
        break missingId;
      }

      id = R.id.handout_layout;
      LinearLayout handoutLayout = ViewBindings.findChildViewById(rootView, id);
      if (handoutLayout == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      AsyncImageView ivGif = ViewBindings.findChildViewById(rootView, id);
      if (ivGif == null) {
        break missingId;
      }

      id = R.id.iv_handout;
      AsyncImageView ivHandout = ViewBindings.findChildViewById(rootView, id);
      if (ivHandout == null) {
        break missingId;
      }

      id = R.id.layout_mask;
      ViewStub layoutMask = ViewBindings.findChildViewById(rootView, id);
      if (layoutMask == null) {
        break missingId;
      }

      // A view of another class under this id fails with ClassCastException at the assignment, not
      // with the missing-view message.
      id = R.id.layout_try_learn;
      FrameLayout layoutTryLearn = ViewBindings.findChildViewById(rootView, id);
      if (layoutTryLearn == null) {
        break missingId;
      }

      id = R.id.media_controller;
      AudioMediaController mediaController = ViewBindings.findChildViewById(rootView, id);
      if (mediaController == null) {
        break missingId;
      }

      id = R.id.tv_page;
      TextView tvPage = ViewBindings.findChildViewById(rootView, id);
      if (tvPage == null) {
        break missingId;
      }

      // The cast requires a FrameLayout root, or it throws after all children were found.
      return new FragmentChapterAudioBinding((FrameLayout) rootView, btnLast, btnNext, btnNote,
          btnRemote, handoutLayout, ivGif, ivHandout, layoutMask, layoutTryLearn, mediaController,
          tvPage);
    }
    // Turns the last id tried into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
