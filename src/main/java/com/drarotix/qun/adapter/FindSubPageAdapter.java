/*
 * Shows a list of weibo posts grouped under time stamps: each FindSubCollectData group becomes one
 * time-stamp row followed by one row per post in its list. getCount, getItem, getItemId and
 * getItemViewType each walk the groups in the same way to turn a flat list position into a group
 * and an offset within it. getView asks for the row's type and the type of the row after it, then
 * updateItemView inflates or reuses one of four layouts with a ViewHolder. FindSubPageItem fills
 * that holder from the post's JSON, or from the group's time stamp for time-stamp rows.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.datadefine.FindSubCollectData;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FindSubPageAdapter extends BaseAdapter  {
	private LayoutInflater inflater;
	private Context mContext;
	/**
	 * Each group contributes getmWeiBoList().size() + 1 rows, the extra one being its time-stamp
	 * row.
	 */
	List<FindSubCollectData> mdataList;
	
	
	public FindSubPageAdapter(Context context,List<FindSubCollectData> dataList) {
		inflater=LayoutInflater.from(context);
		mContext = context;
		this.mdataList = dataList;
	}
	/**
	 * Sums post counts and adds one row per group; groups with 3 and 1 posts give 4 + 2 = 6 rows.
	 */
	private int getTotal(){
		int total = 0;
		int size = mdataList.size();
		for(int i=0;i<size;i++){
			total += mdataList.get(i).getmWeiBoList().size();
		}
		return total + mdataList.size();
	}
	
	@Override
	public int getCount() {
		// When T.valid rejects the list, the adapter reports no rows and the other lookups are not
		// reached through getCount.
		if(T.valid(mdataList)){
			return getTotal();
		}else{
			return 0;
		}
		 
	}
	
	/**
	 * Subtracts each group's row count until the position falls inside a group; with groups of 3
	 * and 1 posts, position 4 gives p = 0 in the second group (its time stamp) and position 5
	 * gives that group's first post. Positions past the end return null.
	 */
	public Object getItem(int position) {
		int p=position;
		Object obj;
		for (int i = 0; i < mdataList.size(); i++) {
			int n=mdataList.get(i).getmWeiBoList().size()+1;
			if(p<n){
				if(p==0){
					obj= mdataList.get(i).getTimeStamp();
				}else{
					obj= mdataList.get(i).getmWeiBoList().get(p-1);
				}
				return obj;
				
			}
			p-=n;
		}
		return null;
	}
	
	/**
	 * Returns the same numbers as the view type constants (0 time stamp, 1 top, 2 middle, 3
	 * bottom), using the same position walk as getItemViewType.
	 */
	public long getItemId(int position) {
		int p=position;
		for (int i = 0; i < mdataList.size(); i++) {
			int n=mdataList.get(i).getmWeiBoList().size()+1;
			if(p<n){
				if(p==0){
					return 0;
					
				}else if(p==1){
					return 1;
				}else if(p==mdataList.get(i).getmWeiBoList().size()){
					return 3;
				}else{
					return 2;
				}
			}
			p-=n;
		}
		
		return 0;
		
	}
	
	/**
	 * Within a group, offset 0 is the time stamp and offset 1 is always top, because it is tested
	 * before bottom; a one-post group thus has only a top row, and a two-post group has top then
	 * bottom. Positions past the end fall back to the time-stamp type, which getView relies on for
	 * the last row.
	 */
	@Override
	public int getItemViewType(int position) {
		int p=position;
		for (int i = 0; i < mdataList.size(); i++) {
			int n=mdataList.get(i).getmWeiBoList().size()+1;
			if(p<n){
				if(p==0){
					return IItemViewType.TYPE_TIME_STAMP;
					
				}else if(p==1){
					return IItemViewType.TYPE_TOP;
				}else if(p==mdataList.get(i).getmWeiBoList().size()){
					return IItemViewType.TYPE_BOTTOM;
				}else{
					return IItemViewType.TYPE_MIDDLE;
				}
				
			}
			p-=n;
		}
		 return IItemViewType.TYPE_TIME_STAMP;
	
	}
	/**
	 * ITEM_COUNT counts the three post row kinds; the DP_ values are paddings in dp, converted
	 * with DensityUtil.dip2px before use.
	 */
	public static interface IItemViewType {
		public static final int TYPE_TIME_STAMP=0;
		public static final int TYPE_TOP = 1;
		public static final int TYPE_MIDDLE=2;
		public static final int TYPE_BOTTOM=3;
		public static final int ITEM_COUNT = 3;
		public static final int DP_PADDING_TOP = 10;
		public static final int DP_PADDING_LEFT = 5;
		public static final int DP_PADDING_TOP_TOP = 18;
	}

	@Override
	public int getViewTypeCount() {
		// Must cover every value 0 to 3 that getItemViewType returns, so the list only hands back
		// a recycled view of the same type as the row.
		return IItemViewType.ITEM_COUNT + 1;  //四种类型 分别为时间标签见左、1标，2标和3标
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = null;
		
		JSONObject data = null;
		Long timeStamp = null;
		// Time-stamp rows yield the group's Long time stamp and post rows yield a JSONObject, so
		// exactly one of timeStamp and data is set.
		if (getItem(position) instanceof Long ){
			timeStamp = (Long) getItem(position);
		}else {
			data = (JSONObject) getItem(position);
		}
			
		
		int topType = getItemViewType(position);
		
		// For the last row this looks one past the end and gets TYPE_TIME_STAMP, so a top row
		// ending the list is styled as if its group ended there.
		int nextType = getItemViewType(position+1);
	
		switch (topType) {
			case IItemViewType.TYPE_TOP:
				v = updateItemView(data,timeStamp,convertView, IItemViewType.TYPE_TOP,nextType); //item3标
			break;
			case IItemViewType.TYPE_MIDDLE:
				v = updateItemView(data,timeStamp,convertView, IItemViewType.TYPE_MIDDLE,nextType); //item2标
			break;
			case IItemViewType.TYPE_BOTTOM:
				v = updateItemView(data,timeStamp,convertView, IItemViewType.TYPE_BOTTOM,nextType); //item1标
			break;
			case IItemViewType.TYPE_TIME_STAMP:
				v = updateItemView(data,timeStamp,convertView, IItemViewType.TYPE_TIME_STAMP,nextType); //日期item
			break;
		}
		
		return v;
	}

	
	/**
	 * Returns the row view, reusing convertView when it already carries a ViewHolder tag.
	 */
	private View updateItemView(JSONObject itemJson, Long timeStamp,View convertView, int ivew_type,int nextType) {
		ViewHolder h = null;

		if(convertView != null){
			h = (ViewHolder)convertView.getTag();
		}

		// No holder means a fresh view: inflate the layout for the type and bind its child views
		// once.
		if(h == null){
			switch(ivew_type){
			case IItemViewType.TYPE_TOP:
			convertView = inflater.inflate(R.layout.item_find_sub_page1, null); //item3标
			break;
			case IItemViewType.TYPE_MIDDLE:
			convertView = inflater.inflate(R.layout.item_find_sub_page2, null);//item2标
			break;
			case IItemViewType.TYPE_BOTTOM:	
			convertView = inflater.inflate(R.layout.item_find_sub_page3, null);//item1标
			break;
			case IItemViewType.TYPE_TIME_STAMP:
			convertView = inflater.inflate(R.layout.item_find_sub_page0, null);//日期item
			break;
			}
			h = new ViewHolder();
			FindSubPageItem.initTypeItemView(convertView, h, ivew_type);
			convertView.setTag(h);
		}else{
			h = (ViewHolder)convertView.getTag();
		}
		// setView switches on the view_type stored in the holder at inflate time, not on
		// ivew_type, so a reused view is filled as the type it was built for.
		FindSubPageItem.setView(mContext, h, itemJson, timeStamp,nextType);
	  
		return convertView;
	}

	private class ViewHolder{
			TextView tv_find_sub_time_stamp;
			AsyncImageView iv_logo;
			TextView tv_description;
			float description_text_size;
		
			 int view_type;
	}

	public static class FindSubPageItem{

		/**
		 * Static and filled on first use, so every row shares one cached value.
		 */
		private static DisplayMetrics displayMetrics;
		/**
		 * Computed once as 56dp in pixels the first time a top row with a picture is bound; zero
		 * means not yet computed.
		 */
		private static int mMargin; 
		private static int defaultHeight;
		private static int TEXT_SIZE_ITEM_TOP_UN_URL = 16; //不含图片情况下的文字大小：及top类型
		/**
		 * Text size in sp for top rows that have no picture.
		 */
		private static int TEXT_SIZE_ITEM_TOP_UN_URL2 = 18; //不含图片情况下的文字大小

		public static void initTypeItemView(View convertView, ViewHolder h,int view_type){

	
			initView(convertView, h, view_type);
		}

		/**
		 * Fills a holder from the post JSON or time stamp, with nextType deciding the top row's
		 * background.
		 */
		public static void setView(Context mContext, ViewHolder h, JSONObject itemJson,
				Long timeStamp,int nextType) {
			
			switch (h.view_type) {
			case IItemViewType.TYPE_TOP:{  //top
				String content = WeiboViewHolderUtils.getWeiboContent(itemJson);
				String title = WeiboViewHolderUtils.getFindWeiboTitle(itemJson);
				String smalUrl = "";
				int width = 0;
				int height = 0;
				View parent = (View) h.tv_description.getParent();
				if (T.valid(itemJson)){
					// Only the first pic_info entry is used; its "medium" URL decides whether the
					// row shows a picture.
					JSONArray picArray = itemJson.optJSONArray("pic_info");
					if (T.valid(picArray)){
						JSONObject picJson = picArray.optJSONObject(0);
						if (T.valid(picJson)){
							width = picJson.optInt("width");
							height = picJson.optInt("height");
							if (BaseActivity.isTablet()){
								smalUrl = picJson.optString("medium");
							}else{
								smalUrl = picJson.optString("medium");
							}
						}
					}
				}

				if (T.valid(smalUrl)) {
					RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) h.iv_logo.getLayoutParams();
					if(displayMetrics == null){
						displayMetrics = mContext.getResources().getDisplayMetrics();
					}
					// Picture width is the screen width minus a 56dp margin.
					int w = displayMetrics.widthPixels - (mMargin<=0? (mMargin = DensityUtil.dip2px(mContext, 56)):mMargin);

					if (BaseActivity.isTablet()){
						//计算比例
						if (width > 0 && height > 0 && width > height){
							rlp.height = (int) (height * 1.0 / width * w);
							h.iv_logo.setLayoutParams(rlp);
							h.iv_logo.setScaleType(ImageView.ScaleType.FIT_XY);

						}else{
							// Other pictures on tablets get a fixed 400dp height with centre crop;
							// the layout params are reset only when the height differs.
							int topTablet = DensityUtil.dip2px(mContext, 400);
							if (rlp.height != topTablet){
								rlp.height = topTablet;
								h.iv_logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
								h.iv_logo.setLayoutParams(rlp);
							}

						}


					}
					h.iv_logo.setVisibility( View.VISIBLE);
					h.iv_logo.setPicture(smalUrl, R.drawable.bg_blank);
					// Restores the pixel size captured in initView, since the no-picture branch
					// sets 18sp on the same reusable view.
					h.tv_description.setTextSize(TypedValue.COMPLEX_UNIT_PX, h.description_text_size);
					h.tv_description.setPadding(DensityUtil.dip2px(mContext, IItemViewType.DP_PADDING_LEFT),
							DensityUtil.dip2px(mContext, IItemViewType.DP_PADDING_TOP),
							0,DensityUtil.dip2px(mContext, IItemViewType.DP_PADDING_TOP));
					// Title is shown in preference to content, as white shadowed text on a
					// translucent black band over the picture.
					if(T.valid(title)){
						parent.setVisibility( View.VISIBLE);
						parent.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_black));
						h.tv_description.setTextColor(mContext.getResources().getColor(R.color.white));
						h.tv_description.setShadowLayer(3, 2, 3, mContext.getResources().getColor(R.color.text_shadow));
						h.tv_description.setText(title);
					}else if(T.valid(content)){
						parent.setVisibility( View.VISIBLE);
						parent.setBackgroundColor(mContext.getResources().getColor(R.color.transparent_black));
						h.tv_description.setShadowLayer(3, 2, 3, mContext.getResources().getColor(R.color.text_shadow));
						h.tv_description.setTextColor(mContext.getResources().getColor(R.color.white));
						h.tv_description.setText(content);
					}else{
						// With neither title nor content the text band is hidden.
						parent.setVisibility( View.GONE);
					}
				} else {
					h.iv_logo.setVisibility( View.GONE);
					// Without a picture the text sits 18dp from the top on a plain background.
					h.tv_description.setPadding(0,DensityUtil.dip2px(mContext, IItemViewType.DP_PADDING_TOP_TOP),
							0,0);
					if(T.valid(title)){
						parent.setVisibility( View.VISIBLE);
						parent.setBackgroundResource(R.drawable.bg_find_sub_item_top_no_url);
						h.tv_description.setShadowLayer(0, 0, 0, 0);
						h.tv_description.setTextColor(mContext.getResources().getColor(R.color.black));
						h.tv_description.setTextSize(TypedValue.COMPLEX_UNIT_SP,TEXT_SIZE_ITEM_TOP_UN_URL2);
						h.tv_description.setText(title);
					}else if(T.valid(content)){
						parent.setVisibility( View.VISIBLE);
						parent.setBackgroundResource(R.drawable.bg_find_sub_item_top_no_url);
						h.tv_description.setShadowLayer(0, 0, 0, 0);
						h.tv_description.setTextColor(mContext.getResources().getColor(R.color.black));

						h.tv_description.setTextSize(TypedValue.COMPLEX_UNIT_SP,TEXT_SIZE_ITEM_TOP_UN_URL2);
						h.tv_description.setText(content);
					}else{
						parent.setVisibility( View.GONE);
					}


					// Applied after the text size is set above.
					BaseActivity.fitFontSize(h.tv_description, null);
				}

				RelativeLayout relativeLayout = (RelativeLayout)h.iv_logo.getParent();
				// When the next row is a time stamp, this top row closes its group and gets the
				// full background.
				if (nextType == IItemViewType.TYPE_TIME_STAMP){
					relativeLayout.setBackgroundResource(R.drawable.bg_selector_test_top_full_new);
				}else{
					relativeLayout.setBackgroundResource(R.drawable.bg_test_top);

				}

			}
			break;
			case IItemViewType.TYPE_MIDDLE:{ //middle
				String smalUrl = "";
				
				// The text is updated only when itemJson passes T.valid; title again wins over
				// content.
				if (T.valid(itemJson)){
					JSONArray picArray = itemJson.optJSONArray("pic_info");
					if (T.valid(picArray)){
						JSONObject picJson = picArray.optJSONObject(0);
						if (T.valid(picJson)){
							smalUrl = picJson.optString("medium");
						}
					}
					String content = WeiboViewHolderUtils.getWeiboContent(itemJson);
					String title = WeiboViewHolderUtils.getFindWeiboTitle(itemJson);
					if(T.valid(title)){
						h.tv_description.setText(title);
					}else{
						h.tv_description.setText(content);
					}
				}
				RelativeLayout layout = (RelativeLayout) h.iv_logo.getParent();
				if(T.valid(smalUrl)){
					layout.setVisibility ( View.VISIBLE);
					h.iv_logo.setPicture(smalUrl, R.drawable.bg_blank);
				}else{
					h.iv_logo.setBackgroundResource(R.drawable.bg_blank);
					h.iv_logo.setImageResource(R.drawable.bg_blank);
					layout.setVisibility (View.GONE);
				}
				
				
					
			}
			break;
			case IItemViewType.TYPE_BOTTOM:{ //bottom
				String smalUrl = "";
				
				// Same first-entry "medium" rule as the other rows; the text is set from title or
				// content whether or not the JSON is valid.
				if (T.valid(itemJson)){
					JSONArray picArray = itemJson.optJSONArray("pic_info");
					if (T.valid(picArray)){
						JSONObject picJson = picArray.optJSONObject(0);
						if (T.valid(picJson)){
							smalUrl = picJson.optString("medium");
						}
					}
				}
				String content = WeiboViewHolderUtils.getWeiboContent(itemJson);
				String title = WeiboViewHolderUtils.getFindWeiboTitle(itemJson);
				if(T.valid(title)){
					h.tv_description.setText(title);
				}else{
					h.tv_description.setText(content);
				}
				
				RelativeLayout layout = (RelativeLayout)h.iv_logo.getParent();
				
				if(T.valid(smalUrl)){
					layout.setVisibility ( View.VISIBLE);
					h.iv_logo.setPicture(smalUrl, R.drawable.bg_blank);
				}else{
					layout.setVisibility (View.GONE);
					h.iv_logo.setImageResource(R.drawable.bg_blank);
				}
			}
			break;
			case IItemViewType.TYPE_TIME_STAMP:{ //time_stamp
				// A null time stamp leaves the previous text in place.
				if (timeStamp != null){
					String str = TimeUtil.formatQunListTime(timeStamp);
					h.tv_find_sub_time_stamp.setText(str);
				}

			}
			break;
			}
		}
		
		/**
		 * Records the type in the holder and binds the views whose ids match that layout.
		 */
		private static void initView(View convertView, ViewHolder h,int view_type) {
			
			h.view_type = view_type;
			switch (view_type) {
			case IItemViewType.TYPE_TOP:
				h.iv_logo = convertView.findViewById(R.id.iv_logo);
				h.tv_description  = convertView.findViewById(R.id.tv_find_sub_description);
				BaseActivity.fitFontSize(h.iv_logo, null);
				BaseActivity.fitFontSize(h.tv_description, null);
				// Read after fitFontSize so the stored size is the adjusted one that setView
				// restores later.
				h.description_text_size = h.tv_description.getTextSize();
				break;
			case IItemViewType.TYPE_MIDDLE:
				h.iv_logo   = convertView.findViewById(R.id.iv_logo2);
				h.tv_description  = convertView.findViewById(R.id.tv_find_sub_description2);
				BaseActivity.fitFontSize(h.iv_logo, null);
				BaseActivity.fitFontSize(h.tv_description, null);

				break;	
			case IItemViewType.TYPE_BOTTOM: 
				h.iv_logo   = convertView.findViewById(R.id.iv_logo3);
				h.tv_description = convertView.findViewById(R.id.tv_find_sub_description3);
				BaseActivity.fitFontSize(h.iv_logo, null);
				BaseActivity.fitFontSize(h.tv_description, null);
				break;
			case IItemViewType.TYPE_TIME_STAMP: 
				h.tv_find_sub_time_stamp   = convertView.findViewById(R.id.tv_find_sub_time_stamp);
				BaseActivity.fitFontSize(h.tv_find_sub_time_stamp, null);
				break;
			}
		}
	}
	
	
	
	

}
