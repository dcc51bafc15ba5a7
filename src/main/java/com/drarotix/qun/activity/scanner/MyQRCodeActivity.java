/*
 * Shows a QR code for either the logged-in user or a group, and lets the user save a picture of
 * the page to the gallery or open the scanner. onCreate sizes the code, keeps the intent, binds
 * the views, reads the "friendData" extra and then posts message 5. The main-thread handler turns
 * that message into refreshQrContent, which takes the personal branch when friendData is present
 * and the group branch otherwise. The "more" button opens a popup whose two entries either open
 * the capture screen or run saveQrToAlbum. Saving captures the scroll view, compresses it, writes
 * it through DcimUtils and shows a toast chosen by whether qunId was set.
 */
package com.drarotix.qun.activity.scanner;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.base.BaseActivity;
import com.drarotix.qun.activity.main.util.PopupWindowPlus;
import com.drarotix.qun.activity.scanner.encode.EncodingHandler;
import com.drarotix.qun.datadefine.FriendData;
import com.drarotix.qun.domain.ChaoQun;
import com.drarotix.qun.engine.online.SiteHelper;
import com.drarotix.qun.utils.AppUtils;
import com.drarotix.qun.utils.CacheMyAccountInfo;
import com.drarotix.qun.utils.Constants;
import com.drarotix.qun.utils.DcimUtils;
import com.drarotix.qun.utils.DensityUtil;
import com.drarotix.qun.utils.DisplayNameUtil;
import com.drarotix.qun.utils.StartActivityUtils;
import com.drarotix.qun.utils.ValueUtil;
import com.drarotix.qun.view.AsyncImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

/**
 * 我的二维码
 */
public final class MyQRCodeActivity extends BaseActivity {
    /**
     * JPEG is lossy, so the quality argument that compressBitmap lowers really shrinks the output.
     */
    private static final Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
    private String qunId;
    private String userId;
    private FriendData friendData;
    private Intent intent;
    private int qrSize;
    private RelativeLayout qrContainer;
    private TextView returnButton;
    private TextView descView;
    private TextView nameView;
    private TextView titleView;
    private ImageView qrImage;
    private View titleBar;
    private AsyncImageView qunIcon;
    private AsyncImageView myIcon;
    private ScrollView scrollContainer;
    /**
     * Because sendEmptyMessage only queues message 5, refreshQrContent runs on the main thread
     * after onCreate has returned and every view and extra is in place.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                refreshQrContent();
            }
        }
    };

    /**
     * Encodes at quality 100, then while the result is over 100 KB re-encodes at 100, 90, 80 and
     * so on, because options is lowered after each pass. The bytes are then decoded into a new
     * Bitmap. The size test uses integer division, so 102399 bytes (99 KB) passes and 150000 bytes
     * (146 KB) does not.
     */
    public static Bitmap compressBitmap(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(compressFormat, 100, baos);
        int options = 100;
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            image.compress(compressFormat, options, baos); // 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        return bitmap;
    }

    /**
     * Builds a bitmap as tall as all children together and as wide as the scroll view, so content
     * scrolled off screen is drawn too. Bitmap.createBitmap throws IllegalArgumentException on a
     * zero width or height, so the view must already be laid out. A null view gives null.
     */
    public static Bitmap captureScrollView(ScrollView scrollView) {
        if (scrollView == null) {
            return null;
        }
        int h = 0;
        for (int i = 0, len = scrollView.getChildCount(); i < len; i++) {
            h += scrollView.getChildAt(i).getHeight();
        }
        // 创建对应大小的bitmap
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getWidth(), h, Bitmap.Config.ARGB_8888);
        scrollView.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * A non-null friendData makes the page show the personal code. refreshQrContent reads it back
     * with getParcelableExtra.
     */
    public static void start(Context context, FriendData friendData) {
        Intent intent = new Intent(context, MyQRCodeActivity.class);
        intent.putExtra("friendData", friendData);
        context.startActivity(intent);
    }

    //扫一扫
    private void onScanClick(final PopupWindowPlus popupWindow, View v) {
        // The popup is dismissed first so it does not stay attached while another screen opens.
        popupWindow.dismiss();
        StartActivityUtils.openCaptureIfBound(this, null);
    }

