/*
 * Binds the org_course_line_item layout, a LinearLayout with two TextViews whose ids are count_txt
 * and name_txt. inflate creates the tree and passes it to bind. bind returns a binding only if
 * both text views are found and otherwise throws with the missing id's name.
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

public final class OrgCourseLineItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView countText;

  @NonNull
  public final TextView nameText;

  private OrgCourseLineItemBinding(@NonNull LinearLayout rootView,
      @NonNull TextView countText, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.countText = countText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OrgCourseLineItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OrgCourseLineItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout parameters, and attachToParent true requires it to be
    // non-null for addView.
    View root = inflater.inflate(R.layout.org_course_line_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OrgCourseLineItemBinding bind(@NonNull View rootView) {
    // id always names the lookup in progress. If name_txt is missing, count_txt has already been
    // found and the message names name_txt.
    int id;
    missingId: {
      id = R.id.count_txt;
      TextView countText = ViewBindings.findChildViewById(rootView, id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.name_txt;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // The layout root must be a LinearLayout, or this cast throws ClassCastException.
      return new OrgCourseLineItemBinding((LinearLayout) rootView, countText, nameText);
    }
    // getResourceName yields the id's full package:type/entry name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
