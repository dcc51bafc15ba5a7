/*
 * Carries picture-picking options between Android components as a Parcelable. Seven booleans,
 * three ints and a title are stored once, but two sets of accessors read them: the chooser-style
 * getters read each field under its own name, and the viewer-style getters (isRaw, getMode,
 * getPosition, getConfirmText and the rest) read the same fields in the viewer's constructor-slot
 * order. writeToParcel and the Parcel constructor must keep the same field order, so any new field
 * has to be added at the same place in both. showImages and showGif have no setters and are not
 * constructor arguments, so they change only when read from a parcel.
 */
package com.drarotix.qun.activity.photo.select;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 选择图片参数
 */
public final class PictureParams implements android.os.Parcelable {

    /**
     * 是否多选，默认单选
     */
    private boolean allowMultiple;
    /**
     * 是否支持拍照
     */
    private boolean showCamera;
    /**
     * 是否支持裁剪
     */
    private boolean cropEnabled;
    /**
     * 是否预览
     */
    private boolean previewEnabled;

    /**
     * 是否显示视频
     */
    private boolean showVideo;

    /**
     * 是否显示图片
     */
    private boolean showImages = true;

    /**
     * 是否显示Gif 默认显示
     */
    private boolean showGif = true;

    /**
     * 最大选择数量
     */
    private int maxCount;

    /**
     * 列数
     */
    private int columnCount;

    /**
     * 请求码
     */
    private int requestCode;

    /**
     * Also returned by getConfirmText as the confirm button's text, so setting one sets the other.
     */
    private String title;

    public String getTitle() {
        return title;
    }

    public int getColumnCount() {
        return columnCount;
    }

    public int getRequestCode() {
        return requestCode;
    }

    /**
     * The picture viewer (PictureActivity) reads the nine constructor values under the names its
     * callers pass them by: raw, preview, show-size, show-description, show-delete, mode, the
     * most pictures that may be chosen, the first position and the confirm button's text. The
     * mode slot is the maxCount field and the limit the columnCount field; mode -1 pages the
     * caller's own list.
     */
    public int getMaxCount() {
        return columnCount;
    }

    /**
     * Reads the first constructor slot, the same bit that isAllowMultiple returns.
     */
    public boolean isRaw() {
        return allowMultiple;
    }

    public boolean isPreview() {
        return showCamera;
    }

    public boolean isShowSize() {
        return cropEnabled;
    }

    public boolean isShowDescription() {
        return previewEnabled;
    }

    /** Pictures whose description can be edited can also be turned. */
    public boolean isShowRotate() {
        return previewEnabled;
    }

    public boolean isShowDelete() {
        return showVideo;
    }

    public int getMode() {
        return maxCount;
    }

    public boolean isSpecific() {
        // True only for exactly -1 in the mode slot: after setMaxCount(-1), getMode() is -1 and
        // this returns true, while 0 or any positive count returns false.
        return maxCount == -1;
    }

    public int getPosition() {
        // Shares the requestCode field with getRequestCode, so a viewer's first position and a
        // chooser's request code cannot both be held.
        return requestCode;
    }

    public String getConfirmText() {
        return title;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    public boolean isPreviewEnabled() {
        return previewEnabled;
    }

    public boolean isShowVideo() {
        return showVideo;
    }

    public boolean isShowGif() {
        return showGif;
    }

    public boolean isShowCamera() {
        return showCamera;
    }

    public boolean isAllowMultiple() {
        return allowMultiple;
    }

    public boolean isShowImages() {
        return showImages;
    }

    public boolean isCropEnabled() {
        return cropEnabled;
    }


    public void setPreviewEnabled(boolean previewEnabled) {
        this.previewEnabled = previewEnabled;
    }

    public void setShowVideo(boolean showVideo) {
        this.showVideo = showVideo;
    }

    public void setColumnCount(int columnCount) {
        this.columnCount = columnCount;
    }


    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    public void setAllowMultiple(boolean allowMultiple) {
        this.allowMultiple = allowMultiple;
    }

    public void setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean takes one byte, 1 or 0, followed by the three ints and then the title; the
        // Parcel constructor reads back in exactly this sequence.
        dest.writeByte(this.allowMultiple ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showCamera ? (byte) 1 : (byte) 0);
        dest.writeByte(this.cropEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.previewEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showVideo ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showImages ? (byte) 1 : (byte) 0);
        dest.writeByte(this.showGif ? (byte) 1 : (byte) 0);
        dest.writeInt(this.maxCount);
        dest.writeInt(this.columnCount);
        dest.writeInt(this.requestCode);
        // A null title is written as a null string and comes back as null.
        dest.writeString(this.title);
    }

    /**
     * Leaves the five unset booleans false, showImages and showGif true, all ints 0 and the title
     * null.
     */
    public PictureParams() {
    }

    /**
     * showImages and showGif are not parameters here, so they keep their default of true.
     */
    public PictureParams(boolean allowMultiple,
                         boolean showCamera,
                         boolean cropEnabled,
                         boolean previewEnabled,
                         boolean showVideo,
                         int maxCount,
                         int columnCount,
                         int requestCode,
                         String title) {
        this.allowMultiple = allowMultiple;
        this.showCamera = showCamera;
        this.cropEnabled = cropEnabled;
        this.previewEnabled = previewEnabled;
        this.showVideo = showVideo;
        this.maxCount = maxCount;
        this.columnCount = columnCount;
        this.requestCode = requestCode;
        this.title = title;
    }

    protected PictureParams(Parcel in) {
        // Any non-zero byte reads back as true; the reads follow writeToParcel's order field for
        // field.
        this.allowMultiple = in.readByte() != 0;
        this.showCamera = in.readByte() != 0;
        this.cropEnabled = in.readByte() != 0;
        this.previewEnabled = in.readByte() != 0;
        this.showVideo = in.readByte() != 0;
        this.showImages = in.readByte() != 0;
        this.showGif = in.readByte() != 0;
        this.maxCount = in.readInt();
        this.columnCount = in.readInt();
        this.requestCode = in.readInt();
        this.title = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances and typed arrays from a Parcel.
     */
    public static final Creator<PictureParams> CREATOR = new Creator<PictureParams>() {
        @Override
        public PictureParams createFromParcel(Parcel source) {
            return new PictureParams(source);
        }

        @Override
        public PictureParams[] newArray(int size) {
            return new PictureParams[size];
        }
    };
}
