/*
 * Wraps the fragment_vip layout, a FrameLayout root holding a LoadingLayout and an XnwWebView, in
 * typed fields. inflate builds the tree detached, optionally adds it to a parent, and calls bind.
 * bind resolves the two children in order or throws a NullPointerException for the first one
 * missing. The constructor copies both references into alias fields, so webView equals webview and
 * loadingView equals loadingLayout.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.live.widget.LoadingLayout;
import com.drarotix.qun.view.XnwWebView;

public final class FragmentVipBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final LoadingLayout loadingLayout;

  /**
   * Differs from the webView field below only in the case of one letter; both hold the same view.
   */
  @NonNull
  public final XnwWebView webview;

  /** The webview view under the name its users read. */
  @NonNull
  public final XnwWebView webView;

  /** The loadingLayout view under the name its users read. */
  @NonNull
  public final LoadingLayout loadingView;

  private FragmentVipBinding(@NonNull FrameLayout rootView,
      @NonNull LoadingLayout loadingLayout, @NonNull XnwWebView webview) {
    this.rootView = rootView;
    this.loadingLayout = loadingLayout;
    this.webview = webview;
    // The aliases are set from fields assigned just above, so each pair shares one reference and
    // changes through either name affect the same view.
    this.webView = this.webview;
    this.loadingView = this.loadingLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false returns the inflated root, which bind needs; a non-null parent only supplies
    // layout parameters.
    View root = inflater.inflate(R.layout.fragment_vip, parent, false);
    // A true flag with a null parent makes addView throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVipBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.loadingLayout;
      LoadingLayout loadingLayout = ViewBindings.findChildViewById(rootView, id);
      if (loadingLayout == null) {
        break missingId;
      }

      id = R.id.webview;
      XnwWebView webview = ViewBindings.findChildViewById(rootView, id);
      // If loadingLayout is found but webview is not, id holds R.id.webview at the break and the
      // message names it.
      if (webview == null) {
        break missingId;
      }

      // The layout's root must be a FrameLayout; any other type throws ClassCastException here.
      return new FragmentVipBinding((FrameLayout) rootView, loadingLayout, webview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
