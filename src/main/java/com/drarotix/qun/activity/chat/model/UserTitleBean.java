package com.drarotix.qun.activity.chat.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.drarotix.qun.activity.chat.model.info.AssistantInfo;
import com.drarotix.qun.activity.chat.model.info.BaseChatExtraTransmitInfo;
import com.drarotix.qun.model.UserBean;

import org.json.JSONObject;

/**
 * User bean extended with title bar text, a check flag and assistant and extra transmit info.
 */
public final class UserTitleBean extends UserBean {
    public UserTitleBean() {
    }

    private JSONObject titleJson;
    private String titleText; // 标题栏文字
    private boolean isChecked; // 是否显示勾选

    public boolean isChecked() {
        return isChecked;
    }

    public String getTitleText() {
        return titleText;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public JSONObject getTitleJson() {
        return titleJson;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setTitleJson(JSONObject titleJson) {
        this.titleJson = titleJson;
    }

    private AssistantInfo assistantInfo;
    private BaseChatExtraTransmitInfo extraTransmitInfo;

    public void setAssistantInfo(AssistantInfo assistantInfo) {
        this.assistantInfo = assistantInfo;
    }

    public void setExtraTransmitInfo(BaseChatExtraTransmitInfo extraTransmitInfo) {
        this.extraTransmitInfo = extraTransmitInfo;
    }

    public AssistantInfo getAssistantInfo() {
        return assistantInfo;
    }

    public BaseChatExtraTransmitInfo getExtraTransmitInfo() {
        return extraTransmitInfo;
    }


    /**
     * Parcel creator that rebuilds the bean through the protected Parcel constructor.
     */
    public static final Parcelable.Creator<UserTitleBean> CREATOR = new Parcelable.Creator<UserTitleBean>() {

        @Override
        public UserTitleBean createFromParcel(Parcel source) {
            return new UserTitleBean(source);
        }

        @Override
        public UserTitleBean[] newArray(int size) {
            return new UserTitleBean[size];
        }

    };

    /**
     * Only titleText is parcelled after the base fields, so titleJson, isChecked, assistantInfo
     * and extraTransmitInfo are lost across a Parcel round trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeString(titleText);
    }

    /**
     * Must read exactly what writeToParcel wrote and in the same order: the base fields first,
     * then titleText.
     */
    protected UserTitleBean(Parcel in) {
        super(in);
        titleText = in.readString();
    }
}
