package com.drarotix.qun.activity.classCenter.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.widget.AdapterView;

import com.drarotix.qun.R;
import com.drarotix.qun.activity.classCenter.ClassCenterUtils;
import com.drarotix.qun.common.task.LoadImageTask;
import com.drarotix.qun.domain.MoreItenBeen;
import com.drarotix.qun.domain.XnwShareInfo;
import com.drarotix.qun.utils.ShareFromClassCenterUtil;
import com.drarotix.qun.utils.ShareUtil;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class ShareMgr {

    private Context context;
    private XnwShareInfo shareInfo;
    private Bundle extras;

    public ShareMgr(Context context, XnwShareInfo shareInfo, Bundle extras) {
        this.context = context;
        this.shareInfo = shareInfo;
        this.extras = extras;
    }

    public void share() {
        new LoadImageTask(context, shareInfo.getImageUrl(), 150, 150) {
            @Override
            protected void onImageLoaded(Bitmap bitmap) {
                super.onImageLoaded(bitmap);
                byte[] iconBytes = null;
                if (bitmap == null) {
                    iconBytes = getDefaultIconBytes();
                    showShareDialog(iconBytes);
                    return;
                }
                shareInfo.setBitmap(bitmap);
                ByteArrayOutputStream outputStream49 = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream49); //压缩图片得到byte[]
                iconBytes = outputStream49.toByteArray();
                // 缩略图不小于32768字节时改用默认图标
                if (iconBytes.length >= 32768) {
                    iconBytes = getDefaultIconBytes();
                }
                showShareDialog(iconBytes);
            }
        }.start();


    }

    private byte[] getDefaultIconBytes() {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        opt.inDensity = 480;
        opt.inTargetDensity = 160;
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), R.drawable.cqicon, opt);
        ByteArrayOutputStream outputStream49 = new ByteArrayOutputStream();
        thumb.compress(Bitmap.CompressFormat.PNG, 100, outputStream49); //压缩图片得到byte[]
        return outputStream49.toByteArray();
    }

    private void showShareDialog(@NonNull byte[] iconBytes) {
        shareInfo.setThumbData(iconBytes);

        if (extras != null && extras.getBoolean("only_weichat")) {
            if (shareInfo != null) {
                ShareUtil.shareToWeChat(context, shareInfo);
            }
        } else {
            List<MoreItenBeen> itens = new ArrayList<>();
            itens.add(new MoreItenBeen(0, context.getString(R.string.str_qq), R.drawable.ssdk_oks_classic_qq));
            itens.add(new MoreItenBeen(1, context.getString(R.string.XNW_JournalDetailActivity_33), R.drawable.more_item_wechat_friend));
            itens.add(new MoreItenBeen(3, context.getString(R.string.XNW_ThirdLoginActivity_1), R.drawable.ssdk_oks_classic_sinaweibo));
            if (extras == null || !extras.getBoolean("only_third")) {
                itens.add(new MoreItenBeen(4, context.getString(R.string.str_friend_qun), R.drawable.img_qun));
            }

            DialogShare dialogShare = new DialogShare(context, itens) {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    int type = view.getId();
                    dismiss();
                    switch (type) {
                        case 0:
                            if (shareInfo != null) {
                                ShareFromClassCenterUtil.shareToQQ(context, shareInfo);
                            }
                            break;
                        case 1:
                            //share微信
                            if (shareInfo != null) {
                                ShareUtil.shareToWeChat(context, shareInfo);
                            }
                            break;
                        case 2:
                            if (shareInfo != null) {
                                ShareFromClassCenterUtil.shareToOther(context, shareInfo);
                            }
                            break;
                        case 3:
                            if (shareInfo != null) {
                                ShareFromClassCenterUtil.shareToWeibo(context, shareInfo);
                            }
                            break;
                        case 4://分享到friend qun
                            if (shareInfo != null && shareInfo instanceof XnwShareInfo) {
                                if (shareInfo.getShareType() == 1) {
                                    ClassCenterUtils.shareToQun(context, String.valueOf(shareInfo.getItemId()), shareInfo.getItemName(), String.valueOf(shareInfo.getItemOwnerId()), shareInfo.getItemTitle(), shareInfo.getImageUrl(), shareInfo.getItemDescription());
                                } else {
                                    ClassCenterUtils.shareToQun(context, String.valueOf(shareInfo.getTargetId()), shareInfo.getTargetName(), String.valueOf(shareInfo.getOwnerId()), shareInfo.getImageUrl(), shareInfo.getTitle(), shareInfo.getDescription());
                                }
                            }
                            break;
                        default:
                            break;
                    }

                }
            };
            dialogShare.show();
        }
    }
}
