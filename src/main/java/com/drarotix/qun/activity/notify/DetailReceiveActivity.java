/*
 * Displays one received notice, passed in as a JSON object, and lets the user copy its text. start
 * stores the object and a portal flag in the intent; onCreate reads them back, sends a sign notice
 * when required, finds the views and fills them from the notice. Plain content becomes linkified
 * text, while web content loads into a web view by URL and is also fetched again from the server.
 * Delete, SMS-resend and re-fetch requests go through ApiWorkflow, whose listeners post NoticeFlag
 * events or replace the shared notice field. Dialog listener classes in the package reach private
 * behaviour through static helpers.
 */
package com.drarotix.qun.activity.notify;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.drarotix.qun.R;
import com.drarotix.qun.Xnw;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.model.AudioInfo;
import com.drarotix.qun.activity.notify.helper.NoticeHelper;
import com.drarotix.qun.activity.notify.model.NoticeFlag;
import com.drarotix.qun.activity.notify.model.SignNotify;
import com.drarotix.qun.controller.ApiEnqueue;
import com.drarotix.qun.controller.FontSizeMgr;
import com.drarotix.qun.controller.ServerDataManager;
import com.drarotix.qun.engine.net.ApiWorkflow;
import com.drarotix.qun.engine.net.OnWorkflowListener;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.engine.stat.StatReportUtils;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.BaseActivityUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.PathUtil;
import com.drarotix.qun.utils.SJ;
import com.drarotix.qun.utils.ScreenUtils;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.TextUtil;
import com.drarotix.qun.utils.TimeUtil;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.utils.WeiboViewHolderUtils;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.view.FontSizeTextView;
import com.drarotix.qun.view.XnwWebView;
import com.drarotix.qun.view.horizontal.HorizontalScrollviewFilesView;
import com.drarotix.qun.view.horizontal.HorizontalScrollviewImageView;
import com.drarotix.qun.view.voice.WeiboVoiceView;
import com.drarotix.qun.weiboviewholder.WeiboItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DetailReceiveActivity extends BaseActivity {

	private FontSizeTextView bodyContentView;
	private TextView dateView;
	private HorizontalScrollviewFilesView filesView;

	private TextView nameAndSourceView;
	/**
	 * The notice being shown: every binding method and request reads it, readIntent sets it, and a
	 * successful get_weibo reply replaces it.
	 */
	private JSONObject notice;

	private TextView receiveNamesView;
	private TextView statusView;
	private TextView titleView;
	private WeiboVoiceView voiceView;
	private XnwWebView webView;
	private SignNotify signNotify;

	private TextView noticeTitleView;
	private Dialog menuDialog;

	/**
	 * Read from the intent; when true, delete_weibo and get_weibo requests carry from_portal=1.
	 */
	private boolean fromPortal;

	/**
	 * Inflated by initImages, which then looks up either the single image view or the image strip
	 * inside the inflated layout.
	 */
	private ViewStub imageStub;

	private HorizontalScrollviewImageView imagesView;

	/**
	 * Same object as this, assigned first in onCreate so the listeners and binding code can use
	 * it.
	 */
	private Context context;

	/**
	 * Runs after a successful resend_notify_sms call: it passes the returned content to
	 * ServerDataManager and WeiboViewHolderUtils, posts NoticeFlag type 6 with this notice's id
	 * and qid, and updates the local notice.
	 */
	private final OnWorkflowListener resendSmsListener = new OnWorkflowListener() {
		@Override
		public void onSuccessInUiThread(JSONObject json) {
			final JSONObject weiboObj = json.optJSONObject("content");

			ServerDataManager.getInstance().notifyWidChanged(context, weiboObj);
			WeiboViewHolderUtils.convertLongType(weiboObj);

			EventBusUtils.post(new NoticeFlag(6,SJ.getLong(notice ,"id"),SJ.getLong(notice ,"qid")));

			try {
				// The local copy is updated so that later reads of send_sms_time see 1 without
				// another request; a JSONException is only logged.
				notice.putOpt("send_sms_time", 1);
			} catch (final JSONException e) {
				e.printStackTrace();
			}
		}

	};
	
	/**
	 * On a successful delete_weibo reply, shows a toast built from three concatenated strings,
	 * posts NoticeFlag type 5 for this notice's id and qid, and closes the screen.
	 */
	private final OnWorkflowListener deleteListener = new OnWorkflowListener() {
		@Override
		public void onSuccessInUiThread(JSONObject object) {
			ToastUtil.show(getString(R.string.XNW_AddQuickLogActivity_4)
					+ getString(R.string.XNW_JournalDetailActivity_53)
					+ getString(R.string.success_str),
					Toast.LENGTH_SHORT);

			EventBusUtils.post(new NoticeFlag(5,SJ.getLong(notice ,"id"),SJ.getLong(notice ,"qid")));

			finish();
		}
	};
	
	/**
	 * Replaces notice only when errcode is 0 and both the reply and its content pass the
	 * T.isNonEmptyJsonObject checks; a missing errcode also reads as 0 through optInt. Any other
	 * reply leaves the current notice in place.
	 */
	private final OnWorkflowListener getWeiboListener=new OnWorkflowListener() {
		@Override
		public void onSuccessInUiThread(JSONObject json) {
			if (T.isNonEmptyJsonObject(json)) {
				final int err = json.optInt("errcode");
				if (err == 0) {
					JSONObject content = SJ.getJSONObject(json, "content");
					if (T.isNonEmptyJsonObject(content)) {
						notice = content;
					}
				}
			}
		}
	};

	// 供对话框监听器访问
	static Context getContextOf(DetailReceiveActivity activity) {
		// Hands the stored context to package classes such as ModifyPhoneConfirmListener, which
		// start activities through it.
		return activity.context;
	}

	/**
	 * Package-level bridge that lets DeleteConfirmListener trigger the private deleteWeibo.
	 */
	static void requestDelete(DetailReceiveActivity activity) {
		activity.deleteWeibo();
	}

	/**
	 * Package-level bridge that lets NotifySmsPromptListener trigger the private resendNotifySms.
	 */
	static void requestResendSms(DetailReceiveActivity activity) {
		activity.resendNotifySms();
	}

	/**
	 * Fills the views in a fixed order: date and sender line first, then either the deleted
	 * placeholder alone or status, receivers, title, body and the optional images, audio and
	 * files. Nothing is written when notice fails the emptiness check, so every view keeps its
	 * layout state.
	 */
	private void bindData() {
		if (T.isNonEmptyJsonObject(notice)) {
			dateView.setText(TimeUtil.formatDateTime(notice.optLong("ctime")));
			String roleName=NoticeHelper.getSenderLabel(notice);
			JSONObject qun=SJ.getJSONObject(notice, "qun");
			String receiverQunName;
			if(T.isNonEmptyJsonObject(qun)){
				receiverQunName = SJ.getString(qun, "name");
			}else{
				JSONArray qunArray = SJ.getJSONArray(notice, "receiver_qun_list");
				// Without a qun object, the first entry of receiver_qun_list names the group; if
				// that entry is missing as well, the sender line ends with an empty name.
				if(T.isNonEmptyJsonArray(qunArray)&&T.isNonEmptyJsonObject((JSONObject) qunArray.opt(0))){
					receiverQunName = ((JSONObject) qunArray.opt(0)).optString("name");
				}else{
					receiverQunName ="";
				}
			}
			SpannableString source =buildSourceText(roleName,receiverQunName,context);
			nameAndSourceView.setText(source, TextView.BufferType.SPANNABLE);
			

			// A deleted notice keeps the date and sender line but returns before status,
			// receivers, title and media are bound.
			if (NoticeHelper.isDeleted(notice)) {
				bodyContentView.setVisibility(View.VISIBLE);
				bodyContentView.setText(getString(R.string.the_notice_deleted));
				return;
			}
			
			// The status line is suppressed for school notices even when status text exists.
			if(T.isNotEmpty(NoticeHelper.getStatusText(notice))&& !NoticeHelper.isSchoolNotice(notice)){
				statusView.setVisibility(View.VISIBLE);
				statusView.setText(NoticeHelper.getStatusText(notice));
			}
			
			StringBuilder sb=new StringBuilder();
			JSONArray receive=notice.optJSONArray("receiver_user_list");
			// Example: receivers A and B produce the receiver label, a full-width space, then A、B,
			// with the separator placed between entries but not after the last one.
			if(NoticeHelper.isShowReceivers(notice) && T.isNonEmptyJsonArray(receive)&&receive.length()>0){
				sb.append(getString(R.string.receiver)+ "　");
				for (int i = 0; i < receive.length(); i++) {
					JSONObject temp=(JSONObject) receive.opt(i);
					String name=temp.optString("nick");
					// The displayed name falls back from nick to nickname to realname.
					if(!T.isNotEmpty(name)){
						name=temp.optString("nickname");
						if(!T.isNotEmpty(name)){
							name=temp.optString("realname");
						}
					}
					sb.append(name);
					if(i!=receive.length()-1){
						sb.append("、");
					}
				}
				receiveNamesView.setVisibility(View.VISIBLE);
				receiveNamesView.setText(sb.toString());				
			}
			if(T.isNotEmpty(SJ.getString(notice, "title"))){
				titleView.setVisibility(View.VISIBLE);
				titleView.setText(SJ.getString(notice, "title"));
			}
			initContent();
			// Images, audio and files are each bound only when NoticeHelper reports them present;
			// otherwise their views keep their layout state.
			if (NoticeHelper.hasImages(notice)) {
				initImages();
			}

			if (NoticeHelper.hasAudio(notice)) {
				initAudio();
			}

			if (NoticeHelper.hasAttachments(notice)) {
				initFiles();
			}
		}

	}

	public static void start(final Context context, final JSONObject noticeObject,
			final boolean fromPortal) {
		// The notice object goes into a store, and only the handle returned for it travels in the
		// intent under noticeJsonObject, for readIntent to take back.
		final Intent intent = new Intent(context, DetailReceiveActivity.class);
		intent.putExtra("noticeJsonObject",
				BaseActivityUtils.storeObject(noticeObject));
		intent.putExtra("from_portal", fromPortal);
		context.startActivity(intent);
	}

	private void deleteWeibo() {
		// Sends delete_weibo for this notice's id, adding from_portal when the screen was opened
		// from the portal; deleteListener handles success, and the final true flag is passed
		// through to ApiWorkflow.
		ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/delete_weibo");
		builder.addLong("wid", notice.optLong("id"));
		if(fromPortal){
			builder.addString("from_portal", "1");
		}
		ApiWorkflow.request(this, builder, deleteListener, true);

	}

	private void showMenuDialog() {
		// The menu dialog is built on first use and reused afterwards, so its views are inflated
		// and its listeners attached only once.
		if (menuDialog == null) {
			menuDialog = new Dialog(DetailReceiveActivity.this,
					R.style.transparentFrameWindowStyle);
			final View view = getLayoutInflater()
					.inflate(R.layout.notice_detail_menu_dialog, null);

			menuDialog.setContentView(view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			final Window w = menuDialog.getWindow();
			w.setWindowAnimations(R.style.main_menu_animstyle);
			final WindowManager.LayoutParams lp = w.getAttributes();
			lp.x = 0;
			// x is 0 and y is the screen height, with full width and wrapped height;
			// onWindowAttributesChanged then applies these values to the dialog window.
			lp.y = BaseActivityUtils.getScreenHeight(DetailReceiveActivity.this);
			lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
			lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			menuDialog.onWindowAttributesChanged(lp);
			menuDialog.setCanceledOnTouchOutside(true);

			final Button btnCopy = (Button) view
					.findViewById(R.id.btn_notify_copy);
			final Button btnResend = (Button) view
					.findViewById(R.id.btn_notify_resend_sms);

			final Button btnDelete = (Button) view
					.findViewById(R.id.btn_notify_delete);
			// Delete and resend SMS are both hidden, so only Copy and Cancel can be used from this
			// menu.
			btnDelete.setVisibility(View.GONE);
			final Button btnCancel = (Button) view
					.findViewById(R.id.btn_notify_cancel);

			btnResend.setVisibility(View.GONE);

			btnCopy.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(final View v) {
					// Copy closes the menu with dismiss, while Cancel uses cancel; both keep the
					// built dialog for the next show.
					copyContent();
					menuDialog.dismiss();
				}
			});

			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(final View v) {
					menuDialog.cancel();
				}
			});
		}

		menuDialog.show();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		// The order matters: context is set before bindData uses it, readIntent loads notice
		// before the sign and binding steps read it, and initViews finds the views before
		// showSchoolName and bindData write to them.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_notice_recevice_detail);
		context=this;
		readIntent();

		initSignNotify();
		initViews();
		
		showSchoolName();
		
		bindData();

	}
	
	

	private SpannableString buildSourceText(String roleName,
			String receiverQunName, Context context2) {
		String source=roleName+"　"+getString(R.string.XNW_WeiboItem_14)+"　"+receiverQunName;
		SpannableString spannable=new SpannableString(source);
		if(spannable.length()>roleName.length()){
			final TextAppearanceSpan span =new TextAppearanceSpan(context2, R.style.style_text_e59927);
			spannable.setSpan(span, 0, roleName.length(), 0x21);
			final TextAppearanceSpan span1 =new TextAppearanceSpan(context2, R.style.style_text_999999);
			spannable.setSpan(span1, roleName.length(), spannable.length(), 0x21);
		}
		return spannable;
	}

	private void requestWeibo(long id,long fwid,boolean fp) {
		// Fetches the notice again from get_weibo using the full API base URL, get_weibo_src=1,
		// the id and fwid, plus from_portal when set; getWeiboListener stores the result.
		String baseurl = SiteHelper.getApiBaseUrl();
		ApiEnqueue.Builder r = new ApiEnqueue.Builder(baseurl + "/v1/weibo/get_weibo");
		r.addString("get_weibo_src", "1");
		r.addLong("id",id);
		r.addLong("fwid", fwid);
		if (fp) {
			r.addString("from_portal", "1");
		}
		ApiWorkflow.request(this, r, getWeiboListener);
	}

	private void readIntent() {
		final Intent intent = getIntent();
		// Recovers the notice from the handle stored by start; when the extra is missing, handle 0
		// is used.
		final int objId = intent.getIntExtra("noticeJsonObject", 0);
		notice = (JSONObject) BaseActivityUtils.takeObject(objId);
		
		fromPortal = intent.getBooleanExtra("from_portal", false);
		if (!T.isNonEmptyJsonObject(notice)) {
			// finish only schedules closing, so the rest of this method and onCreate still run.
			finish();
		}
		
		// Web-content notices are fetched again at once; plain notices are shown from the passed
		// object alone.
		if(NoticeHelper.isWebContent(notice)){
			requestWeibo(notice.optLong("id"), 0, fromPortal);
		}
	}
	
	
	private void showSchoolName() {
		// School notices get the school title; other notices keep the layout's title text.
		if(NoticeHelper.isSchoolNotice(notice)){
			if(noticeTitleView!=null){
				noticeTitleView.setText(getString(R.string.notice_school));
			}
		}
	}

	private void initViews() {
		// Finds every view that binding writes to, connects the menu button to showMenuDialog and
		// prepares the web view.
		noticeTitleView = findViewById(R.id.tv_notice_title);
		findViewById(R.id.iv_menu).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				showMenuDialog();
			}
		});
		dateView = findViewById(R.id.tv_date);
		nameAndSourceView = findViewById(R.id.tv_nameAndSourse);
		receiveNamesView=findViewById(R.id.tv_receive_names);
		statusView=findViewById(R.id.tv_status);
		
		titleView=findViewById(R.id.tv_weibo_title);
		
		imageStub=findViewById(R.id.stub_image);
		voiceView = findViewById(R.id.include_voice);
		bodyContentView=findViewById(R.id.tv_body_content_text);
		webView=findViewById(R.id.webview);
		filesView=findViewById(R.id.hsfv_weiboitem_files);
		
		WebViewUtil.setupWebView(webView, this, null);
		// State saving is switched off for the web view, so the system does not save or restore
		// that view's state.
		webView.setSaveEnabled(false);
	}
	
	/**
	 * 重发通知短信
	 */
	private void resendNotifySms() {
		// Asks the server to resend the notice SMS for this notice's id with send_sms_time=1;
		// resendSmsListener updates the local copy on success.
		ApiEnqueue.Builder builder = new ApiEnqueue.Builder("/v1/weibo/resend_notify_sms");
		builder.addLong("wid", SJ.getLong(notice, "id"));
		builder.addInt("send_sms_time", 1);
		ApiWorkflow.request(this, builder, resendSmsListener, true);
		
	}

	private void initAudio() {
		// Shows the voice player only when the notice passes the status check and audio_info is
		// present; any exception while parsing or binding is logged.
		try {
			final JSONObject audioInfoJson = notice.optJSONObject("audio_info");

			final long wid = notice.optLong("id");
			// A positive id with abnormal status stops here, while an id of 0 skips the status
			// check entirely.
			if (wid > 0 && WeiboItem.isStatusAbnormal(notice)) {
				return;
			}

			if (!T.isNonEmptyJsonObject(audioInfoJson)) {
				return;
			}
			final AudioInfo audioInfo = new AudioInfo(audioInfoJson);
			voiceView.setVisibility(View.VISIBLE);
			voiceView.bindAudio(wid, audioInfo);

		} catch (final Exception e) {
			e.printStackTrace();
		}

	}

	private void initContent() {
		// Chooses one of two display paths, linkified text in bodyContentView or a page in the web
		// view, and hides the other.
		if (NoticeHelper.isDeleted(notice)) {
			return;
		}
		if(!NoticeHelper.isWebContent(notice)){
			bodyContentView.setVisibility(View.VISIBLE);
			webView.setVisibility(View.GONE);
			String content=SJ.getString(notice, "content");
			SpannableString link = TextUtil.linkify(content, context, false);
			bodyContentView.setText(link);
		}else{
			bodyContentView.setVisibility(View.GONE);
			webView.setVisibility(View.VISIBLE);
	        final long wid = notice.optLong("id");
	        // A notice without a positive id leaves the web view visible but loads nothing into
	        // it.
	        if (wid > 0) {
	            // The query carries the id, screen width, current uid, the URL-encoded passport so
	            // its characters cannot break the query, and font size minus one. Example: id 42,
	            // width 1080 and font size 3 give ?id=42&wd=1080&gid=…&passport=…&fs=2.
	            String url = PathUtil.getMdBlogUrl() + "?id=" + wid
	                    + "&wd=" + ScreenUtils.getScreenWidth(this)
	                    + "&gid=" + AppUtils.getCurrentUid()
	                    + "&passport=" + Uri.encode(AppUtils.getPassport())
	                    + "&fs=" + (FontSizeMgr.getFontSize(context) - 1);
	            url = url + "&src=" + 16 + "&ver=" + Xnw.getVersionCode();
	            // fwid is read from the same id field, so any positive id also appends an fwid
	            // equal to that id.
	            long fwid = notice.optLong("id");
	            if (fwid > 0) {
	                url += "&fwid=" + fwid;
	            }
	            webView.loadUrl(url);
	    		

	        }
		}

	}

	private void initFiles() {
		// Shows the attachment strip for attach_info; a tap opens the entry at the tapped position
		// in the same array the strip was built from.
		filesView.setVisibility(View.VISIBLE);
		final JSONArray urls =notice.optJSONArray("attach_info");
		filesView.setView(urls);
		filesView.setOnItemClickListener(new HorizontalScrollviewFilesView.OnItemClickListener() {
			@Override
			public void onItemClick(final int position) {
				final String url=urls.optString(position);
				StartActivityUtils.openAttachmentByName(context, url);
			}
		});
	}
	private void initImages() {
        // Lays out images by count: exactly one gets a sized single image view, and any other
        // count gets the scrolling strip. Resource and number-format errors are logged and can
        // leave the section partly built.
        try {
            final int picCount = notice.optInt("pic_count");
            final JSONArray picInfos = notice.optJSONArray("pic_info");
            final int count;
            // count is the larger of pic_count and the pic_info length; for example, pic_count 1
            // with three entries gives 3, so the strip is used.
            if (picInfos != null) {
            	count= Math.max(picCount, picInfos.length());
            } else {
            	count=picCount;
            }
            if (count == 1) {
        		View inflatedRoot=	imageStub.inflate();
        		AsyncImageView imageView=	inflatedRoot.findViewById(R.id.weiboimage);
                // With pic_info missing, the URL is empty and no image is shown even though the
                // stub was inflated.
                final String url = picInfos == null ? "" : WeiboItem.getPicUrl(picInfos.optJSONObject(0));
                if (T.isNotEmpty(url)&&imageView!=null) {
                	imageView.setVisibility(View.VISIBLE);
                	if (picInfos.length() > 0) {
                		final JSONObject picObj = picInfos.optJSONObject(0);
                		final String size = SJ.getString(picObj, "pic_wxh");
                		if (T.isNotEmpty(size)) {
                			// maxWidth is 300 on large screens and otherwise the screen width
                			// minus 20dp; for example, a width of 1080 with 20dp equal to 60px
                			// gives 1020.
                			int maxWidth =(int) context.getResources().getDimension(R.dimen.dimen_20dp);
        					if(BaseActivityUtils.isLargeScreenMode()){
        						maxWidth =300;
        					}else{
        						maxWidth=BaseActivityUtils.getScreenWidth(context) -maxWidth;
        					}
        					int [] pic=ImageUtils.parseDimensions(size);
        					int picWidth=pic[0];
        					int picheight=pic[1];
        					ViewGroup.LayoutParams lp =imageView.getLayoutParams();
        					// Large screens fit the picture into a square with the larger layout
        					// side and scale the shorter side: a 200 by 200 layout and an 800 by
        					// 600 picture give 200 by 150.
        					int commonParams=Math.max(lp.height, lp.width);
        					if(BaseActivityUtils.isLargeScreenMode()){
        						if(picWidth>picheight){
        							lp.width=commonParams;
        							lp.height=commonParams*picheight/picWidth;
        						}else if(picWidth<picheight){
        							lp.width=commonParams*picWidth/picheight;
        							lp.height=commonParams;
        						}else{
        							lp.height=commonParams;
        							lp.width=commonParams;
        						}
        					}else{
        						// Other screens fix the height to maxWidth for extreme ratios and
        						// otherwise fix the width: maxWidth 1020 and an 800 by 600 picture
        						// give width 1020 and height 765. Multiplying before dividing
        						// keeps integer precision.
        						if(ImageUtils.isExtremeAspectRatio(picWidth, picheight)){
        	                    	lp.height=maxWidth;
        	                    	lp.width=picWidth*maxWidth/picheight;
        	                    }else{
        	                    	lp.width=maxWidth;
        		                    lp.height=picheight*maxWidth/picWidth;
        	                    }
        					}
        					imageView.setLayoutParams(lp);
                		}
                    	// The picture loads whether or not pic_wxh sized the view, and a tap opens
                    	// the detail at index 0.
                    	imageView.setPicture(url);
                	}

                    
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(final View v) {
                        	WeiboItem.openWeiboDetail(context, notice, 0);
                        }
                    });


                }
            } else {
            	// Any count other than one uses the strip, and a tap opens the detail at the
            	// tapped index.
            	View inflatedRoot=	imageStub.inflate();
            	imagesView=inflatedRoot.findViewById(R.id.hsiv_weiboitem_images);
        		imagesView.setView(picInfos);
        		imagesView.setOnItemClickListener(new HorizontalScrollviewImageView.OnItemClickListener() {
        			@Override
        			public void onItemClick(int position) {
        				WeiboItem.openWeiboDetail(context, notice, position);
        			}
        		});
            }

        } catch (final Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (final NumberFormatException e) {
            e.printStackTrace();
        }
	
    }



	private void initSignNotify() {
		// When NoticeHelper says the notice needs signing, builds a SignNotify from id and qid and
		// sends it immediately during onCreate.
		if(NoticeHelper.needsSign(notice)){
			signNotify = new SignNotify(SJ.getLong(notice, "id"), 
					SJ.getLong(notice, "qid"));
			signNotify.sendSignNotify(this);
		}
	}
	
	@SuppressWarnings("deprecation")
	void copyContent() {
		// Copies the content with its HTML markup rendered to plain text, confirms with a toast
		// and records stat point 1001. NullPointerException and SecurityException are swallowed,
		// so a failed copy shows no toast.
		try {
			final android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getApplicationContext()
					.getSystemService(Context.CLIPBOARD_SERVICE);
			final ClipData clip = ClipData.newPlainText("copy content",
					new StringBuffer().append(Html.fromHtml(
							notice.optString("content"), null, null)));
			clipboard.setPrimaryClip(clip);
			Toast.makeText(
					this,
					getString(R.string.notify_content_copied_to_clipboard),
					Toast.LENGTH_SHORT).show();
			StatReportUtils.recordPoint(1001, this);
		} catch (final NullPointerException e) {

		} catch (final SecurityException e) {

		}
	}


}
