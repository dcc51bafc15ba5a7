/*
 * Base activity that scales a freshly built view tree to the user's font scale and keeps screen
 * metrics shared by all instances. onCreate registers the activity with the application object and
 * caches the screen width, height and physical diagonal in static fields. It may also switch to
 * sensor rotation. The first onResume then walks the window's decor view once through fitFontSize.
 * That pass multiplies text sizes, compound drawables, drawable padding and fixed layout sizes by
 * FontSizeMgr.getScale(). The static helpers inflate, addHeaderView and setCompoundDrawables apply
 * the same scaling to views built later, and the lifecycle hooks report to MobclickAgent and stop
 * voice playback.
 */
package com.drarotix.qun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.drarotix.qun.R;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.lava;
import com.drarotix.qun.utils.AudioUtil;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.RequestServerUtil;
import com.drarotix.qun.utils.SettingHelper;
import com.drarotix.qun.view.FontSizeTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;

/**
 * @Description: 基类 ， 动态改变大小
 * 
 */
public class BaseActivity extends Activity {
	protected static DisplayMetrics mDisplayMetrics = null;
	/**
	 * Shared by every instance and refreshed by updateScreenParams; a width or height of zero or
	 * less makes the getters reload it.
	 */
	protected static int mScreenWidth = 0;
	protected static int mScreenHeight = 0;

	/**
	 * Set in onCreate and consumed by the first onResume, so the decor tree is scaled once;
	 * disableAutoFit clears it to skip that pass, and addHeaderView reads it to decide whether to
	 * scale a header itself.
	 */
	protected boolean mIsFirstResume = false;

	private boolean mIsPaused;
	/**
	 * Only read in onCreate, so a subclass must call setAlwaysPortrait before super.onCreate for
	 * it to skip checkOrientation.
	 */
	protected boolean mIsAlwaysPortrait = false;
	
	private static boolean sIsNight = PathUtil.isDevVer();


	// 提示框
	protected PopupWindow mPopupWindowMenu = null;
	private boolean mEnableStat = true;

	protected void enableStat(boolean enable) {
		mEnableStat = enable;
	}
	
	/**
	 * View ids at which fitFontSize returns early, so neither these views nor anything inside them
	 * is scaled or resized.
	 */
	private static final int[] sBypass={
		R.id.iv_qun_sport_list_apply_status,
		R.id.iv_group_game_status,
		R.id.tv_title,
		R.id.tv_title_recycle,
		R.id.tv_title_top,
		R.id.rl_title,
		R.id.rl_home_title,
		R.id.ll_search_bar,
		R.id.et_search_text,
		R.id.ll_search,
		R.id.ll_search_content,
		R.id.rl_group_search_fake,
		R.id.llayout_hp,
		R.id.llayout_ta1,
		R.id.llayout_ta2,
		R.id.llayout_ta3,
		R.id.llayout_ta4,
		R.id.llayout_system_recommend,
		R.id.btn_content_close,
		R.id.rl_press_title,
		R.id.rl_search,
		R.id.cb_remind_time
	};

	/**
	 * Filled by the first getPhysicsSize call; sIsTablet and sEmoSize are computed at that same
	 * moment and not updated afterwards.
	 */
	private static double sPhysicsSize = 0;
	private static boolean sIsTablet = false;
	public static int sEmoSize = 30;

	public static boolean isTablet() {
		return sIsTablet;
	}

	public boolean isPaused() {
		return mIsPaused;
	}

	public boolean isPortrait() {
		final Configuration conf = getResources().getConfiguration();
		return (conf.orientation == Configuration.ORIENTATION_PORTRAIT);
	}

	public void disableAutoFit() {
		mIsFirstResume = false;
	}

	public void setAlwaysPortrait() {
		mIsAlwaysPortrait = true;
	}

