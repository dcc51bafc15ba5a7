/*
 * Binds one group activity JSON record to a list item layout. initView looks up the child views
 * once and stores them in a Holder. setView then fills them from a record: the poster, title, a
 * status badge, formatted times, a coloured headcount line and the address row. checkWebView then
 * decides whether the description appears as plain text or as a page loaded into the WebView.
 * setView must run after initView on the same Holder, because it reads the views that initView
 * stored.
 */
package com.drarotix.qun.weiboviewholder;

import android.content.Context;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.weibo.JournalDetailActivity;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.MyWebviewclient;

import org.json.JSONObject;

public class GroupGameHolder {
	/**
	 * Caches the looked-up child views so setView does not search the layout again; its fields are
	 * assigned only in initView.
	 */
	public static class Holder {
		private AsyncImageView aiv_qun_sport_img;
		private ImageView iv_group_game_status;
		private ImageView iv_qun_sport_address;
		private TextView tv_group_game_title;
		private TextView tv_group_game_start_time;
		private TextView tv_group_game_end_time;
		private TextView tv_group_game_personl_status;
		private TextView tv_group_game_description;
		private RelativeLayout rl_group_game_address;
		private TextView tv_group_game_address;
		private TextView tv_qun_sport_applied_end_time;
		private WebView wv_group_game_description;
	}
	
	/**
	 * The listener passed here lasts only until the next setView, which always replaces it with
	 * either a navigation listener or null.
	 */
	public static void initView(View view,Holder mQunSportHolder,View.OnClickListener listener){
		mQunSportHolder.aiv_qun_sport_img=view.findViewById(R.id.aiv_group_game_img);
		mQunSportHolder.iv_group_game_status=view.findViewById(R.id.iv_group_game_status);
		mQunSportHolder.iv_qun_sport_address=view.findViewById(R.id.iv_qun_sport_address);
		mQunSportHolder.tv_group_game_title=view.findViewById(R.id.tv_group_game_title);
		mQunSportHolder.tv_group_game_start_time=view.findViewById(R.id.tv_group_game_start_time);
		mQunSportHolder.tv_group_game_end_time=view.findViewById(R.id.tv_group_game_end_time);
		mQunSportHolder.tv_group_game_personl_status=view.findViewById(R.id.tv_group_game_personl_status);
		mQunSportHolder.tv_group_game_description=view.findViewById(R.id.tv_group_game_description);
		mQunSportHolder.wv_group_game_description=view.findViewById(R.id.wv_group_game_description);
		mQunSportHolder.tv_group_game_address=view.findViewById(R.id.tv_group_game_list_address);
		mQunSportHolder.tv_qun_sport_applied_end_time=view.findViewById(R.id.tv_qun_sport_applied_end_time);
		mQunSportHolder.rl_group_game_address=view.findViewById(R.id.rl_group_game_address);
		mQunSportHolder.rl_group_game_address.setOnClickListener(listener);
	}

