/*
 * Declares a final class with no fields or methods of its own.
 */
package com.drarotix.qun.controller.videocompress.model;

public final class CompressFlag{
}
