/*
 * Wraps the fragment_webview_h5 layout, whose root is the XnwWebView itself; bind casts the given
 * view and stores it as both rootView and webView, with no child lookups, and inflate builds the
 * view and passes it to bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwWebView;

public final class FragmentWebviewH5Binding implements ViewBinding {
  @NonNull
  private final XnwWebView rootView;

  @NonNull
  public final XnwWebView webView;

  private FragmentWebviewH5Binding(@NonNull XnwWebView rootView, @NonNull XnwWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public XnwWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentWebviewH5Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentWebviewH5Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attach false returns the web view itself rather than the parent, which bind casts.
    View root = inflater.inflate(R.layout.fragment_webview_h5, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentWebviewH5Binding bind(@NonNull View rootView) {
    // Casting null would succeed, so this check stops a null root from being stored in both
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type throws ClassCastException here.
    XnwWebView webView = (XnwWebView) rootView;

    return new FragmentWebviewH5Binding((XnwWebView) rootView, webView);
  }
}
