/*
 * Turns the modify-text layout into a binding object after confirming that six required child
 * views exist under a ConstraintLayout root. inflate builds the view tree and passes it to bind.
 * bind searches for each child by ID in a fixed order, then either builds the binding or throws,
 * naming the first missing ID. getRoot returns the root for setContentView or for adding to a
 * container.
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

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ActivityModifyTextBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private ActivityModifyTextBinding(@NonNull ConstraintLayout rootView, @NonNull Button btnConfirm,
      @NonNull XnwEditText etInput, @NonNull RecyclerView recyclerView,
      @NonNull RelativeLayout rlMubiaoAll, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityModifyTextBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives every failed lookup one exit: a break skips the constructor call and
    // falls through to the error path. Because id is reassigned just before each search, it still
    // holds the ID that was not found.
    missingId: {
      id = R.id.btnConfirm;
      Button btnConfirm = rootView.findViewById(id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.etInput;
      XnwEditText etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.rl_mubiao_all;
      RelativeLayout rlMubiaoAll = rootView.findViewById(id);
      if (rlMubiaoAll == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityModifyTextBinding((ConstraintLayout) rootView, btnConfirm, etInput,
          recyclerView, rlMubiaoAll, rlTitle, tvTitle);
    }
    // For example, if btnConfirm is found but etInput is not, id equals R.id.etInput here and the
    // message ends with that ID's full resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static ActivityModifyTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityModifyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_modify_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
}
