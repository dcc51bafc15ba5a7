/*
 * Holds typed references to the activity_webview_h5 layout: a RelativeLayout root with a
 * ConstraintLayout title bar, a title text view and the app's XnwWebView. inflate creates the tree
 * from the layout and passes it to bind. bind looks up rl_title, tv_about_title and webView in
 * that order and builds the binding only when all three exist. Otherwise it throws a
 * NullPointerException naming the first absent id.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwWebView;

public final class ActivityWebviewH5Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The rl_title id resolves to a ConstraintLayout in this layout; each binding types its fields
   * from its own layout, so the same id name can carry different classes elsewhere.
   */
  @NonNull
  public final ConstraintLayout rlTitle;

  @NonNull
  public final TextView tvAboutTitle;

  /**
   * The webView id is written in camelCase in the layout, unlike the other ids, and the R constant
   * used in bind follows that spelling.
   */
  @NonNull
  public final XnwWebView webView;

  private ActivityWebviewH5Binding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout rlTitle, @NonNull TextView tvAboutTitle,
      @NonNull XnwWebView webView) {
    this.rootView = rootView;
    this.rlTitle = rlTitle;
    this.tvAboutTitle = tvAboutTitle;
    this.webView = webView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; the return stays the inflated root because
    // attachment is done separately below.
    View root = inflater.inflate(R.layout.activity_webview_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWebviewH5Binding bind(@NonNull View rootView) {
    int id;
    // Every lookup stores its id before searching, so breaking out on a null leaves id set to the
    // one that failed, for the error message after the block.
    missingId: {
      id = R.id.rl_title;
      ConstraintLayout rlTitle = ViewBindings.findChildViewById(rootView, id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_about_title;
      TextView tvAboutTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvAboutTitle == null) {
        break missingId;
      }

      id = R.id.webView;
      XnwWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new ActivityWebviewH5Binding((RelativeLayout) rootView, rlTitle, tvAboutTitle,
          webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reports the absent view by its resource name, such as package:id/webView, instead of
    // returning null.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
