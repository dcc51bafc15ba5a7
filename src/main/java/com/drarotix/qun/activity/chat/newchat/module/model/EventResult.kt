/*
 * Class with no members and no supertype other than Any.
 */
package com.drarotix.qun.activity.chat.newchat.module.model

class EventResult {

}
