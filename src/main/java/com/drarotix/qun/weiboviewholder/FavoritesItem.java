/*
 * Builds a favorited-post row: bindViews sets up the shared header and top-post views, hiding the
 * group source label, its name and the top icon, and bindData fills both shared parts from the
 * post's JSON.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.view.View;

import org.json.JSONObject;

public final class FavoritesItem extends WeiboItem {
	public static class Holder extends BaseHolder {
	}

	public static void bindViews(final View v, final Holder holder) {
		initHeaderViews(v, holder);
		initTopViews(v, holder);
		
		holder.qunSourceLabel.setVisibility(View.GONE);
		holder.qunSourceName.setVisibility(View.GONE);
		holder.topIcon.setVisibility(View.GONE);
	}

	public static void bindData(final Context context, final Holder holder,final JSONObject jso) {
		bindUserHeader(context, holder, jso);
		bindTopWeibo(context, holder, jso);
	}
}
