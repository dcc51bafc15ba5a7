/*
 * Holds the views of layout_room_score, a LinearLayout root containing a clear icon, a full-score
 * label, a Button, a score-status label and the project's XNumberKeyboardView. inflate creates the
 * tree without attaching it, attaches it to a parent only on request, and passes the root to bind,
 * which finds the five children in order and builds the binding only when all exist.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.widget.XNumberKeyboardView;

public final class LayoutRoomScoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView ivClear;

  @NonNull
  public final TextView tvFullScore;

  /**
   * Typed as Button: bind assigns the tv_modify lookup to a Button variable, so the layout entry
   * must be a Button or subclass or binding fails with a ClassCastException.
   */
  @NonNull
  public final Button tvModify;

  @NonNull
  public final TextView tvScoreStatus;

  @NonNull
  public final XNumberKeyboardView vNumberKeyboard;

  private LayoutRoomScoreBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView ivClear, @NonNull TextView tvFullScore, @NonNull Button tvModify,
      @NonNull TextView tvScoreStatus, @NonNull XNumberKeyboardView vNumberKeyboard) {
    this.rootView = rootView;
    this.ivClear = ivClear;
    this.tvFullScore = tvFullScore;
    this.tvModify = tvModify;
    this.tvScoreStatus = tvScoreStatus;
    this.vNumberKeyboard = vNumberKeyboard;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutRoomScoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut that inflates with no parent and no attachment; the caller must add getRoot to a
    // container and supply its layout parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutRoomScoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToParent false keeps the root returned here, so bind receives the
    // LinearLayout itself; when attachToParent is true parent must be non-null for addView.
    View root = inflater.inflate(R.layout.layout_room_score, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutRoomScoreBinding bind(@NonNull View rootView) {
    // Lookups run iv_clear, tv_full_score, tv_modify, tv_score_status, v_number_keyboard; the
    // first null breaks out with id naming that view, so if v_number_keyboard alone is absent the
    // exception names it after the four earlier lookups succeed.
    int id;
    missingId: {
      id = R.id.iv_clear;
      AppCompatImageView ivClear = ViewBindings.findChildViewById(rootView, id);
      if (ivClear == null) {
        break missingId;
      }

      id = R.id.tv_full_score;
      TextView tvFullScore = ViewBindings.findChildViewById(rootView, id);
      if (tvFullScore == null) {
        break missingId;
      }

      id = R.id.tv_modify;
      Button tvModify = ViewBindings.findChildViewById(rootView, id);
      if (tvModify == null) {
        break missingId;
      }

      id = R.id.tv_score_status;
      TextView tvScoreStatus = ViewBindings.findChildViewById(rootView, id);
      if (tvScoreStatus == null) {
        break missingId;
      }

      id = R.id.v_number_keyboard;
      XNumberKeyboardView vNumberKeyboard = ViewBindings.findChildViewById(rootView, id);
      if (vNumberKeyboard == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only after all five children resolve, so a root of
      // another type fails with a ClassCastException at this point.
      return new LayoutRoomScoreBinding((LinearLayout) rootView, ivClear, tvFullScore, tvModify,
          tvScoreStatus, vNumberKeyboard);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
