/*
 * Exposes the note-editing layout. It has a ConstraintLayout root with two buttons, an XnwEditText
 * input, a RecyclerView, two RelativeLayout containers and a title TextView. Inflating delegates
 * to bind, which resolves the seven children in a fixed order and passes them all to the private
 * constructor. Because construction happens only after every lookup succeeds, each public field is
 * non-null on any instance that exists.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityModifyNoteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button btnAddDraft;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final XnwEditText etInput;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final RelativeLayout rlMubiaoAll;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvTitle;

  private ActivityModifyNoteBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnAddDraft, @NonNull Button btnConfirm, @NonNull XnwEditText etInput,
      @NonNull RecyclerView recyclerView, @NonNull RelativeLayout rlMubiaoAll,
      @NonNull RelativeLayout rlTitle, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAddDraft = btnAddDraft;
    this.btnConfirm = btnConfirm;
    this.etInput = etInput;
    this.recyclerView = recyclerView;
    this.rlMubiaoAll = rlMubiaoAll;
    this.rlTitle = rlTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyNoteBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root has default layout params until the caller adds it
    // somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyNoteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach. parent only shapes layout params, and the explicit
    // addView handles attaching when requested.
    View root = inflater.inflate(R.layout.activity_modify_note, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityModifyNoteBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    // The order of lookups decides the error message. For example, if both etInput and tvTitle are
    // missing, etInput is reported, because it is checked third and tvTitle last.
    missingId: {
      id = R.id.btn_add_draft;
      Button btnAddDraft = ViewBindings.findChildViewById(rootView, id);
      if (btnAddDraft == null) {
        break missingId;
      }

      // The ids mix styles, for example btnConfirm and btn_add_draft. Each must match the layout's
      // id exactly, or this lookup fails.
      id = R.id.btnConfirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etInput;
      XnwEditText etInput = ViewBindings.findChildViewById(rootView, id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_mubiao_all;
      RelativeLayout rlMubiaoAll = ViewBindings.findChildViewById(rootView, id);
      if (rlMubiaoAll == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      // tvTitle uses id tvTitle, while rlTitle above uses rl_title. Renaming either id in the
      // layout breaks only its own lookup.
      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Requires the layout's outer element to be a ConstraintLayout; otherwise this cast throws
      // ClassCastException.
      return new ActivityModifyNoteBinding((ConstraintLayout) rootView, btnAddDraft, btnConfirm,
          etInput, recyclerView, rlMubiaoAll, rlTitle, tvTitle);
    }
    // id holds whichever of the seven ids failed first when the block was left through a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
