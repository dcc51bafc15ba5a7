package com.drarotix.qun.model.media

/**
 * Audio type tags compared against plain strings, so the spelling must match the incoming values
 * exactly.
 */
const val TYPE_MP3="mp3"

const val TYPE_G71="g71"
