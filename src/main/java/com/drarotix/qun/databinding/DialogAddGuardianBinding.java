/*
 * Binds the dialog_add_guardian layout, a RelativeLayout root with one XnwEditText, to a final
 * field. inflate builds the tree and passes it to bind, which finds the edit text by id or throws.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class DialogAddGuardianBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * This is the only bound child; it must carry R.id.et and be an XnwEditText, or bind throws.
   */
  @NonNull
  public final XnwEditText et;

  private DialogAddGuardianBinding(@NonNull RelativeLayout rootLayout, @NonNull XnwEditText et) {
    this.rootLayout = rootLayout;
    this.et = et;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DialogAddGuardianBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddGuardianBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only supplies layout params here; adding the view to parent happens below, and only
    // when asked for.
    View root = inflater.inflate(R.layout.dialog_add_guardian, parent, false);
    // A true attachToParent requires a non-null parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddGuardianBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing child view.
    int id;
    missingId: {
      // id is assigned before the lookup so that the error path can name it if the lookup returns
      // null.
      id = R.id.et;
      XnwEditText et = ViewBindings.findChildViewById(rootView, id);
      if (et == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a RelativeLayout.
      return new DialogAddGuardianBinding((RelativeLayout) rootView, et);
    }
    // Reached only when no descendant has R.id.et; the message then ends in "id/et".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
