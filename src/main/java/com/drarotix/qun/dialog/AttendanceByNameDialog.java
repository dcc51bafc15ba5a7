/*
 * Shows a roll-call prompt with a student's photo and name and a seconds countdown, and sends an
 * acknowledgement to the /v1/weibo/call_roll_ack endpoint. showDialog keeps one dialog at a time
 * in a static field. show starts a Timer that ticks once a second, and each tick goes through
 * CbHandler, which redraws the count, decrements remainingSeconds and dismisses once it drops
 * below zero. Tapping OK sends the request through ApiWorkflow and closes the dialog; dismissing
 * cancels the timer and clears the static reference. sendRollCall sends the same acknowledgement
 * on a single worker thread and reports the result with a toast.
 */
package com.drarotix.qun.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarotix.productlibrary.thread.NameThreadFactory;
import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.room.star.util.ApiStarUtils;
import com.drarotix.qun.activity.room.supplier.LessonProgressDataSource;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.WeiBoData;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.view.AsyncImageView;

import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.json.JSONObject;

/**
 * 点名弹框，倒计时结束自动关闭，点确定之后发送签到请求
 */
@SuppressLint("HandlerLeak")
public final class AttendanceByNameDialog implements View.OnClickListener {

	private final Dialog dialog;
	private final LayoutInflater inflater;

	private View contentView;
	private AsyncImageView iconView;
	private TextView nameView;
	private TextView countdownView;
	private FrameLayout centerLayout;
	private TextView okButton;

	/**
	 * Drives the countdown; it is replaced on every show and cancelled on dismiss or cancel.
	 */
	private Timer timer;

	private ByNameInfo info;

	/**
	 * Seconds still to show. show sets it from durationSeconds, only CbHandler decrements it, and
	 * the dialog closes on the tick after it reaches 0.
	 */
	private int remainingSeconds;

	/**
	 * Made with the no-argument Handler constructor, so it binds to the looper of the thread that
	 * creates the dialog, which must therefore have one.
	 */
	private final CbHandler handler = new CbHandler();

	private static AttendanceByNameDialog currentDialog;

	public AttendanceByNameDialog(Context context) {
		inflater = LayoutInflater.from(context);
		dialog = buildDialog(context);
	}


