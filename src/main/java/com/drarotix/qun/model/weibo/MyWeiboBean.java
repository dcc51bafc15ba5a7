/*
 * A post extended with a repost id and object, an author, a group, integer flags, and an optional
 * vote and questionnaire on top of WeiboBean. HomeworkBean and OpusBean extend it. Gson maps JSON
 * keys through the annotations. Parcelable writing and reading chain through super, so each
 * subclass appends its own values after this class's block, and every level must read in the order
 * it writes.
 */
package com.drarotix.qun.model.weibo;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.drarotix.qun.model.UserBean;
import com.drarotix.qun.model.qun.QunBean;

public class MyWeiboBean extends WeiboBean {

    /**
     * rt_wid and rt_weibo are separate JSON keys, so Gson fills each independently and either can
     * be set without the other.
     */
    @SerializedName("rt_wid")
    private long rtWid;
    @SerializedName("rt_weibo")
    private WeiboBean rtWeibo;
    @SerializedName("is_top")
    private int isTop;
    @SerializedName("user")
    private UserBean user;
    @SerializedName("qun")
    private QunBean qun;
    /**
     * The Java name differs from the wire key "yizan"; the annotation alone links them, so it must
     * be kept on any rename.
     */
    @SerializedName("yizan")
    private int upped;
    @SerializedName("is_fav")
    private int isFav;
    @SerializedName("subscribe")
    private int subscribe;
    /**
     * Read from the key "vote_info". Like questionnaire, it stays null when the key is absent.
     */
    @SerializedName("vote_info")
    private VoteBean vote;
    @SerializedName("questionnaire")
    private QuestionnaireBean questionnaire;

    public MyWeiboBean() {
    }

    public int getIsFav() {
        return isFav;
    }

    public int getIsTop() {
        return isTop;
    }

    public QunBean getQun() {
        return qun;
    }

    public WeiboBean getRtWeibo() {
        return rtWeibo;
    }

    public long getRtWid() {
        return rtWid;
    }

    public int getSubscribe() {
        return subscribe;
    }

    public int getUpped() {
        return upped;
    }

    public UserBean getUser() {
        return user;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public void setQun(QunBean qun) {
        this.qun = qun;
    }

    public void setRtWeibo(WeiboBean rtWeibo) {
        this.rtWeibo = rtWeibo;
    }

    public void setRtWid(long rtWid) {
        this.rtWid = rtWid;
    }

    public void setSubscribe(int subscribe) {
        this.subscribe = subscribe;
    }

    public void setUpped(int upped) {
        this.upped = upped;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public VoteBean getVote() {
        return vote;
    }

    public void setVote(VoteBean vote) {
        this.vote = vote;
    }

    public QuestionnaireBean getQuestionnaire() {
        return questionnaire;
    }

    public void setQuestionnaire(QuestionnaireBean questionnaire) {
        this.questionnaire = questionnaire;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The parcel layout is WeiboBean's data, then these ten values, then whatever a subclass
        // appends after calling this method.
        super.writeToParcel(dest, flags);
        // The order is rtWid, rtWeibo, isTop, user, qun, upped, isFav, subscribe, vote,
        // questionnaire. MyWeiboBean(Parcel) mirrors it exactly, and a mismatch shifts every later
        // value, including those of subclasses.
        dest.writeLong(this.rtWid);
        dest.writeParcelable(this.rtWeibo, flags);
        dest.writeInt(this.isTop);
        dest.writeParcelable(this.user, flags);
        dest.writeParcelable(this.qun, flags);
        dest.writeInt(this.upped);
        dest.writeInt(this.isFav);
        dest.writeInt(this.subscribe);
        // Through writeParcelable, a null vote or questionnaire reads back as null.
        dest.writeParcelable(this.vote, flags);
        dest.writeParcelable(this.questionnaire, flags);
    }

    protected MyWeiboBean(Parcel in) {
        super(in);
        this.rtWid = in.readLong();
        // readParcelable uses the given class loader to find the concrete class and its CREATOR.
        this.rtWeibo = in.readParcelable(WeiboBean.class.getClassLoader());
        this.isTop = in.readInt();
        this.user = in.readParcelable(UserBean.class.getClassLoader());
        this.qun = in.readParcelable(QunBean.class.getClassLoader());
        this.upped = in.readInt();
        this.isFav = in.readInt();
        this.subscribe = in.readInt();
        this.vote = in.readParcelable(VoteBean.class.getClassLoader());
        this.questionnaire = in.readParcelable(QuestionnaireBean.class.getClassLoader());
    }

    /**
     * This CREATOR only builds MyWeiboBean; each subclass declares its own so that its extra
     * fields get read too.
     */
    public static final Parcelable.Creator<MyWeiboBean> CREATOR = new Parcelable.Creator<MyWeiboBean>() {
        @Override
        public MyWeiboBean createFromParcel(Parcel source) {
            return new MyWeiboBean(source);
        }

        @Override
        public MyWeiboBean[] newArray(int size) {
            return new MyWeiboBean[size];
        }
    };
}
