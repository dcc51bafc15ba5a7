/*
 * Binds the layout_more tree: a LinearLayout root with a Button and a HorizontalListView, both
 * required and resolved once by bind. The inflate overloads inflate with attachment off,
 * optionally add the root to the parent, then bind.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.HorizontalListView;

/**
 * Разметка панели «Ещё»: горизонтальный список и кнопка отмены.
 */
public final class LayoutMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnMoreCancel;

  @NonNull
  public final HorizontalListView horizontalList;

  private LayoutMoreBinding(@NonNull LinearLayout rootView, @NonNull Button btnMoreCancel,
      @NonNull HorizontalListView horizontalList) {
    this.rootView = rootView;
    this.btnMoreCancel = btnMoreCancel;
    this.horizontalList = horizontalList;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent lets it build LayoutParams from the root's layout attributes even when
    // attachToParent is false.
    View root = inflater.inflate(R.layout.layout_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutMoreBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    missingId: {
      // The cancel button is checked before the list, so if both are absent the exception names
      // btn_more_cannel, not hLv.
      id = R.id.btn_more_cannel;
      Button btnMoreCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnMoreCancel == null) {
        break missingId;
      }

      id = R.id.hLv;
      HorizontalListView horizontalList = ViewBindings.findChildViewById(rootView, id);
      if (horizontalList == null) {
        break missingId;
      }

      // The cast assumes the root is a LinearLayout. A root of another type given to bind fails
      // here with ClassCastException after both children were found.
      return new LayoutMoreBinding((LinearLayout) rootView, btnMoreCancel, horizontalList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
