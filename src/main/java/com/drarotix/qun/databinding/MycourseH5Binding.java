/*
 * Binds the course page layout to typed fields: a LinearLayout root with a RelativeLayout, a top
 * title, a find-course text view and an XnwWebView. inflate builds the root without attaching it,
 * adds it to the parent only on request, and then binds it. bind checks the four ids in order, and
 * the first one absent stops binding with a NullPointerException naming it.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwWebView;

public final class MycourseH5Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView topTitle;

  @NonNull
  public final TextView tvFindCourse;

  @NonNull
  public final XnwWebView webView;

  private MycourseH5Binding(@NonNull LinearLayout rootView, @NonNull RelativeLayout layout,
      @NonNull TextView topTitle, @NonNull TextView tvFindCourse, @NonNull XnwWebView webView) {
    this.rootView = rootView;
    this.layout = layout;
    this.topTitle = topTitle;
    this.tvFindCourse = tvFindCourse;
    this.webView = webView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MycourseH5Binding inflate(@NonNull LayoutInflater inflater) {
    // This overload has no parent, so the root is neither attached nor given a container's layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MycourseH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that attaching happens only through the addView below. That path needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.mycourse_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MycourseH5Binding bind(@NonNull View rootView) {
    int id;
    // id is updated before every lookup, so after a break it identifies the missing view; for
    // example, a missing web view leaves id at R.id.webView.
    missingId: {
      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      id = R.id.top_title;
      TextView topTitle = ViewBindings.findChildViewById(rootView, id);
      if (topTitle == null) {
        break missingId;
      }

      id = R.id.tvFindCourse;
      TextView tvFindCourse = ViewBindings.findChildViewById(rootView, id);
      if (tvFindCourse == null) {
        break missingId;
      }

      id = R.id.webView;
      XnwWebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast to succeed.
      return new MycourseH5Binding((LinearLayout) rootView, layout, topTitle, tvFindCourse, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
