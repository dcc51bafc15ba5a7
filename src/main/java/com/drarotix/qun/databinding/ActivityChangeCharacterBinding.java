/*
 * Binds the activity_change_character layout, whose root must be a LinearLayout, to typed public
 * fields. These include two CharacterItemLayout items, a more button, a title bar and a confirm
 * text. Both inflate methods end in bind. bind finds five children by id in order, reuses the root
 * as rootView2 and builds the instance through the private constructor. It throws a
 * NullPointerException that names the first id it cannot find.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.noober.background.view.BLTextView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.main.character.CharacterItemLayout;

public final class ActivityChangeCharacterBinding implements ViewBinding {
  /**
   * The root given to bind; rootView2 refers to the same object.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView btnMore;

  /**
   * Both item fields share the CharacterItemLayout type but come from different ids, item_student
   * and item_teacher.
   */
  @NonNull
  public final CharacterItemLayout itemStudent;

  @NonNull
  public final CharacterItemLayout itemTeacher;

  /**
   * The root itself, exposed publicly; it is not found by id.
   */
  @NonNull
  public final LinearLayout rootView2;

  /**
   * Filled from the id set_title, whose name differs from this field's.
   */
  @NonNull
  public final RelativeLayout setTitleLayout;

  @NonNull
  public final BLTextView tvConfirm;

  private ActivityChangeCharacterBinding(@NonNull LinearLayout rootView, @NonNull ImageView btnMore,
      @NonNull CharacterItemLayout itemStudent, @NonNull CharacterItemLayout itemTeacher,
      @NonNull LinearLayout rootView2, @NonNull RelativeLayout setTitleLayout,
      @NonNull BLTextView tvConfirm) {
    this.rootView = rootView;
    this.btnMore = btnMore;
    this.itemStudent = itemStudent;
    this.itemTeacher = itemTeacher;
    this.rootView2 = rootView2;
    this.setTitleLayout = setTitleLayout;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityChangeCharacterBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attaching, so the root has no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityChangeCharacterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root; when attaching is requested
    // it is done below, and parent must be non-null.
    View root = inflater.inflate(R.layout.activity_change_character, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityChangeCharacterBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    // The lookup order is btn_more, item_student, item_teacher, set_title, tv_confirm, and only
    // the first one that is missing gets reported.
    missingId: {
      id = R.id.btn_more;
      ImageView btnMore = ViewBindings.findChildViewById(rootView, id);
      if (btnMore == null) {
        break missingId;
      }

      id = R.id.item_student;
      CharacterItemLayout itemStudent = ViewBindings.findChildViewById(rootView, id);
      if (itemStudent == null) {
        break missingId;
      }

      id = R.id.item_teacher;
      CharacterItemLayout itemTeacher = ViewBindings.findChildViewById(rootView, id);
      if (itemTeacher == null) {
        break missingId;
      }

      // This cast makes no lookup and never breaks out, but if the root is not a LinearLayout it
      // throws ClassCastException before set_title is checked.
      LinearLayout rootView2 = (LinearLayout) rootView;

      // The id set_title is looked up and stored in setTitleLayout; a missing set_title is
      // reported by that id name.
      id = R.id.set_title;
      RelativeLayout setTitleLayout = ViewBindings.findChildViewById(rootView, id);
      if (setTitleLayout == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      BLTextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // The root is passed twice, once as the private root and once as rootView2, so both fields
      // point to the same view.
      return new ActivityChangeCharacterBinding((LinearLayout) rootView, btnMore, itemStudent,
          itemTeacher, rootView2, setTitleLayout, tvConfirm);
    }
    // id still holds the last id tried, since the cast above does not change it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