    //保存二维码
    private void onSavePicClick(final PopupWindowPlus popupWindow, View v) {
        popupWindow.dismiss();
        saveQrToAlbum();
    }

    //返回
    private void onReturnClick(View v) {
        finish();
    }

    private void initView() {
        titleBar = findViewById(R.id.rl_title);
        scrollContainer = findViewById(R.id.sv_container);
        qunIcon = findViewById(R.id.iv_qun_icon);
        myIcon = findViewById(R.id.iv_my_icon);
        titleView = findViewById(R.id.tv_title);
        returnButton = findViewById(R.id.tv_my_qrcode_return);
        ImageView moreButton = findViewById(R.id.iv_my_qrcode_more);
        qrImage = findViewById(R.id.iv_qr_image);
        nameView = findViewById(R.id.tv_name);
        descView = findViewById(R.id.tv_my_qr_desc);
        qrContainer = findViewById(R.id.rl_qrcode_container);
        // Enables the drawing cache so that saveQrToAlbum can fall back to
        // qrContainer.getDrawingCache().
        qrContainer.setDrawingCacheEnabled(true);

        returnButton.setOnClickListener(this::onReturnClick);
        moreButton.setOnClickListener(this::onMoreClick);
    }

    private void onMoreClick(View v) {
        showMorePopup();
    }

    private void showMorePopup() {
        // Builds the popup anchored to the title bar. Each lambda captures the same popup so
        // either entry can dismiss it.
        View contentView = View.inflate(MyQRCodeActivity.this, R.layout.my_qrcode_pop_dialog_clap, null);
        LinearLayout scanLayout = contentView.findViewById(R.id.ll_my_qrcode_sao_yi_sao);
        LinearLayout saveLayout = contentView.findViewById(R.id.ll_my_qrcode_save_pic);

        PopupWindowPlus popup = new PopupWindowPlus(MyQRCodeActivity.this, contentView, titleBar);
        //扫一扫
        scanLayout.setOnClickListener(v -> onScanClick(popup, v));
        //保存二维码
        saveLayout.setOnClickListener(v -> onSavePicClick(popup, v));

        popup.show();
    }

