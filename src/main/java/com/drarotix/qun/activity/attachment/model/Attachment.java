/*
 * Plain data record for an attachment: its name, its id and its size as an int.
 */
package com.drarotix.qun.activity.attachment.model;

public final class Attachment {
    public String fileName;
    public String fileId;
    public int fileSize;
}
