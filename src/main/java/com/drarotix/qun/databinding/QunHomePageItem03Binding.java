/*
 * Binds the qun_home_page_item03 layout: a FrameLayout root with a horizontal list of titled
 * pictures and a title row. inflate builds the root and optionally adds it to a parent, then bind
 * resolves the children. The three ids are checked in a fixed order. The first one missing aborts
 * with a NullPointerException carrying its full resource name.
 */
package com.drarotix.qun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drarotix.qun.R;
import com.drarotix.qun.view.HorizontalListView;

public final class QunHomePageItem03Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final HorizontalListView picTitleListView;

  @NonNull
  public final LinearLayout titleLayout;

  @NonNull
  public final TextView titleTxt;

  private QunHomePageItem03Binding(@NonNull FrameLayout rootView,
      @NonNull HorizontalListView picTitleListView, @NonNull LinearLayout titleLayout,
      @NonNull TextView titleTxt) {
    this.rootView = rootView;
    this.picTitleListView = picTitleListView;
    this.titleLayout = titleLayout;
    this.titleTxt = titleTxt;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shortcut that passes no parent and no attach, so the returned root is detached and has no
   * parent-based layout params.
   */
  @NonNull
  public static QunHomePageItem03Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static QunHomePageItem03Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the view is never attached by the inflater; if
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.qun_home_page_item03, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Only pic_title_list_view differs from the other title items; title_layout and title_txt use
   * the same ids as those layouts, so the same ids resolve within whichever root is passed.
   */
  @NonNull
  public static QunHomePageItem03Binding bind(@NonNull View rootView) {
    // A missing view leaves the block early so its id can be reported below.
    int id;
    missingId: {
      id = R.id.pic_title_list_view;
      HorizontalListView picTitleListView = ViewBindings.findChildViewById(rootView, id);
      if (picTitleListView == null) {
        break missingId;
      }

      id = R.id.title_layout;
      LinearLayout titleLayout = ViewBindings.findChildViewById(rootView, id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.title_txt;
      TextView titleTxt = ViewBindings.findChildViewById(rootView, id);
      if (titleTxt == null) {
        break missingId;
      }

      // The root cast comes after the child lookups, so a root that is not a FrameLayout fails
      // with ClassCastException rather than a missing-view error.
      return new QunHomePageItem03Binding((FrameLayout) rootView, picTitleListView, titleLayout,
          titleTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
