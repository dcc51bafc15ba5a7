/*
 * Wraps the inflated my_curriculum_pop_window_multi_course02 layout, whose FrameLayout root holds
 * one TextView found by the name_txt id. Both inflate overloads end in bind, which looks up that
 * child and then either builds the binding or throws. Callers therefore get a fully populated
 * object or an exception, never a partial binding.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class MyCurriculumPopWindowMultiCourse02Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView nameTxt;

  private MyCurriculumPopWindowMultiCourse02Binding(@NonNull FrameLayout rootView,
      @NonNull TextView nameTxt) {
    this.rootView = rootView;
    this.nameTxt = nameTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MyCurriculumPopWindowMultiCourse02Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyCurriculumPopWindowMultiCourse02Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here, and attaching is done by hand below. So
    // parent must be non-null whenever attachToParent is true, or addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.my_curriculum_pop_window_multi_course02, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyCurriculumPopWindowMultiCourse02Binding bind(@NonNull View rootView) {
    // The id of the view being looked up is kept so a missing view can be reported by name.
    int id;
    // The labelled block gives one exit for failure: a missing view breaks out with id still set
    // to it, and the code after the block turns that id into a resource name for the message.
    missingId: {
      id = R.id.name_txt;
      TextView nameTxt = ViewBindings.findChildViewById(rootView, id);
      if (nameTxt == null) {
        break missingId;
      }

      // The cast requires the layout's root element to be a FrameLayout; any other root type makes
      // bind throw ClassCastException.
      return new MyCurriculumPopWindowMultiCourse02Binding((FrameLayout) rootView, nameTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
