/*
 * Private integer codes named for the api, cdn and local media forms.
 */
package com.drarotix.qun.activity.model

private const val FORMAT_API = 1201
private const val FORMAT_CDN = 1202
private const val FORMAT_LOCAL = 1203
