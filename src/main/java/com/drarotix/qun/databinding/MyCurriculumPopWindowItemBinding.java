/*
 * Gives typed access to one row of the my_curriculum_pop_window_item layout: a LinearLayout root
 * with an AsyncImageView icon, a name TextView and a selection ImageView. Either inflate overload
 * produces the row and passes it to bind. bind looks up the three children in order and builds the
 * instance only when all are found; the first missing one is named in the exception.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.AsyncImageView;

public final class MyCurriculumPopWindowItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView icon;

  @NonNull
  public final TextView nameTxt;

  @NonNull
  public final ImageView selectImg;

  private MyCurriculumPopWindowItemBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView icon, @NonNull TextView nameTxt, @NonNull ImageView selectImg) {
    this.rootView = rootView;
    this.icon = icon;
    this.nameTxt = nameTxt;
    this.selectImg = selectImg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCurriculumPopWindowItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCurriculumPopWindowItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_curriculum_pop_window_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyCurriculumPopWindowItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    missingId: {
      id = R.id.icon;
      // The result is typed as AsyncImageView, so a plain view carrying this id throws
      // ClassCastException here rather than breaking out.
      AsyncImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name_txt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      id = R.id.select_img;
      ImageView selectImg = ViewBindings.findChildViewById(rootView, id);
      if (selectImg == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new MyCurriculumPopWindowItemBinding((LinearLayout) rootView, icon, nameTxt,
          selectImg);
    }
    // id holds the failed lookup's id. For a missing select_img the message ends in
    // ":id/select_img".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
