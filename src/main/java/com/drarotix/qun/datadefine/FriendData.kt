/*
 * Holds one contact's profile fields, parcelable for passing in bundles, with equality and hashing
 * based only on uid.
 */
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
     * pinyin is private, so apart from the constructor this setter is its only shown way in.
     */
    fun setPinyin(pinyin: String?) {
        this.pinyin = pinyin
    }

    override fun equals(obj: Any?): Boolean {
        // Falls back to Any's reference equality, which is false here since obj cannot be this.
        if (obj !is FriendData) {
            return super.equals(obj)
        }

        // Other fields are ignored: two entries with uid 7 match even if isChecked differs.
        return uid == obj.uid
    }

    override fun hashCode(): Int {
        // Only uid decides equality, so only uid is hashed.
        return uid.hashCode()
    }
}
