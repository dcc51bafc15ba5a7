/*
 * Binds the note bottom bar: a ConstraintLayout root holding five text views used as insert, jump,
 * more, paragraph and pause controls, plus an exporting status text. inflate creates the root
 * unattached, attaches it if asked, and calls bind. bind looks up all six ids in that order, and
 * the first one not found ends binding with a NullPointerException naming it. Every field is a
 * plain TextView, so any click handling is attached by callers, not here.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class NoteBottomBarLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView btnInsert;

  @NonNull
  public final TextView btnJump;

  @NonNull
  public final TextView btnMore;

  @NonNull
  public final TextView btnPara;

  @NonNull
  public final TextView btnPause;

  /**
   * A status text view, separate from the five control views above it.
   */
  @NonNull
  public final TextView tvExporting;

  private NoteBottomBarLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView btnInsert, @NonNull TextView btnJump, @NonNull TextView btnMore,
      @NonNull TextView btnPara, @NonNull TextView btnPause, @NonNull TextView tvExporting) {
    this.rootView = rootView;
    this.btnInsert = btnInsert;
    this.btnJump = btnJump;
    this.btnMore = btnMore;
    this.btnPara = btnPara;
    this.btnPause = btnPause;
    this.tvExporting = tvExporting;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteBottomBarLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the root gets no container layout params and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteBottomBarLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that this returns the bar's own root. The explicit addView then attaches
    // it only when attachToParent is true, which requires a non-null parent.
    View root = inflater.inflate(R.layout.note_bottom_bar_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteBottomBarLayoutBinding bind(@NonNull View rootView) {
    int id;
    // All six lookups share one labelled block. id is set before each one, so a break reports
    // exactly the view that failed; for example, if btn_para is missing, the earlier three were
    // found and the later two are never searched.
    missingId: {
      id = R.id.btn_insert;
      TextView btnInsert = ViewBindings.findChildViewById(rootView, id);
      if (btnInsert == null) {
        break missingId;
      }

      id = R.id.btn_jump;
      TextView btnJump = ViewBindings.findChildViewById(rootView, id);
      if (btnJump == null) {
        break missingId;
      }

      id = R.id.btn_more;
      TextView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.btn_para;
      TextView btnPara = ViewBindings.findChildViewById(rootView, id);
      if (btnPara == null) {
        break missingId;
      }

      id = R.id.btn_pause;
      TextView btnPause = ViewBindings.findChildViewById(rootView, id);
      if (btnPause == null) {
        break missingId;
      }

      id = R.id.tv_exporting;
      TextView tvExporting = ViewBindings.findChildViewById(rootView, id);
      if (tvExporting == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast to succeed.
      return new NoteBottomBarLayoutBinding((ConstraintLayout) rootView, btnInsert, btnJump,
          btnMore, btnPara, btnPause, tvExporting);
    }
    // The resource name, not the raw number, goes into the message, so the missing view can be
    // identified.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
