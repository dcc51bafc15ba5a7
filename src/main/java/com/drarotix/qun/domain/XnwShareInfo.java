/*
 * Share payload that extends ShareInfo with source, timing, icon and thumbnail fields and can be
 * passed through an Android Parcel. Two constructors serve two kinds of sources, and each fills a
 * different subset of fields from its arguments. Each constructor creates a tiny placeholder
 * thumbnail bitmap. writeToParcel and the Parcel constructor handle the fields in one fixed
 * sequence, so the two must change together.
 */
package com.drarotix.qun.domain;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

public final class XnwShareInfo extends ShareInfo implements Parcelable {

    private String sourceType;

    private String sourceName;

    private String icon;

    private Bitmap thumbnail;

    private long qunId;

    private long sourceId;

    private String title;

    private long timestamp;

    private long createTime;

    private long endTime;

    private String content;

    private String url;

    private int shareType;

    /**
     * The arguments are stored under other fields: content becomes title, createTime becomes
     * timestamp and sourceType becomes content. The title and descripton arguments go only to the
     * superclass, and sourceId, sourceName, createTime and endTime keep their defaults.
     */
    public XnwShareInfo(String platformType, String title, String descripton,
            int shareType, long qunId, String content, long createTime, String sourceType, String icon) {
        super(platformType, title, descripton);
        this.shareType = shareType;
        this.qunId = qunId;
        this.title = content;
        this.timestamp = createTime;
        this.content = sourceType;
        this.icon = icon;
        // An 8×8 alpha-only bitmap, so the thumbnail field is never null after construction.
        thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ALPHA_8);
    }

    /**
     * Here content is stored as sourceType and sourceType as icon, while qunId, title, timestamp
     * and content keep their defaults.
     */
    public XnwShareInfo(String platformType, String title, String descripton,
            int shareType, long sourceId, String sourceName, String content, String sourceType, long createTime, long endTime) {
        super(platformType, title, descripton);
        this.shareType = shareType;
        this.sourceId = sourceId;
        this.sourceName = sourceName;

        this.sourceType = content;
        this.icon = sourceType;
        this.createTime = createTime;
        this.endTime = endTime;

        thumbnail = Bitmap.createBitmap(8, 8, Bitmap.Config.ALPHA_8);
    }

    public long getQunId() {
        return qunId;
    }

    public String getTitle() {
        return title;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getContent() {
        return content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getIcon() {
        return icon;
    }

    @Override
    public void setIcon(String icon) {
        this.icon = icon;
    }

    // ///////////////////////////////////////////////////////////////////////////////////////////
    // for Parcelable
    // ///////////////////////////////////////////////////////////////////////////////////////////
    protected XnwShareInfo(Parcel in) {
        // Reads the fields in exactly the order writeToParcel writes them; adding a field needs
        // the same position on both sides, or every later value will be misread.
        shareType = in.readInt();
        qunId = in.readLong();
        title = in.readString();
        timestamp = in.readLong();
        content = in.readString();
        icon = in.readString();
        url = in.readString();
        createTime = in.readLong();
        endTime = in.readLong();

        sourceId = in.readLong();
        sourceName = in.readString();

        sourceType = in.readString();
        thumbnail = in.readParcelable(Bitmap.class.getClassLoader());
    }

    /**
     * Parcelable requires this static creator so that the Parcel constructor can rebuild instances
     * and typed arrays.
     */
    public static final Creator<XnwShareInfo> CREATOR = new Creator<XnwShareInfo>() {
        @Override
        public XnwShareInfo createFromParcel(Parcel in) {
            return new XnwShareInfo(in);
        }

        @Override
        public XnwShareInfo[] newArray(int size) {
            return new XnwShareInfo[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only the fields declared in this class, in the order the Parcel constructor reads
        // them.
        dest.writeInt(shareType);
        dest.writeLong(qunId);
        dest.writeString(title);
        dest.writeLong(timestamp);
        dest.writeString(content);
        dest.writeString(icon);
        dest.writeString(url);
        dest.writeLong(createTime);
        dest.writeLong(endTime);

        dest.writeLong(sourceId);
        dest.writeString(sourceName);

        dest.writeString(sourceType);
        dest.writeParcelable(thumbnail, flags);
    }
    // ///////////////////////////////////////////////////////////////////////////////////////////

}
