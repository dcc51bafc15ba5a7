/*
 * Shows a translucent, top-centred loading dialog with a rotating image and an optional message.
 * The dialog is reference-counted through showCount, so nested show/dismiss pairs share one
 * window. The count is 0 on creation and counts outstanding shows while positive. It is set to -1
 * after the last dismiss, and the next show resets it to 0. Only the first show starts the
 * animation and the window, and only the dismiss that brings the count to zero closes them.
 * setMessage can be called from any thread because it reposts itself onto the view.
 */
package com.drarotix.qun.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;

public class XnwProgressDialog extends Dialog {

	/**
	 * Used to skip showing when the host Activity is finishing, to load the rotate animation and
	 * to show the test-mode toast.
	 */
	private final Context context;
	private TextView messageView;
	private ImageView imageView;
	/**
	 * Always false in the shown constructors, so setupViews applies top gravity and touch-outside
	 * cancel whenever a window exists.
	 */
	private final boolean skipWindowSetup;

	/**
	 * Holds -1 after a full dismiss and 0 when idle. N > 0 means N show calls are still waiting
	 * for a dismiss.
	 */
	private final AtomicInteger showCount = new AtomicInteger(0);

	public XnwProgressDialog(Context context) {
		this(context, "");
	}
	/**
	 * Resolves the string resource id before delegating, so an invalid id throws here.
	 */
	public XnwProgressDialog(Context context, int messageID) {
		this(context, context.getString(messageID));
	}

	public XnwProgressDialog(Context context, String message) {
		this(context, message,0);
	}

	public XnwProgressDialog(Context context, String message,int weight) {
		// Views are inflated immediately, so messageView and imageView exist before any show or
		// setMessage call.
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context 	  = context;
		this.skipWindowSetup = false;
		setupViews(message,weight);
	}

	public void setMessage(final String message) {
		// On the main thread the text is set and the view is made visible; otherwise the same call
		// is posted to run on the view's thread. A NullPointerException, for example from a
		// missing view, silently drops the message.
		try {
			if (T.isMainThread()) {
				messageView.setText(message);
				if (!messageView.isShown()) {
					messageView.setVisibility(View.VISIBLE);
				}
			} else {
				messageView.post(new Runnable() {
					@Override
					public void run() {
						setMessage(message);
					}
				});
			}
		} catch (final NullPointerException e) {
		}
	}

	@Override
	public void dismiss() {
		try {
			// Example: after two show calls the count is 2. The first dismiss leaves 1 and
			// returns; the second reaches 0 and closes the window. A dismiss with no show goes
			// from 0 to -1 and also runs the close path.
			if (showCount.decrementAndGet() > 0) {
				return;
			}

			// Stops the rotation and releases the drawable before the window goes away.
			imageView.clearAnimation();
			imageView.setImageDrawable(null);
			
			
			
			// Uses the overridden isShowing, so a failure inside Dialog.isShowing counts as not
			// showing rather than throwing.
			if(isShowing()){
				super.dismiss();
			}
			
			
			
			// 因为这个对话框只在show()方法中可能被重新使用, 清除标志 -1
			// 可以在show()方法中进行重新显示
			showCount.set(-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// A garbage collection request is reached only when the early return above did not happen.
		System.gc();
	}
	
	
	 @Override
	    public boolean isShowing() {
	        try {
	            // Returns false instead of letting an exception from Dialog.isShowing escape.
	            return super.isShowing();
	        } catch (Exception e) {
	            return false;
	        }
	    }
	
	

	@Override
	public void show() {
		try {
			if (context instanceof Activity) {
				// Returns without touching the counter, so no dismiss is needed to balance this
				// call.
				if (((Activity) context).isFinishing()) {
					return;
				}
			}
			// In test mode with loading disabled, a toast replaces the dialog and the counter is
			// left unchanged.
			if (PathUtil.isTestMode() && PathUtil.isLoadingDisabled()) {
				Xnw.showToast(context, "loading animation!", false);
				return;
			}

			// 允许按返回取消进度条.
			this.setCancelable(true);

			// Only the first caller starts the animation and the window. After a dismiss the count
			// of -1 is first reset to 0, so the next show starts counting afresh.
			showCount.compareAndSet(-1, 0);
			if (showCount.getAndIncrement() > 0) {
				return;
			}

			// Reached only by the call that took the count from 0 to 1.
			imageView.setImageResource(R.drawable.loading_1);

			// 设置动画
			Animation aniRotate = AnimationUtils.loadAnimation(context,
					R.anim.rotate_common);

			imageView.startAnimation(aniRotate);

			// 仅在UI线程显示
			if (T.isMainThread()) {
				// Off the main thread the counter stays incremented and the animation starts, but
				// no window appears. A matching dismiss is still needed.
				super.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Undoes this call's increment, or closes the window if this was the only show.
			dismiss();
		}
	}

	public void watchCall(Call call) {
		WeakReference weakReference = new WeakReference(call);
	}

	/**
	 * True only after a dismiss has driven the count to -1. A newly built dialog, with a count of
	 * 0, reports false.
	 */
	public boolean isDismissed() {
		return showCount.get() < 0;
	}

	/**
	 * A null or empty message hides the text view. A weight above 0 is applied to space_view's
	 * LinearLayout weight and makes it visible; otherwise it is hidden. space_view's layout params
	 * must be LinearLayout.LayoutParams, or the cast throws.
	 */
	private void setupViews(String message,int weight) {
		super.setContentView(R.layout.xnw_progress_dialog_layout);
		final Window window = getWindow();
        if (!skipWindowSetup && window!=null) {
            window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            this.setCanceledOnTouchOutside(true);
        }
		messageView = findViewById(R.id.textView1);
		if ((message != null) && !"".equals(message)) {
			setMessage(message);
		} else {
			messageView.setVisibility(View.GONE);
		}
		imageView = findViewById(R.id.imageView1);
		View spaceView = findViewById(R.id.space_view);
		if(weight>0){
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) spaceView.getLayoutParams();
			params.weight = weight;
			spaceView.setLayoutParams(params);
		}
		spaceView.setVisibility(weight>0?View.VISIBLE:View.GONE);
	}

}