	/**
	 * Diagonal in inches from pixels over dpi: 1080x1920 at 480 dpi gives 2.25 and 4.0 inches,
	 * sqrt(5.06 + 16) ≈ 4.59, below 6.66, so not a tablet.
	 */
	public static double getPhysicsSize(final Activity actv) {
		if (sPhysicsSize > 0) {
			return sPhysicsSize;
		}
		final DisplayMetrics dm = actv.getResources().getDisplayMetrics();
		final double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		final double y = Math.pow(dm.heightPixels / dm.ydpi, 2);

		// Compute the screen size
		sPhysicsSize = Math.sqrt(x + y);
		Log.d("", "Screen inches : " + sPhysicsSize);
		sIsTablet = sPhysicsSize >= 6.66D;
		// Emoji size is 1.5 times the size_16 dimension times the font scale as it stood on this
		// first call.
		sEmoSize = (int) (actv.getResources().getDimensionPixelSize(R.dimen.size_16) * 1.5D * FontSizeMgr.getScale());

		return sPhysicsSize;
	}

	public static float getScreenRate(final Context context) {
		updateScreenParams(context);
		// Height over width from freshly read metrics, e.g. 1920 / 1080 ≈ 1.78 in portrait.
		return (float) mScreenHeight / (float) mScreenWidth;
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		((lava) getApplication()).activityRegister(BaseActivity.this);

		updateScreenParams(this);

		getPhysicsSize(this);

		if (!mIsAlwaysPortrait) {
			checkOrientation(this);
		}

		mIsFirstResume = true;
		if (AudioUtil.isVoicePlaying()) {
			AudioUtil.stopAllPlayback();
		}
	}

