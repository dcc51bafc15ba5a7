/*
 * Binds the layout_my_circle views, which are inflated straight into a caller-supplied parent
 * rather than into a standalone root. The root held here is therefore the parent itself, and bind
 * looks up three RelativeLayout rows, four AppCompatTextView labels and two FontSizeTextView
 * counters beneath it, all required. Unlike a detached inflate, there is no overload without a
 * parent and no attach flag: the layout is always attached, and bind is then run against the
 * parent.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.FontSizeTextView;

/**
 * Разметка блока «Мой круг».
 */
public final class LayoutMyCircleBinding implements ViewBinding {
  /**
   * Typed as plain View because it is whatever parent was given, not a view created by this
   * layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout myClassLayout;

  @NonNull
  public final RelativeLayout myLessonLayout;

  @NonNull
  public final RelativeLayout myMessageLayout;

  @NonNull
  public final AppCompatTextView headerText;

  @NonNull
  public final AppCompatTextView myClassText;

  @NonNull
  public final AppCompatTextView myLessonText;

  @NonNull
  public final AppCompatTextView myMessageText;

  @NonNull
  public final FontSizeTextView myClassCountText;

  @NonNull
  public final FontSizeTextView myMessageCountText;

  private LayoutMyCircleBinding(@NonNull View rootView, @NonNull RelativeLayout myClassLayout,
      @NonNull RelativeLayout myLessonLayout, @NonNull RelativeLayout myMessageLayout,
      @NonNull AppCompatTextView headerText, @NonNull AppCompatTextView myClassText,
      @NonNull AppCompatTextView myLessonText, @NonNull AppCompatTextView myMessageText,
      @NonNull FontSizeTextView myClassCountText, @NonNull FontSizeTextView myMessageCountText) {
    this.rootView = rootView;
    this.myClassLayout = myClassLayout;
    this.myLessonLayout = myLessonLayout;
    this.myMessageLayout = myMessageLayout;
    this.headerText = headerText;
    this.myClassText = myClassText;
    this.myLessonText = myLessonText;
    this.myMessageText = myMessageText;
    this.myClassCountText = myClassCountText;
    this.myMessageCountText = myMessageCountText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutMyCircleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Fails fast with the argument name before any inflation happens.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Because parent is non-null, the two-argument inflate attaches the layout's views to it and
    // returns parent itself, so the return value is not needed and parent is bound directly.
    inflater.inflate(R.layout.layout_my_circle, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutMyCircleBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Lookups run in declaration order, from rl_my_class through tv_num_my_message, and the first
    // null one leaves its id in id for the error message. For example, if only tv_num_my_message
    // is absent, the eight earlier views are found and the exception names tv_num_my_message.
    missingId: {
      id = R.id.rl_my_class;
      RelativeLayout myClassLayout = ViewBindings.findChildViewById(rootView, id);
      if (myClassLayout == null) {
        break missingId;
      }

      id = R.id.rl_my_lesson;
      RelativeLayout myLessonLayout = ViewBindings.findChildViewById(rootView, id);
      if (myLessonLayout == null) {
        break missingId;
      }

      id = R.id.rl_my_message;
      RelativeLayout myMessageLayout = ViewBindings.findChildViewById(rootView, id);
      if (myMessageLayout == null) {
        break missingId;
      }

      id = R.id.tv_header;
      AppCompatTextView headerText = ViewBindings.findChildViewById(rootView, id);
      if (headerText == null) {
        break missingId;
      }

      id = R.id.tv_my_class;
      AppCompatTextView myClassText = ViewBindings.findChildViewById(rootView, id);
      if (myClassText == null) {
        break missingId;
      }

      id = R.id.tv_my_lesson;
      AppCompatTextView myLessonText = ViewBindings.findChildViewById(rootView, id);
      if (myLessonText == null) {
        break missingId;
      }

      id = R.id.tv_my_message;
      AppCompatTextView myMessageText = ViewBindings.findChildViewById(rootView, id);
      if (myMessageText == null) {
        break missingId;
      }

      id = R.id.tv_num_my_class;
      FontSizeTextView myClassCountText = ViewBindings.findChildViewById(rootView, id);
      if (myClassCountText == null) {
        break missingId;
      }

      id = R.id.tv_num_my_message;
      FontSizeTextView myMessageCountText = ViewBindings.findChildViewById(rootView, id);
      if (myMessageCountText == null) {
        break missingId;
      }

      // No cast is needed because the root field is a plain View, so any view passed to bind is
      // accepted as the root.
      return new LayoutMyCircleBinding(rootView, myClassLayout, myLessonLayout, myMessageLayout,
          headerText, myClassText, myLessonText, myMessageText, myClassCountText,
          myMessageCountText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
