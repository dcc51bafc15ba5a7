/*
 * Declares one boolean query, isCorrectPage, for implementers to answer.
 */
package com.drarotix.qun.activity.photo.model

interface IPhotoWorkCorrectPage {
    fun isCorrectPage(): Boolean
}
