/*
 * Inflates the student entry item layout, whose root is an AspectRatioFrameLayout, and wraps it
 * with a typed reference to its one text view. Both inflate overloads end in bind, which looks up
 * the text view and throws if the layout lacks it, so a returned binding always holds non-null
 * views.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.media3.ui.AspectRatioFrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutStudentEntryItemBinding implements ViewBinding {
  @NonNull
  private final AspectRatioFrameLayout rootView;

  @NonNull
  public final AppCompatTextView tvEntry;

  private LayoutStudentEntryItemBinding(@NonNull AspectRatioFrameLayout rootView,
      @NonNull AppCompatTextView tvEntry) {
    this.rootView = rootView;
    this.tvEntry = tvEntry;
  }

  @Override
  @NonNull
  public AspectRatioFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStudentEntryItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutStudentEntryItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater use the parent only for layout
    // params, without attaching; attaching is done by hand below, and parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_student_entry_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutStudentEntryItemBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.tv_entry;
      AppCompatTextView tvEntry = ViewBindings.findChildViewById(rootView, id);
      if (tvEntry == null) {
        break missingId;
      }

      // The cast assumes the layout's root is an AspectRatioFrameLayout; any other root type fails
      // with ClassCastException.
      return new LayoutStudentEntryItemBinding((AspectRatioFrameLayout) rootView, tvEntry);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
