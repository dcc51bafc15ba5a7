/*
 * Feeds a ListView of discovery rows: each FindMainPageData entry becomes one inflated row whose
 * tiles are shown, hidden, sized and filled according to the entry's numeric type. The constructor
 * reads a spacing dimension and the screen width, and getSize turns them into the row heights and
 * text margins that later bindings use. getView goes through updateItemView, which reuses or
 * creates a ViewHolder and hands it to the inner FindSubPageItem. There, initView finds the views
 * once, and setView sets the root height, calls setVisibilityWithType to pick the tile
 * arrangement, and writes picture, title, gravity, margins and a JSON tag into each used tile.
 * Tapping a tile calls back into the adapter's onClick, which parses that tag and starts the
 * matching screen.
 */
package com.drarotix.qun.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.BaseActivity;
import com.drarotix.qun.activity.GroupRecommendActivity;
import com.drarotix.qun.activity.FindSubPageActivity;
import com.drarotix.qun.datadefine.FindMainPageData;
import com.drarotix.qun.datadefine.FindMainPageItemData;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.view.AsyncImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the list adapter and the single click listener for every tile, so setView can pass
 * FindMainPageAdapter.this to each frame, and onClick reads whatever tag that frame carries.
 */
public class FindMainPageAdapter extends BaseAdapter implements  OnClickListener{

	//扩展
	public interface IItemViewType {
		/**
		 * Interface fields are implicitly public static final. getItemViewType only ever returns
		 * TYPE_MODEL_01 (0), and any value handed to the ListView must stay below
		 * getViewTypeCount, so returning another constant also requires raising that count.
		 */
		public int TYPE_MODEL_01 = 0;
		public int TYPE_MODEL_02 = 1;
		public int TYPE_MODEL_03 = 2;
		public int TYPE_MODEL_04 = 3;
		public int TYPE_MODEL_05 = 5;
		public int TYPE_MODEL_06 = 6;

		public int DP_PADDING_LEFT = 5;
		public int DP_PADDING_TOP = 10;
		public int DP_PADDING_TOP_TOP = 18;
		public int ITEM_COUNT = 3;
	}

	//Variables
	List<FindMainPageData> mdataList;
	/**
	 * Used to read resources, to start activities from onClick and as the context passed into
	 * setView; it is the one given to the constructor and is never replaced.
	 */
	private Context mContext;
	private LayoutInflater inflater;
	/**
	 * One FindSubPageItem serves every row and keeps no per-row data; everything a row needs lives
	 * in its ViewHolder plus the adapter's size fields.
	 */
	private FindSubPageItem findSubPageItem;

    //Devices Diff
	private final void getSomesStableDatas(){
		// Must run before getSize, which reads size_6; the constructor keeps that order.
		size_6 = mContext.getResources().getDimensionPixelSize(R.dimen.size_6);
	}

	//Scales

    private int width;//getSize里赋值
    private int height;//getSize里赋值
    private int width_1_2;//getSize里赋值
    private int height_1_2;//getSize里赋值
    private int width_1_4;//getSize里赋值
    private int height_1_4;//getSize里赋值
	
	/**
	 * Spacing in pixels from R.dimen.size_6: getSize removes it twice from the screen width and
	 * once more before halving into two columns.
	 */
	private int size_6;
	private int paddingLeft_high;
	private int paddingRight_high;
	
	/**
	 * paddingLeft_middle is about 42% of a half-width tile; the tiles of types 3 to 7 use it as a
	 * left text margin to indent the title.
	 */
	private int paddingLeft_middle;
	private int paddingRight_middle;
	
	/**
	 * Small margins are 8.8% of a half-width tile. They are reapplied on every bind because the
	 * title's LayoutParams belong to a recycled view.
	 */
	private int paddingLeft_small;
	private int paddingRight_small;
	private int paddingBottom_small;
	
	
	/**
	 * Keeps the given list itself rather than a copy, so getCount and getView always read the
	 * caller's current contents.
	 */
	public FindMainPageAdapter(Context cx, List<FindMainPageData> dataList){
		inflater = LayoutInflater.from(cx);
		this.mContext = cx;
		this.mdataList = dataList;
		findSubPageItem = new FindSubPageItem();
		getSomesStableDatas();
		// widthPixels is the full display width in the current orientation, not the measured width
		// of the list.
		DisplayMetrics dm = cx.getResources().getDisplayMetrics();
		getSize(cx, dm.widthPixels);
	}

	//Scales Methods

	public final void getSize(Context mContext, int width_screen){
		
		// Worked example with a 1080 px screen and size_6 = 18: width_base = 1080 - 36 = 1044, so
		// a full row is 1044 wide and 522 tall (half its width).
		int width_base = width_screen - size_6*2;
		
		width = width_base;
		height = width_base/2;
		
		// Continuing the example: width_1_2 = (1044 - 18) / 2 = 513 and width_1_4 = 256 after
		// integer division. The half and quarter heights equal those widths, so half-height tiles
		// are square.
		width_1_2 = (width_base - size_6)/2;
		
		width_1_4 = width_1_2 / 2;
		height_1_2 = width_1_2;
		height_1_4 = width_1_4;
		
		// Margins scale with the half-tile width and are truncated by the int cast: 513 * 0.088 =
		// 45.1 gives 45 for the small paddings, and 513 * 0.421 = 215.97 gives 215 for
		// paddingLeft_middle.
		paddingBottom_small = (int) (width_1_2*0.088);
		paddingLeft_small =(int) (width_1_2*0.088);
		paddingRight_small =paddingLeft_small;
		paddingLeft_middle =(int) (width_1_2*0.421);
	}

	/**
	 * Recomputes every size field from a new width, then invalidates the data set so the list
	 * rebinds its rows. New heights and margins only reach a row through setView, so calling
	 * getSize alone leaves rows already on screen at their old sizes.
	 */
	public final void getSizeWithNotifyUI(Context mContext, int width_screen){
		getSize(mContext,width_screen);
		notifyDataSetInvalidated();
	}

	//Override Methods
	private int getTotal(){
		// Reads the list without a null check; it is reached only through getCount, after the list
		// has passed T.valid.
		return mdataList.size();
	}

	@Override
	public int getCount() {
		// The count falls back to 0 whenever mdataList fails the T.valid check, so the list then
		// shows no rows instead of calling size on it.
		return (T.valid(mdataList))?(getTotal()):0;
	}

	@Override
	public Object getItem(int position) {
		// Returns the raw FindMainPageData for the row, or null when the list fails the same check
		// getCount uses; position is not range-checked here.
		if(T.valid(mdataList))return mdataList.get(position);
		else return null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows can't be told apart by id.
		return 0;
	}

	@Override
	public int getItemViewType(int position) {
		int iewViewType;
		// Every position maps to the single layout TYPE_MODEL_01; the row's own data.type only
		// changes which parts of that one layout are shown.
		iewViewType = IItemViewType.TYPE_MODEL_01;
		return iewViewType;
	}

	@Override
	public int getViewTypeCount() {
		// Must be at least one more than the largest value getItemViewType returns. With one view
		// type, any recycled row can be reused for data of any type.
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// v stays null if the view-type switch falls to default or if the row's data is null.
		View v = null;
		FindMainPageData tmpdata = null;
		if (T.valid(mdataList))
			tmpdata = mdataList.get(position);
		int iewViewType = getItemViewType(position);
		switch (iewViewType) {
		case IItemViewType.TYPE_MODEL_01:
			// The time stamp is passed as null; setView receives it, but none of its branches
			// reads it.
			v = updateItemView(tmpdata, null, convertView, IItemViewType.TYPE_MODEL_01);
			break;
		default:
			break;
		}

		return v;
	}

