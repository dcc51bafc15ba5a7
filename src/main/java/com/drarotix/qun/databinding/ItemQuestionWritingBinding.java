/*
 * Inflates or wraps the item_question_writing layout, a LinearLayout root holding an XnwEditText
 * with id et_writing. Both inflate overloads end in bind, which resolves that child once, so the
 * etWriting field is non-null for any instance.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class ItemQuestionWritingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final XnwEditText etWriting;

  private ItemQuestionWritingBinding(@NonNull LinearLayout rootView,
      @NonNull XnwEditText etWriting) {
    this.rootView = rootView;
    this.etWriting = etWriting;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemQuestionWritingBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater cannot derive layout params, so the root's layout_
    // attributes are not applied until a caller adds it with its own params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemQuestionWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false and parent only shapes layout params. The addView below attaches
    // it, needing a non-null parent.
    View root = inflater.inflate(R.layout.item_question_writing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemQuestionWritingBinding bind(@NonNull View rootView) {
    // No descendant with et_writing gives null, which becomes a NullPointerException naming that
    // resource.
    XnwEditText etWriting = ViewBindings.findChildViewById(rootView, R.id.et_writing);
    if (etWriting == null) {
      throw new NullPointerException("Missing required view with ID: "
              .concat(rootView.getResources().getResourceName(R.id.et_writing)));
    }

    // The cast throws unless the layout's root is a LinearLayout.
    return new ItemQuestionWritingBinding((LinearLayout) rootView, etWriting);
  }
}
