/*
 * Gives typed access to the views of the item_double_note_part_pause_landscape layout, whose root
 * is a LinearLayout. inflate builds the tree from the layout resource and passes its root to bind.
 * bind looks up six children by id and takes the root itself as container. It constructs the
 * binding only when all six are present, and otherwise throws a NullPointerException that names
 * the first missing id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.room.note.widget.PointPauseView;
import com.drarotix.qun.view.AsyncImageView;

public final class ItemDoubleNotePartPauseLandscapeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView aivAdvice;

  @NonNull
  public final ConstraintLayout clAdviceAiv;

  /**
   * Always the same object as rootView and getRoot(), because bind assigns the cast root here
   * instead of searching for it.
   */
  @NonNull
  public final LinearLayout container;

  @NonNull
  public final PointPauseView llPointView;

  @NonNull
  public final RelativeLayout rlAdvice;

  @NonNull
  public final TextView tvAdvice;

  @NonNull
  public final View vPauseTopLine;

  private ItemDoubleNotePartPauseLandscapeBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView aivAdvice, @NonNull ConstraintLayout clAdviceAiv,
      @NonNull LinearLayout container, @NonNull PointPauseView llPointView,
      @NonNull RelativeLayout rlAdvice, @NonNull TextView tvAdvice,
      @NonNull View vPauseTopLine) {
    this.rootView = rootView;
    this.aivAdvice = aivAdvice;
    this.clAdviceAiv = clAdviceAiv;
    this.container = container;
    this.llPointView = llPointView;
    this.rlAdvice = rlAdvice;
    this.tvAdvice = tvAdvice;
    this.vPauseTopLine = vPauseTopLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemDoubleNotePartPauseLandscapeBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemDoubleNotePartPauseLandscapeBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the inflater returns the layout root rather than parent; the view
    // is added to parent below only when attachToParent is true, and a null parent with true
    // throws NullPointerException there.
    View root = inflater.inflate(R.layout.item_double_note_part_pause_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemDoubleNotePartPauseLandscapeBinding bind(@NonNull View rootView) {
    int id;
    // id holds the most recent lookup's id, so a break leaves it naming the absent view for the
    // message built after the block.
    missingId: {
      id = R.id.aiv_advice;
      AsyncImageView aivAdvice = ViewBindings.findChildViewById(rootView, id);
      if (aivAdvice == null) {
        break missingId;
      }

      id = R.id.cl_advice_aiv;
      ConstraintLayout clAdviceAiv = ViewBindings.findChildViewById(rootView, id);
      if (clAdviceAiv == null) {
        break missingId;
      }

      // No lookup here: the root is cast directly, so a root of another type throws
      // ClassCastException before ll_point_view and the later ids are checked.
      LinearLayout container = (LinearLayout) rootView;

      id = R.id.ll_point_view;
      PointPauseView llPointView = ViewBindings.findChildViewById(rootView, id);
      if (llPointView == null) {
        break missingId;
      }

      id = R.id.rl_advice;
      RelativeLayout rlAdvice = ViewBindings.findChildViewById(rootView, id);
      if (rlAdvice == null) {
        break missingId;
      }

      id = R.id.tv_advice;
      TextView tvAdvice = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvice == null) {
        break missingId;
      }

      id = R.id.v_pause_top_line;
      View vPauseTopLine = ViewBindings.findChildViewById(rootView, id);
      if (vPauseTopLine == null) {
        break missingId;
      }

      return new ItemDoubleNotePartPauseLandscapeBinding((LinearLayout) rootView, aivAdvice,
          clAdviceAiv, container, llPointView, rlAdvice, tvAdvice, vPauseTopLine);
    }
    // For an absent tv_advice, for example, the message ends in id/tv_advice.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
