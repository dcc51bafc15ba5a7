package com.drarotix.qun.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import org.json.JSONObject;

/**
 * A user as the server sends it (Gson or {@link #parse}): id, names, icon, account, remark and the
 * role in the current context. Parcel layout: id, nickname, nick, icon, account, remark, role,
 * description; subclasses write their own fields after these.
 */
public class UserBean implements Parcelable {
    @SerializedName("id")
    private long id;
    @SerializedName("nickname")
    private String nickname;
    @SerializedName("nick")
    private String nick;
    @SerializedName("icon")
    private String icon;
    @SerializedName("account")
    private String account;
    /** Not mapped by Gson: subclasses map "remark" and "role" to fields of their own. */
    private transient String remark;
    private transient int role;
    @SerializedName("description")
    private String description;

    public UserBean() {
    }

    protected UserBean(Parcel in) {
        this.id = in.readLong();
        this.nickname = in.readString();
        this.nick = in.readString();
        this.icon = in.readString();
        this.account = in.readString();
        this.remark = in.readString();
        this.role = in.readInt();
        this.description = in.readString();
    }

    /** Fills bean from a user JSON object ("id" or "uid", nickname, nick, icon, ...). */
    public static void parse(UserBean bean, JSONObject json) {
        if (bean == null || json == null) {
            return;
        }
        bean.id = json.has("id") ? json.optLong("id") : json.optLong("uid");
        bean.nickname = json.optString("nickname", bean.nickname);
        bean.nick = json.optString("nick", bean.nick);
        bean.icon = json.optString("icon", bean.icon);
        bean.account = json.optString("account", bean.account);
        bean.remark = json.optString("remark", bean.remark);
        bean.role = json.optInt("role", bean.role);
        bean.description = json.optString("description", bean.description);
    }

    public static UserBean parse(JSONObject json) {
        UserBean bean = new UserBean();
        parse(bean, json);
        return bean;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((UserBean) o).id;
    }

    @Override
    public int hashCode() {
        return (int) (id ^ (id >>> 32));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.id);
        dest.writeString(this.nickname);
        dest.writeString(this.nick);
        dest.writeString(this.icon);
        dest.writeString(this.account);
        dest.writeString(this.remark);
        dest.writeInt(this.role);
        dest.writeString(this.description);
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel source) {
            return new UserBean(source);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };
}
