/*
 * A marker interface with no members, implemented by the scale table view holders.
 */
package com.drarotix.qun.activity.room.review.holder

interface IScaleTableViewHolder {
}