	public static void setView(final Context content,Holder qunSportHolder,JSONObject jsonObject) {
		String poster = SJ.optString(jsonObject,"poster");
		qunSportHolder.aiv_qun_sport_img.setPicture(poster, R.drawable.qun_sport_default_img);
		String title = SJ.optString(jsonObject,"title");
		qunSportHolder.tv_group_game_title.setText(title);
		// The record's timestamps are in seconds, so the clock is divided by 1000 here and the
		// values are multiplied by 1000 again when formatted.
		long current_time = System.currentTimeMillis()/1000;
		long start_time = SJ.optLong(jsonObject,"start_time");
		long end_time=SJ.optLong(jsonObject,"end_time");
		long apply_deadline = SJ.optLong(jsonObject,"apply_deadline");
		int drawable_id;
		// Before the start time, activity_status 1 takes priority over the deadline check;
		// otherwise a past deadline gives the applied-end badge and a future one gives applying.
		// After the start, status 3 gives the ended badge and any other value gives doing. For
		// example, with the start in the future, status 0 and the deadline an hour ago, the badge
		// is qun_sport_applied_end.
		if(start_time>current_time){
			if(SJ.optInt(jsonObject,"activity_status",0)==1){
				drawable_id=R.drawable.qun_sport_applied_in_max;
			}else if(apply_deadline<current_time){
				drawable_id=R.drawable.qun_sport_applied_end;
			}else{
				drawable_id=R.drawable.qun_sport_applying;
			}
		}else{
			if(SJ.optInt(jsonObject,"activity_status",0)==3){
				drawable_id=R.drawable.qun_sport_end;
			}else{
				drawable_id=R.drawable.qun_sport_doing;
			}
		}
		qunSportHolder.iv_group_game_status.setImageResource(drawable_id);
		String s_time=TimeUtil.formatCurrentTime(1000*start_time,"yyyy年M月d日 HH:mm");
		String e_time=TimeUtil.formatCurrentTime(1000*end_time,"yyyy年M月d日 HH:mm");
		qunSportHolder.tv_group_game_start_time.setText("开始时间："+s_time);
		qunSportHolder.tv_group_game_end_time.setText("结束时间："+e_time);
		String dead_time=TimeUtil.formatCurrentTime(1000*apply_deadline,"yyyy年M月d日 HH:mm");
		qunSportHolder.tv_qun_sport_applied_end_time.setText("报名截止时间："+dead_time);
		String apply_limit = SJ.optString(jsonObject,"apply_limit");
		String applied_total = SJ.optString(jsonObject,"applied_total");
		String statusText="限定人数:"+apply_limit+"人    已报名人数:("+applied_total+")人";
		SpannableStringBuilder spannableStringBuilder=new SpannableStringBuilder(statusText);
		ForegroundColorSpan yellow_ffaa33=new ForegroundColorSpan(content.getResources().getColor(R.color.yellow_ffaa33));
		ForegroundColorSpan green_62cf99=new ForegroundColorSpan(content.getResources().getColor(R.color.green_62cf99));
		// The spans colour only the two numbers. With apply_limit "20" and applied_total "5" the
		// text is "限定人数:20人    已报名人数:(5)人": the first ':' is at 4, so limit_s=5 and the next '人'
		// gives limit_e=7, colouring "20" yellow; the parentheses bound "5", which is coloured
		// green.
		int limit_s=statusText.indexOf(":")+1;
		int limit_e=statusText.indexOf("人",limit_s);
		int total_s=statusText.indexOf("(")+1;
		int total_e=statusText.indexOf(")");
		spannableStringBuilder.setSpan(yellow_ffaa33, limit_s, limit_e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		spannableStringBuilder.setSpan(green_62cf99, total_s, total_e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		qunSportHolder.tv_group_game_personl_status.setText(spannableStringBuilder);
		final String address = SJ.optString(jsonObject,"address");
		final String address_lat = SJ.optString(jsonObject,"address_lat");
		final String address_lng = SJ.optString(jsonObject,"address_lng");
		qunSportHolder.tv_group_game_address.setText(address);
		String qunSportContent=SJ.optString(jsonObject,"long_weibo_content", "content");
		qunSportHolder.tv_group_game_description.setText(qunSportContent);
		// The plain text is set first, so it is ready whichever view checkWebView leaves visible.
		checkWebView(content,qunSportHolder,jsonObject);
		// Navigation needs both coordinates. Otherwise the icon is hidden and the listener is
		// cleared, so a Holder reused for another record does not keep the previous record's
		// target.
		if(T.valid(address_lat)&&T.valid(address_lng)){
			qunSportHolder.iv_qun_sport_address.setVisibility(View.VISIBLE);
			qunSportHolder.rl_group_game_address.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					StartActivityUtils.jumpNavigateMainActivity(content, address_lat, address_lng, address);
				}
			});
		}else{
			qunSportHolder.iv_qun_sport_address.setVisibility(View.GONE);
			qunSportHolder.rl_group_game_address.setOnClickListener(null);
		}
	}
	
	private static void checkWebView(Context content,Holder qunSportHolder,JSONObject jsonObject) {
		try {
			// org.json optLong returns 0 for a missing key, so a missing or non-positive wid falls
			// back to id.
			long wid=jsonObject.optLong("wid");
			if(wid<=0){
				wid=jsonObject.optLong("id");
			}
			int isLong=jsonObject.optInt("is_long");
			// Only is_long values 4, 6, 7 and 8 use the WebView; any other value, including a
			// missing key (0), shows the plain text view.
			if (isLong == 7 || isLong == 8 || isLong == 6 || isLong == 4) {
				// formatted content is rendered in the WebView instead of the plain text view
				qunSportHolder.tv_group_game_description.setVisibility(View.GONE);
				qunSportHolder.wv_group_game_description.setVisibility(View.VISIBLE);
				// The cast requires the context to be a JournalDetailActivity.
				WeiboViewHolderUtils.initWebView(qunSportHolder.wv_group_game_description, content, new JournalDetailActivity.cbHandler((JournalDetailActivity)content));
				// Without a positive id the WebView is shown but no page is loaded into it.
				if(wid>0){
					DisplayMetrics dm = content.getResources().getDisplayMetrics();
					int width = dm.widthPixels;
					Log.i("DisplayMetrics", "width=" + width);
					// The URL carries the screen width in pixels, the URI-encoded passport and the
					// current font size level minus one; for example, wid 123 on a 1080-pixel
					// screen gives "?id=123&wd=1080&gid=...".
					String url=PathUtil.MDBLOG_URL()+"?id="+wid+"&wd="+width
							+"&gid="+lava.GetMyGid()+"&passport="+Uri.encode(lava.GetPassport() )+"&fs="+(FontSizeMgr.getCurrent()-1);
					String byId=jsonObject.optString("byid");
					if(T.valid(byId)){
						url+="&fwid="+byId;
					}
					// Reads the MyWebviewclient stored as the WebView's tag, so a loading dialog
					// is showing before the load starts.
					MyWebviewclient myweb = (MyWebviewclient) qunSportHolder.wv_group_game_description.getTag();
					myweb.showLoadDialog();
					qunSportHolder.wv_group_game_description.loadUrl(url);
					// The regex blanks the passport value up to the next '&' before the URL is
					// logged.
					RequestServerUtil.log("/api/mdblog", url.replaceAll("passport=[^&]*", "passport="));
				}
			} else {
				// Both visibilities are set in each branch, so a reused Holder never keeps the
				// previous record's choice.
				qunSportHolder.tv_group_game_description.setVisibility(View.VISIBLE);
				qunSportHolder.wv_group_game_description.setVisibility(View.GONE);
			}
		} catch (Exception e) {
		}
	}
	
}
