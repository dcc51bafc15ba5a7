/*
 * Open root of the chat models, holding only an empty nested DataSource interface and an empty
 * companion object.
 */
package com.drarotix.qun.activity.chat.newchat.model

open class BaseChat {
    interface DataSource {
    }
    companion object {
    };
}
