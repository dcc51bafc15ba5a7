/*
 * Holds the views of the my_curriculum_pop_window_multi_course layout: a HorizontalScrollView root
 * and the LinearLayout inside it with the layout id. The constructor is private, so the inflate
 * overloads inflate the layout and delegate to bind. bind resolves the child and throws a
 * NullPointerException naming the id if it is absent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MyCurriculumPopWindowMultiCourseBinding implements ViewBinding {
  @NonNull
  private final HorizontalScrollView rootView;

  @NonNull
  public final LinearLayout layout;

  private MyCurriculumPopWindowMultiCourseBinding(@NonNull HorizontalScrollView rootView,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public HorizontalScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCurriculumPopWindowMultiCourseBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout parameters and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCurriculumPopWindowMultiCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.my_curriculum_pop_window_multi_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyCurriculumPopWindowMultiCourseBinding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be reported by name.
    int id;
    missingId: {
      // Only this one id is resolved; if the lookup returns null, id stays at R.id.layout and the
      // message below reports it.
      id = R.id.layout;
      LinearLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // rootView must be the HorizontalScrollView at the top of the layout, otherwise this cast
      // throws ClassCastException.
      return new MyCurriculumPopWindowMultiCourseBinding((HorizontalScrollView) rootView, layout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
