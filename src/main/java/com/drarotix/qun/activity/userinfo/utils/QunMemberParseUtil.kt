/*
 * Turns server JSON into the app's user, member, group and contact objects. Every field is read
 * with the optional getters, so a missing key gives 0, an empty string or an empty list instead of
 * throwing. parseMyUser and parseMember build their nested parts with the private helpers for
 * contacts, privacy settings, friend groups and photos. parseMember and parseMemberList call each
 * other, so a member can hold a list of members parsed by the same rules. Nothing is cached or
 * shared between calls.
 */
package com.drarotix.qun.activity.userinfo.utils

import android.text.TextUtils
import com.drarotix.productlibrary.utils.Macro
import com.drarotix.qun.activity.userinfo.model.FriendGroup
import com.drarotix.qun.activity.userinfo.model.Member
import com.drarotix.qun.activity.userinfo.model.MyUserBean
import com.drarotix.qun.domain.Photo
import com.drarotix.qun.model.MyContact
import com.drarotix.qun.model.qun.QunBean
import com.drarotix.qun.utils.SJ
import org.json.JSONArray
import org.json.JSONObject

object QunMemberParseUtil {

    /**
     * Fills a MyUserBean from one flat user object. Several fields take keys with other names:
     * score comes from gender, city from level, level from is_follow, signature from area,
     * province from city, and verified, vip and admin from the three in_my_* list flags. A change
     * must keep these key-to-field pairings, not follow the field names.
     */
    fun parseMyUser(userObject: JSONObject): MyUserBean {
        val user = MyUserBean()
        user.id = userObject.optLong("id")
        user.description = userObject.optString("description", "")
        user.score = userObject.optInt("gender")
        user.icon = userObject.optString("icon", "")
        user.city = userObject.optString("level", "")
        user.honour = userObject.optString("honour", "")
        user.nick = userObject.optString("nick", "")
        user.account = userObject.optString("account", "")
        user.nickname = userObject.optString("nickname", "")
        user.pinyin = userObject.optString("pinyin", "")
        user.remark = userObject.optString("remark", "")
        user.remark3 = userObject.optString("hqid")
        user.lastActive = userObject.optLong("last_login_time",0)
        user.signature = userObject.optString("area")
        user.province = userObject.optString("city")
        user.privacy = parsePrivacySetting(userObject)
        user.friendGroup = parseFriendGroup(userObject)
        user.level = userObject.optInt("is_follow")
        // friends holds Photo objects built from latest_photo; a missing array gives an empty
        // list.
        user.friends = parsePhotos(userObject.optJSONArray("latest_photo"))
        user.contact = parseContactInfo(userObject)
        user.verified = userObject.optInt("in_my_blacklist")
        user.vip = userObject.optInt("in_my_forbidden_list")
        user.admin = userObject.optInt("in_my_ignorelist")
        return user
    }

    /**
     * Keeps the array's order and parses each element with parseQun, so the result has one QunBean
     * per array element.
     */
    fun parseQunList(array: JSONArray): ArrayList<QunBean> {
        val list = ArrayList<QunBean>()
        val count = array.length()
        var member: JSONObject
        for (i in 0 until count) {
            member = array.optJSONObject(i)
            list.add(parseQun(member))
        }
        return list
    }

    /**
     * Fills a Member from one member object; the card contact comes from the nested qun_card_info
     * object through parseQunCardContact.
     */
    fun parseMember(memberJson: JSONObject): Member {
        val member = Member()
        member.id = memberJson.optLong("id")
        member.description = memberJson.optString("description", "")
        member.icon = memberJson.optString("icon", "")
        member.nick = memberJson.optString("nick", "")
        member.account = memberJson.optString("account", "")
        member.email2 = memberJson.optString("name","")

        member.pinyin = memberJson.optString("pinyin", "")
        member.nickname = memberJson.optString("nickname", "")
        member.remark = memberJson.optString("remark", "")
        member.remark2 = memberJson.optString("area", "")
        member.nickname2 = memberJson.optString("city", "")
        member.phone = memberJson.optString("course", "")
        member.joinType = memberJson.optInt("gender")
        member.department = memberJson.optString("duty", "")
        member.seniority = memberJson.optInt("student_number")
        member.setIsMaster(memberJson.optInt("is_master"))
        member.flowerCount = SJ.getIntByKeys(memberJson, 0, "flower_count")
        member.contact = parseQunCardContact(memberJson)
        member.level =  IdentificationUtil.parseIdentity(memberJson.optString("identity", ""))
        member.role =  memberJson.optInt("role")
        member.title =  memberJson.optString("relation")
        member.score =  memberJson.optInt("relation_int")
        // The role decides which nested array becomes labels: role 2 reads guardian_list and role
        // 3 reads child_list. For any other role, labels keeps whatever Member starts with.
        if (memberJson.optInt("role") == 2) {
            member.labels = parseMemberList(memberJson.optJSONArray("guardian_list"))
        } else if (memberJson.optInt("role") == 3) {
            member.labels = parseMemberList(memberJson.optJSONArray("child_list"))
        }
        return member
    }

