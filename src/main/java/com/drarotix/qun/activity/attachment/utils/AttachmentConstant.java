/*
 * Declares an empty final class with no members.
 */
package com.drarotix.qun.activity.attachment.utils;

public final class AttachmentConstant {
}
