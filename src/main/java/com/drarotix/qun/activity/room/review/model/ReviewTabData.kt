/*
 * A model class for review tab data, with no fields or methods.
 */
package com.drarotix.qun.activity.room.review.model

class ReviewTabData {


}