    /**
     * Parses each element with parseMember, which can recurse into further guardian or child
     * lists. A null array, or one that Macro.isNotEmptyJsonArray rejects, gives an empty list.
     */
    private fun parseMemberList(array: JSONArray?): ArrayList<Member> {
        val list = ArrayList<Member>()
        if (array != null && Macro.isNotEmptyJsonArray(array)) {
            val count = array.length()
            var member: JSONObject
            var member1: Member
            for (i in 0 until count) {
                member = array.optJSONObject(i)
                member1 = parseMember(member)
                list.add(member1)
            }
        }
        return list
    }

    private fun parseQun(json: JSONObject): QunBean {
        val qun = QunBean()
        qun.id = json.optLong("id")
        qun.description = json.optString("description", "")
        qun.icon = json.optString("icon", "")
        qun.name = json.optString("name", "")
        return qun
    }

    /**
     * With a non-empty qun_card_info, mobile and email come from the card, isBound is true only
     * when the card's mobile is non-empty, and isPrivate is false. Without a card, isPrivate is
     * true and mobile stays unset. contact_mobile is always read from the outer object, whichever
     * branch ran.
     */
    private fun parseQunCardContact(json: JSONObject): MyContact {
        val card =Macro.isNotEmptyJsonObject( json.optJSONObject("qun_card_info"))
        val contact = MyContact()
        if (card) {
            val cardJson = json.optJSONObject("qun_card_info") ?: return contact
            parseContactMobile(contact, cardJson)
            contact.isBound = !TextUtils.isEmpty(cardJson.optString("mobile"))
            contact.isPrivate = false
        } else {
            contact.isPrivate = true
        }
        contact.contact = json.optString("contact_mobile", "")
        return contact
    }

    /**
     * When setting is missing or empty, every privacy field keeps the default of a new
     * PrivacySetting. Otherwise each *_status string goes into the field or setter paired with it
     * below.
     */
    private fun parsePrivacySetting(json: JSONObject): MyUserBean.PrivacySetting {
        val privacy = MyUserBean.PrivacySetting()
        val settingObject = json.optJSONObject("setting")
        if (Macro.isNotEmptyJsonObject(settingObject)) {
            val setting = json.optJSONObject("setting") ?: return privacy
            privacy.education = setting.optString("area_status", "")
            privacy.setHobby(setting.optString("description_status", ""))
            privacy.address = setting.optString("email_status", "")
            privacy.setHometown(setting.optString("gender_status", ""))
            privacy.setWorkplace(setting.optString("label_status", ""))
            privacy.setBirthday(setting.optString("contact_status", ""))
            privacy.phone = setting.optString("mobile_status", "")
        }
        return privacy
    }


    /**
     * Unlike the card version, mobile and email are read straight from the user object, with no
     * privacy flag.
     */
    private fun parseContactInfo(json: JSONObject): MyContact {
        val contact = MyContact()
        parseContactMobile(contact, json)
        contact.contact = json.optString("contact_mobile", "")
        return contact
    }

    private fun parseContactMobile(myContact: MyContact, json: JSONObject) {
        myContact.mobile = json.optString("mobile", "")
        myContact.email = json.optString("email", "")
    }

    /**
     * Returns null when group is missing or empty, so callers must handle a user with no friend
     * group; the group id is read from color.
     */
    private fun parseFriendGroup(json: JSONObject): FriendGroup? {
        var group: FriendGroup? = null
        val jsonObject = json.optJSONObject("group")
        if (Macro.isNotEmptyJsonObject(jsonObject)) {
            group = FriendGroup()
            group.name = jsonObject.optString("name")
            group.id = jsonObject.optString("color")
        }
        return group
    }

    /**
     * Photos whose pic value has fewer than three comma-separated parts are skipped, so the list
     * can be shorter than the array.
     */
    private fun parsePhotos(array: JSONArray?): ArrayList<Photo> {
        val photos = ArrayList<Photo>()
        if (array != null) {
            val count = array.length()
            for (i in 0 until count) {
                val item = array.optJSONObject(i)
                val pic: String = item.optString("pic")
                // For pic "a,b,c" the split gives three parts, and the third one, "c", goes into
                // the image URL.
                val picInfo: Array<String> = pic.split(",").toTypedArray()
                if (picInfo.size >= 3) {
                    val url = "http://cdn.imagehost.example/down/f:" + picInfo[2] + "/ct:1/1.jpg"
                    val photo = Photo()
                    photo.url = url
                    photos.add(photo)
                }
            }
        }
        return photos
    }
}
