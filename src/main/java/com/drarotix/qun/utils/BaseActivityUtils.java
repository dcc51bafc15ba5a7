/*
 * Gathers static helpers used by the app's screens: a click listener that fakes the system back
 * key, soft keyboard show and hide, screen-size detection, font scaling of view trees, tap
 * debouncing, and an id-keyed store for passing objects between screens. initScreenInfo measures
 * the screen once and caches the result in static fields that isLargeScreenMode and isTabletMode
 * read, so until it runs they report a small screen. applyFontScale walks a view tree and
 * multiplies text sizes, compound drawables and fixed layout sizes by FontSizeMgr's scale. Many of
 * the later methods are further names that forward to earlier ones.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.Instrumentation;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tencent.smtt.sdk.WebView;
import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.productlibrary.utils.SdLogUtils;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.base.IBypassFitFont;
import com.drarotix.qun.activity.login.RegisterActivity;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.engine.behavior.AppLife;
import com.drarotix.qun.iface.IDialogLeak;
import com.drarotix.qun.view.FontSizeTextView;

import floatingview.xnw.libs.FloatLayout;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

public final class BaseActivityUtils {

    /**
     * applyFontScaleRecursive leaves any view whose id appears here unscaled. The check returns
     * before the recursion, so the children of such a view are skipped too. filterTextIds refers
     * to this same array.
     */
    public static final int[] excludedViewIds = {
            R.id.tv_more_item_name,
            R.id.tv_more_item_name,
            R.id.iv_group_game_status,
            R.id.tv_title,
            R.id.tv_title_recycle,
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
            R.id.rl_search,
            R.id.cb_remind_time,
            R.id.tv_top_title,
            R.id.tv_confirm_ok,
            R.id.aiv_group_icon
    };


    /**
     * Holds objects parked by storeObject until takeObject hands them over and removes them. The
     * keys come from nextObjectId.
     */
    private static final SparseArray pendingObjects =new SparseArray();
    /**
     * Starts at 0 and is incremented before use, so the first stored object gets id 1, while -1 is
     * kept for a null argument.
     */
    private static final AtomicInteger nextObjectId = new AtomicInteger(0);

    /**
     * Time in ms of the last tap that isTooFastTap accepted. While it is 0 the first tap always
     * passes, because 0 + 1000 lies far in the past.
     */
    public static long lastTapMillis;
    public static long lastLongTapMillis;
    /**
     * Default used until initScreenInfo overwrites it with a size derived from R.dimen.size_16 and
     * the font scale.
     */
    public static int scaledDimenPx = 30;
    public static boolean isLargeScreen;
    /**
     * Diagonal size in inches, computed once. A value above 0 tells initScreenInfo that the work
     * is already done.
     */
    public static double screenSizeInches;

    /**
     * The simulated back key runs on one named background thread, because
     * Instrumentation.sendKeyDownUpSync may not be called on the main thread. A single thread also
     * keeps successive back presses in order.
     */
    private static final ScheduledThreadPoolExecutor backKeyExecutor = new ScheduledThreadPoolExecutor(1,new NameThreadFactory("BackKey"));
    /** 模拟系统返回键的点击监听 */
    public static final View.OnClickListener backKeyClickListener = v -> {
        // The view's context may be a wrapper around the activity, so it is unwrapped first. A
        // view with no activity behind it does nothing.
        final Activity activity = unwrapActivity(v.getContext());
        if (activity == null || activity.isFinishing()){
            return;
        }

        //点击返回键，弹出软键盘 隐藏
        if (activity instanceof RegisterActivity){
            // On the register screen, when PathUtil's change-site flag is set, the back tap only
            // installs the site-switch tap counter and no back event is sent.
            if (PathUtil.hasChangeSiteFlag()) {
                ChangeSiteUtil.bindSiteSwitchTrigger(activity);
                return;
            }
        }
        // The keyboard is closed before the back key is injected, because a back key that arrives
        // while the keyboard is shown closes the keyboard instead of reaching the activity.
        hideSoftInput(v);


        backKeyExecutor.execute(()->{
            try {
                // The activity may have finished while the task waited in the queue, so its state
                // is checked again on the worker thread.
                if (!activity.isFinishing()) {
                    final Instrumentation inst = new Instrumentation();
                    inst.sendKeyDownUpSync(KeyEvent.KEYCODE_BACK);
                }
            } catch (final SecurityException e) {
                e.printStackTrace();
                // Reached when the system refuses the injected key. A BaseActivity handles the
                // fallback through mockKeyBack, and any other activity gets onBackPressed posted
                // to its UI thread.
                if (activity instanceof BaseActivity) {
                    ((BaseActivity)activity).mockKeyBack();
                }else{
                    activity.runOnUiThread(activity::onBackPressed);
                }
            }
        });
    };


    /**
     * Toggles the keyboard with HIDE_NOT_ALWAYS. A NullPointerException, such as one from a
     * missing input service, is only printed.
     */
    public static void toggleSoftInput2(final Activity activity) {
        try {
            final InputMethodManager imm = (InputMethodManager) activity
                    .getApplicationContext().getSystemService(
                            Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * <p>收起当前焦点控件的软键盘</p>
     */
    public static void hideSoftInputFromActivity(final Activity activity) {
        if (null == activity) {
            return;
        }

        // Hiding needs some view, so when nothing has focus a new detached View is passed in its
        // place.
        View view = activity.getCurrentFocus();
        if (view == null){
            view = new View(activity);
        }

        hideSoftInput(view);
    }

    public static void hideSoftInput(final View view) {
        final InputMethodManager imm = (InputMethodManager) view.getContext()
                .getApplicationContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The hide call sits inside the log message, but the message is built before
            // logBaseUtil checks whether logging is on, so the keyboard is hidden even when
            // logging is off.
            logBaseUtil("hideSoftInput return:" + imm.hideSoftInputFromWindow(view.getWindowToken(), 0) + " view=" + view.toString());
        }
    }

    public static void showSoftInput3(final View view) {
        try {
            final InputMethodManager imm = (InputMethodManager) view
                    .getContext().getApplicationContext()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // SHOW_FORCED asks for the keyboard even where the system would not show it
            // implicitly, and the result is logged.
            final boolean rst = imm.showSoftInput(view,
                    InputMethodManager.SHOW_FORCED);
            logBaseUtil("showSoftInput return:" + rst + " view=" + view.toString());
        } catch (final NullPointerException e) {
            e.printStackTrace();
        }
    }


    public static void setBackKeyListener(View btnBackView) {
        btnBackView.setOnClickListener(backKeyClickListener);
    }


    /**
     * The four arguments are drawable resource ids, with 0 meaning no drawable. The drawables are
     * first set at their intrinsic size and then resized by the current font scale, so a 24 px
     * icon at scale 1.25 becomes 30 px.
     */
    public static void setDrawablesWithScale(final TextView view, int left, int top, int right, int bottom) {
        view.setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
        final float fontScale = FontSizeMgr.getFontScale();
        scaleCompoundDrawables(fontScale, view);
    }

    /**
     * True when the cached screen check says large, or when SettingHelper.isAlwaysEnabled says so
     * for this context.
     */
    public static boolean isTabletMode(final Context cxt) {
        return isLargeScreenMode() || SettingHelper.isAlwaysEnabled(cxt);
    }

    public static boolean isLargeScreenMode() {
        return isLargeScreen;
    }

    /**
     * Masks the size bits of screenLayout, so LARGE and XLARGE layouts count, and SMALL, NORMAL or
     * undefined ones do not.
     */
    public static boolean isLargeScreenLayout(final Context cxt) {
        final int type = cxt.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        // 确定终端是否属于平板范畴
        return type >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPhoneLayout(final Activity activity) {
        return !ScreenUtils.isTabletLayout(activity);
    }

    public static void autoRotateOrientation(final Activity activity) {
        // Activities that request BEHIND are left alone; a tablet otherwise gets full sensor
        // rotation, and a phone activity that requests portrait may also turn to reverse portrait.
        if (activity.getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
            if (isTabletMode(activity)) {
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
            } else {
                if (activity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                    // 允许反向竖屏
                    activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
                }
            }
        }
    }

    public static void initScreenInfo(final Activity activity) {
        // Runs once per process: after the first call screenSizeInches is positive, and later
        // calls return at once.
        if (screenSizeInches > 0.0) {
            return;
        }

        final Point point = new Point();
        final DisplayMetrics dm0 = activity.getResources().getDisplayMetrics();
        int width = dm0.widthPixels;
        int height = dm0.heightPixels;

        // 优先使用屏幕的真实尺寸
        readRealScreenSize(activity, point);
        // getRealSize includes the system bars, while the resource metrics can be smaller. The
        // metrics stand in only when the real size could not be read and the point stayed at 0.
        if (point.x > 0 && point.y > 0) {
            width = point.x;
            height = point.y;
        }
        final DisplayMetrics dm = dm0;

        // 屏幕对角线尺寸（英寸）
        screenSizeInches = Math.sqrt(Math.pow(width / dm.xdpi, 2) + Math.pow(height / dm.ydpi, 2));
        // Example: 1080 × 1920 px at 400 dpi gives 2.7 and 4.8 inches, a diagonal of about 5.5,
        // which is below the 6.66 threshold. 1600 × 2560 px at 320 dpi gives about 9.4, and it
        // counts as large only if the layout size class is also LARGE or more.
        isLargeScreen = screenSizeInches >= 6.66;

        if (isLargeScreen) {
            isLargeScreen = isLargeScreenLayout(activity);
        }

        // The pixel size of R.dimen.size_16 times 1.5 times the font scale, truncated. For
        // example, 48 px at scale 1.0 gives 72.
        scaledDimenPx = (int) (activity.getResources().getDimensionPixelSize(R.dimen.size_16) * 1.5 * FontSizeMgr.getFontScale());
    }

    public static void readRealScreenSize(final Activity activity, final Point point) {
        try {
            final Display display = activity.getWindowManager().getDefaultDisplay();
            // Calls Display.getRealSize through reflection. Any failure is printed and leaves the
            // point unchanged, which the caller reads as unknown.
            display.getClass().getMethod("getRealSize", Point.class).invoke(display, point);
        } catch (final NullPointerException | NoSuchMethodException | IllegalArgumentException | IllegalAccessException | InvocationTargetException e) {
            e.printStackTrace();
        }

    }

    public static int getScreenHeight(final Context cxt) {
        return ScreenUtils.getScreenHeight(cxt);
    }

    public static int getScreenWidth(final Context cxt) {
        return ScreenUtils.getScreenWidth(cxt);
    }

    public static int getScreenWidthDp(int defResId, boolean hasScale) {

        Xnw xw = Xnw.getInstance();

        float hb =  (hasScale? FontSizeMgr.getFontScale() : 1);
        int dimen = DensityUtil.dpToPx(xw, hb * defResId);

        // The argument, multiplied by the font scale when hasScale is set, goes through
        // DensityUtil.dpToPx. The screen width is then divided by that pixel count with integer
        // division, so any remainder is dropped.
        return getScreenWidth(xw) / dimen;
    }

    /**
     * The dialog is shown first and then registered with its context when that context implements
     * IDialogLeak. dismissRegisteredDialog undoes both steps in the same order.
     */
    public static void showRegisteredDialog(final Dialog dialog) {
        dialog.show();
        final Context cxt = dialog.getContext();
        if (cxt instanceof IDialogLeak) {
            ((IDialogLeak) cxt).register(dialog);
        }
    }

    public static void dismissRegisteredDialog(final Dialog dialog) {
        dialog.dismiss();

        final Context cxt = dialog.getContext();
        if (cxt instanceof IDialogLeak) {
            ((IDialogLeak) cxt).unregister(dialog);
        }
    }

    public static void setFullScreen(final Activity activity, final boolean enable) {
        if (enable) {
            activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /**
     * Resizes the window for the keyboard and keeps the keyboard hidden when the window first
     * appears.
     */
    public static void setSoftInputAdjustResize(final Activity activity) {
        int mode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE;
        activity.getWindow().setSoftInputMode(mode | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * The bounds are the intrinsic size times the scale, truncated and anchored at 0,0. A null
     * drawable returns false, so callers know nothing changed.
     */
    public static boolean scaleDrawableBounds(final Drawable drawable, final float fontScale) {
        if (drawable == null) {
            return false;
        }
        final int w = (int) (drawable.getIntrinsicWidth() * fontScale);
        final int h = (int) (drawable.getIntrinsicHeight() * fontScale);
        drawable.setBounds(0, 0, w, h);
        return true;
    }

    /**
     * The decor view is passed with no parent, so its own layout params stay as they are while
     * every view under it is scaled.
     */
    public static void applyFontScaleToActivity(final Activity activity) {
        applyFontScale(activity.getWindow().getDecorView(), null);
    }

    /**
     * 按当前字号缩放控件树
     * */
    public static void applyFontScale(final View v, final ViewGroup parentView) {
        // When FontSizeMgr.getFontSize returns 2 the tree is left untouched, and the recursive
        // step repeats the same check.
        if (v == null || FontSizeMgr.getFontSize(v.getContext()) == 2) {
            return;
        }

        Context context = v.getContext();
        // A context that implements IBypassFitFont supplies view ids, compared as Integer values,
        // which are skipped in the same way as excludedViewIds.
        if (context instanceof IBypassFitFont){
            List list = ((IBypassFitFont) context).getBypassResources();
            applyFontScaleRecursive(v,parentView,list);
        }else {
            applyFontScaleRecursive(v, parentView, null);
        }
    }

    /**
     * Scales v and then its children, depth first. Sizes are multiplied from their current values,
     * so a tree that passes through here twice is scaled twice. Each skip rule returns before the
     * recursion, so a skipped view's whole subtree is skipped.
     */
    public static void applyFontScaleRecursive(final View v, final ViewGroup parentView, List list) {
        if (v == null || FontSizeMgr.getFontSize(v.getContext()) == 2) {
            return;
        }
        // CheckBox 不缩放
        if (v instanceof CheckBox) {
            return;
        }

        if (v instanceof FloatLayout){
            return;
        }

        if (null != list){
            for (Object str : list){
                if (v.getId() ==(Integer) str){
                    return;
                }
            }
        }
        // 排除的控件不缩放
        for (int id : excludedViewIds) {
            if (v.getId() == id) {
                return;
            }
        }

        final float fontScale = FontSizeMgr.getFontScale();
        // Plain TextViews and their subclasses get their text size, compound drawables and
        // drawable padding multiplied. FontSizeTextView and Button keep their text size, but their
        // layout sizes can still be scaled below.
        if (v instanceof TextView && !(v instanceof FontSizeTextView) && !(v instanceof Button)) {
            final TextView tv = (TextView) v;
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, tv.getTextSize() * fontScale);
            scaleCompoundDrawables(fontScale, tv);
            tv.setCompoundDrawablePadding((int) (tv.getCompoundDrawablePadding() * fontScale));
        }


        // Layout sizes change only for views reached through a parent, so the view passed in at
        // the top keeps its size.
        if (parentView != null) {
            final ViewGroup.LayoutParams params = v.getLayoutParams();
            // Only fixed positive sizes are scaled; MATCH_PARENT and WRAP_CONTENT are negative and
            // stay as they are. A small size that truncates to 0, such as 1 px at scale 0.8, is
            // raised to 1 so the view does not vanish.
            if (params.width > 0) {
                params.width = (int) (params.width * fontScale);
                if (params.width == 0) {
                    params.width = 1;
                }
            }
            if (params.height > 0) {
                params.height = (int) (params.height * fontScale);
                if (params.height == 0) {
                    params.height = 1;
                }
            }
            v.setLayoutParams(params);
        }

        // A ListView's rows are not walked here; only its header and footer views are scaled. This
        // method does not walk into a WebView's children.
        if (v instanceof ListView) {
            scaleHeaderFooterViews((ListView) v);
        } else if (v instanceof ViewGroup && !(v instanceof WebView)) {
            final ViewGroup tmpParent = (ViewGroup) v;
            // A ViewGroup tagged with the string "0" is scaled itself, but its children are not.
            if (v.getTag() != null && "0".equals(v.getTag())) {
                return;
            }
            for (int i = 0; i < tmpParent.getChildCount(); i++) {
                applyFontScaleRecursive(tmpParent.getChildAt(i), tmpParent,list);
            }
        }
    }

    /**
     * Reads ListView's private header and footer lists by reflection and scales each view with no
     * parent, so the headers keep their own sizes. Any reflection failure is printed, and the rest
     * of the work is skipped.
     */
    public static void scaleHeaderFooterViews(final ListView listView) {
        try {
            final Field f = ListView.class.getDeclaredField("mHeaderViewInfos");
            f.setAccessible(true);
            final ArrayList<ListView.FixedViewInfo> list = (ArrayList<ListView.FixedViewInfo>) f.get(listView);
            if (list != null) {
                for (final ListView.FixedViewInfo info : list) {
                    applyFontScale(info.view, null);
                }
            }

            final Field fFooter = ListView.class.getDeclaredField("mFooterViewInfos");
            fFooter.setAccessible(true);
            final ArrayList<ListView.FixedViewInfo> footerList = (ArrayList<ListView.FixedViewInfo>) fFooter.get(listView);
            if (footerList != null) {
                for (final ListView.FixedViewInfo info : footerList) {
                    applyFontScale(info.view, null);
                }
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * getCompoundDrawables returns the left, top, right and bottom drawables. When at least one is
     * present, all four are set again so the new bounds take effect, and each one is invalidated
     * so it redraws.
     */
    public static void scaleCompoundDrawables(final float fontScale, final TextView textView) {
        boolean needUpdate = false;
        final Drawable[] drawables = textView.getCompoundDrawables();
        if (drawables.length == 4) {
            for (int i = 0; i < drawables.length; i++) {
               final boolean success = scaleDrawableBounds(drawables[i], fontScale);
                if (success) {
                    needUpdate = true;
                }
            }
            if (needUpdate) {
                textView.setCompoundDrawables(drawables[0], drawables[1], drawables[2], drawables[3]);
                for(final Drawable drawable: drawables) {
                    if (drawable != null) {
                        textView.invalidateDrawable(drawable);
                    }
                }
            }
        }
    }

    /**
     * Only IME_ACTION_DONE is consumed, which closes the keyboard. Other actions return false, so
     * the default handling runs.
     */
    public static void setSearchEnterListener(final EditText editText) {
        editText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                hideSoftInput(v);
                return true;
            }

            return false;
        });
    }

    public static void addHeaderViewScaled(final ListView listView, final View header) {
        listView.addHeaderView(header);
        applyFontScale(header, null);
    }

    /**
     * Accepts at most one tap per second, measured from the last accepted tap. Example: after a
     * tap accepted at 10000 ms, a tap at 10600 is rejected and does not move the timestamp, and a
     * tap at 11200 is accepted. It holds the same class lock as resetTooFastTimer.
     */
    public static boolean isTooFastTap() {
        final long oneSecond = 1000L;
        synchronized (BaseActivityUtils.class) {
            final long now = System.currentTimeMillis();
            if (lastTapMillis + oneSecond > now) {
                logBaseUtil("tooFast diff=" + (now - lastTapMillis));
                return true;
            }

            logBaseUtil("tooFast old=" + lastTapMillis + " now=" + now);
            lastTapMillis = now;
        }

        return false;
    }

    /**
     * Works like isTooFastTap with a two-second window and its own timestamp, which
     * resetTooFastTimer does not clear.
     */
    public static boolean isTooFastLongTap() {
        final long twoSecond = 2 * 1000L;
        synchronized (BaseActivityUtils.class) {
            final long now = System.currentTimeMillis();
            if (lastLongTapMillis + twoSecond > now) {
                logBaseUtil("tooFast diff=" + (now - lastLongTapMillis));
                return true;
            }

            logBaseUtil("tooFast old=" + lastLongTapMillis + " now=" + now);
            lastLongTapMillis = now;
        }

        return false;
    }

    /**
     * Zeroing the timestamp lets the next isTooFastTap call pass.
     */
    public static synchronized void resetTooFastTimer() {
        logBaseUtil("tooFast.reset old=" + lastTapMillis);
        lastTapMillis = 0;
    }


    /**
     * Null counts as destroyed, and an Activity counts once it is finishing or destroyed. Any
     * other context, including a wrapper around an activity, is reported alive.
     */
    public static boolean isContextDestroyed(Context ctx) {
        if (ctx == null) {
            return true;
        }
        if (ctx instanceof Activity) {
            final Activity act = (Activity) ctx;
            if (act.isFinishing()) {
                return true;
            }
            return act.isDestroyed();
        }
        return false;
    }

    /**
     * Calls InputMethodManager.isActive with no view, which reports whether any view is active for
     * the input method rather than whether the keyboard is on screen.
     */
    public static boolean isSoftInputActive(final Activity activity) {
        return ((InputMethodManager)activity.getApplicationContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE)).isActive();
    }

    public static View inflateWithFontScale(final Context ctx, final int layoutResId, final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(ctx);
        // With a non-null parent, this inflate attaches the layout and returns the parent.
        // applyFontScale then walks the parent's whole tree, including children it already had.
        final View rst = inflater.inflate(layoutResId, parent);
        applyFontScale(rst, null);
        return rst;
    }

    public static View inflateWithFontScaleAttach(final Context ctx, final int layoutResId, final ViewGroup parent, final boolean attachToRoot) {
        final LayoutInflater inflater = LayoutInflater.from(ctx);
        final View rst = inflater.inflate(layoutResId, parent, attachToRoot);
        applyFontScale(rst, null);
        return rst;
    }

    /**
     * Walks getBaseContext down the chain of ContextWrappers until an Activity turns up. A null
     * context, or a chain that ends without an activity, as with the application context, gives
     * null.
     */
    public static Activity unwrapActivity(Context ctx) {
        if (ctx instanceof Activity){
            return (Activity) ctx;
        }
        while (ctx instanceof ContextWrapper){
            if (ctx instanceof Activity){
                return (Activity) ctx;
            }
            Context context = ((ContextWrapper) ctx).getBaseContext();
            ctx = context;
        }
        return null;
    }

    /**
     * Writes to logcat and to SdLogUtils under the tag BaseAU, but only when AppLife reports that
     * logging is enabled.
     */
    public static void logBaseUtil(final String msg) {
        if (!AppLife.getLogEnabled()) {
            return;
        }
        final String tag = "BaseAU";
        Log.d(tag, msg);
        SdLogUtils.writeLog(tag, "\r\n" + msg);
    }
    public static void logDebugWithTag(final Object obj, final String msg) {
        if (!AppLife.getLogEnabled()) {
            return;
        }
        // The tag is the caller's simple class name cut to 8 characters, so RegisterActivity
        // becomes Register. The same tag is also passed to AppLife.logEvent.
        String cn = obj.getClass().getSimpleName();
        if (cn.length() > 8) {
            cn = cn.substring(0, 8);
        }
        AppLife.logEvent(cn);

        Log.d(cn, msg);
        SdLogUtils.writeLog(cn, msg + " \r\n");
    }

    /**
     * Returns the new id, counting up from 1, or -1 for null. The object stays stored until
     * takeObject is called with that id.
     */
    public static int storeObject(Object obj) {
        if (obj != null) {
            pendingObjects.put(nextObjectId.incrementAndGet(), obj);
            return nextObjectId.get();
        } else {
            return -1;
        }
    }

    /**
     * The entry is removed as it is returned, so a second call with the same id, or a call with an
     * unknown id, gives null.
     */
    public static Object takeObject(int id) {
        Object object = pendingObjects.get(id);
        pendingObjects.remove(id);
        return object;
    }

    // the same work under the names other screens call it by

    public static void adjustFontSize(final View v, final ViewGroup parentView) {
        applyFontScale(v, parentView);
    }

    public static void fitFontSize(final View v, final ViewGroup parentView) {
        applyFontScale(v, parentView);
    }

    public static void applyFontSize(final View v, final ViewGroup parentView) {
        applyFontScale(v, parentView);
    }

    public static void applyTextStyle(final View v, final ViewGroup parentView) {
        applyFontScale(v, parentView);
    }

    public static void applyStyle(final View v, final ViewGroup parentView) {
        applyFontScale(v, parentView);
    }

    public static void setupView(final View v, final ViewGroup parentView) {
        applyFontScale(v, parentView);
    }

    public static void setupTextView(final View v, final ViewGroup parentView) {
        applyFontScale(v, parentView);
    }

    public static void initBodyLayout(final View v, final ViewGroup parentView) {
        applyFontScale(v, parentView);
    }

    public static View inflate(final Context ctx, final int layoutResId, final ViewGroup parent) {
        return inflateWithFontScale(ctx, layoutResId, parent);
    }

    public static View inflateView(final Context ctx, final int layoutResId, final ViewGroup parent) {
        return inflateWithFontScale(ctx, layoutResId, parent);
    }

    public static View inflate(final Context ctx, final int layoutResId, final ViewGroup parent, final boolean attachToRoot) {
        return inflateWithFontScaleAttach(ctx, layoutResId, parent, attachToRoot);
    }

    public static boolean isFastClick() {
        return isTooFastTap();
    }

    public static boolean isTablet() {
        return isLargeScreenMode();
    }

    public static boolean isLargeScreen() {
        return isLargeScreenMode();
    }

    /** Large screens show the large picture. */
    public static boolean prefersLargeImage() {
        return isLargeScreenMode();
    }

    /** Small screens show the cut (smaller) picture. */
    public static boolean preferCutImage() {
        return !isLargeScreenMode();
    }

    /**
     * Asks ActivityManager whether the system marks the device as low on RAM. A missing service
     * counts as not low-end.
     */
    public static boolean isLowEndDevice() {
        android.app.ActivityManager am = (android.app.ActivityManager) Xnw.getInstance()
                .getSystemService(Context.ACTIVITY_SERVICE);
        return am != null && am.isLowRamDevice();
    }

    public static boolean isDestroyed(Context ctx) {
        return isContextDestroyed(ctx);
    }

    public static Activity getBaseActivity(Activity activity) {
        return unwrapActivity(activity);
    }

    public static void initBackButton(View btnBackView) {
        setBackKeyListener(btnBackView);
    }

    public static void prepareFinish(final Activity activity) {
        hideSoftInputFromActivity(activity);
    }

    /** A lesson room going to the background closes its soft input (guess: nothing in the tree says more). */
    public static void onActivityPause(final Activity activity) {
        hideSoftInputFromActivity(activity);
    }

    public static void log(final Object obj, final String msg) {
        logDebugWithTag(obj, msg);
    }

    /** Columns of items itemDp wide that fit across the screen; at least one. */
    public static int getGridColumnCount(int itemDp, boolean hasScale) {
        DisplayMetrics dm = Xnw.getInstance().getResources().getDisplayMetrics();
        float scale = hasScale ? FontSizeMgr.getFontScale() : 1f;
        // Example: a screen 1080 px wide at density 3, with 80 dp items and scale 1, gives 1080 /
        // 240 = 4.5, truncated to 4 columns. The max keeps narrow screens at 1 column.
        int columns = (int) (dm.widthPixels / (itemDp * dm.density * scale));
        return Math.max(1, columns);
    }

    /** Dialogs are placed below the status bar. */
    public static int getDialogOffsetY(final Activity activity) {
        // Looks up the platform's status_bar_height dimension by name. When it is not found the id
        // is 0, and so is the offset.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** Closes the screens of live lessons and lesson rooms. */
    public static void finishLiveActivities() {
        Activity top;
        // Finishes whichever activity Xnw reports as current, for as long as its class sits in a
        // live or room package, and removes it from Xnw's list each time. The loop stops at the
        // first other screen, or when no activity is current.
        while ((top = findLiveActivity()) != null) {
            top.finish();
            Xnw.getInstance().removeActivity(top);
        }
    }

    private static Activity findLiveActivity() {
        Activity current = Xnw.getInstance().getCurrentActivity();
        if (current != null) {
            String name = current.getClass().getName();
            // Matches by substring of the fully qualified class name, so any class under those
            // package segments counts.
            if (name.contains(".activity.live.") || name.contains(".activity.room.")) {
                return current;
            }
        }
        return null;
    }

    public static int storeArray(Object obj) {
        return storeObject(obj);
    }

    public static int putTransferObject(Object obj) {
        return storeObject(obj);
    }

    public static Object getObject(int id) {
        return takeObject(id);
    }

    public static Object getTransferObject(int id) {
        return takeObject(id);
    }

    public static Object getTransferData(int id) {
        return takeObject(id);
    }

    /**
     * The same array object as excludedViewIds, so a change made through either name shows in
     * both.
     */
    public static final int[] filterTextIds = excludedViewIds;

    public static void hideKeyboard(View view) {
        hideSoftInput(view);
    }

    public static void showKeyboard(View view) {
        showSoftInput3(view);
    }

    public static void hideActivityKeyboard(Activity activity) {
        hideSoftInputFromActivity(activity);
    }

    public static boolean isKeyboardShown(Activity activity) {
        return isSoftInputActive(activity);
    }

    public static boolean isFastDoubleClick() {
        return isTooFastTap();
    }

    public static Object getTransferredObject(int id) {
        return takeObject(id);
    }

    public static int putTransferData(Object obj) {
        return storeObject(obj);
    }

    public static void initEditBody(View v, ViewGroup parentView) {
        applyFontScale(v, parentView);
    }

    public static void initScrollView(View v, ViewGroup parentView) {
        applyFontScale(v, parentView);
    }

    public static Activity getActivity(Context ctx) {
        return unwrapActivity(ctx);
    }

    public static Activity findActivity(Context ctx) {
        return unwrapActivity(ctx);
    }

    /**
     * Replaces the whole soft input mode with adjust-pan, without the hidden-state flag that
     * setSoftInputAdjustResize adds.
     */
    public static void setSoftInputAdjustPan(Activity activity) {
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }
}
