/*
 * Declares an empty class with no fields or methods.
 */
package com.drarotix.qun.activity.live.starpraise.model

class ItemData
