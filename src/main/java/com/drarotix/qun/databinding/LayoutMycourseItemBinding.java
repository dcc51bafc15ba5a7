/*
 * Wraps a course list item whose root must be a LinearLayout. It holds an AsyncImageView for the
 * course image and three TextViews for name, time and type. The inflate overloads create the tree
 * with optional attachment to a parent and then call bind. bind resolves each child by id and
 * casts the root, producing a binding whose fields are all non-null, or it throws. A single
 * binding can be kept per inflated item, which avoids repeated lookups.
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
import com.drarotix.qun.view.AsyncImageView;

public final class LayoutMycourseItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AsyncImageView courseImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView typeText;

  private LayoutMycourseItemBinding(@NonNull LinearLayout rootView,
      @NonNull AsyncImageView courseImage, @NonNull TextView nameText, @NonNull TextView timeText,
      @NonNull TextView typeText) {
    this.rootView = rootView;
    this.courseImage = courseImage;
    this.nameText = nameText;
    this.timeText = timeText;
    this.typeText = typeText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent and no attachment, so no parent layout params are applied to the root.
   */
  @NonNull
  public static LayoutMycourseItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent may be null only when attachToParent is false. Otherwise the addView call below needs a
   * real parent.
   */
  @NonNull
  public static LayoutMycourseItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated against parent without attaching, so parent only shapes the layout
    // params. It is added separately only if requested.
    View root = inflater.inflate(R.layout.layout_mycourse_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookups run image, name, time, type, and the first one that returns null stops the search.
   * The root must also be a LinearLayout, because of the cast when the binding is built.
   */
  @NonNull
  public static LayoutMycourseItemBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id so the error can name it.
    int id;
    missingId: {
      id = R.id.img_mycourse;
      AsyncImageView courseImage = ViewBindings.findChildViewById(rootView, id);
      if (courseImage == null) {
        break missingId;
      }

      id = R.id.tv_mycourse_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      id = R.id.tv_mycourse_time;
      TextView timeText = ViewBindings.findChildViewById(rootView, id);
      if (timeText == null) {
        break missingId;
      }

      id = R.id.tv_mycourse_type;
      TextView typeText = ViewBindings.findChildViewById(rootView, id);
      if (typeText == null) {
        break missingId;
      }

      return new LayoutMycourseItemBinding((LinearLayout) rootView, courseImage, nameText, timeText,
          typeText);
    }
    // The failing id is reported by its resource name, not its integer value.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
