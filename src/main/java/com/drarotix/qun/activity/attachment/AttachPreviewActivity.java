/*
 * Previews a local attachment described by the "bundle" extra. The file name and path come either
 * from a JSON "attach_info" string read through VideoParams and OpenFileUtils, or from the
 * file_path and file_name entries. The type code picks the holder: 1 is an image and 2 is text;
 * any other code shows an error toast and closes the screen. onCreate calls initHolder, initView
 * and bindTitle in that order, because each uses fields the one before it set, then queues
 * loadContent on the UI thread. The holder's attachment keeps the type in fileSize, the name in
 * fileName and the path in fileId. The open-other icon hands that path to another app, and the
 * back key posts an AttachmentFlag event.
 */
package com.drarotix.qun.activity.attachment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.chrisbanes.photoview.PhotoView;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.attachment.adapter.TextDisplayRecyclerAdapter;
import com.drarotix.qun.activity.attachment.holder.BaseHolder;
import com.drarotix.qun.activity.attachment.holder.ImgHolder;
import com.drarotix.qun.activity.attachment.holder.TextHolder;
import com.drarotix.qun.activity.attachment.model.Attachment;
import com.drarotix.qun.activity.attachment.utils.AttachmentUtil;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.model.AttachmentFlag;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.T;
import com.drarotix.qun.utils.WebViewUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;
import com.drarotix.qun.view.AsyncImageView;
import com.drarotix.qun.widget.videoplay.VideoParams;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附件预览
 *
 */
