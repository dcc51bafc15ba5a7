/*
 * Binds the note unit layout, a RelativeLayout root that holds one text view. inflate creates the
 * root unattached, adds it to the parent if asked, and then binds it. bind fails with the text
 * view's resource name if that view is absent.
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

public final class NoteUnitBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final TextView itemUnit;

  private NoteUnitBinding(@NonNull RelativeLayout rootView, @NonNull TextView itemUnit) {
    this.rootView = rootView;
    this.itemUnit = itemUnit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoteUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoteUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the layout's own root comes back. addView attaches it only when
    // attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.note_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoteUnitBinding bind(@NonNull View rootView) {
    int id;
    // With a single lookup the block has one exit to the error path, and id can only name
    // item_unit there.
    missingId: {
      id = R.id.item_unit;
      TextView itemUnit = ViewBindings.findChildViewById(rootView, id);
      if (itemUnit == null) {
        break missingId;
      }

      // The root must be a RelativeLayout for this cast to succeed.
      return new NoteUnitBinding((RelativeLayout) rootView, itemUnit);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
