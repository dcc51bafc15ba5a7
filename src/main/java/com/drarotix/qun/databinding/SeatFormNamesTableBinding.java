/*
 * Exposes the seat_form_names_table layout, a LinearLayout root with one required GridView, as
 * typed fields. inflate creates the tree and hands it to bind, which throws if gv_names cannot be
 * found under the root.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class SeatFormNamesTableBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final GridView namesGrid;

  /**
   * Private, so only bind creates instances, once namesGrid has been found.
   */
  private SeatFormNamesTableBinding(@NonNull LinearLayout rootView, @NonNull GridView namesGrid) {
    this.rootView = rootView;
    this.namesGrid = namesGrid;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SeatFormNamesTableBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SeatFormNamesTableBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens in the next step if requested.
    View root = inflater.inflate(R.layout.seat_form_names_table, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SeatFormNamesTableBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // This is the only required child; if it is missing, id still holds R.id.gv_names when the
      // block is left, so the error names it.
      id = R.id.gv_names;
      GridView namesGrid = ViewBindings.findChildViewById(rootView, id);
      if (namesGrid == null) {
        break missingId;
      }

      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new SeatFormNamesTableBinding((LinearLayout) rootView, namesGrid);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
