package com.drarotix.qun.service.audioroom

/**
 * Marker interface with no members.
 */
interface IChapterListPlayer
