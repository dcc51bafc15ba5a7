/*
 * Binds six views of the layout_edit_note_pause layout: two text fields, a row container, a
 * content container, a checkbox and a text view. The layout is inflated into a caller-supplied
 * parent, and that parent becomes the binding's root. bind checks all six ids before the private
 * constructor stores them, so callers can use every field without null checks.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.XnwEditText;

public final class LayoutEditNotePauseBinding implements ViewBinding {
  /**
   * Set to the parent container passed to inflate or the view given to bind, not to a view
   * inflated by this class.
   */
  @NonNull
  private final View rootView;

  /**
   * Field names do not follow the ids one to one: edt_count_down becomes countDown,
   * layout_count_down becomes countDownLayout, pause_checkbox becomes checkbox and tv_often2
   * becomes often2.
   */
  @NonNull
  public final XnwEditText countDown;

  @NonNull
  public final XnwEditText pauseText;

  @NonNull
  public final LinearLayout countDownLayout;

  @NonNull
  public final RelativeLayout pauseContent;

  @NonNull
  public final CheckBox checkbox;

  @NonNull
  public final TextView often2;

  private LayoutEditNotePauseBinding(@NonNull View rootView, @NonNull XnwEditText countDown,
      @NonNull XnwEditText pauseText, @NonNull LinearLayout countDownLayout,
      @NonNull RelativeLayout pauseContent, @NonNull CheckBox checkbox, @NonNull TextView often2) {
    this.rootView = rootView;
    this.countDown = countDown;
    this.pauseText = pauseText;
    this.countDownLayout = countDownLayout;
    this.pauseContent = pauseContent;
    this.checkbox = checkbox;
    this.often2 = often2;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEditNotePauseBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Throws NullPointerException with message "parent" for a null argument, since the annotation
    // alone does not stop null at runtime.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Adds the inflated views directly under parent; there is no option to inflate detached.
    inflater.inflate(R.layout.layout_edit_note_pause, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutEditNotePauseBinding bind(@NonNull View rootView) {
    // On the first missing view, leave the block with its id set.
    int id;
    // Six ids are checked in sequence. If only tv_often2 is absent, the five views already found
    // are dropped and the exception reports tv_often2 by its resource name.
    missingId: {
      id = R.id.edt_count_down;
      XnwEditText countDown = ViewBindings.findChildViewById(rootView, id);
      if (countDown == null) {
        break missingId;
      }

      id = R.id.edt_pause_text;
      XnwEditText pauseText = ViewBindings.findChildViewById(rootView, id);
      if (pauseText == null) {
        break missingId;
      }

      id = R.id.layout_count_down;
      LinearLayout countDownLayout = ViewBindings.findChildViewById(rootView, id);
      if (countDownLayout == null) {
        break missingId;
      }

      id = R.id.layout_pause_content;
      RelativeLayout pauseContent = ViewBindings.findChildViewById(rootView, id);
      if (pauseContent == null) {
        break missingId;
      }

      id = R.id.pause_checkbox;
      CheckBox checkbox = ViewBindings.findChildViewById(rootView, id);
      if (checkbox == null) {
        break missingId;
      }

      id = R.id.tv_often2;
      TextView often2 = ViewBindings.findChildViewById(rootView, id);
      if (often2 == null) {
        break missingId;
      }

      // The root is passed through uncast, so bind accepts any View type whose subtree holds the
      // six ids.
      return new LayoutEditNotePauseBinding(rootView, countDown, pauseText, countDownLayout,
          pauseContent, checkbox, often2);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
