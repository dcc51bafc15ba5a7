/*
 * Previews an image or text attachment whose name and path arrive as the intent extras "file_name"
 * and "file_path". onCreate classifies the file into a holder, wires that holder's views from an
 * inflated ViewStub, sets the title, and then queues content loading on the title view. The type
 * code stored in the holder's attachment drives the switches in initView, showContent and
 * openFile, so initHolder must run before any of them. Text is split on a worker thread into the
 * shared dataList, which the adapter reads through its DataSource. The top-right icon hands the
 * file to an external opener.
 */
package com.drarotix.qun.activity.attachment;

import android.annotation.SuppressLint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.ImageUtils;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.utils.WebViewUtil;

import java.util.List;

@SuppressLint("InflateParams")
public final class AttachmentPreviewActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Created by initHolder as an ImgHolder or a TextHolder. Its attachment carries the type code,
     * file name and path that the later methods read.
     */
    private BaseHolder holder;
    /**
     * Holds the text file's chunks from OpenFileUtils.splitTextFile, written on a worker thread.
     * It stays null until that finishes, and the DataSource then reports zero items. Elements are
     * cast to String when read.
     */
    private List dataList;

    /**
     * @return true if the attachment type is not supported
     */
    private boolean initHolder() {
        // A missing or empty name or path leaves type at 3, so the default branch rejects the
        // file. Otherwise AttachmentUtil derives the type from the file name alone.
        String fileName = getIntent().getStringExtra("file_name");
        String filePath = getIntent().getStringExtra("file_path");
        int type = 3; // unsupported
        if (ValueUtil.isNotEmpty(fileName) && ValueUtil.isNotEmpty(filePath)) {
            type = AttachmentUtil.getAttachmentType(fileName);
        }
        switch (type) {
            case 1: // image
                holder = new ImgHolder();
                break;
            case 2: // text
                holder = new TextHolder();
                break;
            // Returning true makes onCreate show an error toast and finish before any view is
            // touched, which leaves holder null.
            default:
                return true;
        }
        // The type code is kept in fileSize and the path in fileId. openFile, initView and
        // showContent all switch on fileSize.
        holder.attachment.fileSize = type;
        holder.attachment.fileName = fileName;
        holder.attachment.fileId = filePath;
        return false;
    }

    private void openFile() {
        Attachment attachment = holder.attachment;
        // Both supported types pass the path to OpenFileUtils.openFile; any other code does
        // nothing.
        switch (attachment.fileSize) {
            case 1: // image
                OpenFileUtils.openFile(this, attachment.fileId);
                break;
            case 2: // text
                OpenFileUtils.openFile(this, attachment.fileId);
                break;
            default:
                break;
        }
    }

    /**
     * 只做了根据不同类型布局的映射，不做data填装
     */
    private void initView() {
        holder.titleView = findViewById(R.id.tv_title);
        holder.imageView = findViewById(R.id.iv_open_other);
        holder.imageView.setOnClickListener(this);
        // A file name of exactly ".jpg" hides both the title and the open-externally icon.
        if (holder.attachment.fileName.equals(".jpg")) {
            holder.titleView.setVisibility(View.GONE);
            holder.imageView.setVisibility(View.GONE);
        }

        switch (holder.attachment.fileSize) {
            case 1: // image
                ImgHolder temImg = (ImgHolder) holder;
                holder.viewStub = findViewById(R.id.vs_img);
                // inflate must run before the findViewById calls for views inside the stub,
                // because those views are not in the hierarchy until then.
                holder.viewStub.inflate();
                temImg.asyncImageView = findViewById(R.id.iv_img);

                // The WebView is set to fit content to the screen width and to allow zoom without
                // on-screen zoom buttons. showContent keeps it hidden in both image branches, and
                // onDestroy destroys it.
                temImg.webView = (WebView) findViewById(R.id.wb_show_image_view);
                WebViewUtil.applyCacheSettings(temImg.webView);
                temImg.webView.getSettings().setUseWideViewPort(true);
                temImg.webView.getSettings().setLoadWithOverviewMode(true);
                temImg.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
                hideZoomControls(temImg);
                temImg.webView.getSettings().setSupportZoom(true);
                temImg.webView.getSettings().setBuiltInZoomControls(true);

                temImg.photoView = findViewById(R.id.iv_photo);

                temImg.captionView = findViewById(R.id.tv_inner_title);
                break;
            case 2: // text
                TextHolder temText = (TextHolder) holder;
                holder.viewStub = findViewById(R.id.vs_text);
                holder.viewStub.inflate();
                temText.recyclerView = findViewById(R.id.rcy_view);
                LinearLayoutManager llManagger = new LinearLayoutManager(this);
                llManagger.setOrientation(RecyclerView.VERTICAL);
                temText.recyclerView.setLayoutManager(llManagger);

                // The adapter pulls its count and items from dataList through this DataSource.
                // Once dataList is replaced, a refresh needs only notifyDataSetChanged.
                temText.textAdapter = new TextDisplayRecyclerAdapter(new TextDisplayRecyclerAdapter.DataSource() {
                    @Override
                    public int getItemCount() {
                        return dataList != null ? dataList.size() : 0;
                    }

                    @Override
                    public String getFilePath(int pos) {
                        // A null list or an out-of-range position yields null instead of throwing.
                        return dataList != null && pos >= 0 && pos < dataList.size() ? (String) dataList.get(pos) : null;
                    }
                });
                temText.recyclerView.setAdapter(temText.textAdapter);
                temText.summaryView = findViewById(R.id.tv_inner_title);
                break;
            default:
                holder = new BaseHolder();
                break;
        }
    }

    private void bindTitle() {
        holder.titleView.setText(holder.attachment.fileName);
    }

    private void showContent() {
        switch (holder.attachment.fileSize) {
            case 1: // image
                ImgHolder temImg = (ImgHolder) holder;
                temImg.asyncImageView.setTag(R.id.decode_failed, "attachment_pre");
                String realUrl = holder.attachment.fileId;
                // GIF paths go to asyncImageView, passing R.drawable.attach_damage. Other images
                // are shown by photoView from a URI parsed from the path.
                if (ImageUtils.isGifFile(realUrl)) {
                    temImg.asyncImageView.setImageUrl(realUrl, R.drawable.attach_damage);
                    temImg.webView.setVisibility(View.GONE);
                    temImg.photoView.setVisibility(View.GONE);
                } else {
                    temImg.asyncImageView.setVisibility(View.GONE);
                    temImg.webView.setVisibility(View.GONE);
                    temImg.photoView.setVisibility(View.VISIBLE);

                    // An empty path leaves photoView without an image.
                    if (ValueUtil.isNotEmpty(realUrl)) {
                        Uri uri = Uri.parse(realUrl);
                        temImg.photoView.setImageURI(uri);
                    }
                }
                temImg.captionView.setText(holder.attachment.fileName);
                break;
            case 2: { // text
                TextHolder temText = (TextHolder) holder;
                // The file is read and split on a new thread, off the UI thread. The adapter
                // refresh and caption update are posted back with runOnUiThread, because views may
                // only be touched there.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        dataList = OpenFileUtils.splitTextFile(holder.attachment.fileId);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (temText != null) {
                                    if (temText.textAdapter != null) {
                                        temText.textAdapter.notifyDataSetChanged();

                                    }
                                    temText.summaryView.setText(holder.attachment.fileName);
                                }
                            }
                        });
                    }
                }).start();
                break;
            }
            default:
                break;
        }
    }

    private void hideZoomControls(ImgHolder temImg) {
        temImg.webView.getSettings().setDisplayZoomControls(false);
    }

    @Override
    public void onClick(View v) {
        // Only the open-externally icon is handled; other clicks are ignored.
        switch (v.getId()) {
            case R.id.iv_open_other:
                openFile();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attach_preview);
        // The layout is set first, because initView looks up views in it and needs the holder that
        // initHolder creates.
        if (initHolder()) {
            AppUtils.showShortToastRes(this, R.string.err_data_tip);
            finish();
            return;
        }

        initView();
        bindTitle();
        // showContent is queued on the title view's message queue, so it runs after onCreate
        // returns rather than inside it.
        holder.titleView.post(new Runnable() {

            @Override
            public void run() {
                showContent();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // The WebView is hidden and destroyed before the activity is destroyed. It is null unless
        // the image branch ran.
        if (holder instanceof ImgHolder && (((ImgHolder) holder).webView != null)) {
            ((ImgHolder) holder).webView.setVisibility(View.GONE);
            ((ImgHolder) holder).webView.destroy();
        }
        super.onDestroy();
    }

}
