/*
 * Queues photos to be sent to a folder as an outgoing record and reads fields back from such
 * records. add writes the record, its parameters and pictures through DbSending, sets send mode 1
 * and starts AutoSend. getStatus and queryQunId read single columns of one record through the
 * inherited URI_RECORD and resolver.
 */
package com.drarotix.qun.db;

import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.drarotix.qun.controller.AutoSend;
import com.drarotix.qun.pojo.BasicStringPair;
import com.drarotix.qun.pojo.StringPair;

import java.util.ArrayList;

public final class DbSendToFolder extends DbSending
{
    private static final String QUN_NAME = "qun_name";
    private static final String ALBUM_NAME = "channel_name";

    /**
     * Returns the id of the new record; the target uid, folder id, peer name and folder name are
     * stored as send parameters with the photo list attached.
     */
    public long add(long toUid, String peerName, String folderId, String folderName,
                    ArrayList<String> photoes)
    {
        // All writes go through a fresh DbSending instance rather than this object.
        final DbSending dbSending = new DbSending();
        final long msgId = dbSending.add("", -1, 0, toUid, folderId);
        final ArrayList<StringPair> params = new ArrayList<>();
        params.add(new BasicStringPair("target_list", String.valueOf(toUid)));
        params.add(new BasicStringPair("channel_id", folderId));
        params.add(new BasicStringPair(QUN_NAME, peerName));
        params.add(new BasicStringPair(ALBUM_NAME, folderName));
        dbSending.addParams(msgId, params);
        dbSending.addPictures(msgId, photoes);
        dbSending.setSendMode(msgId, 1);
        // Started only after parameters, pictures and send mode are stored, so the sender sees a
        // complete record.
        AutoSend.startSend();
        return msgId;
    }

    @NonNull
    public String getStatus(long udataId)
    {
        String status = "not_found";
        final Uri uri = URI_RECORD;
        final String[] fields = { "ordergroup" };
        final String where = "_id=" + udataId;
        final Cursor cursor = getResolver().query(uri, fields, where, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    status = cursor.getString(0);
                }
            } finally {
                cursor.close();
            }
            if (status == null) {
                status = "";
            }
        }
        return status;
    }

    /**
     * Returns the record's toqun value, or 0 when the record is missing or no cursor is returned.
     */
    public long queryQunId(long udataId)
    {
        long ret = 0;
        final Uri uri = URI_RECORD;
        final String[] fields = { "toqun" };
        final String where = "_id=" + udataId;
        final Cursor cursor = getResolver().query(uri, fields, where, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    ret = cursor.getLong(0);
                }
            } finally {
                cursor.close();
            }
        }
        return ret;
    }

}
