/*
 * Builds the chat input's "add" menu panel and forwards taps on its items to one listener. The
 * constructor inflates a root layout, inserts it into the given container just before the
 * container's last child, and finds the pager and dot row inside it. It then fills the pager with
 * menu pages: one page holding all nine items on tablets, or two pages on phones. The page count
 * must be computed before either setup method runs, because both loop over it. Item taps come back
 * to onClick, which picks the matching callback by view id.
 */
package com.drarotix.qun.activity.chat;

import android.content.Context;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.utils.DensityUtil;

import java.util.ArrayList;

public class AddOfChatActivityMgr implements View.OnClickListener {
	/**
	 * Stays null until setClickListener is called; until then onClick drops every tap.
	 */
	private OnClickAddContainerButtonListener clickListener = null;
	/**菜单项控件*/
	public LinearLayout ll_item_01;
	/**
	 * These are filled during page setup. On phones item 09 comes from the second page, and on
	 * tablets all nine come from the one page.
	 */
	private LinearLayout ll_item_02, ll_item_03, ll_item_04, ll_item_05, ll_item_06, ll_item_07, ll_item_08, ll_item_09;
    /**
     * The container passed to the constructor. The menu root is inserted into it and never removed
     * here.
     */
    public ViewGroup  fl_input_menubox_Res;
	/**菜单分页控件*/
	public ViewPager vp_add_content;
	/**小圆点控件*/
	public LinearLayout ll_points;
	/**整个添加菜单view*/
	public LinearLayout ll_add_input_menubox;
	/**布局Inflater*/
	private LayoutInflater inflater;
	/**页数*/
	private int pageCount=1;
	public Context context;

	public interface OnClickAddContainerButtonListener {
		public void onItem01Click(View v);
		public void onItem02Click(View v);
		public void onItem03Click(View v);
		public void onItem04Click(View v);
		public void onItem05Click(View v);
		public void onItem06Click(View v);
		public void onItem07Click(View v);
		public void onItem08Click(View v);
		public void onItem09Click(View v);
	}

	/**
	 * v must be a ViewGroup, or the cast throws ClassCastException. Everything is built here, so
	 * the click listener can only be attached after construction.
	 */
	public AddOfChatActivityMgr(Context context,View v) {
		this.context=context;
		this.fl_input_menubox_Res= (ViewGroup) v;
		initViews();
	}

	/**
	 * 初始化相关控件view
	 */
	private void initViews() {
		inflater=LayoutInflater.from(context);
		//这个地方很重要 需要赋值，其它地方才能引用
		ll_add_input_menubox=(LinearLayout)inflater.inflate(R.layout.msg_add_child_btn_root, null);
		int childCount = fl_input_menubox_Res.getChildCount();
		// Index childCount-1 puts the menu just before the current last child, so that child stays
		// last. For example, with 3 children the menu goes in at index 2. With an empty container
		// the index is -1, and ViewGroup then appends the view.
		childCount = childCount-1;
		this.fl_input_menubox_Res.addView(ll_add_input_menubox,childCount);
		vp_add_content=ll_add_input_menubox.findViewById(R.id.vp_add_content);
		ll_points=ll_add_input_menubox.findViewById(R.id.ll_points);
		// This must come before the setup call, since both setup loops run pageCount times.
		computePageCount();
		if(BaseActivity.isTablet()){
			setupTabletMenu();
		}else{
			setupPhoneMenu();
		}
	}

	public final void hide() {
		if (ll_add_input_menubox != null) {
			ll_add_input_menubox.setVisibility(View.GONE);
		}
	}

	public final boolean isVisible() {
		if (ll_add_input_menubox != null) {
			// INVISIBLE and GONE both count as hidden.
			return ll_add_input_menubox.getVisibility() == View.VISIBLE;
		} else {
			return false;
		}
	}

