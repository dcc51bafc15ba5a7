package com.drarotix.qun.db;

/**
 * Plain holder for the first file attachment waiting in an outbox item: its row id, local path
 * (or the file's JSON, when the path holds one), its position and the number of files.
 */
public final class SentAttachment {

    public long id = 0;
    public String path = null;
    public String jsonStr = null;
    public int position = 0;
    public int count = 0;

    public long getId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public int getCount() {
        return count;
    }
}
