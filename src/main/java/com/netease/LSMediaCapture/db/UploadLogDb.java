/*
 * Stores upload log records in a private SQLite database with a single upload_log table. open must
 * succeed before any other call; every other method checks the shared db field and returns a
 * fallback value when it is null. insert trims old rows first to keep the table small, and close
 * clears the handle so open can be called again.
 */
package com.netease.LSMediaCapture.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

public class UploadLogDb {
    private SQLiteDatabase db = null;
    /**
     * Column order here fixes the indexes getAll reads: id 0, sdkInfo 1, sdkLog 2, status 3,
     * createTime 4.
     */
    private final String createTableSql = "CREATE TABLE IF NOT EXISTS upload_log(id INTEGER PRIMARY KEY autoincrement,sdkInfo TEXT,sdkLog VARCHAR,status INTEGER DEFAULT 0,createTime TEXT)";

    /**
     * Returns false if opening or table creation throws; if only the table creation fails, db
     * stays set even though false is returned.
     */
    public boolean open(Context context){
        boolean successful = true;
        try{
            db = context.openOrCreateDatabase("livesdk.db",Context.MODE_PRIVATE,null);
            db.execSQL(createTableSql);
        }catch (Exception e){
            e.printStackTrace();
            successful = false;
        }
        if (db == null){
            successful = false;
        }
        return successful;
    }

    public void close(){
        if (db == null){
            return;
        }
        db.close();
        db = null;
    }

    /**
     * Reads the rowid of the latest insert on this connection; returns -1 when closed or on error.
     */
    public int getLastInsertId(){
        if (db == null){
            return -1;
        }
        Cursor cursor = null;
        try{
            cursor = db.rawQuery("SELECT last_insert_rowid()",null);
            cursor.moveToFirst();
            return cursor.getInt(0);
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor!=null){
                cursor.close();
            }
        }
        return -1;
    }

    /**
     * Newest first; null when closed, empty when there are no rows, and only the rows read so far
     * if an exception interrupts the loop.
     */
    public List<UploadLogRecord> getAll(){
        if (db == null){
            return null;
        }
        List<UploadLogRecord> dataList = null;
        Cursor cursor = null;
        try{
            cursor = db.rawQuery("SELECT * FROM upload_log ORDER BY id DESC",null);
            dataList = new ArrayList<>();
            while (cursor.moveToNext()){
                UploadLogRecord record = new UploadLogRecord();
                record.id = cursor.getInt(0);
                record.sdkInfo = cursor.getString(1);
                record.sdkLog = cursor.getString(2);
                record.status = cursor.getInt(3);
                record.createTime = cursor.getString(4);
                dataList.add(record);
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
        return dataList;
    }

    public void insert(UploadLogRecord uploadLogRecord){
        if (db == null){
            return;
        }
        Cursor cursor = null;
        try{
            cursor = db.rawQuery("SELECT id FROM upload_log ORDER BY id DESC",null);
            // drop rows older than the fourth newest before adding a new one
            if (cursor.getCount() > 4){
                // With ids 1 to 6 the cursor reads 6,5,4,3,2,1; position 3 is id 3, so ids 1 and 2
                // are deleted, four rows remain and the insert makes five.
                cursor.moveToPosition(3);
                int deleteId = cursor.getInt(0);
                db.delete("upload_log","id < ?",new String[]{String.valueOf(deleteId)});
            }
            db.execSQL("INSERT INTO upload_log(sdkInfo,sdkLog,status,createTime) VALUES(?,?,?,?)",new Object[]{
                    uploadLogRecord.sdkInfo,uploadLogRecord.sdkLog,uploadLogRecord.status,uploadLogRecord.createTime
            });
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if (cursor != null){
                cursor.close();
            }
        }
    }

    /**
     * True only when a row with that id was removed; false when closed.
     */
    public boolean deleteById(int id){
        if (db == null){
            return false;
        }
        return db.delete("upload_log","id = ?",new String[]{String.valueOf(id)})>0;
    }
}
