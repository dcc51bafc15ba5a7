/*
 * Binds the stub_web_view layout, whose root is the XnwWebView itself. No child lookups are
 * needed, and webView and getRoot return one object.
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

public final class StubWebViewBinding implements ViewBinding {
  @NonNull
  private final XnwWebView rootView;

  @NonNull
  public final XnwWebView webView;

  private StubWebViewBinding(@NonNull XnwWebView rootView, @NonNull XnwWebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public XnwWebView getRoot() {
    return rootView;
  }

  @NonNull
  public static StubWebViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root gets no layout parameters from a container and stays detached until
    // the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static StubWebViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.stub_web_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static StubWebViewBinding bind(@NonNull View rootView) {
    // A null view is rejected here with the message rootView, before the cast; a root of any other
    // type fails at the cast with ClassCastException.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    XnwWebView webView = (XnwWebView) rootView;

    return new StubWebViewBinding((XnwWebView) rootView, webView);
  }
}
