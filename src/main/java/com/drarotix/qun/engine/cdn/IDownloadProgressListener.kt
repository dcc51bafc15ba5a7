/*
 * Declares IDownloadProgressListener, an interface with no members.
 */
package com.drarotix.qun.engine.cdn

interface IDownloadProgressListener
