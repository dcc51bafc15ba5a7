/*
 * Holds one channel of a group. Gson fills the fields from JSON using the keys in the
 * @SerializedName annotations, and the Parcelable methods let the object move between Android
 * components. writeToParcel and the Parcel constructor are a pair: they must handle the same
 * fields, in the same order, with the same types. CREATOR is what Android calls to rebuild the
 * object through that constructor. The int fields carry codes whose meaning is not given here,
 * except that isActivity and readonly are described on their getters.
 */
package com.drarotix.qun.model.qun;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public final class ChannelBean implements Parcelable {
	/**
	 * String fields start as "" so a new object, or one whose JSON lacks the key, returns an empty
	 * string rather than null. A JSON null, or a parcel that was written with null, can still
	 * leave them null.
	 */
	@SerializedName("channel_id")
	private String channelId = "";
	@SerializedName("custom_name")
	private String customName = "";
	@SerializedName("template")
	private int template;
	@SerializedName("write_level")
	private int writeLevel;
	@SerializedName("accessibility")
	private int accessibility;
	@SerializedName("forbid_rt")
	private int forbidRt;
	@SerializedName("is_fixed")
	private int isFixed;

	@SerializedName("enabled")
	private int enabled;
	@SerializedName("album_cover")
	private String albumCover = "";
	@SerializedName("description")
	private String description = "";
	@SerializedName("ctime")
    private long ctime;
    @SerializedName("is_activity")
    private int isActivity;
    @SerializedName("readonly")
    private int readonly;

   public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getCustomName() {
        return customName;
    }

    public void setCustomName(String customName) {
        this.customName = customName;
    }

    public int getTemplate() {
        return template;
    }

    public void setTemplate(int template) {
        this.template = template;
    }

    public int getForbidRt() {
        return forbidRt;
    }

    public void setForbidRt(int forbidRt) {
        this.forbidRt = forbidRt;
    }

    public int getAccessibility() {
        return accessibility;
    }

    public void setAccessibility(int accessibility) {
        this.accessibility = accessibility;
    }

    public int getEnabled() {
        return enabled;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    public String getAlbumCover() {
        return albumCover;
    }

    public void setAlbumCover(String albumCover) {
        this.albumCover = albumCover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getCtime() {
        return ctime;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }
    
    public int getIsFixed() {
		return isFixed;
	}

	public void setIsFixed(int isFixed) {
		this.isFixed = isFixed;
	}
	
	public int getWriteLevel() {
		return writeLevel;
	}

	public void setWriteLevel(int writeLevel) {
		this.writeLevel = writeLevel;
	}

    /** 是否是活动类频道（只用于群另身份用）  0:真实群 1：活动置顶群 */
    public int getIsActivity() {
		return isActivity;
	}
    /** 是否是活动类频道（只用于群另身份用）  0:真实群 1：活动置顶群 */
	public void setIsActivity(int isActivity) {
		this.isActivity = isActivity;
	}

    /** 频道是否只读（只用于群另身份用）0:可写  1：置灰 */
    public int getReadonly() {
		return readonly;
	}
    /** 频道是否只读（只用于群另身份用）0:可写  1：置灰 */
	public void setReadonly(int readonly) {
		this.readonly = readonly;
	}

	/**
	 * Returns 0 because none of the written fields is a file descriptor.
	 */
	@Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.channelId);
        dest.writeString(this.customName);
        dest.writeInt(this.template);
        dest.writeInt(this.writeLevel);
        dest.writeInt(this.accessibility);
        dest.writeInt(this.forbidRt);
        dest.writeInt(this.isFixed);
        dest.writeInt(this.enabled);
        dest.writeString(this.albumCover);
        dest.writeString(this.description);
        dest.writeLong(this.ctime);
        dest.writeInt(this.isActivity);
        dest.writeInt(this.readonly);
    }

    /**
     * Gson uses a no-argument constructor when one exists, so the field initialisers run and the
     * "" defaults hold for keys absent from the JSON.
     */
    public ChannelBean() {
    }

    /**
     * Reads back in exactly the order writeToParcel wrote. If one read is out of place, every
     * later field receives the wrong value or the wrong type.
     */
    protected ChannelBean(Parcel in) {
        this.channelId = in.readString();
        this.customName = in.readString();
        this.template = in.readInt();
        this.writeLevel = in.readInt();
        this.accessibility = in.readInt();
        this.forbidRt = in.readInt();
        this.isFixed = in.readInt();
        this.enabled = in.readInt();
        this.albumCover = in.readString();
        this.description = in.readString();
        this.ctime = in.readLong();
        this.isActivity = in.readInt();
        this.readonly = in.readInt();
    }

    /**
     * Android looks up this static field by the name CREATOR when unparcelling. newArray only
     * allocates an empty typed array of the requested size.
     */
    public static final Creator<ChannelBean> CREATOR = new Creator<ChannelBean>() {
        @Override
        public ChannelBean createFromParcel(Parcel source) {
            return new ChannelBean(source);
        }

        @Override
        public ChannelBean[] newArray(int size) {
            return new ChannelBean[size];
        }
    };
}
