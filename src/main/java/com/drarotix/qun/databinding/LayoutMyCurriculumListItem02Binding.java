/*
 * Binds the layout_my_curriculum_list_item02 tree: a FrameLayout root holding two ImageView
 * children and one TextView, all required. bind resolves them by id in a fixed order and throws on
 * the first missing one. The inflate overloads end in bind after optional attachment to a parent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

/**
 * Разметка элемента списка расписания.
 */
public final class LayoutMyCurriculumListItem02Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView addImage;

  @NonNull
  public final ImageView moreImage;

  @NonNull
  public final TextView nameText;

  private LayoutMyCurriculumListItem02Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView addImage, @NonNull ImageView moreImage, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.addImage = addImage;
    this.moreImage = moreImage;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyCurriculumListItem02Binding inflate(@NonNull LayoutInflater inflater) {
    // Gives a detached root with no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMyCurriculumListItem02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_my_curriculum_list_item02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMyCurriculumListItem02Binding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // The order is add_img, more_img, name_txt. If more_img and name_txt were both missing, the
    // chain stops at more_img, so only that name appears in the message.
    missingId: {
      id = R.id.add_img;
      ImageView addImage = ViewBindings.findChildViewById(rootView, id);
      if (addImage == null) {
        break missingId;
      }

      id = R.id.more_img;
      ImageView moreImage = ViewBindings.findChildViewById(rootView, id);
      if (moreImage == null) {
        break missingId;
      }

      id = R.id.name_txt;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // A root of a type other than FrameLayout makes this cast throw ClassCastException even when
      // all three children were found.
      return new LayoutMyCurriculumListItem02Binding((FrameLayout) rootView, addImage, moreImage,
          nameText);
    }
    // Reached only by a break, with id set to the first id whose lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
