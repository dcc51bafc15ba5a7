package com.drarotix.qun.datadefine

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

/* Data of Folk */
@Parcelize
data class FriendData(
    @JvmField var uid: Long = 0,
    @JvmField var account: String? = null,
    @JvmField var icon: String? = null,
    @JvmField var nickname: String? = null,
    @JvmField var remark: String? = null,
    @JvmField var is_follow: Int = 0,
    private var pinyin: String? = null, //拼音
    @JvmField var ctime: Long = 0,
    @JvmField var gender: Int = 0,
    @JvmField var genderStr: String? = null,
    @JvmField var description: String? = null, //介绍
    @JvmField var team: String? = null,
    @JvmField var pinyinEx: String? = null,
    private var mobile: String? = null,
    private var email: String? = null,
    @JvmField var isChecked: Boolean = false // 是否选中
) : Parcelable {
    /**
     * pinyin is private, so outside code can only change it through this setter.
     */
    fun setPinyin(pinyin: String?) {
        this.pinyin = pinyin
    }

    /**
     * Data class equality is replaced here.
     */
    override fun equals(obj: Any?): Boolean {
        // Any other type falls back to reference equality, which is false for an object that isn't
        // a FriendData.
        if (obj !is FriendData) {
            return super.equals(obj)
        }

        // Only uid decides equality, so entries with the same uid but a different nickname or
        // isChecked are equal.
        return uid == obj.uid
    }

    override fun hashCode(): Int {
        // Each step multiplies by 31 and adds the next field's hash, and a null field adds 0.
        var result = uid.hashCode()
        result = 31 * result + (account?.hashCode() ?: 0)
        result = 31 * result + (icon?.hashCode() ?: 0)
        result = 31 * result + (nickname?.hashCode() ?: 0)
        result = 31 * result + (remark?.hashCode() ?: 0)
        result = 31 * result + is_follow
        result = 31 * result + (pinyin?.hashCode() ?: 0)
        result = 31 * result + ctime.hashCode()
        result = 31 * result + gender
        result = 31 * result + (genderStr?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + (team?.hashCode() ?: 0)
        result = 31 * result + (pinyinEx?.hashCode() ?: 0)
        result = 31 * result + (mobile?.hashCode() ?: 0)
        result = 31 * result + (email?.hashCode() ?: 0)
        result = 31 * result + isChecked.hashCode()
        return result
    }
}