    /**
     * Personal branch: it picks the return label from the "is_from_sao_yi_sao" extra. When
     * friendData.account is empty it writes the logged-in user's display name into it, and it
     * encodes the web base URL, QR_USER_PATH and userId. Group branch: it replaces friendData with
     * an empty one and fills the views only when a "mChaoQun" extra exists. Any
     * NullPointerException is printed and leaves the views partly filled.
     */
    private void refreshQrContent() {
        try {
            if (friendData != null) {
                //个人
                titleView.setText(R.string.my_qr_title_person);
                qunIcon.setVisibility(View.GONE);
                myIcon.setVisibility(View.VISIBLE);
                descView.setText(R.string.my_qr_desc1);
                //返回按钮显示文案区分
                if (intent.getBooleanExtra("is_from_sao_yi_sao", false)) {
                    returnButton.setText(R.string.qr_personal_info_return2);
                } else {
                    returnButton.setText(R.string.qr_personal_info_return);
                }

                myIcon.setImageUrl(friendData.icon, R.drawable.user_default);
                if (!ValueUtil.isNotEmpty(friendData.account)) {
                    friendData.account = DisplayNameUtil.getDisplayName(this, AppUtils.getLoginUid());
                }
                nameView.setText(ValueUtil.isNotEmpty(friendData.account) ? friendData.account : getString(R.string.qr_unknown));

                // userId comes from the login uid, not from friendData, so the code always names
                // the logged-in user.
                String content = SiteHelper.getWebBaseUrl() + Constants.QR_USER_PATH + userId;
                Bitmap dim = EncodingHandler.createQRCode(content, qrSize);
                qrImage.setImageBitmap(dim);
            } else {
                //群组
                friendData = new FriendData();
                returnButton.setText(R.string.qr_personal_info_return);
                ChaoQun chaoQun = intent.getParcelableExtra("mChaoQun");
                if (chaoQun != null) {
                    titleView.setText(R.string.my_qr_title_qun);
                    qunId = chaoQun.getQunId();

                    qunIcon.setVisibility(View.VISIBLE);
                    myIcon.setVisibility(View.GONE);
                    String qunName = chaoQun.getQunName();
                    nameView.setText(!ValueUtil.isNotEmpty(qunName) ? getString(R.string.qr_unknown) : qunName);
                    qunIcon.setImageUrl(chaoQun.getQunIcon(), R.drawable.icon_lava1_blue);
                    descView.setText(R.string.my_qr_desc2);
                    returnButton.setText(R.string.qr_qun_return);

                    String url = SiteHelper.getWebBaseUrl() + Constants.QR_QUN_PATH + qunId;
                    Bitmap bitmap = EncodingHandler.createQRCode(url, qrSize);

                    qrImage.setImageBitmap(bitmap);
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * A set qunId selects the group title and group toasts ahead of any personal data. In the
     * personal case an empty friendData.account ends the method silently. A null bitmap goes
     * straight to the _7/_8 toasts without touching storage.
     */
    private void saveBitmapToGallery(Bitmap bitmap) {
        boolean isPersonal = true;

        String account = CacheMyAccountInfo.getAccount(MyQRCodeActivity.this, AppUtils.getLoginUid());
        String title;
        //判断个人或者群
        if (ValueUtil.isNotEmpty(qunId)) {
            isPersonal = false;
            //保存QUN:群二维码to相册
            title = "APP_QR_usr(" + account + ")_group(" + qunId + ")";
        } else {
            if (!ValueUtil.isNotEmpty(friendData.account)) {
                return;
            }
            //保存USER:个人二维码到相册
            title = "APP_QR_usr(" + account + ")";
        }

        if (bitmap == null) {
            showSaveResult(isPersonal, R.string.XNW_MyQRCodeActivity_7, R.string.XNW_MyQRCodeActivity_8);
        } else {
            //返回相册是否保存成功的值
            boolean saveBitmap = DcimUtils.saveBitmap(this, bitmap, title);
            //保存成功把图片插入到系统图库
            if (saveBitmap) {
                // The media scanner is pointed at this rebuilt path, so it has to name the same
                // file that DcimUtils.saveBitmap wrote for the gallery to list it.
                String path = Environment.getExternalStorageDirectory().toString() + getString(R.string.XNW_MyQRCodeActivity_2) + "/" + title + ".png";
                //把文件插入到系统图库
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + path));
                sendBroadcast(intent);
            }

            if (saveBitmap) {
                showSaveResult(isPersonal, R.string.XNW_MyQRCodeActivity_3, R.string.XNW_MyQRCodeActivity_4);
            } else {
                showSaveResult(isPersonal, R.string.XNW_MyQRCodeActivity_5, R.string.XNW_MyQRCodeActivity_6);
            }
        }
    }

    /**
     * Prefers the full scroll-view capture and uses the container's drawing cache only when that
     * capture is null, which happens only for a null scrollContainer. Either image is compressed
     * before saving. An OutOfMemoryError is printed and turned into the null-bitmap toast.
     */
    private void saveQrToAlbum() {
        try {
            Bitmap bitmap = captureScrollView(scrollContainer);
            bitmap = bitmap == null ? qrContainer.getDrawingCache() == null ? null : compressBitmap(qrContainer.getDrawingCache()) : compressBitmap(bitmap);
            saveBitmapToGallery(bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            saveBitmapToGallery(null);
        }
    }

    /**
     * The second argument is shown for a personal code and the third for a group.
     */
    private void showSaveResult(boolean isPeople, int peopleStrId, int group) {
        if (isPeople) {
            AppUtils.showToast(this, getString(peopleStrId), false);
        } else {
            AppUtils.showToast(this, getString(group), false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.my_qrcode_page_new);

        // Converts 230 dp to pixels. If dip2px gives 690, the margin is 690 / 16 = 43 by integer
        // division. margin is a static field of EncodingHandler, so it affects every later
        // createQRCode call.
        qrSize = DensityUtil.dip2px(this, 230.0F);
        EncodingHandler.margin = (qrSize / 16);

        // Kept in a field because refreshQrContent reads extras from it later.
        intent = getIntent();
        userId = String.valueOf(AppUtils.getLoginUid());
        initView();

        // Must be read before message 5 is posted, since it decides which branch refreshQrContent
        // takes.
        friendData = intent.getParcelableExtra("friendData");

        handler.sendEmptyMessage(5);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
