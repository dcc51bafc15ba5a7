/*
 * Binds the remark text field and its companion text view of the layout_edit_note_remark layout.
 * inflate places the content inside a required parent and binds that parent as root. bind fails
 * with an exception naming the first id it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class LayoutEditNoteRemarkBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final XnwEditText remarkText;

  @NonNull
  public final AppCompatTextView often;

  private LayoutEditNoteRemarkBinding(@NonNull View rootView, @NonNull XnwEditText remarkText,
      @NonNull AppCompatTextView often) {
    this.rootView = rootView;
    this.remarkText = remarkText;
    this.often = often;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditNoteRemarkBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Guards against a null parent at runtime, since @NonNull is only an annotation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Inflates straight into parent, so after this call the views already sit in the caller's
    // hierarchy.
    inflater.inflate(R.layout.layout_edit_note_remark, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutEditNoteRemarkBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // edt_remark_text is checked before tv_often; if both are missing, only edt_remark_text
    // appears in the message.
    missingId: {
      id = R.id.edt_remark_text;
      XnwEditText remarkText = ViewBindings.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      id = R.id.tv_often;
      AppCompatTextView often = ViewBindings.findChildViewById(rootView, id);
      if (often == null) {
        break missingId;
      }

      // The root is stored as the plain View that bind received, so no cast can fail here.
      return new LayoutEditNoteRemarkBinding(rootView, remarkText, often);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