	/**
	 * One worker thread, so acknowledgements from sendRollCall run one after another in submission
	 * order.
	 */
	static ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1,
			new NameThreadFactory("by_name"));




	public void dismiss(){
		if(dialog != null && dialog.isShowing()){
			dialog.dismiss();
		}
	}

	public static class ByNameInfo {

		public String photoUrl;// 照片路径
		public String studentName;// 学生名字
		public long qid;// qid
		public long teacherUid;// teacherUid
		public long attendanceId;// attend id
		public long durationSeconds;// 点名时长，单位s

		public long lastSecond = Long.MIN_VALUE;// 上一次点名时视频的进度，即第几秒

	}

	/**
	 * Receives the result of sendAttendanceRequest. Both callbacks run on the UI thread and end
	 * with a toast; on success the response first goes to ApiStarUtils.processBackground.
	 */
	private final OnWorkflowListener workflowListener = new OnWorkflowListener() {
		/**
		 * 成功回调
		 */
		@Override
		public void onSuccessInUiThread(JSONObject json) {
			ApiStarUtils.processBackground(json);
			AppUtils.showToastRes(Xnw.getInstance(), R.string.sign_in_success, false);
		}

		/**
		 * 失败回调
		 */
		@Override
		public void onFailedInUiThread(JSONObject json, int errCode, String error) {
			super.onFailedInUiThread(json, errCode, error);
			AppUtils.showToastRes(Xnw.getInstance(), R.string.sign_in_fail, false);
		}
	};

	private void adjustLayout(Context context){
		if( centerLayout == null){
			return;
		}
		// A null context falls back to the app's current context. The BaseActivity test below
		// checks the argument itself, so a null argument always takes the full-width branch.
		Context currentContext = context == null ? Xnw.getInstance().getCurrentContext() : context;
		int dialogMarge = DensityUtil.dpToPx(Xnw.getInstance(), 27);
		// 防止弹框左右两边贴着屏幕边缘
		if(currentContext == null || !(context instanceof BaseActivity)){
			RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)centerLayout.getLayoutParams();
			p.leftMargin = dialogMarge;
			p.rightMargin = dialogMarge;
			p.width = RelativeLayout.LayoutParams.MATCH_PARENT;
			centerLayout.setLayoutParams(p);
			return;
		}
		BaseActivity baseActivity = ((BaseActivity)context);
		if(baseActivity.getResources() != null){
			DisplayMetrics dm = baseActivity.getResources().getDisplayMetrics();
			if(dm != null){
				int width = DensityUtil.dpToPx(baseActivity, 300);

				// Taking the larger and smaller display sides gives the landscape and portrait
				// widths whatever the metrics' orientation, and isLandScape picks one.
				int screenWidth = Math.max(dm.widthPixels, dm.heightPixels);
				int screenHeight = Math.min(dm.widthPixels, dm.heightPixels);

				int nowScreenWidth = baseActivity.isLandScape() ? screenWidth : screenHeight;

				// The 300dp box is used only when the screen is wider. For example, at density 3 a
				// 1080px portrait width beats 900px, so the box is 900px wide with 81px margins; a
				// narrower screen falls through to full width.
				if(nowScreenWidth > width){
					RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)centerLayout.getLayoutParams();
					p.leftMargin = dialogMarge;
					p.rightMargin = dialogMarge;
					p.width = width;
					centerLayout.setLayoutParams(p);
					return;
				}

				RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)centerLayout.getLayoutParams();
				p.leftMargin = dialogMarge;
				p.rightMargin = dialogMarge;
				p.width = RelativeLayout.LayoutParams.MATCH_PARENT;
				centerLayout.setLayoutParams(p);
			}
		}
	}

	private Dialog wrapDialog(View view,Context context) {
		Dialog dlg = new Dialog(context, R.style.WebShareTransparent);
		dlg.setContentView(view, new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT));
		WindowManager.LayoutParams attrs = dlg.getWindow().getAttributes();
		attrs.gravity = Gravity.CENTER;
		dlg.getWindow().setAttributes(attrs);
		// The dialog cannot be closed by back or an outside touch, so it ends only through OK, the
		// countdown or dismiss.
		dlg.setCanceledOnTouchOutside(false);
		dlg.setCancelable(false);

		dlg.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
			}
		});

		dlg.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (timer != null) {
					timer.cancel();
				}
				// Comparing with this keeps a newer dialog's reference when an older one is
				// dismissed after showDialog replaced it.
				if (currentDialog == AttendanceByNameDialog.this) {
					currentDialog = null;
				}
			}
		});

		dlg.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (timer != null) {
					timer.cancel();
				}
			}
		});
		return dlg;
	}

	public static void showDialog(ByNameInfo info){
		// 只保留一个
		if(currentDialog != null){
			currentDialog.dismiss();
		}
		currentDialog = new AttendanceByNameDialog(Xnw.getInstance().getCurrentContext());
		currentDialog.show(info);
	}


	public static void sendRollCall(ByNameInfo info) {
		// The live position is always read on the main thread: directly when already on it,
		// otherwise through a posted Runnable. With no main looper nothing is sent.
		Looper looper = Looper.getMainLooper();
		if (looper == null || looper == Looper.myLooper()) {
			if (looper != null) {
				// The position is divided by 1000 to give the second; for example, 65432 gives 65.
				// Without a live position, Long.MIN_VALUE is sent, the same value
				// ByNameInfo.lastSecond starts with.
				postRollAck(info, LessonProgressDataSource.hasLivePosition() ? (LessonProgressDataSource.getLivePosition()/ 1000) : Long.MIN_VALUE);
			}
		} else {
			Handler handler = new Handler(looper);
			handler.post(new Runnable() {
				public void run() {
					long secConut = LessonProgressDataSource.hasLivePosition() ? (LessonProgressDataSource.getLivePosition()/ 1000) : Long.MIN_VALUE;
					postRollAck(info, secConut);
				}
			});
		}
	}

	private static void postRollAck(final ByNameInfo info,final long secCount) {

		// A shut-down executor rejects tasks, so a fresh single-thread executor is made before
		// submitting.
		if (executor == null || executor.isShutdown()) {
			executor = new ScheduledThreadPoolExecutor(1,
					new NameThreadFactory("by_name"));
		}

		executor.submit(new Runnable() {

			@Override
			public void run() {
				try {
					final Looper looper = Looper.getMainLooper();
					// Without a main looper no result could be shown, so the executor is shut down
					// and the request skipped; the next call makes a new executor.
					if (looper == null) {
						if (executor != null && !executor.isShutdown()) {
							executor.shutdown();
						}
						return;
					}
					// Runs the request synchronously on the worker thread. errcode 0 counts as
					// success and any other value as failure, with both results posted to the main
					// looper.
					String json_str = WeiBoData.submitAttendance("/v1/weibo/call_roll_ack",String.valueOf(info.qid),
							String.valueOf(info.teacherUid),info.attendanceId,secCount);
					final JSONObject json = new JSONObject(json_str);
					final int errcode = SJ.getInt(json, "errcode");
					Handler handler = new Handler(looper);
					handler.post(new Runnable() {
						public void run() {
							if (errcode == 0) {
								ApiStarUtils.processBackground(json);
								AppUtils.showToastRes(Xnw.getInstance(), R.string.sign_in_success, false);
							} else {
								AppUtils.showToastRes(Xnw.getInstance(), R.string.sign_in_fail, false);
							}
						}
					});
				} catch (Exception e) {
					// Network and JSON errors are logged and reported with a failure toast.
					Log.i("AttendanceByNameDialog",e.toString());
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							AppUtils.showToastRes(Xnw.getInstance(), R.string.sign_in_fail, false);
						}
					});
				}
			}
		});
	}

	/**
	 * 发送签到请求
	 */
	public void sendAttendanceRequest(Activity activity) {
		// Without info or an Activity no request is made, and the failure toast shows at once.
		if(info != null && activity != null){
			ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/call_roll_ack");
			builder.addLong("qid",info.qid)
					.addLong("teacher_uid",info.teacherUid);
			// attendance_id is sent only when positive, and second only when a live position
			// exists. postRollAck, by contrast, always sends a second value.
			if(info.attendanceId > 0){
				builder.addLong("attendance_id",info.attendanceId);
			}
			if(LessonProgressDataSource.hasLivePosition()){
				builder.addLong("second", LessonProgressDataSource.getLivePosition()/ 1000);
			}
			ApiWorkflow.request(activity, builder, workflowListener, false, false, false);
		}else{
			AppUtils.showToastRes(Xnw.getInstance(), R.string.sign_in_fail, false);
		}
	}

	private final class CbHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			// With remainingSeconds 3, the ticks show 3S, 2S, 1S and 0S, and the fifth tick, at
			// -1, dismisses; a null info dismisses at once.
			if(remainingSeconds >= 0){
				if(info != null){
					nameView.setText(info.studentName + Xnw.getInstance().getString(R.string.XNW_AttendanceByNameDialog_1));
					countdownView.setText(" " + remainingSeconds + "S ");
				}else{
					dismiss();
				}
				remainingSeconds--;
			}else{
				dismiss();
			}
		}
	}

	public Dialog buildDialog(final Context context) {
		if (contentView == null) {
			// Views are inflated and wired only once per instance; each call still wraps them in a
			// new Dialog.
			contentView = inflater.inflate(R.layout.attendance_by_name_dialog, null);

			okButton = contentView.findViewById(R.id.tv_ok);
			iconView = contentView.findViewById(R.id.aiv_icon);
			nameView = contentView.findViewById(R.id.tv_show);
			countdownView = contentView.findViewById(R.id.tv_show2);
			centerLayout = contentView.findViewById(R.id.fl_center);

			adjustLayout(context);

			okButton.setOnClickListener(this);

		}
		return wrapDialog(contentView,context);
	}

	public void show(ByNameInfo info) {
		this.info = info;
		// A null info is stored but shows nothing and starts no countdown.
		if (dialog != null && info != null) {
			if (!dialog.isShowing()) {
				dialog.show();
			}
			iconView.setImageUrl(info.photoUrl, R.drawable.user_default);

			remainingSeconds = (int)info.durationSeconds;//点名超时时长

			// Cancelling the old timer first keeps one countdown running when show is called again
			// on the same instance.
			if(timer != null){
				timer.cancel();
				timer = null;
			}

			timer = new Timer();

			// The first tick fires at once, so the full duration shows immediately; after that
			// there is one tick every 1000 ms.
			timer.schedule(new TimerTask() {

				@Override
				public void run() {
					// 计时线程中不能直接改界面，通过handler更新倒计时
					handler.sendEmptyMessage(0);
					if(remainingSeconds < 0){
						timer.cancel();
					}
				}
			},0,1000);
		}
	}

	@Override
	public void onClick(View v) {
		Context context = v.getContext();
		switch (v.getId()) {
			case R.id.tv_ok:
				Activity activity = null;
				// The view's context may be a ContextWrapper around the Activity, so one level of
				// getBaseContext is checked too. If no Activity is found, the dialog still closes
				// without sending.
				if (context instanceof Activity) {
					activity = (Activity) context;
				} else if (context instanceof ContextWrapper) {
					Context bContext = ((ContextWrapper) context)
							.getBaseContext();
					if (bContext instanceof Activity) {
						activity = (Activity) bContext;
					}
				}

				if (activity != null) {
					sendAttendanceRequest(activity);
				}
				dismiss();
				break;
			default:
				break;
		}
	}
}
