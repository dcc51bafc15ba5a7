package com.drarotix.qun.activity.live.live.model;

/**
 * Where the photo-frame (interaction) layout puts its parts, in pixels for one window width:
 * the column of small previews, the scaled main picture, the student status line, the top
 * buttons and the right bar. PhotoDoubleFrameModeUtil fills it; a preview tile is 16:9.
 */
public class PhotoFrameModeParam {
    // 预览区域分布情况
    public int previewMarginLeft;
    public int previewMarginTop;
    public int previewWidth;
    public int previewSpace;
    public int previewMarginBottom;
    // 缩放后区域分布
    public int scaledWidth;
    public int scaledHeight;
    public int scaledOffset;
    // 学生状态显示位置
    public int studentStatusTop;
    // 上部功能按钮
    public int topButtonsMarginTop;
    // 右边栏
    public int rightBarMarginRight;
    public int rightBarMarginTop;
    // 整体水平位置：视频左右边距，以及居中后预览区的左偏移（V2PhotoFrameTune 设置）
    public int marginLeft;
    public int marginRight;
    public int offsetLeft;

    /** Width of one preview tile. */
    public int getWidth() {
        return previewWidth;
    }

    /** Height of one preview tile. */
    public int getHeight() {
        return Math.round(previewWidth * 9f / 16);
    }

    /** Top of the first preview tile. */
    public int getTop() {
        return previewMarginTop;
    }

    public int getTopMargin() {
        return previewMarginTop;
    }

    /** Corner radius of a preview tile. */
    public float getRadius() {
        return Math.round(8f / 1280 * scaledWidth);
    }
}