	public static void checkOrientation(final Activity actv) {
		// Only tablets or lab builds are switched to sensor rotation; otherwise the requested
		// orientation is left as it is.
		if (sIsTablet || PathUtil.isLab()) {
			actv.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	public static void updateScreenParams(final Context context, final Configuration newConfig) {
		// Metrics are reloaded only when the cached ones contradict the new orientation, e.g.
		// portrait reported while cached width exceeds height; square changes nothing.
		switch (newConfig.orientation) {
		case Configuration.ORIENTATION_PORTRAIT:
			if (mScreenHeight < mScreenWidth) {
				updateScreenParams(context);
			}
			break;
		case Configuration.ORIENTATION_LANDSCAPE:
			if (mScreenHeight > mScreenWidth) {
				updateScreenParams(context);
			}
			break;
		case Configuration.ORIENTATION_SQUARE:
			break;
		}
	}

	// 更新屏幕高宽
	public static void updateScreenParams(final Context context) {
		// A new DisplayMetrics object is assigned on each call, so a reference taken earlier keeps
		// the old values.
		mDisplayMetrics = new DisplayMetrics();
		final WindowManager windowMgr = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowMgr.getDefaultDisplay().getMetrics(mDisplayMetrics);
		mScreenWidth = mDisplayMetrics.widthPixels;
		mScreenHeight = mDisplayMetrics.heightPixels;
	}

	public static int getScreenWidth(final Context context) {
		// Lazy load for callers that run before any onCreate has filled the cache.
		if (mScreenWidth <= 0) {
			updateScreenParams(context);
		}
		return mScreenWidth;
	}

	public static int getScreenHeight(final Context context) {
		if (mScreenHeight <= 0) {
			updateScreenParams(context);
		}
		return mScreenHeight;
	}

	// 屏幕发生改变时调用
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
		super.onConfigurationChanged(newConfig);

		// Same check as updateScreenParams(Context, Configuration); an open popup menu is then
		// dismissed on every configuration change.
		switch (newConfig.orientation) {
			case Configuration.ORIENTATION_PORTRAIT:
				if (mScreenHeight < mScreenWidth) {
					updateScreenParams(this);
				}
				break;
			case Configuration.ORIENTATION_LANDSCAPE:
				if (mScreenHeight > mScreenWidth) {
					updateScreenParams(this);
				}
				break;
			case Configuration.ORIENTATION_SQUARE:
				break;
		}
		if ((mPopupWindowMenu != null) && (mPopupWindowMenu.isShowing())) {
			mPopupWindowMenu.dismiss();
		}
	}

	public static boolean fitDrawableBound(final Drawable drawable, final float scale) {
		boolean applied = false;
		if (drawable != null) {
			// Bounds are computed from the intrinsic size, not the current bounds, so calling
			// again does not compound; false only for a null drawable.
			drawable.setBounds(0, 0, (int) (drawable.getIntrinsicWidth() * scale), (int) (drawable.getIntrinsicHeight() * scale));
			applied = true;
		}
		return applied;
	}

	// 特殊属性
	@SuppressWarnings("unchecked")
	private static void listviewFit(final ListView lv) {
		try {
			// 添加对HeaderView的支持
			Field field = ListView.class.getDeclaredField("mHeaderViewInfos");
			field.setAccessible(true);
			ArrayList<ListView.FixedViewInfo> mHeaderViewInfos;

			mHeaderViewInfos = (ArrayList<ListView.FixedViewInfo>) field.get(lv);
			for (final ListView.FixedViewInfo info : mHeaderViewInfos) {
				fitFontSize(info.view, null);
			}

			// 添加对FooterView的支持
			field = ListView.class.getDeclaredField("mFooterViewInfos");
			field.setAccessible(true);
			ArrayList<ListView.FixedViewInfo> mFooterViewInfos;

			mFooterViewInfos = (ArrayList<ListView.FixedViewInfo>) field.get(lv);
			for (final ListView.FixedViewInfo info : mFooterViewInfos) {
				fitFontSize(info.view, null);
			}

		} catch (final Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void fitFontSize(final View view, ViewGroup parent) {
		// With the font size setting at 2 the view and its whole subtree are left as they are.
		if (view == null || FontSizeMgr.getFontSize(view.getContext()) == 2) {
			return;
		}
		
		if (view instanceof CheckBox) {
			// 备注 不处理类ToggleButton，以及继承ToggleButton的类
			return;
		}

		for (final int id : sBypass) {
			if (view.getId() == id) {
				return;
			}
		}

		if (sIsNight) {
			setNightColor(view);
		}

		final float scale = FontSizeMgr.getScale();

		// FontSizeTextView skips text and drawable scaling here, though its layout params are
		// still scaled below.
		if (view instanceof TextView && !(view instanceof FontSizeTextView)) {
			final TextView tv = (TextView) view;
			float size = tv.getTextSize() * scale;
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			fitTextViewDrawables(scale, tv);
			
			final int pad = (int) (tv.getCompoundDrawablePadding() * scale);
			tv.setCompoundDrawablePadding(pad);
		}
		
		// Only views reached through a parent get their layout params scaled, so the root keeps
		// its size. Only positive sizes change, leaving MATCH_PARENT and WRAP_CONTENT alone; a
		// result truncated to 0 becomes 1, e.g. width 1 at scale 0.8.
		if (parent != null) {
			final ViewGroup.LayoutParams param = view.getLayoutParams();
			if (param.width > 0) {
				param.width *= scale;
				if (param.width == 0) {
					param.width = 1;
				}
			}
			if (param.height > 0) {
				param.height *= scale;
				if (param.height == 0) {
					param.height = 1;
				}
			}
			view.setLayoutParams(param);
		}
		
		if (view instanceof ListView) {
			// 不知道inflate的是啥
			listviewFit((ListView) view);
			return;
		}

		// 遍历组件内容
		if (view instanceof ViewGroup && !(view instanceof WebView)) {

			final ViewGroup vg = (ViewGroup) view;
			for (int i = 0; i < vg.getChildCount(); i++) {
				fitFontSize(vg.getChildAt(i), vg);
			}

		}
	}

	public static void fitTextViewDrawables(final float scale, final TextView tv) {
		final Drawable[] drs = tv.getCompoundDrawables();
		// Slots are left, top, right, bottom; the drawables are set again so the TextView picks up
		// their new bounds.
		if (drs == null || drs.length!=4) {
			return;
		}
		boolean has = false;
		for (int i=0; i<4; i++) {
			if (fitDrawableBound(drs[i], scale)) {
				has = true;
			}	
		}
		if (has) {
			tv.setCompoundDrawables(drs[0], drs[1], drs[2], drs[3]);	
			for (int i=0; i<4; i++) {
				if (drs[i]!=null) {
					tv.invalidateDrawable(drs[i]);
				}
			}
		}
	}
	
	public static void setCompoundDrawables(final TextView tv, int idLeft, int idTop, int idRight, int idBottom) {
		// Intrinsic bounds are set first and then scaled, giving the same result fitFontSize gives
		// drawables declared in a layout.
		tv.setCompoundDrawablesWithIntrinsicBounds(idLeft, idTop, idRight, idBottom);
		final float scale = FontSizeMgr.getScale();
		fitTextViewDrawables(scale, tv);
	}
	
	private static int getNightColor(final int color) {
		final float[] hsv = new float[3];
		Color.colorToHSV(color, hsv);
		hsv[2] = 0xFF - hsv[2];
		return Color.HSVToColor(color >> 24, hsv);
	}
	
	private static void setNightColor(final View view) {
		if (view instanceof TextView) {
		}
	}

	protected static void fitFontSize(final Activity actv) {
		fitFontSize(actv.getWindow().getDecorView(), null);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mIsPaused = false;

		// Run here rather than in onCreate because a subclass sets its content view after
		// super.onCreate returns.
		if (mIsFirstResume) {
			mIsFirstResume = false;
			fitFontSize(this);
		}
		if (mEnableStat) {
			MobclickAgent.onResume(this);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		mIsPaused = true;
		if (mEnableStat) {
			MobclickAgent.onPause(this);
		}
		if (!SettingHelper.getBackgroundVoicePlay(this, lava.getApp().getMyGid())) // 是否允许锁屏后台播放音频
		{
			if (AudioUtil.isVoicePlaying()) {
				AudioUtil.stopAllPlayback();
			}
		}
	}

	protected static void addHeaderView(final ListView lv, final View header) {
		lv.addHeaderView(header);
		// Before the first resume the header is fitted along with the whole view tree.
		if (!(lv.getContext() instanceof BaseActivity && ((BaseActivity) lv.getContext()).mIsFirstResume)) {
			fitFontSize(header, null);
		}
	}

	public static View inflate(final Context context, final int resource, final ViewGroup root) {
		// The inflated view has no parent here, so fitFontSize scales its text and children but
		// not its own layout size.
		final View v = LayoutInflater.from(context).inflate(resource, null);
		fitFontSize(v, null);
		return v;
	}

	// 获取比例屏幕内容列数
	public int getColumnNumber(final int initWidthPx, final boolean fitFont) {
		float scale = fitFont?FontSizeMgr.getScale():1;
		// Integer division of the cached width by the scaled cell width; if dip2px returns 270 on
		// a 1080-pixel screen, the result is 4 columns.
		return mScreenWidth / DensityUtil.dip2px(this, initWidthPx * scale);
	}

	public void log2sd(final String text) {
		log2sd(this, text);
	}

	public static void log2sd(final Object obj, final String text) {
		if (RequestServerUtil.logDir != null) {
		    // The class name is cut to 8 characters, so BaseActivity logs under /api/BaseActi.
		    String name = obj.getClass().getSimpleName();
		    if (name.length() > 8) {
		        name = name.substring(0, 8);
		    }
		    name = "/api/"+name;

			RequestServerUtil.log(name,text + " \r\n");
		}
	}

	public void log2sd(final Exception e) {
		final StackTraceElement[] st = e.getStackTrace();
		String text = e.getClass().getSimpleName() + "\r\n";
		for (final StackTraceElement se : st) {
			// One line per frame as file,line class>>method; nothing is written when
			// RequestServerUtil.logDir is null.
			text += se.getFileName() + "," + se.getLineNumber() + " " + se.getClassName() + ">>" + se.getMethodName() + "\r\n";
		}
		log2sd(text);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		if ((mPopupWindowMenu != null) && (mPopupWindowMenu.isShowing())) {
			mPopupWindowMenu.dismiss();
		}
		if (AudioUtil.isVoicePlaying()) {
			AudioUtil.stopAllPlayback();
		}

		((lava) getApplication()).activityRemove(BaseActivity.this);
	}
}