	public final void show() {
		if (ll_add_input_menubox != null) {
			ll_add_input_menubox.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 平板菜单:设置小圆点(隐藏),放置菜单页
	 */
	private void setupTabletMenu() {
		ArrayList<LinearLayout> mViews = new ArrayList<LinearLayout>();

		View view1;
		LinearLayout pageView = null;

		int leftMargin = 10;
		int iconSize = DensityUtil.dp2px(context, 7);

		// Tablet pageCount is 1, so only case 0 runs and one dot is made.
		for (int page = 0;page < pageCount; page++) {
			//小圆点对象
			view1 = new View(context);
			//对小圆点进行布局
			view1.setBackgroundResource(R.drawable.selector_emo_dot_bg);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
			layoutParams.leftMargin = leftMargin;
			// Every dot starts disabled, and only the first is enabled after the loop.
			view1.setEnabled(false);
			ll_points.addView(view1,layoutParams);

			switch (page){
				case 0:
					pageView = (LinearLayout) inflater.inflate(R.layout.msg_line_menu01_root_pad, null);
					ll_item_01  = pageView.findViewById(R.id.ll_item_01);
					ll_item_02  = (LinearLayout) pageView.findViewById(R.id.ll_item_02);
					ll_item_03  = (LinearLayout) pageView.findViewById(R.id.ll_item_03);
					ll_item_04  = (LinearLayout) pageView.findViewById(R.id.ll_item_04);
					ll_item_05  = (LinearLayout) pageView.findViewById(R.id.ll_item_05);
					ll_item_06  = (LinearLayout) pageView.findViewById(R.id.ll_item_06);
					ll_item_07  = (LinearLayout) pageView.findViewById(R.id.ll_item_07);
					ll_item_08  = (LinearLayout) pageView.findViewById(R.id.ll_item_08);
					ll_item_09  = (LinearLayout) pageView.findViewById(R.id.ll_item_09);

					ll_item_01.setOnClickListener(this);
					ll_item_02.setOnClickListener(this);
					ll_item_03.setOnClickListener(this);
					ll_item_04.setOnClickListener(this);
					ll_item_05.setOnClickListener(this);
					ll_item_06.setOnClickListener(this);
					ll_item_07.setOnClickListener(this);
					ll_item_08.setOnClickListener(this);
					ll_item_09.setOnClickListener(this);

					break;
			}
			mViews.add(pageView);

		}

		// The single tablet page needs no page indicator, so the dot row is hidden, though its dot
		// is still passed to the adapter.
		ll_points.setVisibility(View.GONE);
		//初始化完成后,将第一个小点设为true,表示首先选中第一个
		ll_points.getChildAt(0).setEnabled(true);

		MsgAddPagerAdapter vpAdapter = new MsgAddPagerAdapter(context, mViews,pageCount,ll_points);
		vp_add_content.setAdapter(vpAdapter);
		// A limit of 3 is above both possible page counts, so all pages stay attached while
		// swiping.
		vp_add_content.setOffscreenPageLimit(3);
		vp_add_content.setOnPageChangeListener(vpAdapter);
	}

	// 平板为一页,手机为两页
	private void computePageCount() {
		if(BaseActivity.isTablet()){
			// Math.ceil(0.5625) is 1.0, giving one page. On phones Math.ceil(1.125) is 2.0, giving
			// two pages.
			pageCount=(int) Math.ceil(0.5625);
		}else{
			pageCount=(int) Math.ceil(1.125);
		}
	}

	/**
	 * 手机菜单:设置小圆点,放置菜单页
	 */
	private void setupPhoneMenu() {
        // The phone path clears old dots first, so the dot count matches the two pages built
        // below. The tablet path does not clear them.
        ll_points.removeAllViews();

		ArrayList<LinearLayout> mViews = new ArrayList<LinearLayout>();

		View view1;
		LinearLayout pageView = null;

		int leftMargin = 10;
		int iconSize = DensityUtil.dp2px(context, 7);

		for (int page = 0;page < pageCount; page++) {
			//小圆点对象
			view1 = new View(context);
			//对小圆点进行布局
			view1.setBackgroundResource(R.drawable.selector_emo_dot_bg);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(iconSize, iconSize);
			layoutParams.leftMargin = leftMargin;
			view1.setEnabled(false);
			ll_points.addView(view1,layoutParams);

			switch (page){
				case 0:
					pageView = (LinearLayout) inflater.inflate(R.layout.msg_line_menu01_root, null);
					ll_item_01  = pageView.findViewById(R.id.ll_item_01);
					ll_item_02  = (LinearLayout) pageView.findViewById(R.id.ll_item_02);
					ll_item_03  = (LinearLayout) pageView.findViewById(R.id.ll_item_03);
					ll_item_04  = (LinearLayout) pageView.findViewById(R.id.ll_item_04);
					ll_item_05  = (LinearLayout) pageView.findViewById(R.id.ll_item_05);
					ll_item_06  = (LinearLayout) pageView.findViewById(R.id.ll_item_06);
					ll_item_07  = (LinearLayout) pageView.findViewById(R.id.ll_item_07);
					ll_item_08  = (LinearLayout) pageView.findViewById(R.id.ll_item_08);


					ll_item_01.setOnClickListener(this);
					ll_item_02.setOnClickListener(this);
					ll_item_03.setOnClickListener(this);
					ll_item_04.setOnClickListener(this);
					ll_item_05.setOnClickListener(this);
					ll_item_06.setOnClickListener(this);
					ll_item_07.setOnClickListener(this);
					ll_item_08.setOnClickListener(this);

					break;
				// The second phone page holds only item 09.
				case 1:
					pageView = (LinearLayout) inflater.inflate(R.layout.msg_line_menu02_root, null);
					ll_item_09  = (LinearLayout) pageView.findViewById(R.id.ll_item_09);

					ll_item_09.setOnClickListener(this);

					break;
			}
			mViews.add(pageView);

		}


		//初始化完成后,将第一个小点设为true,表示首先选中第一个
		ll_points.getChildAt(0).setEnabled(true);

		MsgAddPagerAdapter vpAdapter = new MsgAddPagerAdapter(context, mViews,pageCount,ll_points);
		vp_add_content.setAdapter(vpAdapter);
		vp_add_content.setOffscreenPageLimit(3);
		vp_add_content.setOnPageChangeListener(vpAdapter);


	}

	@Override
	public void onClick(View v) {
        if(null == clickListener){
            return;
        }else{
        	// Each item id maps to exactly one callback, and taps on any other id are ignored.
        	switch (v.getId()) {
        	case R.id.ll_item_01:
        		clickListener.onItem01Click(v);
        		break;
        	case R.id.ll_item_02:
        		clickListener.onItem02Click(v);
        		break;
        	case R.id.ll_item_03:
        		clickListener.onItem03Click(v);
        		break;
        	case R.id.ll_item_04:
        		clickListener.onItem04Click(v);
        		break;
        	case R.id.ll_item_05:
        		clickListener.onItem05Click(v);
        		break;
        	case R.id.ll_item_06:
        		clickListener.onItem06Click(v);
        		break;
        	case R.id.ll_item_07:
        		clickListener.onItem07Click(v);
        		break;
        	case R.id.ll_item_08:
        		clickListener.onItem08Click(v);
        		break;
        	case R.id.ll_item_09:
        		clickListener.onItem09Click(v);
        		break;
        	default:
        	break;
        	}
        }
	}
	
	/**
	 * 设置菜单项点击监听
	 */
    public final void setClickListener(final OnClickAddContainerButtonListener clickListener) {
		// This replaces any earlier listener, and passing null turns dispatch off again.
		this.clickListener 			= clickListener;
	}
}
