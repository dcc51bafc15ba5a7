package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;

/**
 * Binding for layout_color_frame, whose root TextView is also exposed as textView, so the two
 * fields are the same view.
 */
public final class LayoutColorFrameBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textView;

  private LayoutColorFrameBinding(@NonNull TextView rootView, @NonNull TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  /**
   * Inflates LayoutColorFrameBinding from the specified {@link LayoutInflater}
   * @param inflater The layout inflater used to build the TextView.
   * @param parent Optional view to be the parent of the generated hierarchy.
   * @param attachToParent Whether the inflated hierarchy should be attached to the {@code parent}.
   * @return a new instance of LayoutColorFrameBinding
   * @see LayoutColorFrameBinding#inflate(LayoutInflater)
   * @see LayoutColorFrameBinding#inflate(LayoutInflater, ViewGroup, boolean)
   */
  @NonNull
  public static LayoutColorFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; a caller asking to attach gets the view added after inflation.
    View root = inflater.inflate(R.layout.layout_color_frame, parent, false);
    if (attachToParent) {
      // parent must not be null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutColorFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  @NonNull
  public static LayoutColorFrameBinding bind(@NonNull View rootView) {
    // Explicit check because the annotation alone does not stop a null argument at runtime.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // There are no children to look up; a root of any other view type fails with
    // ClassCastException.
    TextView textView = (TextView) rootView;
    return new LayoutColorFrameBinding((TextView) rootView, textView);
  }

}