@SuppressLint("InflateParams")
public final class AttachPreviewActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Set in initHolder to an ImgHolder or TextHolder; initView then fills in its views.
	 */
	private BaseHolder holder;

	/**
	 * Text pieces from splitTextFile, cast to String by the adapter's data source. It is null
	 * until the background thread in loadContent assigns it, which gives the list zero items.
	 */
	private List attachments;

	/**
	 * 数据初始化
	 */
	private boolean initHolder() {
		// Returns true on failure, meaning no holder could be chosen; onCreate then shows an error
		// and finishes.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		String attachInfo = bundle.getString("attach_info");
		String filePath;
		String fileName;
		// The default of 3 matches no holder, so if JSON parsing throws before the type is read,
		// initHolder reports failure.
		int adjunctType = 3;
		if (T.isNotEmpty(attachInfo)) {
			filePath = null;
			fileName = null;
			try {
				JSONObject ojson = new JSONObject(attachInfo);
				VideoParams videoParams = new VideoParams(ojson);
				fileName = OpenFileUtils.getVideoFileName(ojson, videoParams);
				adjunctType = AttachmentUtil.getAttachmentType(fileName);
				filePath = OpenFileUtils.getVideoFilePath(attachInfo);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			filePath = bundle.getString("file_path");
			fileName = bundle.getString("file_name");
			adjunctType = AttachmentUtil.getAttachmentType(fileName);
		}
		// Only type codes 1 and 2 create a holder.
		switch (adjunctType) {
		case 1:
			holder = new ImgHolder();
			break;
		case 2:
			holder = new TextHolder();
			break;
		}
		if (null == holder) {
			return true;
		}
		// fileSize holds the type code and fileId the path; initView, loadContent and openExternal
		// branch on or read these values.
		holder.attachment.fileSize = adjunctType;
		holder.attachment.fileName = fileName;
		holder.attachment.fileId = filePath;
		return false;
	}

	/**
	 * 打开别的应用
	 */
	private void openExternal() {
		Attachment attachment = holder.attachment;
		// Both types hand the path to OpenFileUtils.openFile; any other code does nothing.
		switch (attachment.fileSize) {
		case 2:
			OpenFileUtils.openFile(this, attachment.fileId);
			break;
		case 1:
			OpenFileUtils.openFile(this, attachment.fileId);
			break;
		}
	}

	/**
	 * 初期化视图<br>
	 */
	private void initView() {
		holder.titleView = (TextView) findViewById(R.id.tv_title);
		holder.imageView = (ImageView) findViewById(R.id.iv_open_other);
		holder.imageView.setOnClickListener(this);

		switch (holder.attachment.fileSize) {
		case 1:
			ImgHolder imgHolder = (ImgHolder) holder;
			// The stub must be inflated before the views inside it can be found.
			holder.viewStub = (ViewStub) findViewById(R.id.vs_img);
			holder.viewStub.inflate();
			imgHolder.asyncImageView = (AsyncImageView) findViewById(R.id.iv_img);

			imgHolder.webView = ((WebView) findViewById(R.id.wb_show_image_view));
			WebViewUtil.applyCacheSettings(imgHolder.webView);
			// These settings fit the page to the view width in a single column.
			imgHolder.webView.getSettings().setUseWideViewPort(true);
			imgHolder.webView.getSettings().setLoadWithOverviewMode(true);
			imgHolder.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			// Zoom is switched on right after this, so pinch zoom works while the on-screen zoom
			// buttons stay hidden.
			disableZoomControls(imgHolder);
			imgHolder.webView.getSettings().setSupportZoom(true);
			imgHolder.webView.getSettings().setBuiltInZoomControls(true);

			imgHolder.photoView = (PhotoView) findViewById(R.id.iv_photo);
			imgHolder.captionView = (TextView) findViewById(R.id.tv_inner_title);
			break;
		case 2:
			TextHolder textHolder = (TextHolder) holder;
			holder.viewStub = (ViewStub) findViewById(R.id.vs_text);
			holder.viewStub.inflate();
			textHolder.recyclerView = (RecyclerView) findViewById(R.id.rcy_view);
			LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
			linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
			textHolder.recyclerView.setLayoutManager(linearLayoutManager);
			// The data source reads attachments each time it is called, so the list assigned later
			// in loadContent shows up after notifyDataSetChanged. Positions out of range give a
			// null path.
			textHolder.textAdapter = new TextDisplayRecyclerAdapter(new TextDisplayRecyclerAdapter.DataSource() {
				@Override
				public int getItemCount() {
					if (null != attachments) {
						return attachments.size();
					}
					return 0;
				}

				@Override
				public String getFilePath(int position) {
					if (attachments != null && position >= 0 && position < attachments.size()) {
						return (String) attachments.get(position);
					}
					return null;
				}

			});
			textHolder.recyclerView.setAdapter(textHolder.textAdapter);
			textHolder.summaryView = (TextView) findViewById(R.id.tv_inner_title);
			break;
		default:
			holder = new BaseHolder();
			break;
		}
	}

	/**
	 * 绑定标题
	 */
	private void bindTitle() {
		// Relies on initView having found the title view.
		holder.titleView.setText(holder.attachment.fileName);
	}

	/**
	 * 内容加载
	 */
	private void loadContent() {
		switch (holder.attachment.fileSize) {
		case 1:
			final ImgHolder imgHolder = (ImgHolder) holder;
			imgHolder.asyncImageView.setTag(R.id.decode_failed, "attachment_pre");
			String filePath = holder.attachment.fileId;
			// GIF files go to the async image view; other images are decoded by PhotoView from a
			// Uri. The WebView is hidden in both cases.
			if (ImageUtils.isGifFile(filePath)) {
				imgHolder.asyncImageView.setImageUrl(filePath, R.drawable.attach_damage);
				imgHolder.webView.setVisibility(View.GONE);
				imgHolder.photoView.setVisibility(View.GONE);
			} else {
				imgHolder.asyncImageView.setVisibility(View.GONE);
				imgHolder.webView.setVisibility(View.GONE);
				imgHolder.photoView.setVisibility(View.VISIBLE);
				// An empty path leaves PhotoView visible but without an image.
				if (T.isNotEmpty(filePath)) {
					imgHolder.photoView.setImageURI(Uri.parse(filePath));
				}
			}
			imgHolder.captionView.setText(holder.attachment.fileName);
			break;
		case 2:
			final TextHolder textHolder = (TextHolder) holder;
			// The file is split off the UI thread. The adapter is then notified through
			// runOnUiThread, because views may only be touched on the UI thread.
			new Thread(new Runnable() {
				@Override
				public void run() {
					attachments = OpenFileUtils.splitTextFile(holder.attachment.fileId);
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (null != textHolder) {
								if (null != textHolder.textAdapter) {
									textHolder.textAdapter.notifyDataSetChanged();
								}
								textHolder.summaryView.setText(holder.attachment.fileName);
							}
						}
					});
				}
			}).start();
			break;
		}
	}

	/**
	 * 禁用 zoom contorls
	 */
	private void disableZoomControls(ImgHolder holder) {
		holder.webView.getSettings().setDisplayZoomControls(false);
	}

	@Override
	public void onClick(View v) {
		// Only the open-other icon is handled.
		switch (v.getId()) {
		case R.id.iv_open_other:
			openExternal();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_attach_preview);
		// The early return keeps initView from running with a null holder.
		if (initHolder()) {
			AppUtils.showShortToastRes(this, R.string.err_data_tip);
			finish();
			return;
		}
		initView();
		bindTitle();
		// Posting defers content loading until after onCreate has returned and the views are set
		// up.
		holder.titleView.post(new Runnable() {
			@Override
			public void run() {
				loadContent();
			}
		});

	}

	@Override
	protected void onDestroy() {
		// holder is null here when initHolder failed; only an image holder owns a WebView to
		// release.
		if (null == holder) {

		} else if (holder instanceof ImgHolder) {
			// Hides and destroys the WebView before teardown.
			if (null != ((ImgHolder) holder).webView) {
				((ImgHolder) holder).webView.setVisibility(View.GONE);
				((ImgHolder) holder).webView.destroy();
			}
		}
		// The WebView is released before the base teardown runs.
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key posts an AttachmentFlag event before the default handling closes the
		// screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			AttachmentFlag attachUpdate = new AttachmentFlag(0);
			EventBusUtils.post(attachUpdate);
		}

		return super.onKeyDown(keyCode, event);
	}
}
