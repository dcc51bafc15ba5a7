/*
 * Binds the item_double_note_audio_portrait layout, rooted at a ConstraintLayout, to thirteen
 * child views. It uses the same ids, types and lookup order as the landscape binding above; only
 * the inflated layout differs. inflate builds the tree, optionally attaches it, and calls bind.
 * bind constructs the binding only after every lookup succeeds, otherwise it throws naming the
 * first absent id, so each field is non-null on any instance.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.note.widget.PointPauseView;
import com.drarotix.qun.activity.room.note.widget.PointTagView;

public final class ItemDoubleNoteAudioPortraitBinding implements ViewBinding {
  /** The outermost layout of this layout resource */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Filled only after bind confirms the lookup returned a view, so it is never null here.
   */
  public final FrameLayout flContent;

  public final ImageView ivDot;

  public final ImageView ivLine;

  public final ImageView ivPlay;

  @NonNull
  public final LinearLayout llAudioContent;

  @NonNull
  public final PointPauseView llPointView;

  @NonNull
  public final LinearLayout llTop;

  @NonNull
  public final PointTagView pointTag;

  public final TextView tvAudioDuration;

  public final TextView tvAudioTitle;

  public final TextView tvContent;

  public final TextView tvTime;

  public final View vBottomAnchor;

  /**
   * Private; instances come only from bind, which passes views it has already checked, in
   * parameter order.
   */
  private ItemDoubleNoteAudioPortraitBinding(@NonNull ConstraintLayout rootView,
      FrameLayout flContent, ImageView ivDot, ImageView ivLine, ImageView ivPlay,
      @NonNull LinearLayout llAudioContent, @NonNull PointPauseView llPointView,
      @NonNull LinearLayout llTop, @NonNull PointTagView pointTag, TextView tvAudioDuration,
      TextView tvAudioTitle, TextView tvContent, TextView tvTime, View vBottomAnchor) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivDot = ivDot;
    this.ivLine = ivLine;
    this.ivPlay = ivPlay;
    this.llAudioContent = llAudioContent;
    this.llPointView = llPointView;
    this.llTop = llTop;
    this.pointTag = pointTag;
    this.tvAudioDuration = tvAudioDuration;
    this.tvAudioTitle = tvAudioTitle;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
    this.vBottomAnchor = vBottomAnchor;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleNoteAudioPortraitBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is supplied, so the root is not attached and gets no container layout params; the
    // caller places getRoot() itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNoteAudioPortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false so inflate returns the layout root for bind, while the parent, when
    // given, still supplies matching layout params.
    View root = inflater.inflate(R.layout.item_double_note_audio_portrait, parent, false);
    // Attaching here requires a non-null parent; attachToParent true with a null parent throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNoteAudioPortraitBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_dot;
      ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
      if (ivDot == null) {
        break missingId;
      }

      id = R.id.iv_line;
      ImageView ivLine = ViewBindings.findChildViewById(rootView, id);
      if (ivLine == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = ViewBindings.findChildViewById(rootView, id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.ll_audio_content;
      LinearLayout llAudioContent = ViewBindings.findChildViewById(rootView, id);
      if (llAudioContent == null) {
        break missingId;
      }

      id = R.id.ll_point_view;
      // The typed local casts the lookup result; a view with this id of another class throws
      // ClassCastException rather than reaching the missing-id path.
      PointPauseView llPointView = ViewBindings.findChildViewById(rootView, id);
      if (llPointView == null) {
        break missingId;
      }

      id = R.id.ll_top;
      LinearLayout llTop = ViewBindings.findChildViewById(rootView, id);
      if (llTop == null) {
        break missingId;
      }

      id = R.id.point_tag;
      // PointTagView follows the same rule: wrong class means ClassCastException, absence means
      // the named NullPointerException below.
      PointTagView pointTag = ViewBindings.findChildViewById(rootView, id);
      if (pointTag == null) {
        break missingId;
      }

      id = R.id.tv_audio_duration;
      TextView tvAudioDuration = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioDuration == null) {
        break missingId;
      }

      id = R.id.tv_audio_title;
      TextView tvAudioTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAudioTitle == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.v_bottom_anchor;
      View vBottomAnchor = ViewBindings.findChildViewById(rootView, id);
      if (vBottomAnchor == null) {
        break missingId;
      }

      // Requires the portrait layout's root to be a ConstraintLayout, and the arguments must keep
      // the constructor's positional order.
      return new ItemDoubleNoteAudioPortraitBinding((ConstraintLayout) rootView, flContent, ivDot,
          ivLine, ivPlay, llAudioContent, llPointView, llTop, pointTag, tvAudioDuration,
          tvAudioTitle, tvContent, tvTime, vBottomAnchor);
    }
    // Reached only by a break, so id is the first failed lookup; for instance, a missing tv_time
    // gives a name ending in id/tv_time, and v_bottom_anchor is then never checked.
    String missingId = rootView.getResources().getResourceName(id);
    // Failure is reported as a NullPointerException carrying that resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
