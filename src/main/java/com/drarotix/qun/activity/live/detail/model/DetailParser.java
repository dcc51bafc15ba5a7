/*
 * Declares an empty public class with no fields or methods.
 */
package com.drarotix.qun.activity.live.detail.model;

public class DetailParser {
}
