/*
 * Binds the item_net layout, a FrameLayout root with 23 required children. Two are LinearLayouts,
 * ll_body and ll_response, and 21 are TextViews, each exposed in a public final field named
 * exactly as its id. inflate produces the tree and hands its root to bind. bind resolves the
 * children one id at a time, in the same alphabetical order the fields are declared, then passes
 * them all to the private constructor. The binding only holds references and sets no text or
 * visibility itself; a layout missing any one child makes bind throw instead of returning.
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

public final class ItemNetBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final LinearLayout ll_body;

  /**
   * ll_body and ll_response are the only children that are not TextViews. Both are resolved as
   * LinearLayout, so a child with either id but of a different class fails with ClassCastException
   * at its assignment in bind.
   */
  public final LinearLayout ll_response;

  /**
   * Of the 21 TextViews, eight have the tv_copy_ prefix, five tv_request_, two tv_response_ and
   * two tv_expansion_switch; tv_position, tv_status, tv_time and tv_url stand alone. A new child
   * must be added in five places: field, constructor parameter, assignment, lookup in bind and the
   * constructor call.
   */
  public final TextView tv_copy_header;

  public final TextView tv_copy_request_curl;

  public final TextView tv_copy_request_header;

  public final TextView tv_copy_request_parameter;

  public final TextView tv_copy_request_raw;

  public final TextView tv_copy_request_url_parameter;

  public final TextView tv_copy_response_body;

  public final TextView tv_copy_response_header;

  /**
   * tv_expansion_switch and tv_expansion_switch_bottom are separate views with separate ids, and
   * both must exist for bind to succeed.
   */
  public final TextView tv_expansion_switch;

  public final TextView tv_expansion_switch_bottom;

  public final TextView tv_position;

  public final TextView tv_request_curl;

  public final TextView tv_request_header;

  public final TextView tv_request_parameter;

  public final TextView tv_request_raw;

  public final TextView tv_request_url_parameter;

  public final TextView tv_response_body;

  public final TextView tv_response_header;

  public final TextView tv_status;

  public final TextView tv_time;

  public final TextView tv_url;

  /**
   * The 24 parameters are positional and 21 share the TextView type, so the compiler cannot catch
   * two swapped arguments. The parameter order, field order, lookup order and the call at the end
   * of bind are kept identical and alphabetical by id, which makes a misplaced argument easy to
   * spot.
   */
  private ItemNetBinding(FrameLayout rootView, LinearLayout ll_body, LinearLayout ll_response,
      TextView tv_copy_header, TextView tv_copy_request_curl, TextView tv_copy_request_header,
      TextView tv_copy_request_parameter, TextView tv_copy_request_raw,
      TextView tv_copy_request_url_parameter, TextView tv_copy_response_body,
      TextView tv_copy_response_header, TextView tv_expansion_switch,
      TextView tv_expansion_switch_bottom, TextView tv_position, TextView tv_request_curl,
      TextView tv_request_header, TextView tv_request_parameter, TextView tv_request_raw,
      TextView tv_request_url_parameter, TextView tv_response_body, TextView tv_response_header,
      TextView tv_status, TextView tv_time, TextView tv_url) {
    this.rootView=rootView;
    this.ll_body=ll_body;
    this.ll_response=ll_response;
    this.tv_copy_header=tv_copy_header;
    this.tv_copy_request_curl=tv_copy_request_curl;
    this.tv_copy_request_header=tv_copy_request_header;
    this.tv_copy_request_parameter=tv_copy_request_parameter;
    this.tv_copy_request_raw=tv_copy_request_raw;
    this.tv_copy_request_url_parameter=tv_copy_request_url_parameter;
    this.tv_copy_response_body=tv_copy_response_body;
    this.tv_copy_response_header=tv_copy_response_header;
    this.tv_expansion_switch=tv_expansion_switch;
    this.tv_expansion_switch_bottom=tv_expansion_switch_bottom;
    this.tv_position=tv_position;
    this.tv_request_curl=tv_request_curl;
    this.tv_request_header=tv_request_header;
    this.tv_request_parameter=tv_request_parameter;
    this.tv_request_raw=tv_request_raw;
    this.tv_request_url_parameter=tv_request_url_parameter;
    this.tv_response_body=tv_response_body;
    this.tv_response_header=tv_response_header;
    this.tv_status=tv_status;
    this.tv_time=tv_time;
    this.tv_url=tv_url;
  }
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }
  @NonNull
  public static ItemNetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }
  @NonNull
  public static ItemNetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while attaching false lets the inflater build the root's layout params from
    // the parent without adding it. addView below then attaches the root at most once, and only on
    // request.
    final View root = inflater.inflate(R.layout.item_net, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }
  @NonNull
  public static ItemNetBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one breaks out with its id.
    int id;
    // With 23 lookups, the missingId label lets every failure share one throw. The String with the
    // same name below does not clash, because Java keeps labels in a separate namespace.
    missingId: {
      id = R.id.ll_body;
      LinearLayout ll_body = ViewBindings.findChildViewById(rootView, id);
      if (ll_body == null) {
        break missingId;
      }

      id = R.id.ll_response;
      LinearLayout ll_response = ViewBindings.findChildViewById(rootView, id);
      if (ll_response == null) {
        break missingId;
      }

      id = R.id.tv_copy_header;
      TextView tv_copy_header = ViewBindings.findChildViewById(rootView, id);
      if (tv_copy_header == null) {
        break missingId;
      }

      id = R.id.tv_copy_request_curl;
      TextView tv_copy_request_curl = ViewBindings.findChildViewById(rootView, id);
      if (tv_copy_request_curl == null) {
        break missingId;
      }

      id = R.id.tv_copy_request_header;
      TextView tv_copy_request_header = ViewBindings.findChildViewById(rootView, id);
      if (tv_copy_request_header == null) {
        break missingId;
      }

      id = R.id.tv_copy_request_parameter;
      TextView tv_copy_request_parameter = ViewBindings.findChildViewById(rootView, id);
      if (tv_copy_request_parameter == null) {
        break missingId;
      }

      id = R.id.tv_copy_request_raw;
      TextView tv_copy_request_raw = ViewBindings.findChildViewById(rootView, id);
      if (tv_copy_request_raw == null) {
        break missingId;
      }

      id = R.id.tv_copy_request_url_parameter;
      TextView tv_copy_request_url_parameter = ViewBindings.findChildViewById(rootView, id);
      if (tv_copy_request_url_parameter == null) {
        break missingId;
      }

      id = R.id.tv_copy_response_body;
      TextView tv_copy_response_body = ViewBindings.findChildViewById(rootView, id);
      if (tv_copy_response_body == null) {
        break missingId;
      }

      id = R.id.tv_copy_response_header;
      TextView tv_copy_response_header = ViewBindings.findChildViewById(rootView, id);
      if (tv_copy_response_header == null) {
        break missingId;
      }

      id = R.id.tv_expansion_switch;
      TextView tv_expansion_switch = ViewBindings.findChildViewById(rootView, id);
      if (tv_expansion_switch == null) {
        break missingId;
      }

      id = R.id.tv_expansion_switch_bottom;
      TextView tv_expansion_switch_bottom = ViewBindings.findChildViewById(rootView, id);
      if (tv_expansion_switch_bottom == null) {
        break missingId;
      }

      id = R.id.tv_position;
      TextView tv_position = ViewBindings.findChildViewById(rootView, id);
      if (tv_position == null) {
        break missingId;
      }

      id = R.id.tv_request_curl;
      TextView tv_request_curl = ViewBindings.findChildViewById(rootView, id);
      if (tv_request_curl == null) {
        break missingId;
      }

      id = R.id.tv_request_header;
      TextView tv_request_header = ViewBindings.findChildViewById(rootView, id);
      if (tv_request_header == null) {
        break missingId;
      }

      id = R.id.tv_request_parameter;
      TextView tv_request_parameter = ViewBindings.findChildViewById(rootView, id);
      if (tv_request_parameter == null) {
        break missingId;
      }

      id = R.id.tv_request_raw;
      TextView tv_request_raw = ViewBindings.findChildViewById(rootView, id);
      if (tv_request_raw == null) {
        break missingId;
      }

      id = R.id.tv_request_url_parameter;
      TextView tv_request_url_parameter = ViewBindings.findChildViewById(rootView, id);
      if (tv_request_url_parameter == null) {
        break missingId;
      }

      id = R.id.tv_response_body;
      TextView tv_response_body = ViewBindings.findChildViewById(rootView, id);
      if (tv_response_body == null) {
        break missingId;
      }

      id = R.id.tv_response_header;
      TextView tv_response_header = ViewBindings.findChildViewById(rootView, id);
      if (tv_response_header == null) {
        break missingId;
      }

      id = R.id.tv_status;
      TextView tv_status = ViewBindings.findChildViewById(rootView, id);
      if (tv_status == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tv_time = ViewBindings.findChildViewById(rootView, id);
      if (tv_time == null) {
        break missingId;
      }

      // tv_url is the last check. If both tv_status and tv_url were missing, id would hold
      // tv_status when the break runs, so only the first absent view in this order is reported.
      id = R.id.tv_url;
      TextView tv_url = ViewBindings.findChildViewById(rootView, id);
      if (tv_url == null) {
        break missingId;
      }

      // Reached only after all 23 lookups succeed. The cast throws ClassCastException if the root
      // is not a FrameLayout, for example when bind receives a view from another layout.
      return new ItemNetBinding((FrameLayout) rootView, ll_body, ll_response, tv_copy_header,
          tv_copy_request_curl, tv_copy_request_header, tv_copy_request_parameter,
          tv_copy_request_raw, tv_copy_request_url_parameter, tv_copy_response_body,
          tv_copy_response_header, tv_expansion_switch, tv_expansion_switch_bottom, tv_position,
          tv_request_curl, tv_request_header, tv_request_parameter, tv_request_raw,
          tv_request_url_parameter, tv_response_body, tv_response_header, tv_status, tv_time,
          tv_url);
    }
    // Because id is reassigned just before each lookup, it always names the view whose check
    // failed. Moving a lookup without its id assignment would make this message name the wrong
    // view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
