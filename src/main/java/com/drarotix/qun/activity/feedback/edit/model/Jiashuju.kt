/*
 * Empty class with only a companion object and no members.
 */
package com.drarotix.qun.activity.feedback.edit.model

class Jiashuju {

    companion object
}
