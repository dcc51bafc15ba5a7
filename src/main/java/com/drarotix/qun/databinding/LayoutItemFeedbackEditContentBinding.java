/*
 * Gives direct access to an EditText and two TextViews inside a layout rooted at a LinearLayout.
 * bind resolves et_content, tv_count and tv_section in that order, storing each in a final public
 * field, and throws a NullPointerException naming the first id it cannot find. The inflate
 * overloads produce the root from layout_item_feedback_edit_content and delegate to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class LayoutItemFeedbackEditContentBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etContent;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvSection;

  private LayoutItemFeedbackEditContentBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etContent, @NonNull TextView tvCount, @NonNull TextView tvSection) {
    this.rootView = rootView;
    this.etContent = etContent;
    this.tvCount = tvCount;
    this.tvSection = tvSection;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutItemFeedbackEditContentBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and false, which leaves the new root unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutItemFeedbackEditContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_item_feedback_edit_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutItemFeedbackEditContentBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    // Each failed lookup records its id and breaks out of this block; the only other way out is
    // the return at its end, so the code after the block runs only on failure.
    missingId: {
      EditText etContent = ViewBindings.findChildViewById(rootView, R.id.et_content);
      if (etContent == null) {
        id = R.id.et_content;
        break missingId;
      }

      TextView tvCount = ViewBindings.findChildViewById(rootView, R.id.tv_count);
      if (tvCount == null) {
        id = R.id.tv_count;
        break missingId;
      }

      TextView tvSection = ViewBindings.findChildViewById(rootView, R.id.tv_section);
      if (tvSection == null) {
        id = R.id.tv_section;
        break missingId;
      }

      // The root must be a LinearLayout or this cast throws.
      return new LayoutItemFeedbackEditContentBinding((LinearLayout) rootView, etContent, tvCount,
          tvSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
