/*
 * Shows a PDF, named by the "url" intent extra, in a PDFView and uses the "name" extra as the
 * title. launch builds that intent. onCreate closes the screen with an error toast when the url is
 * missing or does not end in .pdf, ignoring case; otherwise initView loads it from a file path or
 * a URI. The top-right icon passes the same url to an external opener, and pressing Back posts an
 * AttachmentFlag(0) event.
 */
package com.drarotix.qun.activity.attachment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.weibo.model.AttachmentFlag;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.OpenFileUtils;
import com.drarotix.qun.utils.ToastUtil;
import com.drarotix.qun.utils.eventbus.EventBusUtils;

import java.io.File;

@SuppressLint("InflateParams")
public final class PdfPreviewActivity extends BaseActivity {
    private String url;

    public static void launch(Context context, String url, String name) {
        Intent intent = new Intent(context, PdfPreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }

    /**
     * Returns true when the activity must close. For example, "doc.PDF" is accepted and "doc.txt"
     * is rejected. It also stores url for initView and openExternally.
     */
    private boolean checkUrlIntent() {
        Intent intent = getIntent();
        url = intent.getStringExtra("url");
        if (url == null) {
            return true;
        }
        //pdf
        return !url.toLowerCase().endsWith(".pdf");
    }

    private void onOpenOtherClick(View v) {
        openExternally();
    }

    private void openExternally() {
        OpenFileUtils.openFile(this, url);
    }

    private void initView() {
        TextView titleView = findViewById(R.id.tv_title);
        titleView.setText(getIntent().getStringExtra("name"));
        findViewById(R.id.iv_open_other).setOnClickListener(
                v -> onOpenOtherClick(v)
        );

        PDFView pdfView = findViewById(R.id.pdfView);
        try {
            if (url.startsWith("/") || url.startsWith("file:")) {
                pdfView.fromFile(new File(url.startsWith("file:") ? Uri.parse(url).getPath() : this.url))
                        .enableSwipe(true)
                        .defaultPage(0)
                        .load();

            } else {
                pdfView.fromUri(Uri.parse(url))
                        .enableSwipe(true)
                        .defaultPage(0)
                        .load();
            }
        } catch (Exception e) {
            // Exceptions raised while setting up the load are shown as a toast, and the activity
            // stays open.
            ToastUtil.show(e.getLocalizedMessage());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_preview);
        if (checkUrlIntent()) {
            AppUtils.showShortToastRes(this, R.string.err_data_tip);
            finish();
            return;
        }
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The event is posted before the default Back handling runs; other keys pass straight
            // to the superclass.
            EventBusUtils.post(new AttachmentFlag(0));
        }
        return super.onKeyDown(keyCode, event);
    }
}
