/*
 * Builds PhotoFrameModeParam sizes for the live room by scaling values laid out for a
 * 1280-pixel-wide reference to the actual window width. createFrameModeParam picks one of three
 * builders from InteractLayoutSupplier's state, checked in the order locked, fixed, then
 * landscape4, and the fallback uses the landscape4 builder too. Each builder logs its own result,
 * and createFrameModeParam logs the chosen one again.
 */
package com.drarotix.qun.activity.live.util;

import com.drarotix.qun.activity.live.live.model.PhotoFrameModeParam;
import com.drarotix.qun.activity.room.supplier.InteractLayoutSupplier;

/**
 * 双师不同屏幕布局布局工具方法
 */
public final class PhotoDoubleFrameModeUtil {

    public static PhotoFrameModeParam getFrameModeParam(int windowWidth) {
        // Plain alias for createFrameModeParam.
        return createFrameModeParam(windowWidth);
    }

    public static PhotoFrameModeParam createFrameModeParam(int windowWidth) {
        PhotoFrameModeParam param;
        // The locked check wins even if the other flags are also set.
        if (InteractLayoutSupplier.isLayoutLocked()) {
            param = createLandscape2Param(windowWidth);
        } else if (InteractLayoutSupplier.isLayoutFixed()) {
            param = createLandscape3Param(windowWidth);
        } else if (InteractLayoutSupplier.isLandscape4()) {
            param = createLandscape4Param(windowWidth);
        } else {
            param = createLandscape4Param(windowWidth);
        }
        PhotoFrameModeUtil.logParam("PhotoFrameModeParam.Landscape w=" + windowWidth, param);
        return param;
    }

    public static PhotoFrameModeParam createLandscape4Param(int w) {
        PhotoFrameModeParam param = new PhotoFrameModeParam();
        // 预览区域分布情况
        param.previewMarginLeft = Math.round(24f / 1280 * w);
        param.previewMarginTop = Math.round(72f / 1280 * w);
        param.previewWidth = Math.round(300f / 1280 * w);
        param.previewSpace = Math.round(20f / 1280 * w);
        param.previewMarginBottom = Math.round(20f / 1280 * w);
        // 缩放后区域分布
        param.scaledWidth = w;
        // Keeps 16:9 against the full width: 1920 gives 1080.
        param.scaledHeight = Math.round(720f / 1280 * w);
        // The 4 px is added after scaling, so it does not grow with w: at 1920 the offset is 4 +
        // 312 = 316. The topButtonsMarginTop line below truncates with a cast rather than
        // rounding, so at w = 1100 it is 61 - 2 = 59.
        param.scaledOffset = 4 + Math.round(208f / 1280 * w);
        // 学生状态显示位置
        param.studentStatusTop = Math.round(w * (156f / 1280));
        // 上部功能按钮
        param.topButtonsMarginTop = (int) (72f / 1280 * w) - 2;
        // 右边栏
        param.rightBarMarginRight = param.previewSpace;
        param.rightBarMarginTop = Math.round(20f / 1280 * w);

        PhotoFrameModeUtil.logParam("PhotoFrameModeParam.Landscape4 w=" + w, param);

        return param;
    }

    public static PhotoFrameModeParam createLandscape3Param(int w) {
        PhotoFrameModeParam param = new PhotoFrameModeParam();
        // 预览区域分布情况
        param.previewMarginLeft = Math.round(30f / 1280 * w);
        param.previewMarginTop = Math.round(40f / 1280 * w);
        // Smaller top margin and wider previews than landscape4; at w = 1920 the preview is 498
        // wide, the offset 4 + 408 = 412 and studentStatusTop 306.
        param.previewWidth = Math.round(332f / 1280 * w);
        param.previewSpace = Math.round(20f / 1280 * w);
        param.previewMarginBottom = Math.round(20f / 1280 * w);
        // 缩放后区域分布
        param.scaledWidth = w;
        param.scaledHeight = Math.round(720f / 1280 * w);
        param.scaledOffset = 4 + Math.round(272f / 1280 * w);
        // 学生状态显示位置
        param.studentStatusTop = Math.round(w * (204f / 1280));
        // 上部功能按钮
        param.topButtonsMarginTop = Math.round(40f / 1280 * w) - 2;
        // 右边栏
        param.rightBarMarginRight = param.previewSpace;
        param.rightBarMarginTop = Math.round(20f / 1280 * w);

        PhotoFrameModeUtil.logParam("PhotoFrameModeParam.Landscape3 w=" + w, param);

        return param;
    }

    public static PhotoFrameModeParam createLandscape2Param(int w) {
        PhotoFrameModeParam param = new PhotoFrameModeParam();
        // 预览区域分布情况
        param.previewMarginLeft = Math.round(30f / 1280 * w);
        param.previewMarginTop = Math.round(30f / 1280 * w);
        // Widest previews, with the same 30-unit spacing on every side; at w = 1920 the preview is
        // 555 and the margins, the space and rightBarMarginRight are all 45.
        param.previewWidth = Math.round(370f / 1280 * w);
        param.previewSpace = Math.round(30f / 1280 * w);
        param.previewMarginBottom = Math.round(30f / 1280 * w);
        // 缩放后区域分布
        param.scaledWidth = w;
        param.scaledHeight = Math.round(720f / 1280 * w);
        // At w = 1920 this gives 4 + 480 = 484, and studentStatusTop below is 360.
        param.scaledOffset = 4 + Math.round(320f / 1280 * w);
        // 学生状态显示位置
        param.studentStatusTop = Math.round(240f / 1280 * w);
        // 上部功能按钮
        param.topButtonsMarginTop = Math.round(30f / 1280 * w) - 2;
        // 右边栏
        param.rightBarMarginRight = param.previewSpace;
        param.rightBarMarginTop = Math.round(w * (20f / 1280));

        PhotoFrameModeUtil.logParam("PhotoFrameModeParam.Landscape2 w=" + w, param);

        return param;
    }
}
