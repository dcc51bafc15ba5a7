/*
 * Binds the item_record_score_item_5 layout: a LinearLayout root with three TextViews under
 * name_txt, score_select_txt and type_txt. Unlike the score bindings that take score_txt as an
 * XnwEditText, its middle view is a plain TextView. inflate passes the root to bind, which checks
 * the ids in order and throws on the first one it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class ItemRecordScoreItem5Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView scoreSelectText;

  @NonNull
  public final TextView typeText;

  /**
   * Private; bind is the only caller, passing views already checked for null.
   */
  private ItemRecordScoreItem5Binding(@NonNull LinearLayout rootView, @NonNull TextView nameText,
      @NonNull TextView scoreSelectText, @NonNull TextView typeText) {
    this.rootView = rootView;
    this.nameText = nameText;
    this.scoreSelectText = scoreSelectText;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRecordScoreItem5Binding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attach, so the returned root is not yet in any view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRecordScoreItem5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A non-null parent only supplies layout params; the attach, when requested, is the addView
    // below and needs parent to be non-null.
    View root = inflater.inflate(R.layout.item_record_score_item_5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRecordScoreItem5Binding bind(@NonNull View rootView) {
    // Remember the id being looked up so a missing view can be named in the error.
    int id;
    // Each id is stored before its search so that a break on null carries the failing id to the
    // error below.
    missingId: {
      id = R.id.name_txt;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.score_select_txt;
      // Typed as TextView, so the view under score_select_txt may be a TextView or any subclass;
      // other types throw ClassCastException on assignment.
      TextView scoreSelectText = ViewBindings.findChildViewById(rootView, id);
      if (scoreSelectText == null) {
        break missingId;
      }

      id = R.id.type_txt;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ItemRecordScoreItem5Binding((LinearLayout) rootView, nameText, scoreSelectText,
          typeText);
    }
    // Only reached via break; the resource name of the failing id goes into the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
