/*
 * Holds a child's id, name, account, uid, icon and a buy_status flag, and can be passed in a
 * Parcel. getName turns the name into display text. When buy_status is 1 it appends a localized
 * "bought" string and styles the two parts differently through getSpannableString. Otherwise it
 * returns the plain name.
 */
package com.drarotix.qun.activity.classCenter.model.course;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;

import androidx.annotation.NonNull;

import com.drarotix.qun.R;

public final class ChildBean implements Parcelable {

    public  String id;
    public  String name;
    public String account;
    public String uid;
    public String icon;
    /**
     * Only the value 1 adds the bought suffix in getName; every other value shows the bare name.
     */
    public int buy_status;

    public ChildBean() {
    }

    /**
     * Builds name + status and styles each part with its own text appearance. Spans are set only
     * when status adds characters. For example, name "Amy" with a 3-character status gives length
     * 6: the first style covers 0–3 and the second covers 3–6. With an empty status the text stays
     * unstyled.
     */
    private SpannableString getSpannableString(@NonNull String name, @NonNull String status, Context context) {
        SpannableString spannableString = new SpannableString(name + status);
        if (spannableString.length() > name.length()) {
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.style_text_313131_size15),
                    0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new TextAppearanceSpan(context, R.style.style_text_ff3e43), name.length(),
                    spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Reads the suffix from resources on each call, so the result follows the context's current
     * locale.
     */
    public SpannableString getName(Context context) {
        SpannableString spannableString;
        if (buy_status == 1) {
            spannableString = getSpannableString(name, context.getResources().getString(R.string.have_bought), context);
        } else {
            spannableString = new SpannableString(name);
        }
        return spannableString;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.name);
        dest.writeString(this.account);
        dest.writeString(this.uid);
        dest.writeString(this.icon);
        dest.writeInt(this.buy_status);
    }

    protected ChildBean(Parcel in) {
        this.id = in.readString();
        this.name = in.readString();
        this.account = in.readString();
        this.uid = in.readString();
        this.icon = in.readString();
        this.buy_status = in.readInt();
    }

    public static final Parcelable.Creator<ChildBean> CREATOR = new Parcelable.Creator<ChildBean>() {
        @Override
        public ChildBean createFromParcel(Parcel source) {
            return new ChildBean(source);
        }

        @Override
        public ChildBean[] newArray(int size) {
            return new ChildBean[size];
        }
    };
}
