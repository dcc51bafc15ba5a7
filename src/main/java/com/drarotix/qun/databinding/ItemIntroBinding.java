/*
 * Wraps an inflated item_intro layout whose LinearLayout root contains a single required
 * XnwWebView. Inflating goes through either inflate overload, which optionally adds the root to a
 * parent and then calls bind. bind looks up the webview by id and returns a binding holding it, or
 * throws a NullPointerException naming the missing id.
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
import com.drarotix.qun.view.XnwWebView;

/**
 * {@link ViewBinding} for {@code R.layout.item_intro}.
 */
public final class ItemIntroBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as XnwWebView, so the view with id webview in the layout must be of that class, or the
   * assignment in bind fails with a ClassCastException.
   */
  @NonNull
  public final XnwWebView webview;

  private ItemIntroBinding(@NonNull LinearLayout rootView, @NonNull XnwWebView webview) {
    this.rootView = rootView;
    this.webview = webview;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemIntroBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemIntroBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; addView below does the attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_intro, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemIntroBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.webview;
      // A null result here means no view with this id exists under the root.
      XnwWebView webview = ViewBindings.findChildViewById(rootView, id);
      if (webview == null) {
        break missingId;
      }

      return new ItemIntroBinding((LinearLayout) rootView, webview);
    }
    // Resolves the id to its resource name so the exception text reads as a readable id rather
    // than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
