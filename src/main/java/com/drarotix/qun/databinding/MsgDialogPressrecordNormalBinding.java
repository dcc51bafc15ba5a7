/*
 * Gives typed access to the views of the msg_dialog_pressrecord_normal layout, so callers can use
 * them without repeated lookups. Either inflate overload loads the layout and passes its root to
 * bind. Callers can also call bind on a view they already inflated. bind finds four child views by
 * id in a fixed order and only then calls the private constructor, so every field is non-null and
 * fixed once an instance exists. If any id cannot be found, bind throws instead of returning a
 * partly filled binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/**
 * Only bind calls the private constructor, so each instance holds views that were all found under
 * one root.
 */
public final class MsgDialogPressrecordNormalBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final RelativeLayout llLongrecordContentDisplay;

  @NonNull
  public final RelativeLayout llTextRecordTip00;

  @NonNull
  public final TextView tvPressrecordSeconds2;

  @NonNull
  public final TextView tvRecordInstruction1;

  private MsgDialogPressrecordNormalBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout llLongrecordContentDisplay,
      @NonNull RelativeLayout llTextRecordTip00, @NonNull TextView tvPressrecordSeconds2,
      @NonNull TextView tvRecordInstruction1) {
    this.rootView = rootView;
    this.llLongrecordContentDisplay = llLongrecordContentDisplay;
    this.llTextRecordTip00 = llTextRecordTip00;
    this.tvPressrecordSeconds2 = tvPressrecordSeconds2;
    this.tvRecordInstruction1 = tvRecordInstruction1;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MsgDialogPressrecordNormalBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so the branch that adds the view to a parent is never taken
    // on this path.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MsgDialogPressrecordNormalBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated against parent with attach set to false, so the parent can supply
    // layout params while the actual add is left to the flag check below.
    View root = inflater.inflate(R.layout.msg_dialog_pressrecord_normal, parent, false);
    // A true attachToParent needs a non-null parent; with a null parent this addView call would
    // throw.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MsgDialogPressrecordNormalBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a failure reports which one is missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, and reaching the
    // return means all four views were found. Only the first absent id in this order is reported.
    // For example, if only tv_record_instruction1 is absent, the message names that id.
    missingId: {
      id = R.id.ll_longrecord_content_display;
      RelativeLayout llLongrecordContentDisplay = ViewBindings.findChildViewById(rootView, id);
      if (llLongrecordContentDisplay == null) {
        break missingId;
      }

      id = R.id.ll_text_record_tip00;
      RelativeLayout llTextRecordTip00 = ViewBindings.findChildViewById(rootView, id);
      if (llTextRecordTip00 == null) {
        break missingId;
      }

      id = R.id.tv_pressrecord_seconds2;
      TextView tvPressrecordSeconds2 = ViewBindings.findChildViewById(rootView, id);
      if (tvPressrecordSeconds2 == null) {
        break missingId;
      }

      id = R.id.tv_record_instruction1;
      TextView tvRecordInstruction1 = ViewBindings.findChildViewById(rootView, id);
      if (tvRecordInstruction1 == null) {
        break missingId;
      }

      // The cast needs the layout root to be a RelativeLayout. Any other root type fails here with
      // ClassCastException, not the NullPointerException below.
      return new MsgDialogPressrecordNormalBinding((RelativeLayout) rootView,
          llLongrecordContentDisplay, llTextRecordTip00, tvPressrecordSeconds2, tvRecordInstruction1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