	/**
	 * Binds one row: reuses convertView when it already carries a ViewHolder, otherwise inflates
	 * the common layout and builds a holder, then asks getItemHeight for the row height and hands
	 * everything to setView. Returns null when data is null, without touching view.
	 */
	private View updateItemView(FindMainPageData data,
								Long time_stamp, View view, int ivew_type) {
		if (data != null){
			ViewHolder holder = null;
			if (view != null) {
				// A recycled row's tag is its ViewHolder. The tile frames inside it carry JSON
				// strings as tags instead, and onClick reads those, so the two kinds of tag never
				// sit on the same view.
				holder = (ViewHolder) view.getTag();
			}
			if (holder == null) {
				switch (ivew_type) {
				case IItemViewType.TYPE_MODEL_01:
					// Inflated with a null root, so no parent layout params are applied at
					// inflation time.
					view = inflater.inflate(R.layout.find_main_page_model_common, null);
					break;
				}
				holder = new ViewHolder();
				// initTypeItemView looks up every child view once; storing the holder as the tag
				// lets later recycling skip those lookups.
				findSubPageItem.initTypeItemView(view, holder, ivew_type);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			//item的大小
			int itemHeight = getItemHeight(data);
			// The height comes from getItemHeight, but for type 1 setView may replace it with one
			// derived from the first item's height-to-width ratio.
			findSubPageItem.setView(mContext, holder, data, time_stamp, itemHeight);
			return view;
		}
		return null;
	}

	/**
	 * Maps the data type to a row height: type 1 and unknown types get height (half the row
	 * width), type 3 gets height_1_4, and types 2, 4, 5, 6 and 7 get height_1_2. With the 1080 px
	 * example that is 522, 256 and 513 px.
	 */
	private int getItemHeight(FindMainPageData data) {
		int itemHeight = height;
		switch (data.type) {
			case 1:
				itemHeight = height;
				break;
			case 2:
				itemHeight = height_1_2;
				break;
			case 3:
				itemHeight = height_1_4;
				break;
			case 4:
				itemHeight = height_1_2;
				break;
			case 5:
				itemHeight = height_1_2;
				break;
			case 6:
				itemHeight = height_1_2;
				break;
			case 7:
				itemHeight = height_1_2;
				break;
			default:
				itemHeight = height;
				break;
		}
		return itemHeight;
	}

	@Override
	public void onClick(View v) {
		// Frames get their tag from FindMainPageItemData.jsonStr in setView, so the tag must be a
		// String; a tag that is absent or rejected by T.valid makes the click do nothing.
		String tag = (String) v.getTag();
		try {
			if (T.valid(tag)) {
				// Malformed JSON throws here and lands in the catch below, so the click is dropped
				// after the stack trace is printed. optString yields an empty string for missing
				// keys, so absent fields reach the target activity as empty strings rather than
				// null.
				JSONObject jsonObj = new JSONObject(tag);
				String type = jsonObj.optString("type");
				// type is compared ignoring case, so "Channel" and "CHANNEL" also open the sub
				// page.
				if("channel".equalsIgnoreCase(type)){//"channel"：跳转二级目录
					Intent intent = new Intent(mContext, FindSubPageActivity.class);
					intent.putExtra("from_find_main_page", "from_find_main_page");
					// The extra "from_find_main_page" carries its own key as its value; qid, ch_id
					// and ch_name come straight from the tag's JSON.
					intent.putExtra("qid", jsonObj.optString("qid"));
					intent.putExtra("ch_id", jsonObj.optString("ch_id"));
					intent.putExtra("ch_name", jsonObj.optString("ch_name"));
					mContext.startActivity(intent);
				}else if("recommend_qun".equalsIgnoreCase(type)){// "recommend_qun":推荐群，跳转已有群推荐功能的UI
					// recommend_qun opens GroupRecommendActivity with no extras; nothing from the
					// tag is forwarded.
					mContext.startActivity(new Intent(mContext, GroupRecommendActivity.class));
				}else if("weibo".equalsIgnoreCase(type)){// "weibo":微博
					// weibo and every other type, including an empty one, take the same path: the
					// whole parsed JSON object goes to
					// StartActivityUtils.JumpWeiBoDetailFromFindPage.
					StartActivityUtils.JumpWeiBoDetailFromFindPage(mContext, jsonObj);
				}else{
					StartActivityUtils.JumpWeiBoDetailFromFindPage(mContext, jsonObj);
				}
			}
		} catch (JSONException e) {
			// Only the JSONException from parsing is caught here.
			e.printStackTrace();
		}
	}

	public class Params {
		public int ll_left_01;
		public int ll_left_02;
		public int ll_left_03;
		public int ll_left_04;
		public int ll_left_root;
		public int ll_left_root_vertical01;
		public int ll_left_root_vertical03;
		public int ll_right_01;
		public int ll_right_02;
		public int ll_right_03;
		public int ll_right_04;
		public int ll_right_root;
		public int ll_right_root_vertical01;
		public int ll_right_root_vertical03;
		public int ll_root;
		public int v_center;
		public int v_left_horizontal_01;
		public int v_left_horizontal_02;
		public int v_left_root_vertical02;
		public int v_right_horizontal_01;
		public int v_right_horizontal_02;
		public int v_right_root_vertical02;
	}


	// Define views
	private class ViewHolder {
		/**
		 * Set by initView to the type the holder was built for. setView switches on it, so a
		 * holder built for any other type would bind nothing.
		 */
		int view_type;

		/**
		 * setVisibilityWithType treats the views below as nested. ll_root splits into a left and a
		 * right root, with v_center between them. Each root splits into vertical01 and vertical03
		 * around a vertical02 divider. Each of those parts holds two slots around a horizontal
		 * divider: 01 and 02 in vertical01, 03 and 04 in vertical03.
		 */
		LinearLayout ll_root;
		LinearLayout ll_left_root;
		LinearLayout ll_right_root;
		LinearLayout ll_left_root_vertical01;
		LinearLayout ll_left_root_vertical03;
		LinearLayout ll_right_root_vertical01;
		LinearLayout ll_right_root_vertical03;

		View v_center;
		View v_left_root_vertical02;
		View v_right_root_vertical02;
		View v_left_horizontal_01;
		View v_left_horizontal_02;
		View v_right_horizontal_01;
		View v_right_horizontal_02;

		LinearLayout ll_left_01;
		LinearLayout ll_left_02;
		LinearLayout ll_left_03;
		LinearLayout ll_left_04;
		LinearLayout ll_right_01;
		LinearLayout ll_right_02;
		LinearLayout ll_right_03;
		LinearLayout ll_right_04;

		/**
		 * Each frame is one tile and the click target; setView stores the item's JSON string as
		 * its tag.
		 */
		FrameLayout fl_left_01;
		FrameLayout fl_left_02;
		FrameLayout fl_left_03;
		FrameLayout fl_left_04;
		FrameLayout fl_right_01;
		FrameLayout fl_right_02;
		FrameLayout fl_right_03;
		FrameLayout fl_right_04;

		/**
		 * Logo and title views for the eight tiles, each found inside its own frame.
		 */
		AsyncImageView aiv_fl_left_01;
		AsyncImageView aiv_fl_left_02;
		AsyncImageView aiv_fl_left_03;
		AsyncImageView aiv_fl_left_04;
		AsyncImageView aiv_fl_right_01;
		AsyncImageView aiv_fl_right_02;
		AsyncImageView aiv_fl_right_03;
		AsyncImageView aiv_fl_right_04;

		TextView tv_fl_left_01;
		TextView tv_fl_left_02;
		TextView tv_fl_left_03;
		TextView tv_fl_left_04;
		TextView tv_fl_right_01;
		TextView tv_fl_right_02;
		TextView tv_fl_right_03;
		TextView tv_fl_right_04;
	}

	public class FindSubPageItem {
		/**
		 * Public entry used by updateItemView; it only forwards to initView.
		 */
		public void initTypeItemView(View view, ViewHolder holder, int ivew_type) {
				initView(view, holder, ivew_type);
		}

		private void initView(View view, ViewHolder holder, int ivew_type) {
			// Recorded before the lookups, so setView can later pick its branch from the holder
			// alone.
			holder.view_type = ivew_type;
			switch (ivew_type) {
				case IItemViewType.TYPE_MODEL_01:
					
					holder.ll_root = view.findViewById(R.id.ll_root);
					
					//一行的分为水平方向的左右两部分
					holder.ll_left_root = view.findViewById(R.id.ll_left_root);
					holder.ll_right_root = view.findViewById(R.id.ll_right_root);

					//左右两部分各自分为垂直方向的三部分
					holder.ll_left_root_vertical01 = view.findViewById(R.id.ll_left_root_vertical01);
					holder.ll_left_root_vertical03 = view.findViewById(R.id.ll_left_root_vertical03);
					holder.ll_right_root_vertical01 = view.findViewById(R.id.ll_right_root_vertical01);
					holder.ll_right_root_vertical03 = view.findViewById(R.id.ll_right_root_vertical03);
					
					holder.v_center = view.findViewById(R.id.v_center);
					holder.v_left_root_vertical02 = view.findViewById(R.id.v_left_root_vertical02);
					holder.v_right_root_vertical02 = view.findViewById(R.id.v_right_root_vertical02);

					holder.v_left_horizontal_01 = view.findViewById(R.id.v_left_horizontal_01);
					holder.v_left_horizontal_02 = view.findViewById(R.id.v_left_horizontal_02);
					holder.v_right_horizontal_01 = view.findViewById(R.id.v_right_horizontal_01);
					holder.v_right_horizontal_02 = view.findViewById(R.id.v_right_horizontal_02);

					holder.ll_left_01 = view.findViewById(R.id.ll_left_01);
					holder.ll_left_02 = view.findViewById(R.id.ll_left_02);
					holder.ll_left_03 = view.findViewById(R.id.ll_left_03);
					holder.ll_left_04 = view.findViewById(R.id.ll_left_04);
					holder.ll_right_01 = view.findViewById(R.id.ll_right_01);
					holder.ll_right_02 = view.findViewById(R.id.ll_right_02);
					holder.ll_right_03 = view.findViewById(R.id.ll_right_03);
					holder.ll_right_04 = view.findViewById(R.id.ll_right_04);

					holder.fl_left_01 = view.findViewById(R.id.fl_left_01);
					holder.fl_left_02 = view.findViewById(R.id.fl_left_02);
					holder.fl_left_03 = view.findViewById(R.id.fl_left_03);
					holder.fl_left_04 = view.findViewById(R.id.fl_left_04);
					holder.fl_right_01 = view.findViewById(R.id.fl_right_01);
					holder.fl_right_02 = view.findViewById(R.id.fl_right_02);
					holder.fl_right_03 = view.findViewById(R.id.fl_right_03);
					holder.fl_right_04 = view.findViewById(R.id.fl_right_04);

					// Every frame contains children with the same IDs, aiv_find_channel_logo and
					// tv_title, so the search starts at the frame. Searching from the row root
					// would return the same first match for all eight tiles.
					holder.aiv_fl_left_01 = holder.fl_left_01.findViewById(R.id.aiv_find_channel_logo);
					holder.tv_fl_left_01 = holder.fl_left_01.findViewById(R.id.tv_title);
					// fitFontSize runs once per view when the holder is created, so it is not
					// repeated when the row is rebound with new data.
					BaseActivity.fitFontSize(holder.aiv_fl_left_01, null);
					BaseActivity.fitFontSize(holder.tv_fl_left_01, null);
					holder.aiv_fl_left_02 = holder.fl_left_02.findViewById(R.id.aiv_find_channel_logo);
					holder.tv_fl_left_02 = holder.fl_left_02.findViewById(R.id.tv_title);
					BaseActivity.fitFontSize(holder.aiv_fl_left_02, null);
					BaseActivity.fitFontSize(holder.tv_fl_left_02, null);
					holder.aiv_fl_left_03 = holder.fl_left_03.findViewById(R.id.aiv_find_channel_logo);
					holder.tv_fl_left_03 = holder.fl_left_03.findViewById(R.id.tv_title);
					BaseActivity.fitFontSize(holder.aiv_fl_left_03, null);
					BaseActivity.fitFontSize(holder.tv_fl_left_03, null);
					holder.aiv_fl_left_04 = holder.fl_left_04.findViewById(R.id.aiv_find_channel_logo);
					holder.tv_fl_left_04= holder.fl_left_04.findViewById(R.id.tv_title);
					BaseActivity.fitFontSize(holder.aiv_fl_left_04, null);
					BaseActivity.fitFontSize(holder.tv_fl_left_04, null);

					holder.aiv_fl_right_01 = holder.fl_right_01.findViewById(R.id.aiv_find_channel_logo);
					holder.tv_fl_right_01 = holder.fl_right_01.findViewById(R.id.tv_title);
					BaseActivity.fitFontSize(holder.aiv_fl_right_01, null);
					BaseActivity.fitFontSize(holder.tv_fl_right_01, null);
					holder.aiv_fl_right_02 = holder.fl_right_02.findViewById(R.id.aiv_find_channel_logo);
					holder.tv_fl_right_02 = holder.fl_right_02.findViewById(R.id.tv_title);
					BaseActivity.fitFontSize(holder.aiv_fl_right_02, null);
					BaseActivity.fitFontSize(holder.tv_fl_right_02, null);
					holder.aiv_fl_right_03 = holder.fl_right_03.findViewById(R.id.aiv_find_channel_logo);
					holder.tv_fl_right_03 = holder.fl_right_03.findViewById(R.id.tv_title);
					BaseActivity.fitFontSize(holder.aiv_fl_right_03, null);
					BaseActivity.fitFontSize(holder.tv_fl_right_03, null);
					holder.aiv_fl_right_04 = holder.fl_right_04.findViewById(R.id.aiv_find_channel_logo);
					holder.tv_fl_right_04 = holder.fl_right_04.findViewById(R.id.tv_title);
					BaseActivity.fitFontSize(holder.aiv_fl_right_04, null);
					BaseActivity.fitFontSize(holder.tv_fl_right_04, null);
					
					break;
			}
		}

		/**
		 * Binds one row according to contentList.type. Each branch follows the same order: set the
		 * root height, choose the visible tiles, then fill each used tile with picture, title,
		 * gravity, margins, JSON tag and click listener. Branches read a fixed number of items:
		 * type 1 and unknown types need one, types 2 and 3 need two, and types 4 to 7 need four. A
		 * shorter list throws IndexOutOfBoundsException, which the NullPointerException catch does
		 * not handle.
		 */
		public void setView(Context mContext, ViewHolder holder,
							 FindMainPageData contentList, Long time_stamp, int itemHeight) {
			try {
				switch (holder.view_type) {
				case IItemViewType.TYPE_MODEL_01:
					// A null ItemDataList or a null item makes the first get or field read throw
					// NullPointerException, which is caught at the end and leaves the row partly
					// bound or as it was from its previous binding.
					List<FindMainPageItemData> subList = contentList.ItemDataList;
					switch (contentList.type) {
					case 1:
						FindMainPageItemData data01 = subList.get(0);
						//type = 1的时候,先处理高度
						int tmpItemHeight = itemHeight;
						// Only ratios in (0, 1] are used. With width 1044 and hToW 0.75 the row is
						// (int)(0.75 * 1044) = 783 px tall, while 0, negative values or values
						// above 1 keep the itemHeight passed in (522 in the example).
						if(data01.hToW > 0 && data01.hToW <= 1){
							tmpItemHeight = (int) (data01.hToW*width);
						}
						// The height goes on ll_root through setRootHeight, not on the inflated
						// row view.
						setRootHeight(holder, tmpItemHeight);
						//type = 1的时候,处理UI显示差异
						setVisibilityWithType(holder,contentList.type);
						//type = 1的时候,处理数据差异
						holder.aiv_fl_left_01.setPicture(data01.pic_url);
						// The cast requires the title's direct parent to be a FrameLayout. The
						// params object is the view's own, so gravity and all four margins are
						// rewritten on every bind rather than carried over from the previous data.
						FrameLayout.LayoutParams params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_left_01.getLayoutParams();
						setGravity(params,data01);
						// The full-width type 1 tile keeps small side and bottom margins: 45 px
						// each in the example.
						params.setMargins(paddingLeft_small, 0, paddingRight_small, paddingBottom_small);
						holder.tv_fl_left_01.setLayoutParams(params);
						//type = 1的时候,处理文字差异
						holder.tv_fl_left_01.setText(data01.title);
						//type = 1的时候,处理跳转链接差异
						holder.fl_left_01.setTag(data01.jsonStr);
						// The adapter itself is the listener for every tile; what a tap does
						// depends only on the tag set just above.
						holder.fl_left_01.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						break;
					// Type 2 fills tiles left_01 and left_02, the two slots of the left vertical01
					// part, at height_1_2.
					case 2:
						//type = 2的时候,先处理高度
						setRootHeight(holder, itemHeight);
						//type = 2的时候,还原View的显示属性
						setVisibilityWithType(holder,contentList.type);
						//type = 2的时候,处理数据差异
						FindMainPageItemData data02 = subList.get(0);
						holder.aiv_fl_left_01.setPicture(data02.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_left_01.getLayoutParams();
						setGravity(params,data02);
						params.setMargins(paddingLeft_small, 0, paddingRight_small, paddingBottom_small);
						holder.tv_fl_left_01.setLayoutParams(params);
						//type = 2的时候,处理文字差异
						holder.tv_fl_left_01.setText(data02.title);
						//type = 2的时候,处理跳转链接差异
						holder.fl_left_01.setTag(data02.jsonStr);
						holder.fl_left_01.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						//type = 2的时候,处理两个item的差异
						FindMainPageItemData data02_02 = subList.get(1);
						holder.aiv_fl_left_02.setPicture(data02_02.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_left_02.getLayoutParams();
						setGravity(params,data02_02);
						params.setMargins(paddingLeft_small, 0, paddingRight_small, paddingBottom_small);
						holder.tv_fl_left_02.setLayoutParams(params);
						//type = 2的时候,处理文字差异
						holder.tv_fl_left_02.setText(data02_02.title);
						//type = 2的时候,处理跳转链接差异
						holder.fl_left_02.setTag(data02_02.jsonStr);
						holder.fl_left_02.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						break;
					// Type 3 uses the same two tiles as type 2 but at quarter height (256 px in
					// the example), with titles indented by paddingLeft_middle and no bottom
					// margin.
					case 3:
						//type = 3的时候,先处理高度
						setRootHeight(holder, itemHeight);
						//type = 3的时候,处理UI显示差异
						setVisibilityWithType(holder,contentList.type);
						//type = 3的时候,处理数据差异
						FindMainPageItemData data03 = subList.get(0);
						holder.aiv_fl_left_01.setPicture(data03.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_left_01.getLayoutParams();
						setGravity(params,data03);
						params.setMargins(paddingLeft_middle, 0, paddingRight_small, 0);
						holder.tv_fl_left_01.setLayoutParams(params);
						//type = 3的时候,处理文字差异
						holder.tv_fl_left_01.setText(data03.title);
						//type = 3的时候,处理跳转链接差异
						holder.fl_left_01.setTag(data03.jsonStr);
						holder.fl_left_01.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						//type = 3的时候,处理两个item的差异
						FindMainPageItemData data03_02 = subList.get(1);
						holder.aiv_fl_left_02.setPicture(data03_02.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_left_02.getLayoutParams();
						setGravity(params,data03_02);
						params.setMargins(paddingLeft_middle, 0, paddingRight_small, 0);
						holder.tv_fl_left_02.setLayoutParams(params);
						//type = 3的时候,处理文字差异
						holder.tv_fl_left_02.setText(data03_02.title);
						//type = 3的时候,处理跳转链接差异
						holder.fl_left_02.setTag(data03_02.jsonStr);
						holder.fl_left_02.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						break;
					// Type 4 maps items in order to left_01, left_02, right_01 and left_03. The
					// left column shows both slots of its upper part and the first slot of its
					// lower part; the right column shows only right_01.
					case 4:
						//type = 4的时候,先处理高度
						setRootHeight(holder, itemHeight);
						//type = 4的时候,处理UI显示差异
						setVisibilityWithType(holder,contentList.type);
						//type = 4的时候,处理数据差异
						FindMainPageItemData data04 = subList.get(0);
						holder.aiv_fl_left_01.setPicture(data04.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_left_01.getLayoutParams();
						setGravity(params,data04);
						// The right margin here reuses paddingLeft_small, which getSize sets to
						// the same value as paddingRight_small.
						params.setMargins(paddingLeft_small, 0, paddingLeft_small, 0);
						holder.tv_fl_left_01.setLayoutParams(params);
						//type = 4的时候,处理文字差异
						holder.tv_fl_left_01.setText(data04.title);
						//type = 4的时候,处理跳转链接差异
						holder.fl_left_01.setTag(data04.jsonStr);
						holder.fl_left_01.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						//type = 4的时候,处理两个item的差异
						FindMainPageItemData data04_02 = subList.get(1);
						holder.aiv_fl_left_02.setPicture(data04_02.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_left_02.getLayoutParams();
						setGravity(params,data04_02);
						params.setMargins(paddingLeft_small, 0, paddingLeft_small, 0);
						holder.tv_fl_left_02.setLayoutParams(params);
						//type = 4的时候,处理文字差异
						holder.tv_fl_left_02.setText(data04_02.title);
						//type = 4的时候,处理跳转链接差异
						holder.fl_left_02.setTag(data04_02.jsonStr);
						holder.fl_left_02.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						//type = 4的时候,处理两个item的差异
						FindMainPageItemData data04_03 = subList.get(2);
						holder.aiv_fl_right_01.setPicture(data04_03.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_right_01.getLayoutParams();
						setGravity(params,data04_03);
						params.setMargins(paddingLeft_small, 0, paddingRight_small, paddingBottom_small);
						holder.tv_fl_right_01.setLayoutParams(params);
						//type = 4的时候,处理文字差异
						holder.tv_fl_right_01.setText(data04_03.title);
						//type = 4的时候,处理跳转链接差异
						holder.fl_right_01.setTag(data04_03.jsonStr);
						holder.fl_right_01.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						
						FindMainPageItemData data04_04 = subList.get(3);
						holder.aiv_fl_left_03.setPicture(data04_04.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_left_03.getLayoutParams();
						setGravity(params,data04_04);
						params.setMargins(paddingLeft_middle, 0, paddingRight_small, 0);
						holder.tv_fl_left_03.setLayoutParams(params);
						//type = 4的时候,处理文字差异
						holder.tv_fl_left_03.setText(data04_04.title);
						//type = 4的时候,处理跳转链接差异
						holder.fl_left_03.setTag(data04_04.jsonStr);
						holder.fl_left_03.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						break;
					// Type 5 maps items to left_01, right_01, left_03 and left_04: one upper tile
					// and two lower tiles on the left, and only right_01 on the right.
					case 5:
						//type = 5的时候,先处理高度
						setRootHeight(holder, itemHeight);
						//type = 5的时候,处理UI显示差异
						setVisibilityWithType(holder,contentList.type);
						//type = 5的时候,处理数据差异
						FindMainPageItemData data05_01 = subList.get(0);
						holder.aiv_fl_left_01.setPicture(data05_01.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_left_01.getLayoutParams();
						setGravity(params,data05_01);
						// left_01 gets the middle indent and no bottom margin here, unlike
						// right_01 below, which keeps the small margins on three sides.
						params.setMargins(paddingLeft_middle, 0, paddingRight_small, 0);
						holder.tv_fl_left_01.setLayoutParams(params);
						//type = 5的时候,处理文字差异
						holder.tv_fl_left_01.setText(data05_01.title);
						//type = 5的时候,处理跳转链接差异
						holder.fl_left_01.setTag(data05_01.jsonStr);
						holder.fl_left_01.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						//type = 5的时候,处理两个item的差异
						FindMainPageItemData data05_02 = subList.get(1);
						holder.aiv_fl_right_01.setPicture(data05_02.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_right_01.getLayoutParams();
						setGravity(params,data05_02);
						params.setMargins(paddingLeft_small, 0, paddingRight_small, paddingBottom_small);
						holder.tv_fl_right_01.setLayoutParams(params);
						//type = 5的时候,处理文字差异
						holder.tv_fl_right_01.setText(data05_02.title);
						//type = 5的时候,处理跳转链接差异
						holder.fl_right_01.setTag(data05_02.jsonStr);
						holder.fl_right_01.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						
						FindMainPageItemData data05_03 = subList.get(2);
						holder.aiv_fl_left_03.setPicture(data05_03.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_left_03.getLayoutParams();
						setGravity(params,data05_03);
						params.setMargins(paddingLeft_small, 0, paddingLeft_small, 0);
						holder.tv_fl_left_03.setLayoutParams(params);
						//type = 5的时候,处理文字差异
						holder.tv_fl_left_03.setText(data05_03.title);
						//type = 5的时候,处理跳转链接差异
						holder.fl_left_03.setTag(data05_03.jsonStr);
						holder.fl_left_03.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						
						FindMainPageItemData data05_04 = subList.get(3);
						holder.aiv_fl_left_04.setPicture(data05_04.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_left_04.getLayoutParams();
						setGravity(params,data05_04);
						params.setMargins(paddingLeft_small, 0, paddingLeft_small, 0);
						holder.tv_fl_left_04.setLayoutParams(params);
						//type = 5的时候,处理文字差异
						holder.tv_fl_left_04.setText(data05_04.title);
						//type = 5的时候,处理跳转链接差异
						holder.fl_left_04.setTag(data05_04.jsonStr);
						holder.fl_left_04.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						break;
					// Type 6 mirrors type 5: one tile on the left, and on the right right_01 above
					// with right_03 and right_04 below.
					case 6:
						//type = 6的时候,先处理高度
						setRootHeight(holder,itemHeight);
						//type = 6的时候,处理UI显示差异
						setVisibilityWithType(holder,contentList.type);
						//处理数据
						FindMainPageItemData data06_01 = subList.get(0);
						holder.aiv_fl_left_01.setPicture(data06_01.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_left_01.getLayoutParams();
						setGravity(params,data06_01);
						params.setMargins(paddingLeft_small, 0, paddingRight_small, paddingBottom_small);
						holder.tv_fl_left_01.setLayoutParams(params);
						//type = 6的时候,处理文字差异
						holder.tv_fl_left_01.setText(data06_01.title);
						//type = 6的时候,处理跳转链接差异
						holder.fl_left_01.setTag(data06_01.jsonStr);
						holder.fl_left_01.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						//type = 6的时候,处理两个item的差异
						FindMainPageItemData data06_02 = subList.get(1);
						holder.aiv_fl_right_01.setPicture(data06_02.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_right_01.getLayoutParams();
						setGravity(params,data06_02);
						// right_01 gets the middle indent, with zero right and bottom margins.
						params.setMargins(paddingLeft_middle, 0, 0, 0);
						holder.tv_fl_right_01.setLayoutParams(params);
						//type = 6的时候,处理文字差异
						holder.tv_fl_right_01.setText(data06_02.title);
						//type = 6的时候,处理跳转链接差异
						holder.fl_right_01.setTag(data06_02.jsonStr);
						holder.fl_right_01.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						
						FindMainPageItemData data06_03 = subList.get(2);
						holder.aiv_fl_right_03.setPicture(data06_03.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_right_03.getLayoutParams();
						setGravity(params,data06_03);
						params.setMargins(paddingLeft_small, 0, paddingLeft_small, 0);
						holder.tv_fl_right_03.setLayoutParams(params);
						//type = 6的时候,处理文字差异
						holder.tv_fl_right_03.setText(data06_03.title);
						//type = 6的时候,处理跳转链接差异
						holder.fl_right_03.setTag(data06_03.jsonStr);
						holder.fl_right_03.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						
						FindMainPageItemData data06_04 = subList.get(3);
						holder.aiv_fl_right_04.setPicture(data06_04.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_right_04.getLayoutParams();
						setGravity(params,data06_04);
						params.setMargins(paddingLeft_small, 0, paddingLeft_small, 0);
						holder.tv_fl_right_04.setLayoutParams(params);
						//type = 6的时候,处理文字差异
						holder.tv_fl_right_04.setText(data06_04.title);
						//type = 6的时候,处理跳转链接差异
						holder.fl_right_04.setTag(data06_04.jsonStr);
						holder.fl_right_04.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						break;
					// Type 7 mirrors type 4: left_01 alone on the left, and on the right right_01
					// and right_02 above with right_03 below.
					case 7:
						//type = 7的时候,先处理高度
						setRootHeight(holder, itemHeight);
						//type = 7的时候,处理UI显示差异
						setVisibilityWithType(holder,contentList.type);
						//type = 7的时候,处理数据差异
						FindMainPageItemData data07_01 = subList.get(0);
						holder.aiv_fl_left_01.setPicture(data07_01.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_left_01.getLayoutParams();
						setGravity(params,data07_01);
						params.setMargins(paddingLeft_small, 0, paddingRight_small, paddingBottom_small);
						holder.tv_fl_left_01.setLayoutParams(params);
						//type = 7的时候,处理文字差异
						holder.tv_fl_left_01.setText(data07_01.title);
						//type = 7的时候,处理跳转链接差异
						holder.fl_left_01.setTag(data07_01.jsonStr);
						holder.fl_left_01.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						//type = 7的时候,处理两个item的差异
						FindMainPageItemData data07_02 = subList.get(1);
						holder.aiv_fl_right_01.setPicture(data07_02.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_right_01.getLayoutParams();
						setGravity(params,data07_02);
						params.setMargins(paddingLeft_middle, 0, 0, 0);
						holder.tv_fl_right_01.setLayoutParams(params);
						//type = 7的时候,处理文字差异
						holder.tv_fl_right_01.setText(data07_02.title);
						//type = 7的时候,处理跳转链接差异
						holder.fl_right_01.setTag(data07_02.jsonStr);
						holder.fl_right_01.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						
						FindMainPageItemData data07_03 = subList.get(2);
						holder.aiv_fl_right_02.setPicture(data07_03.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_right_02.getLayoutParams();
						setGravity(params,data07_03);
						params.setMargins(paddingLeft_small, 0, paddingLeft_small, 0);
						holder.tv_fl_right_02.setLayoutParams(params);
						//type = 7的时候,处理文字差异
						holder.tv_fl_right_02.setText(data07_03.title);
						//type = 7的时候,处理跳转链接差异
						holder.fl_right_02.setTag(data07_03.jsonStr);
						holder.fl_right_02.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						
						FindMainPageItemData data07_04 = subList.get(3);
						holder.aiv_fl_right_03.setPicture(data07_04.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_right_03.getLayoutParams();
						setGravity(params,data07_04);
						params.setMargins(paddingLeft_small, 0, paddingLeft_small, 0);
						holder.tv_fl_right_03.setLayoutParams(params);
						//type = 7的时候,处理文字差异
						holder.tv_fl_right_03.setText(data07_04.title);
						//type = 7的时候,处理跳转链接差异
						holder.fl_right_03.setTag(data07_04.jsonStr);
						holder.fl_right_03.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						break;
					// Any other type binds like type 1 but without the hToW ratio, so the row
					// keeps getItemHeight's default full height (522 px in the example).
					default:
						//未知type,先处理高度
						setRootHeight(holder, itemHeight);
						//未知type按type = 1处理UI显示
						setVisibilityWithType(holder,1);
						//处理数据
						FindMainPageItemData datadef_01 = (FindMainPageItemData)subList.get(0);
						holder.aiv_fl_left_01.setPicture(datadef_01.pic_url);
						params = (android.widget.FrameLayout.LayoutParams) holder.tv_fl_left_01.getLayoutParams();
						setGravity(params,datadef_01);
						params.setMargins(paddingLeft_small, 0, paddingRight_small, paddingBottom_small);
						holder.tv_fl_left_01.setLayoutParams(params);
						//处理文字差异
						holder.tv_fl_left_01.setText(datadef_01.title);
						//处理跳转链接差异
						holder.fl_left_01.setTag(datadef_01.jsonStr);
						holder.fl_left_01.setOnClickListener((OnClickListener)FindMainPageAdapter.this);
						break;
					}
					// Ends the TYPE_MODEL_01 case; a holder with any other view_type falls out of
					// the switch and nothing is bound.
					break;
					
				}
			}catch (NullPointerException e) {
				// Only NullPointerException is caught; it is printed, and the rest of that row's
				// binding is skipped.
				e.printStackTrace();
			}
		}

		/**
		 * Chooses the title's gravity inside its tile, from showType first and textAlign second.
		 */
		private void setGravity(android.widget.FrameLayout.LayoutParams params,
								FindMainPageItemData data) {
			String alightX = data.textAlign;
			// showType 1 centres the title vertically and showType 3 centres it both ways; for
			// those two, textAlign is ignored.
			switch(data.showType){
			case 1:
				params.gravity = Gravity.CENTER_VERTICAL;
				break;
			case 3:
				params.gravity = Gravity.CENTER;
				break;
			default:
				// The literal comes first, so a null textAlign falls through to the final else.
				// Only an exact, case-sensitive "right" aligns the title right; "left", "Right",
				// empty and null all give LEFT|BOTTOM.
				if("left".equals(alightX)){
					params.gravity = Gravity.LEFT|Gravity.BOTTOM;
				}else if("right".equals(alightX)){
					params.gravity = Gravity.RIGHT|Gravity.BOTTOM;
				}else{
					params.gravity = Gravity.LEFT|Gravity.BOTTOM;
				}
				break;
			}
		}


		/**
		 * The cast requires ll_root to sit inside a LinearLayout. The params are the view's own
		 * and are set back on the view so the new height takes effect.
		 */
		private void setRootHeight(ViewHolder holder, int itemHeight) {
			LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.ll_root.getLayoutParams();
			layoutParams.height = itemHeight;
			holder.ll_root.setLayoutParams(layoutParams);
		}

		/**
		 * Turns the one layout into the arrangement for a data type by setting the visibility of
		 * roots, dividers and slots. Rows are recycled across types, so each case either sets a
		 * view directly or hides the container it sits in. Leaving any of those out would let
		 * tiles from a previous binding show through. Each change is guarded, so setVisibility is
		 * called only when the state differs.
		 */
		private void setVisibilityWithType(ViewHolder holder, int type) {
			switch(type){
				// Type 1: the right root, v_center, the lower left part and the left divider are
				// hidden, leaving left_01 as the only visible slot.
				case 1:
					//有ll_left_root，隐藏ll_right_root，中间的View要隐藏
					if(holder.ll_left_root.getVisibility() != View.VISIBLE){
						holder.ll_left_root.setVisibility(View.VISIBLE);
					}
					if(holder.ll_right_root.getVisibility() == View.VISIBLE){
						holder.ll_right_root.setVisibility(View.GONE);
					}
					if(holder.v_center.getVisibility() == View.VISIBLE){
						holder.v_center.setVisibility(View.GONE);
					}
					//垂直方向的左中右三部分，只有左边ll_left_root_vertical01，其余的隐藏
					if(holder.ll_left_root_vertical03.getVisibility() == View.VISIBLE){
						holder.ll_left_root_vertical03.setVisibility(View.GONE);
					}
					if(holder.v_left_root_vertical02.getVisibility() == View.VISIBLE){
						holder.v_left_root_vertical02.setVisibility(View.GONE);
					}
					if(holder.ll_left_root_vertical01.getVisibility() != View.VISIBLE){
						holder.ll_left_root_vertical01.setVisibility(View.VISIBLE);
					}
					if(holder.ll_left_02.getVisibility()==View.VISIBLE){
						holder.ll_left_02.setVisibility(View.GONE);
					}
					if(holder.v_left_horizontal_01.getVisibility()==View.VISIBLE){
						holder.v_left_horizontal_01.setVisibility(View.GONE);
					}
					if(holder.ll_left_01.getVisibility() != View.VISIBLE){
						holder.ll_left_01.setVisibility(View.VISIBLE);
					}
					break;
				// Types 2 and 3 share this arrangement: the right root and v_center are hidden,
				// and left_01, its divider and left_02 show together in the left vertical01 part.
				case 2:
				case 3:
					//有ll_left_root，隐藏ll_right_root，中间的View要隐藏
					if(holder.ll_right_root.getVisibility() == View.VISIBLE){
						holder.ll_right_root.setVisibility(View.GONE);
					}
					if(holder.v_center.getVisibility() == View.VISIBLE){
						holder.v_center.setVisibility(View.GONE);
					}
					if(holder.ll_left_root.getVisibility() != View.VISIBLE){
						holder.ll_left_root.setVisibility(View.VISIBLE);
					}
					//垂直方向的左中右三部分,只有左边ll_left_root_vertical01，其余的隐藏
					if(holder.ll_left_root_vertical03.getVisibility() == View.VISIBLE){
						holder.ll_left_root_vertical03.setVisibility(View.GONE);
					}
					if(holder.v_left_root_vertical02.getVisibility() == View.VISIBLE){
						holder.v_left_root_vertical02.setVisibility(View.GONE);
					}
					if(holder.ll_left_root_vertical01.getVisibility() != View.VISIBLE){
						holder.ll_left_root_vertical01.setVisibility(View.VISIBLE);
					}
					//有两个，第一个ll_left_01，分隔view="v_left_horizontal_01"，第二个ll_left_02
					if(holder.ll_left_01.getVisibility() != View.VISIBLE){
						holder.ll_left_01.setVisibility(View.VISIBLE);
					}
					if(holder.ll_left_02.getVisibility() != View.VISIBLE){
						holder.ll_left_02.setVisibility(View.VISIBLE);
					}
					if(holder.v_left_horizontal_01.getVisibility()!= View.VISIBLE){
						holder.v_left_horizontal_01.setVisibility(View.VISIBLE);
					}
					break;
				// Type 4: both roots show with v_center between them. The right root keeps only
				// vertical01 with right_01, while the left root shows left_01, divider and left_02
				// above and left_03 alone below.
				case 4:
					//默认有ll_left_root,ll_right_root，中间的View的要显示
					if(holder.ll_right_root.getVisibility() != View.VISIBLE){
						holder.ll_right_root.setVisibility(View.VISIBLE);
					}
					if(holder.v_center.getVisibility() != View.VISIBLE){
						holder.v_center.setVisibility(View.VISIBLE);
					}
					if(holder.ll_left_root.getVisibility() != View.VISIBLE){
						holder.ll_left_root.setVisibility(View.VISIBLE);
					}
					//右侧垂直方向的左中右三部分,只有ll_right_root_vertical01,其余的隐藏
					if(holder.ll_right_root_vertical01.getVisibility() != View.VISIBLE){
						holder.ll_right_root_vertical01.setVisibility(View.VISIBLE);
					}
					if(holder.v_right_root_vertical02.getVisibility() == View.VISIBLE){
						holder.v_right_root_vertical02.setVisibility(View.GONE);
					}
					if(holder.ll_right_root_vertical03.getVisibility() == View.VISIBLE){
						holder.ll_right_root_vertical03.setVisibility(View.GONE);
					}
					//有两个，第一个ll_right_01，分隔view隐藏，第二个ll_right_02隐藏
					if(holder.ll_right_01.getVisibility() != View.VISIBLE){
						holder.ll_right_01.setVisibility(View.VISIBLE);
					}
					if(holder.ll_right_02.getVisibility() == View.VISIBLE){
						holder.ll_right_02.setVisibility(View.GONE);
					}
					if(holder.v_right_horizontal_01.getVisibility() == View.VISIBLE){
						holder.v_right_horizontal_01.setVisibility(View.GONE);
					}
					if(holder.v_center.getVisibility() != View.VISIBLE){
						holder.v_center.setVisibility(View.VISIBLE);
					}
					//左侧垂直方向的左中右三部分,显示
					if(holder.ll_left_root_vertical01.getVisibility() != View.VISIBLE){
						holder.ll_left_root_vertical01.setVisibility(View.VISIBLE);
					}
					if(holder.v_left_root_vertical02.getVisibility() != View.VISIBLE){
						holder.v_left_root_vertical02.setVisibility(View.VISIBLE);
					}
					if(holder.ll_left_root_vertical03.getVisibility() != View.VISIBLE){
						holder.ll_left_root_vertical03.setVisibility(View.VISIBLE);
					}
					//第一排第一个标签和分隔View显示
					if(holder.ll_left_01.getVisibility() != View.VISIBLE){
						holder.ll_left_01.setVisibility(View.VISIBLE);
					}
					if(holder.v_left_horizontal_01.getVisibility() != View.VISIBLE){
						holder.v_left_horizontal_01.setVisibility(View.VISIBLE);
					}
					//第一行第二个标签显示
					if(holder.ll_left_02.getVisibility() != View.VISIBLE){
						holder.ll_left_02.setVisibility(View.VISIBLE);
					}
					//第二行的第一个标签显示
					if(holder.ll_left_03.getVisibility() != View.VISIBLE){
						holder.ll_left_03.setVisibility(View.VISIBLE);
					}
					//第二行的分隔View隐藏
					if(holder.v_left_horizontal_02.getVisibility() == View.VISIBLE){
						holder.v_left_horizontal_02.setVisibility(View.GONE);
					}
					//第二行的第二个标签隐藏
					if(holder.ll_left_04.getVisibility() == View.VISIBLE){
						holder.ll_left_04.setVisibility(View.GONE);
					}
					break;
				// Type 5 changes only the left column of type 4: left_01 alone above, and left_03,
				// divider and left_04 below; the right side is the same single right_01.
				case 5:
					//默认有ll_left_root,ll_right_root，中间的View的要显示
					if(holder.ll_right_root.getVisibility() != View.VISIBLE){
						holder.ll_right_root.setVisibility(View.VISIBLE);
					}
					if(holder.v_center.getVisibility() != View.VISIBLE){
						holder.v_center.setVisibility(View.VISIBLE);
					}
					if(holder.ll_left_root.getVisibility() != View.VISIBLE){
						holder.ll_left_root.setVisibility(View.VISIBLE);
					}
					//右侧垂直方向的左中右三部分,只有ll_right_root_vertical01,其余的隐藏
					if(holder.ll_right_root_vertical01.getVisibility() != View.VISIBLE){
						holder.ll_right_root_vertical01.setVisibility(View.VISIBLE);
					}
					if(holder.v_right_root_vertical02.getVisibility() == View.VISIBLE){
						holder.v_right_root_vertical02.setVisibility(View.GONE);
					}
					if(holder.ll_right_root_vertical03.getVisibility() == View.VISIBLE){
						holder.ll_right_root_vertical03.setVisibility(View.GONE);
					}
					//有两个，第一个ll_right_01，分隔view隐藏，第二个ll_right_02隐藏
					if(holder.ll_right_01.getVisibility() != View.VISIBLE){
						holder.ll_right_01.setVisibility(View.VISIBLE);
					}
					if(holder.ll_right_02.getVisibility() == View.VISIBLE){
						holder.ll_right_02.setVisibility(View.GONE);
					}
					if(holder.v_right_horizontal_01.getVisibility() == View.VISIBLE){
						holder.v_right_horizontal_01.setVisibility(View.GONE);
					}
					if(holder.v_center.getVisibility() != View.VISIBLE){
						holder.v_center.setVisibility(View.VISIBLE);
					}
					//左侧垂直方向的左中右三部分,显示
					if(holder.ll_left_root_vertical01.getVisibility() != View.VISIBLE){
						holder.ll_left_root_vertical01.setVisibility(View.VISIBLE);
					}
					if(holder.v_left_root_vertical02.getVisibility() != View.VISIBLE){
						holder.v_left_root_vertical02.setVisibility(View.VISIBLE);
					}
					if(holder.ll_left_root_vertical03.getVisibility() != View.VISIBLE){
						holder.ll_left_root_vertical03.setVisibility(View.VISIBLE);
					}
					//第一排第一个标签显示，分隔view隐藏
					if(holder.ll_left_01.getVisibility() != View.VISIBLE){
						holder.ll_left_01.setVisibility(View.VISIBLE);
					}
					if(holder.v_left_horizontal_01.getVisibility() == View.VISIBLE){
						holder.v_left_horizontal_01.setVisibility(View.GONE);
					}
					//第一排第二个标签隐藏
					if(holder.ll_left_02.getVisibility() == View.VISIBLE){
						holder.ll_left_02.setVisibility(View.GONE);
					}
					//第二排第一个标签显示
					if(holder.ll_left_03.getVisibility() != View.VISIBLE){
						holder.ll_left_03.setVisibility(View.VISIBLE);
					}
					//第二排分隔view显示
					if(holder.v_left_horizontal_02.getVisibility() != View.VISIBLE){
						holder.v_left_horizontal_02.setVisibility(View.VISIBLE);
					}
					//第二排第二个标签显示
					if(holder.ll_left_04.getVisibility() != View.VISIBLE){
						holder.ll_left_04.setVisibility(View.VISIBLE);
					}
					break;
				// Type 6: the left root shows only left_01, and the right root shows both parts,
				// right_01 alone above and right_03, divider and right_04 below.
				case 6:
					//默认有ll_left_root,ll_right_root，中间的View的要显示
					if(holder.ll_right_root.getVisibility() != View.VISIBLE){
						holder.ll_right_root.setVisibility(View.VISIBLE);
					}
					if(holder.v_center.getVisibility() != View.VISIBLE){
						holder.v_center.setVisibility(View.VISIBLE);
					}
					if(holder.ll_left_root.getVisibility() != View.VISIBLE){
						holder.ll_left_root.setVisibility(View.VISIBLE);
					}
					//左侧垂直方向的左中右三部分,只有左边ll_left_root_vertical01，其余的隐藏
					if(holder.ll_left_root_vertical01.getVisibility() != View.VISIBLE){
						holder.ll_left_root_vertical01.setVisibility(View.VISIBLE);
					}
					if(holder.v_left_root_vertical02.getVisibility() == View.VISIBLE){
						holder.v_left_root_vertical02.setVisibility(View.GONE);
					}
					if(holder.ll_left_root_vertical03.getVisibility() == View.VISIBLE){
						holder.ll_left_root_vertical03.setVisibility(View.GONE);
					}
					//有两个，第一个ll_left_01，分隔view隐藏，第二个ll_left_02隐藏
					if(holder.ll_left_01.getVisibility() != View.VISIBLE){
						holder.ll_left_01.setVisibility(View.VISIBLE);
					}
					if(holder.ll_left_02.getVisibility() == View.VISIBLE){
						holder.ll_left_02.setVisibility(View.GONE);
					}
					if(holder.v_left_horizontal_01.getVisibility() == View.VISIBLE){
						holder.v_left_horizontal_01.setVisibility(View.GONE);
					}

					if(holder.v_center.getVisibility() != View.VISIBLE){
						holder.v_center.setVisibility(View.VISIBLE);
					}
					//右侧垂直方向的左中右三部分,显示
					if(holder.ll_right_root_vertical01.getVisibility() != View.VISIBLE){
						holder.ll_right_root_vertical01.setVisibility(View.VISIBLE);
					}
					if(holder.v_right_root_vertical02.getVisibility() != View.VISIBLE){
						holder.v_right_root_vertical02.setVisibility(View.VISIBLE);
					}
					if(holder.ll_right_root_vertical03.getVisibility() != View.VISIBLE){
						holder.ll_right_root_vertical03.setVisibility(View.VISIBLE);
					}
					//第一排第一个标签显示，分隔View隐藏
					if(holder.ll_right_01.getVisibility() != View.VISIBLE){
						holder.ll_right_01.setVisibility(View.VISIBLE);
					}
					if(holder.v_right_horizontal_01.getVisibility() == View.VISIBLE){
						holder.v_right_horizontal_01.setVisibility(View.GONE);
					}
					//第一排第二个标签隐藏
					if(holder.ll_right_02.getVisibility() == View.VISIBLE){
						holder.ll_right_02.setVisibility(View.GONE);
					}
					//第二排第一个标签显示
					if(holder.ll_right_03.getVisibility() != View.VISIBLE){
						holder.ll_right_03.setVisibility(View.VISIBLE);
					}
					//第二排的分隔View显示
					if(holder.v_right_horizontal_02.getVisibility() != View.VISIBLE){
						holder.v_right_horizontal_02.setVisibility(View.VISIBLE);
					}
					//第二排第二个标签显示
					if(holder.ll_right_04.getVisibility() != View.VISIBLE){
						holder.ll_right_04.setVisibility(View.VISIBLE);
					}
					break;
				// Type 7: the left root shows only left_01, and the right root shows right_01,
				// divider and right_02 above and right_03 alone below.
				case 7:
					//默认有ll_left_root,ll_right_root，中间的View的要显示
					if(holder.ll_right_root.getVisibility() != View.VISIBLE){
						holder.ll_right_root.setVisibility(View.VISIBLE);
					}
					if(holder.v_center.getVisibility() != View.VISIBLE){
						holder.v_center.setVisibility(View.VISIBLE);
					}
					if(holder.ll_left_root.getVisibility() != View.VISIBLE){
						holder.ll_left_root.setVisibility(View.VISIBLE);
					}
					//左侧垂直方向的左中右三部分,只有左边ll_left_root_vertical01，其余的隐藏
					if(holder.ll_left_root_vertical01.getVisibility() != View.VISIBLE){
						holder.ll_left_root_vertical01.setVisibility(View.VISIBLE);
					}
					if(holder.v_left_root_vertical02.getVisibility() == View.VISIBLE){
						holder.v_left_root_vertical02.setVisibility(View.GONE);
					}
					if(holder.ll_left_root_vertical03.getVisibility() == View.VISIBLE){
						holder.ll_left_root_vertical03.setVisibility(View.GONE);
					}
					//有两个，第一个ll_left_01，分隔view隐藏，第二个ll_left_02隐藏
					if(holder.ll_left_01.getVisibility() != View.VISIBLE){
						holder.ll_left_01.setVisibility(View.VISIBLE);
					}
					if(holder.ll_left_02.getVisibility() == View.VISIBLE){
						holder.ll_left_02.setVisibility(View.GONE);
					}
					if(holder.v_left_horizontal_01.getVisibility() == View.VISIBLE){
						holder.v_left_horizontal_01.setVisibility(View.GONE);
					}

					if(holder.v_center.getVisibility() != View.VISIBLE){
						holder.v_center.setVisibility(View.VISIBLE);
					}
					//右侧垂直方向的左中右三部分,显示
					if(holder.ll_right_root_vertical01.getVisibility() != View.VISIBLE){
						holder.ll_right_root_vertical01.setVisibility(View.VISIBLE);
					}
					if(holder.v_right_root_vertical02.getVisibility() != View.VISIBLE){
						holder.v_right_root_vertical02.setVisibility(View.VISIBLE);
					}
					if(holder.ll_right_root_vertical03.getVisibility() != View.VISIBLE){
						holder.ll_right_root_vertical03.setVisibility(View.VISIBLE);
					}
					//第一排第一个标签，分隔View显示
					if(holder.ll_right_01.getVisibility() != View.VISIBLE){
						holder.ll_right_01.setVisibility(View.VISIBLE);
					}
					if(holder.v_right_horizontal_01.getVisibility() != View.VISIBLE){
						holder.v_right_horizontal_01.setVisibility(View.VISIBLE);
					}
					//第一排第二个标签显示
					if(holder.ll_right_02.getVisibility() != View.VISIBLE){
						holder.ll_right_02.setVisibility(View.VISIBLE);
					}
					//第二排第一个标签显示
					if(holder.ll_right_03.getVisibility() != View.VISIBLE){
						holder.ll_right_03.setVisibility(View.VISIBLE);
					}
					//第二排的分隔View隐藏
					if(holder.v_right_horizontal_02.getVisibility() == View.VISIBLE){
						holder.v_right_horizontal_02.setVisibility(View.GONE);
					}
					//第二排第二个标签隐藏
					if(holder.ll_right_04.getVisibility() == View.VISIBLE){
						holder.ll_right_04.setVisibility(View.GONE);
					}
					break;
				// Same single-tile arrangement as type 1. setView never passes an unknown type
				// here, because its own default branch passes 1.
				default:
					//默认有ll_left_root，隐藏ll_right_root，中间的View要隐藏
					if(holder.ll_left_root.getVisibility() != View.VISIBLE){
						holder.ll_left_root.setVisibility(View.VISIBLE);
					}
					if(holder.ll_right_root.getVisibility() == View.VISIBLE){
						holder.ll_right_root.setVisibility(View.GONE);
					}
					if(holder.v_center.getVisibility() == View.VISIBLE){
						holder.v_center.setVisibility(View.GONE);
					}
					//垂直方向的左中右三部分，只有左边ll_left_root_vertical01，其余的隐藏
					if(holder.ll_left_root_vertical03.getVisibility() == View.VISIBLE){
						holder.ll_left_root_vertical03.setVisibility(View.GONE);
					}
					if(holder.v_left_root_vertical02.getVisibility() == View.VISIBLE){
						holder.v_left_root_vertical02.setVisibility(View.GONE);
					}
					if(holder.ll_left_root_vertical01.getVisibility() != View.VISIBLE){
						holder.ll_left_root_vertical01.setVisibility(View.VISIBLE);
					}
					if(holder.ll_left_02.getVisibility()==View.VISIBLE){
						holder.ll_left_02.setVisibility(View.GONE);
					}
					if(holder.v_left_horizontal_01.getVisibility()==View.VISIBLE){
						holder.v_left_horizontal_01.setVisibility(View.GONE);
					}
					if(holder.ll_left_01.getVisibility() != View.VISIBLE){
						holder.ll_left_01.setVisibility(View.VISIBLE);
					}
					break;
			
				}
		}
	}


}
