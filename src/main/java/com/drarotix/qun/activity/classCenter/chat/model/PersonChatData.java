/*
 * Adds a person uid string to the base chat item fields.
 */
package com.drarotix.qun.activity.classCenter.chat.model;

public final class PersonChatData extends BaseChatData {

    public String personUid;

}
