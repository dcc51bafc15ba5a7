/*
 * Wraps the qun_tag_mgr_header layout, whose root must be a LinearLayout, and gives typed access
 * to four children: an ImageView, a LinearLayout, a TextView and a plain View. Both inflate
 * overloads end in bind and so share its failure rule. A binding is immutable once built, and
 * repeated reads of its fields do no further lookups.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;

public final class QunTagMgrHeaderBinding implements ViewBinding {
  /**
   * Layout root, returned by getRoot; bind casts to LinearLayout before storing it.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView contentTipIcon;

  @NonNull
  public final LinearLayout systemLabelLayout;

  @NonNull
  public final TextView labelTipText;

  @NonNull
  public final View lineView;

  /**
   * Only bind calls this, after every lookup has returned a view.
   */
  private QunTagMgrHeaderBinding(@NonNull LinearLayout rootView, @NonNull ImageView contentTipIcon,
      @NonNull LinearLayout systemLabelLayout, @NonNull TextView labelTipText,
      @NonNull View lineView) {
    this.rootView = rootView;
    this.contentTipIcon = contentTipIcon;
    this.systemLabelLayout = systemLabelLayout;
    this.labelTipText = labelTipText;
    this.lineView = lineView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static QunTagMgrHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for inflating without a parent or attachment; layout params from the root's XML
    // attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunTagMgrHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching happens by hand below, so the returned
    // root is the inflated view and never the parent.
    View root = inflater.inflate(R.layout.qun_tag_mgr_header, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws a NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static QunTagMgrHeaderBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its resource name.
    int id;
    missingId: {
      id = R.id.iv_header_content_tip;
      ImageView contentTipIcon = ViewBindings.findChildViewById(rootView, id);
      if (contentTipIcon == null) {
        break missingId;
      }

      id = R.id.ll_system_label;
      LinearLayout systemLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (systemLabelLayout == null) {
        break missingId;
      }

      id = R.id.tv_label_tip;
      TextView labelTipText = ViewBindings.findChildViewById(rootView, id);
      if (labelTipText == null) {
        break missingId;
      }

      // v_line is looked up as a plain View, so any view type under that id is accepted; the other
      // three lookups need their declared widget type.
      id = R.id.v_line;
      View lineView = ViewBindings.findChildViewById(rootView, id);
      if (lineView == null) {
        break missingId;
      }

      return new QunTagMgrHeaderBinding((LinearLayout) rootView, contentTipIcon, systemLabelLayout,
          labelTipText, lineView);
    }
    // Only reached through a break, and id is always assigned before the first one. If
    // tv_label_tip is the first absent view, the message ends in id/tv_label_tip.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
